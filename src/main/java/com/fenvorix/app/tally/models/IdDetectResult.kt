/*
 * Declares a contract for results that expose an integer id.
 */
package com.fenvorix.app.tally.models

interface IdDetectResult {
    val id: Int
}
