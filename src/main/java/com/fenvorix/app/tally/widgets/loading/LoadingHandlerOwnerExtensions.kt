package com.fenvorix.app.tally.widgets.loading

/**
 * Sets loading during the synchronous action, clears it afterwards, and returns its result.
 */
fun <T> LoadingHandlerOwner.loading(action: () -> T): T {
    loadingHandler.loading = true
    val result = with(action) { invoke() }
    loadingHandler.loading = false
    return result
}
