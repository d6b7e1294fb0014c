/*
 * Callback for a tap on a list item, given its position and data.
 */
package com.fenvorix.app.tally.widgets

interface OnItemClickListener<Data> {
    fun onItemClick(position: Int, data: Data)
}
