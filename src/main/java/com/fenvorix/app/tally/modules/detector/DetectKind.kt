/*
 * Coarse categories that group the DetectFunction constants.
 */
package com.fenvorix.app.tally.modules.detector

enum class DetectKind {
    Count,
    OCR,
    Damage, // 验残
    Measure // 检尺
}
