/*
 * Draws an oval fitted to the box and rotated by the box's tilt angle. When the diameter is
 * non-zero, it then writes that diameter, unrotated, at the oval's center.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.widgets.result.ResultBox

class WoodMeasureResultMark(val color: Int, val strokeWidth: Float) : AbstractResultMark() {

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        paint.strokeCap = Paint.Cap.ROUND
    }

    private val rect = RectF()

    /**
     * Created on first use, so a mark whose boxes never have a diameter never builds it.
     */
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@WoodMeasureResultMark.color
            textSize = UIUtils.dp2px(12)
            textAlign = Paint.Align.CENTER
        }
    }

    override fun draw(canvas: Canvas, box: ResultBox) {
        rect.set(box.left, box.top, box.right, box.bottom)
        val theta = box.tiltAngle
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val count = canvas.save()
        // Canvas.rotate takes degrees and turns about the center. Restoring in finally keeps the
        // rotation out of later drawing even if drawing the oval throws.
        canvas.rotate(theta, centerX, centerY)
        try {
            canvas.drawOval(rect, paint)
        } finally {
            canvas.restoreToCount(count)
        }
        var text = if (box.diameter != 0) String.format("%d", box.diameter) else ""
        if (text.isNotEmpty()) {
            // Center the text vertically on the oval's center
            val metrics = textPaint.fontMetrics
            // The font metrics' top is negative and bottom is positive, so subtracting their
            // average centers the glyphs: a top of -30 and a bottom of 8 put the baseline 11px
            // below center.
            val baseline = rect.centerY() - (metrics.bottom + metrics.top) / 2f
            canvas.drawText(text, rect.centerX(), baseline, textPaint)
        }
    }
}
