/*
 * A single flag that callers switch to signal work in progress.
 */
package com.fenvorix.app.tally.widgets.loading

interface LoadingHandler {
    var loading: Boolean
}
