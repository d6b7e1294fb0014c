/*
 * Fills a circle of fixed radius at the midpoint of the box. The box only sets where the dot goes,
 * never how big it is; the caller chooses the radius.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.widgets.result.ResultBox

class DotResultMark(
    val color: Int = Color.GREEN,
    val radius: Float = UIUtils.dp2px(4)
): AbstractResultMark() {
    init {
        paint.style = Paint.Style.FILL
        paint.color = color
    }

    override fun draw(canvas: Canvas, box: ResultBox) {
        val centerX = box.left / 2f + box.right / 2f
        val centerY = box.top / 2f + box.bottom / 2f

        canvas.drawCircle(centerX, centerY, radius, paint)
    }
}
