/*
 * Maps each mask kind to the integer sent as mask_flag: Normal 1, Inverse 0.
 */
package com.fenvorix.app.tally.modules.detector.base

enum class MaskType(val type: Int) {
    Normal(1), Inverse(0)
}
