/*
 * Holds the detailed view of one history record as parsed from JSON by Gson, with @SerializedName
 * mapping snake_case keys such as create_time, bboxes and ret_front onto the Kotlin property
 * names.
 */
package com.fenvorix.app.tally.models

import com.google.gson.annotations.SerializedName

/**
 * Detection output comes as nullable lists: labels, scores, boxes, catalogs and ellipses, with
 * each box and ellipse held as its own list of floats. container_no has no annotation, so its JSON
 * key matches the property name as written.
 */
data class HistoryDetailRes(
    val id: Int = 0,
    @SerializedName("create_time") val createTime: Long = 0,
    val amount: Int = 0,
    @SerializedName("counter_type") val counterType: String = "",
    @SerializedName("url") val imageUrl: String? = null,
    val labels: List<Int>? = null,
    val scores: List<Float>? = null,
    @SerializedName("bboxes") val boxes: List<List<Float>>? = null,
    val width: Int = 0,
    val height: Int = 0,
    val result: String = "",
    val container_no: String = "",
    val catalogs: List<Int>? = null,
    val ellipses: List<List<Float>>? = null,
    @SerializedName("total_volume") val totalVolume: Float = 0f,
    @SerializedName("ret_front") val frontResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_back") val backResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_left") val leftResult: ContainerAssessmentItem? = null,
    @SerializedName("ret_right") val rightResult: ContainerAssessmentItem? = null,
    @SerializedName("img_ocr") val imgOcr: WoodCounterImgItem? = null,
    @SerializedName("img_1") val img1: WoodCounterImgItem? = null,
    @SerializedName("img_2") val img2: WoodCounterImgItem? = null,
    @SerializedName("img_3") val img3: WoodCounterImgItem? = null
)
