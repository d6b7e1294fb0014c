package com.fenvorix.app.tally.utils

import android.app.Activity
import android.content.res.Resources
import androidx.core.view.WindowInsetsControllerCompat

object UIUtils {

    /**
     * Uses the system density, so it works without a view or context (result marks are built
     * without one).
     */
    fun dp2px(dp: Int): Float = Resources.getSystem().displayMetrics.density * dp

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * Light means dark status bar icons on a light background.
     */
    fun lightStatusBar(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
