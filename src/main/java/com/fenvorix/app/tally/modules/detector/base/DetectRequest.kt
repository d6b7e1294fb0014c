/*
 * Holds detection inputs; CountDetector forwards only img, maskImg and maskType, not the wood
 * fields.
 */
package com.fenvorix.app.tally.modules.detector.base

data class DetectRequest(
    val img: String,
    val maskImg: String? = null,
    val maskType: MaskType? = null,
    val woodLength: Int? = null,
    val realLength: Float? = null,
    val pixelLength: Float? = null,
    val woodCategoryId: Int? = null,
    val woodFormulaId: Int? = null
)
