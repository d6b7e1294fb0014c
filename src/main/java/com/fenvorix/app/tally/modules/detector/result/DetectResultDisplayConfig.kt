/*
 * Contract for choosing the color that marks a detection label.
 */
package com.fenvorix.app.tally.modules.detector.result

interface DetectResultDisplayConfig {
    fun getMarkColorByLabel(label: Int): Int
}
