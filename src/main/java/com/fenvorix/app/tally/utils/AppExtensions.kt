/*
 * Helpers that start activities through explicit intents, fetch a layout inflater and hide the
 * soft keyboard. Each starter builds the intent, lets the optional lambda add extras or flags, and
 * then starts it.
 */
package com.fenvorix.app.tally.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Activity.push(target: Class<out Activity>, intentConfig: ((Intent) -> Unit)? = null) {
    val intent = Intent(this, target)
    intentConfig?.let {
        it(intent)
    }
    startActivity(intent)
}

fun Activity.startForResult(target: Class<out Activity>, requestCode: Int, intentConfig: ((Intent) -> Unit)? = null) {
    val intent = Intent(this, target)
    intentConfig?.let {
        it(intent)
    }
    // The result comes back to this activity's onActivityResult, tagged with requestCode.
    startActivityForResult(intent, requestCode)
}

fun Fragment.push(target: Class<out Activity>, intentConfig: ((Intent) -> Unit)? = null) {
    val intent = Intent(activity, target)
    intentConfig?.let {
        it(intent)
    }
    startActivity(intent)
}

fun Context.inflater(): LayoutInflater = LayoutInflater.from(this)

/**
 * Needs the fragment to be attached, because a null context makes !! throw.
 */
fun Fragment.inflater(): LayoutInflater = context!!.inflater()

fun Activity.hideSoftKeyboard() {
    val focusView = window.decorView
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
    imm.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
