/*
 * Receives the delete and download taps from a history row, together with that row's record.
 */
package com.fenvorix.app.tally.ui.main

import com.fenvorix.app.tally.models.HistoryItem

interface OnItemOperationListener {
    fun onDelete(item: HistoryItem)

    fun onDownload(item: HistoryItem)
}
