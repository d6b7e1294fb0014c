package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas

import com.fenvorix.app.tally.widgets.result.ResultBox

/**
 * Interface for any objects that can be drawn on screen as a result mark
 */
interface IResultMark {
    /**
     * Draw the mark on canvas for the specified [ResultBox]
     *
     * @param canvas Canvas to draw
     * @param box [ResultBox] to draw
     */
    fun draw(canvas: Canvas, box: ResultBox)
}
