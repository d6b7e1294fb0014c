/*
 * Shows the given view while loading is true and sets it GONE otherwise.
 */
package com.fenvorix.app.tally.widgets.loading

import android.view.View

class BasicLoadingHandler(
    private val loadingView: View
) : LoadingHandler {
    override var loading: Boolean = false
        set(value) {
            field = value
            loadingView.visibility = if (field) View.VISIBLE else View.GONE
        }
}
