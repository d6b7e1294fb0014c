/*
 * Draws a plus-shaped cross centered in the box through the stroked path steps of LineResultMark.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF

import com.fenvorix.app.tally.utils.UIUtils

import kotlin.math.min

class CrossResultMark(
    color: Int = Color.GREEN,
    strokeWidth: Float = UIUtils.dp2px(2),
    override val contentRatio: Float = 0.7f
) : LineResultMark(color, strokeWidth), ContentRatioMark {
    override fun preparePath(path: Path, rect: RectF) {
        // Each side moves in by (1 - contentRatio) of the size, so a 100x60 box at 0.7 shrinks to
        // 40x24 and gets arms of radius 12.
        rect.inset(rect.width() * (1 - contentRatio), rect.height() * (1 - contentRatio))
        val radius = min(rect.width(), rect.height()) / 2
        path.reset()
        path.moveTo(rect.centerX(), rect.centerY() - radius)
        path.lineTo(rect.centerX(), rect.centerY() + radius)

        path.moveTo(rect.centerX() - radius, rect.centerY())
        path.lineTo(rect.centerX() + radius, rect.centerY())
    }
}
