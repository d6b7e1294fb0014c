/*
 * View helpers for reading styled attributes, measuring the distance between points, converting dp
 * to pixels, inflating children and opening the keyboard on an EditText.
 */
package com.fenvorix.app.tally.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.LayoutRes
import kotlin.math.pow
import kotlin.math.sqrt

fun View.handleAttrs(attributeSet: AttributeSet?, attrs: IntArray, handler: TypedArray.() -> Unit) {
    context?.obtainStyledAttributes(attributeSet, attrs)?.let {
        handler(it)
        // The array is recycled after the handler returns, so the handler must not keep a
        // reference to it.
        it.recycle()
    }
}

/**
 * Euclidean distance, so (0,0) to (3,4) gives 5.
 */
fun PointF.distanceTo(another: PointF) =
        sqrt((this.x - another.x).pow(2) + (this.y - another.y).pow(2))

/**
 * Truncates the result, so density 2.75 at 3 dp gives 8.25, which is returned as 8.
 */
fun View.dp2px(dp: Int) = (resources.displayMetrics.density * dp).toInt()

fun View.dp2px(dp: Float) = resources.displayMetrics.density * dp

/**
 * Uses this group for the layout params and attaches the view only if attachToRoot is true.
 */
fun ViewGroup.inflateView(@LayoutRes layoutResId: Int, attachToRoot: Boolean = false): View {
    return context.inflater().inflate(layoutResId, this, attachToRoot)
}


fun EditText.showKeyboard() {
    // Not laid out yet: retry once the view has a size
    if (width == 0) {
        postDelayed({ showKeyboard() }, 100)
    } else {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }
}
