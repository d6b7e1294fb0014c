/*
 * Callback for a long press on a list item, given its position and data, returning a Boolean.
 */
package com.fenvorix.app.tally.widgets

interface OnItemLongClickListener<Data> {
    fun onItemLongClick(position: Int, data: Data): Boolean
}
