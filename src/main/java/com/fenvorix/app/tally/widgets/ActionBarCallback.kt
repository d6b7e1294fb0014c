/*
 * Callback that the action bar uses to report taps on its back button.
 */
package com.fenvorix.app.tally.widgets

interface ActionBarCallback {
    fun onBackButtonClick()
}
