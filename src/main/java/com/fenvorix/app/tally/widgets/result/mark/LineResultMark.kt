/*
 * Template for stroked outline marks. The base class owns a round-capped stroke paint and one
 * reusable Path and RectF. Each draw copies the box into the rect, clears the path, lets the
 * subclass fill it in, and strokes it.
 */
package com.fenvorix.app.tally.widgets.result.mark

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.fenvorix.app.tally.widgets.result.ResultBox

/**
 * General line result mark
 *
 * @param color Color for drawing
 * @param strokeWidth Stroke width of the result mark
 */
abstract class LineResultMark(
    protected val color: Int,
    protected val strokeWidth: Float
) : AbstractResultMark() {
    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        paint.strokeCap = Paint.Cap.ROUND
    }

    private val path = Path()
    private val rect = RectF()

    override fun draw(canvas: Canvas, box: ResultBox) {
        this.preparePaint(this.paint, rect)
        rect.set(box.left, box.top, box.right, box.bottom)
        this.path.reset()
        this.preparePath(this.path, rect)
        canvas.drawPath(this.path, this.paint)
    }

    /**
     * No-op hook that subclasses may override to adjust the paint before the path is built.
     */
    open protected fun preparePaint(paint: Paint, rect: RectF) {

    }

    abstract protected fun preparePath(path: Path, rect: RectF)
}
