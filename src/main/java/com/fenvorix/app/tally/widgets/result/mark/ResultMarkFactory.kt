/*
 * Chooses the mark drawn for a detection result from the kind of the detect function and then the
 * exact function. It uses the given color, or else one derived from the label.
 */
package com.fenvorix.app.tally.widgets.result.mark

import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.utils.UIUtils

object ResultMarkFactory {
    private val candidateColors = listOf(
        0xff00ff00.toInt(), 0xffe60c00.toInt(), 0xfff90500.toInt()
    )

    fun createMark(detectFunction: DetectFunction, label: Int, size: Float, color: Int?): IResultMark {
        val markColor = color ?: getColorByLabel(label)
        // The when has no else branch, so a new DetectKind needs its own branch here before this
        // compiles.
        return when (detectFunction.kind) {
            DetectKind.Count -> {
                when (detectFunction) {
                    // Here size sets the dot radius: a quarter of it for these functions, and the
                    // full value for Plate.
                    DetectFunction.TubeCount, DetectFunction.Rebar, DetectFunction.SquareTube -> DotResultMark(markColor, size / 4)
                    DetectFunction.Plate -> DotResultMark(markColor, size)
                    DetectFunction.IBeam -> CrossResultMark(markColor, UIUtils.dp2px(1))
                    else -> CrossResultMark(markColor)
                }
            }
            DetectKind.OCR -> SilentResultMark()
            DetectKind.Damage -> {
                RectResultMark(markColor)
            }
            DetectKind.Measure -> {
                if (detectFunction == DetectFunction.ContainerAssessment) {
                    ContainerAssessmentResultMark(markColor)
                } else {
                    WoodMeasureResultMark(markColor, UIUtils.dp2px(2))
                }
            }
        }
    }

    /**
     * Every non-negative label maps to the first color. A negative label cycles through the list
     * by its magnitude, so -1 gives index 1, -2 gives index 2 and -3 gives index 0.
     */
    private fun getColorByLabel(label: Int) = candidateColors[if (label >= 0) 0 else (-label) % candidateColors.size]
}
