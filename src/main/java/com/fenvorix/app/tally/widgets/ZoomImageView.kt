package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.min

/**
 * Shows a bitmap fitted and centred; pinch zooms, a drag pans, and a single tap goes to innerClick
 * in view coordinates.
 */
open class ZoomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mMatrix = Matrix()
    private val mPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * The scale at which the whole bitmap fits the view; zooming stays between it and
     * MAX_ZOOM times it.
     */
    private var mFitScale = 1f

    /**
     * What onDraw shows, at the pixel size of bitmap.
     */
    protected lateinit var mPresentBitmap: Bitmap

    /**
     * The nine matrix values (Matrix.MSCALE_X, MTRANS_X, ...) as of the last updateValue.
     */
    protected var mCurrentValues: FloatArray? = null

    /**
     * May be set off the main thread (Glide's listener), so the view is redrawn with
     * postInvalidate. A null bitmap keeps the one shown.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            if (value == null) return
            mPresentBitmap = createPresentBitmap(value)
            fitCenter()
            postInvalidate()
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            updateValue()
            val scale = mCurrentValues!![Matrix.MSCALE_X]
            val factor = (scale * detector.scaleFactor).coerceIn(mFitScale, mFitScale * MAX_ZOOM) / scale
            mMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            mMatrix.postTranslate(-distanceX, -distanceY)
            invalidate()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            innerClick(e.x, e.y)
            return true
        }
    })

    /**
     * A copy in ARGB_8888, so subclasses can draw it into a software canvas.
     */
    protected open fun createPresentBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)

    /**
     * A tap at (x, y) in view coordinates; map it to the bitmap with mCurrentValues.
     */
    protected open fun innerClick(x: Float, y: Float) {}

    protected fun updateValue() {
        mCurrentValues = FloatArray(9).also { mMatrix.getValues(it) }
    }

    private fun fitCenter() {
        if (!::mPresentBitmap.isInitialized || width == 0 || height == 0) return
        mFitScale = min(width.toFloat() / mPresentBitmap.width, height.toFloat() / mPresentBitmap.height)
        mMatrix.setScale(mFitScale, mFitScale)
        mMatrix.postTranslate(
            (width - mPresentBitmap.width * mFitScale) / 2f,
            (height - mPresentBitmap.height * mFitScale) / 2f
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitCenter()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Nothing to zoom or tap before a bitmap arrives.
        if (!::mPresentBitmap.isInitialized) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!::mPresentBitmap.isInitialized) return
        canvas.drawBitmap(mPresentBitmap, mMatrix, mPaint)
    }

    companion object {
        private const val MAX_ZOOM = 5f
    }
}
