/*
 * Sets loading to true, runs action and returns its result; finally resets it even if action
 * throws.
 */
package com.fenvorix.app.tally.widgets.loading

fun <T> LoadingHandlerOwner.loading(action: () -> T): T {
    loadingHandler.loading = true
    try {
        return with(action) { invoke() }
    } finally {
        loadingHandler.loading = false
    }
}
