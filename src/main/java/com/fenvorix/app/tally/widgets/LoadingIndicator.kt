/*
 * Draws a spinner of bars around the view centre whose opacities cycle under an endless linear
 * ValueAnimator. Assigning isLoading starts or stops the animator, and setVisibility sets
 * isLoading from the new visibility. Detaching cancels the animator, and reattaching restarts it
 * while still loading. Each tick stores the progress and invalidates, and onDraw combines that
 * progress with each bar's index to get its alpha. style chooses the single colour used for every
 * bar.
 */
package com.fenvorix.app.tally.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.fenvorix.app.tally.utils.dp2px

class LoadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val SEGMENT_COUNT = 12
        private const val DURATION = 1000L
        private const val DARK_COLOR = 0xFF2D2D2D.toInt()
        private const val LIGHT_COLOR = 0xFFFFFFFF.toInt()
    }

    /**
     * The view must be at least this size in both width and height, or onDraw draws nothing.
     */
    private var indicatorSize = dp2px(24f)
    private var segmentLength = dp2px(6f)
    private var segmentWidth = dp2px(2f)
    private var segmentRectF = RectF()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    private var animProgress = 0f
    private var segmentCount = SEGMENT_COUNT
    private var color: Int = LIGHT_COLOR

    /**
     * Every assignment, even of the same value, calls showLoading or hideLoading, so setting true
     * again restarts the cycle from zero.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            if (value) {
                showLoading()
            } else {
                hideLoading()
            }
        }

    var style: LoadingIndicatorStyle = LoadingIndicatorStyle.Light
        set(value) {
            field = value
            // Only the colour is changed here; it is used at the next draw.
            color = if (value == LoadingIndicatorStyle.Light) {
                LIGHT_COLOR
            } else {
                DARK_COLOR
            }
        }

    private fun setAnimProgress(value: Float) {
        animProgress = value
        invalidate()
    }

    private fun showLoading() {
        // Any running animator is cancelled first, so only one ever drives animProgress.
        animator?.let {
            it.cancel()
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                // A non-Float animated value falls back to 0.
                setAnimProgress(it.animatedValue as? Float ?: 0f)
            }
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = DURATION
            start()
        }
    }

    private fun hideLoading() {
        animator?.let {
            it.cancel()
            animator = null
        }
        // Redrawing after stopping lets onDraw return early and leave the view blank.
        invalidate()
    }

    // The endless animator stops with the window and starts again if the view comes back loading.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLoading) showLoading()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // VISIBLE turns loading on; INVISIBLE and GONE turn it off.
        isLoading = visibility == View.VISIBLE
    }

    enum class LoadingIndicatorStyle {
        Light, Dark
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        if (!isLoading) return
        if (width < indicatorSize) return
        if (height < indicatorSize) return
        val centerX = width / 2
        val centerY = height / 2
        // A horizontal bar in local coordinates. With sizes 24, 6 and 2, x runs from 7 to 13 and y
        // from 0 to 2. After the translate below, the pivot (1, 1) sits at the view centre, so the
        // bar covers radius 6 to 12 from the centre.
        segmentRectF.set(indicatorSize / 2 - segmentLength + segmentWidth / 2f, 0f, indicatorSize / 2 + segmentWidth / 2f, segmentWidth.toFloat())
        // The outer save undoes the translate, and each inner save undoes that bar's rotation.
        val saveCount = canvas.save()
        canvas.translate(centerX - segmentWidth / 2f, centerY - segmentWidth / 2f)
        for (i in 0 until segmentCount) {
            val segmentSaveCount = canvas.save()
            canvas.rotate(360f / segmentCount * i, segmentWidth / 2f, segmentWidth / 2f)
            // Example at progress 0: bar 0 gives 255 % 255 = 0, and bar 6 gives 255 + 127 = 382,
            // which wraps to 127. At progress 0.5, bar 6 gives 127.5 + 127, truncated to 254. As
            // progress rises, the brightest bar moves around the ring.
            val alpha: Int =
                (255 * (1 - animProgress) + i * 255 / segmentCount).toInt() % 255
            paint.color = color
            paint.alpha = alpha
            canvas.drawRoundRect(segmentRectF, segmentWidth / 2f, segmentWidth / 2f, paint)
            canvas.restoreToCount(segmentSaveCount)
        }
        canvas.restoreToCount(saveCount)
    }
}
