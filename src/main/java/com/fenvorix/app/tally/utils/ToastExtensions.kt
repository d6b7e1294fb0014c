/*
 * Shows toasts from a string resource or from text, short by default, and the fragment versions
 * forward to their context.
 */
package com.fenvorix.app.tally.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Context.showToast(@StringRes textResId: Int, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, textResId, duration).show()

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, text, duration).show()

/**
 * When the fragment is detached its context is null, so no toast appears.
 */
fun Fragment.showToast(@StringRes textResId: Int, duration: Int = Toast.LENGTH_SHORT) {
    context?.showToast(textResId, duration)
}

fun Fragment.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    context?.showToast(text, duration)
}
