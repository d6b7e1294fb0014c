/*
 * Picks the result display class that matches a detect function's kind.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.widget.FrameLayout
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.modules.detector.result.DetectResultDisplayConfig

object ResultDisplayFactory {

    fun createResultDisplay(
        detectFunction: DetectFunction,
        displayConfig: DetectResultDisplayConfig,
        container: FrameLayout,
        isSupportCorrection: Boolean
    ): IResultDisplay{
        // This when is an expression with no else branch, so it must cover every DetectKind. Only
        // the damage display uses displayConfig, and it is the only one that doesn't take the
        // correction flag.
        return when(detectFunction.kind){
            DetectKind.Count -> CounterResultDisplay(container, isSupportCorrection)
            DetectKind.OCR -> OCRResultDisplay(container, isSupportCorrection)
            DetectKind.Damage -> DamageResultDisplay(container, displayConfig)
            DetectKind.Measure -> WoodMeasureResultDisplay(container, isSupportCorrection)
        }
    }

}
