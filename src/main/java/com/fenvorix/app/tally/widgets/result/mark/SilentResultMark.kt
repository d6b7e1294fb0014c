/*
 * Mark that draws nothing; the factory returns it for OCR results.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas

import com.fenvorix.app.tally.widgets.result.ResultBox

class SilentResultMark : AbstractResultMark() {
    override fun draw(canvas: Canvas, box: ResultBox) {
        // Do nothing
    }
}
