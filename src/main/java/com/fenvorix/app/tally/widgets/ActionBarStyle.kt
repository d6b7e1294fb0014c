/*
 * Action bar looks, each pairing a View visibility with a background color resource and a text
 * color resource, which BasicActionBar's style setter applies.
 */
package com.fenvorix.app.tally.widgets

import android.view.View
import androidx.annotation.ColorRes
import com.fenvorix.app.tally.R

enum class ActionBarStyle(
    val visibility: Int,
    val backgroundColorRes: Int = android.R.color.transparent,
    @ColorRes val textColorRes: Int = R.color.textHeadline
) {
    /**
     * None removes the bar from the layout, while Blank hides it but keeps its space; both use the
     * transparent background and headline text defaults.
     */
    None(View.GONE),
    Blank(View.INVISIBLE),
    Basic(View.VISIBLE),
    Primary(View.VISIBLE, R.color.branding, android.R.color.white),
    Capture(View.VISIBLE, android.R.color.black, android.R.color.white)
}
