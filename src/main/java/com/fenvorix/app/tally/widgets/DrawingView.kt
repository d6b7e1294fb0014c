/*
 * Lets the user paint freehand selection regions by dragging. Each touch sequence builds
 * currentPath. On release or cancel, a stroke that has moved far enough from its start is closed
 * and merged into filledPath; otherwise the listener gets onDrawingInvalid. onDraw fills the
 * merged area and outlines the stroke in progress, and clear empties both.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.utils.distanceTo

class DrawingView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val filledColor = this.resources.getColor(R.color.drawing_solid)
    private val currentColor = this.resources.getColor(R.color.drawing_current)
    private var currentPathValid = false
    private var currentPath: Path? = null
    var drawingListener: DrawingListener? = null

    /**
     * Union of every accepted stroke; hasSelection reports whether it encloses any area.
     */
    val filledPath = Path().apply {
        fillType = Path.FillType.WINDING
    }

    /**
     * Minimum distance from the touch-down point for a stroke to count, 8 dp, which is 24 px at
     * density 3.
     */
    private val pathValidSlot = 8f * this.resources.displayMetrics.density

    /**
     * A value of -1 means no stroke is in progress, so moves without a preceding down are ignored.
     */
    private var startX = -1f
    private var startY = -1f


    private val solidPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = filledColor
        style = Paint.Style.FILL_AND_STROKE
    }

    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = currentColor
        style = Paint.Style.STROKE
        strokeWidth = 4f * this@DrawingView.resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // A disabled view does not consume touches.
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                currentPath = (currentPath ?: Path()).apply {
                    fillType = Path.FillType.WINDING
                }.also {
                    it.reset()
                    it.moveTo(event.x, event.y)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (startX == -1f && startY == -1f) {
                    resetCurrentPath()
                    return false
                }
                // Only the distance from the start point is checked, and once it is exceeded the
                // stroke stays valid even if it ends back near its start.
                if (!currentPathValid && PointF(event.x, event.y).distanceTo(
                        PointF(startX, startY)
                    ) > pathValidSlot
                ) {
                    currentPathValid = true
                }
                try {
                    currentPath!!.lineTo(event.x, event.y)
                } catch (e: NullPointerException) {
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (currentPathValid) {
                    currentPath?.also {
                        // Closing joins the last point to the first so the stroke encloses an
                        // area; the union then merges overlapping strokes into one region.
                        it.close()
                        filledPath.op(it, Path.Op.UNION)
                    }
                } else {
                    drawingListener?.onDrawingInvalid()
                }
                resetCurrentPath()
            }
        }
        invalidate()
        return true
    }

    /**
     * The merged area is painted first, so the outline of the stroke in progress stays visible
     * above it.
     */
    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        canvas.drawPath(filledPath, solidPaint)
        currentPath?.also { canvas.drawPath(it, currentPaint) }
    }

    private fun resetCurrentPath() {
        currentPath = null
        startX = -1f
        startY = -1f
        currentPathValid = false
    }

    fun clear() {
        filledPath.reset()
        resetCurrentPath()
        invalidate()
    }

    fun hasSelection() = !filledPath.isEmpty

    interface DrawingListener {
        fun onDrawingInvalid()
    }
}
