/*
 * Spaces RecyclerView items laid out in rows of spanCount. Every item gets vertical above it, and
 * only items in the last row also get it below. An item gets the full horizontal on a side at a
 * row edge and half of it between columns.
 */
package com.fenvorix.app.tally.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleOffsetDecoration(
    val horizontal: Int,
    val vertical: Int,
    val spanCount: Int = 1
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        if (count == 0) return
        var viewPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val lastRowCount = count % spanCount
        // Example: 7 items in 3 columns leave 1 in the last row, starting at 6. With 6 items the
        // last row is full and starts at 3.
        val lastRowStart = if (lastRowCount == 0) count - spanCount else count - lastRowCount
        val isInLastRow = viewPosition >= lastRowStart
        val isFirstInLine = viewPosition % spanCount == 0
        val isLastInRow = (viewPosition + 1) % spanCount == 0
        val b = if (isInLastRow) vertical else 0
        val t = vertical
        // With spanCount 1, every item is both first and last, so it gets the full horizontal on
        // both sides.
        val l = if (isFirstInLine) horizontal else horizontal / 2
        val r = if (isLastInRow) horizontal else horizontal / 2
        outRect.set(l, t, r, b)
    }
}
