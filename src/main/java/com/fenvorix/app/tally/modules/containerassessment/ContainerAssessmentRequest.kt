package com.fenvorix.app.tally.modules.containerassessment

/**
 * 集装箱评估请求参数
 */
data class ContainerAssessmentRequest(
    val frontImage:String?,
    val leftImage:String?,
    val rightImage:String?,
    val backImage:String?
)
