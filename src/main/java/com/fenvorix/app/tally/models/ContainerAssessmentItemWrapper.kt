/*
 * Pairs a name with an assessment result that may be null.
 */
package com.fenvorix.app.tally.models

data class ContainerAssessmentItemWrapper(
    val name: String,
    val result: ContainerAssessmentItem?
)
