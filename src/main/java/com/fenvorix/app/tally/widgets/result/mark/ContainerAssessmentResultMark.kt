/*
 * Strokes the box outline through its rectangle parent and writes the box index inside its
 * top-left corner. Text size is half the box height capped at 8dp, so a 10px-tall box gets 5px
 * text.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.widgets.result.ResultBox

class ContainerAssessmentResultMark(color: Int = Color.BLUE, strokeWidth: Float = UIUtils.dp2px(1)) :
    RectResultMark(color, strokeWidth) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL_AND_STROKE
        this.strokeWidth = 2f
    }

    override fun draw(canvas: Canvas, box: ResultBox) {
        super.draw(canvas, box)
        textPaint.textSize = (((box.bottom - box.top) / 2).coerceAtMost(UIUtils.dp2px(8)))
        // White outline first, then the index in the mark color on top
        textPaint.color = Color.WHITE
        textPaint.strokeWidth = 2f
        // The baseline sits one text size below the top edge, and x is shifted by the outline
        // width, which keeps the digits inside the frame.
        canvas.drawText(
            (box.index).toString(),
            box.left + strokeWidth,
            box.top + textPaint.textSize,
            textPaint
        )
        textPaint.color = color
        textPaint.strokeWidth = 0f
        canvas.drawText(
            (box.index).toString(),
            box.left + strokeWidth,
            box.top + textPaint.textSize,
            textPaint
        )
    }
}
