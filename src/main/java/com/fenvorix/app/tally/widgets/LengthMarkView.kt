/*
 * Lets the user place and drag two circular markers joined by a straight line. onTouchEvent stores
 * where the last finger lift happened, and onClick reads that spot to fill whichever marker still
 * equals zeroPoint. On ACTION_MOVE, a marker follows the finger when the touch is within
 * pointRadius of its centre, with the first marker checked before the second. onDraw skips the
 * line and any circle whose marker equals zeroPoint. The listener is told about lifts, every drag
 * step and the completed pair.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fenvorix.app.tally.utils.dp2px
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 两点测距标记、点选点位
 */
class LengthMarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * One paint is shared by the line and both circles, so onDraw sets style and stroke width
     * before drawing.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Used both as the drawn circle radius and as the grab distance for dragging.
     */
    private val pointRadius = dp2px(15f)
    private val lineWidth = dp2px(2f)

    /**
     * Last ACTION_UP position, read by onClick to place a marker.
     */
    private var touchX = 0f
    private var touchY = 0f

    var onMarkAddedListener: OnMarkAddedListener? = null


    /**
     * 生成两个点
     */
    private var firstPoint: PointF = PointF(350f, 260f)
    /**
     * Both markers start away from zeroPoint, so they are drawn and draggable at once.
     */
    private var secondPoint: PointF = PointF(300f, 400f)

    /**
     * Registering itself as click listener routes taps through onClick.
     */
    init {
        paint.color = 0x80FF0000.toInt()
        setOnClickListener(this)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        // super handles click detection, and its result is what this method returns.
        val ret = super.onTouchEvent(event)
        when (event?.actionMasked) {
            MotionEvent.ACTION_UP -> {
                touchX = event.x
                touchY = event.y
                onMarkAddedListener?.actionUp()
                print("actionUp~~$touchX" + "x" + "$touchY")
            }

            MotionEvent.ACTION_MOVE -> {

                event.actionMasked.let {
                    val targetPoint = PointF(event.x, event.y)
                    // Example: with pointRadius 45 px, a move to (355, 265) is about 7.07 px from
                    // (350, 260) and drags the first marker. When both markers are in range, the
                    // first wins. Each check uses the marker's last position, so a jump farther
                    // than the radius between move events stops the drag.
                    if (computed2pointLength(targetPoint, firstPoint) <= pointRadius) {
                        actionMove(event, "firstPoint")
                    } else if (computed2pointLength(targetPoint, secondPoint) <= pointRadius) {
                        actionMove(event, "secondPoint")
                    }
                }

            }

        }

        invalidate()

        return ret
    }

    /**
     * 计算两点之间的距离
     * @param point1
     * @param point2
     * @return
     */
    private fun computed2pointLength(point1: PointF, point2: PointF): Float {
        // Euclidean distance; for example (0, 0) to (3, 4) gives 5.
        return sqrt(
            (point1.x - point2.x).pow(2) + (point1.y - point2.y).pow(2)
        )
    }

    private fun actionDown(event: MotionEvent) {
    }

    /**
     * 更新Marker 点位
     * @param event
     * @param switchPoint
     */
    private fun actionMove(event: MotionEvent, switchPoint: String) {
        // Any other string leaves both markers as they are, but the listener is still called.
        when (switchPoint) {
            "firstPoint" -> {
                firstPoint = PointF(event.x, event.y)
            }

            "secondPoint" -> {
                secondPoint = PointF(event.x, event.y)
            }

        }
        onMarkAddedListener?.moveAction(firstPoint, secondPoint, pointRadius)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        // The connecting line is drawn only when both markers are set.
        if (firstPoint != zeroPoint && secondPoint != zeroPoint) {
            //绘制直线
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = lineWidth
            canvas.drawLine(
                firstPoint.x, firstPoint.y,
                secondPoint.x, secondPoint.y, paint
            )

        }

        paint.style = Paint.Style.STROKE
        if (firstPoint != zeroPoint) {
            drawPoint(canvas, this, firstPoint)
        }

        if (secondPoint != zeroPoint) {
            drawPoint(canvas, this, secondPoint)
        }

        invalidate()
    }

    /**
     * 绘制点位
     * @param canvas
     * @param view
     * @param point
     */
    private fun drawPoint(canvas: Canvas, view: LengthMarkView, point: PointF) {
        if (point != zeroPoint) {
            canvas.drawCircle(point.x, point.y, view.pointRadius, view.paint)
        }


    }

    companion object {
        /**
         * PointF compares by coordinates, so a marker placed exactly at (0, 0) counts as unset.
         */
        val zeroPoint = PointF(0F, 0F)
    }

    override fun onClick(v: View?) {
        // Fills the first unset marker. onMarkAdded fires only when the second marker is placed.
        if (firstPoint == zeroPoint) {

            firstPoint = PointF(touchX, touchY)
        } else if (secondPoint == zeroPoint) {

            secondPoint = PointF(touchX, touchY)

            onMarkAddedListener?.onMarkAdded(firstPoint, secondPoint)
        }
        print("actionUp~~~~~~~$touchX" + "x" + "$touchY")

        invalidate()
    }


    interface OnMarkAddedListener {

        fun onMarkAdded(firstPoint: PointF, secondPoint: PointF)

        fun onMarkClear()

        fun moveAction(firstPoint: PointF, secondPoint: PointF, pointRadius: Float)

        fun actionUp()

        fun onMarkerInit()
    }
}
