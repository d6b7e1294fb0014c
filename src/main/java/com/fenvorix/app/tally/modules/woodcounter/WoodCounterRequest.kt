package com.fenvorix.app.tally.modules.woodcounter

/**
 * Every field is nullable. A null value is left out of the submitted form.
 */
data class WoodCounterRequest(
    val imageOCR: String?,
    val waterMakerOCR: String?,
    val imageOne: String?,
    val waterMaker1: String?,
    val imageTwo: String?,
    val waterMaker2: String?,
    val imageThree: String?,
    val waterMaker3: String?,
    val groupId: Int?
)
