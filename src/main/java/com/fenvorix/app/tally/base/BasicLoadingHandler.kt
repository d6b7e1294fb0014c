/*
 * Shows the given view while loading is true and sets it to GONE otherwise, so it takes no layout
 * space.
 */
package com.fenvorix.app.tally.base

import android.view.View

class BasicLoadingHandler(private val loadingView: View) : LoadingHandler {
    override var loading: Boolean = false
        set(value) {
            field = value
            loadingView.visibility = if (value) View.VISIBLE else View.GONE
        }
}
