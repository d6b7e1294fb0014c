/*
 * Declares one read-write loading flag that implementations react to when it is set.
 */
package com.fenvorix.app.tally.base

interface LoadingHandler {
    var loading: Boolean
}
