/*
 * A TextView with fixed padding, white text, centred content and a minimum width, which strokes a
 * rounded border over itself after the normal text drawing. The border rectangle is recomputed on
 * each size change. borderPaint is created lazily from the current borderColor, and later colour
 * changes go through the borderColor setter, which repaints.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.utils.dp2px

/**
 * 标签
 */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    private val borderRadius: Float = dp2px(4f)
    var borderColor: Int = 0xFFFF0000.toInt()
        set(value) {
            // The field is stored before borderPaint is touched, so a paint first created here
            // already picks up the new colour.
            field = value
            borderPaint.color = value
            invalidate()
        }

    /**
     * Created on first use with the current borderColor; later changes go through its setter.
     */
    private val borderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = dp2px(2f)
        }
    }
    private val rect: RectF = RectF()

    init {
        val horizontalPadding = dp2px(8)
        val verticalPadding = dp2px(4)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setTextColor(Color.WHITE)
        // The dimension is already in pixels, so it is applied as PX to avoid scaling it twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.textBody))
        minWidth = dp2px(40)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        val dp = dp2px(2f)
        // The 2dp stroke is centred on the path, so after a 2dp inset the border covers 1dp to 3dp
        // inside each edge and is not clipped.
        rect.inset(dp, dp)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing the text first puts the border on top of it.
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint)
        }
    }
}
