/*
 * Marks a component whose loading handler the loading extension toggles.
 */
package com.fenvorix.app.tally.widgets.loading

interface LoadingHandlerOwner {
    val loadingHandler: LoadingHandler
}
