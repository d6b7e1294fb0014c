/*
 * Pairs a name with a detection item that may be null.
 */
package com.fenvorix.app.tally.models

data class WoodCounterItemWrapper(
    val name: String,
    val result:WoodCounterImgItem?
)
