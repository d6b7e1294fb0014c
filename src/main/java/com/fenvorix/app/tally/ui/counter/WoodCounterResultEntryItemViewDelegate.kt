/*
 * Connects wood-counter result rows to a multitype list by creating a holder for each row view. On
 * bind it fills the row through the holder and forwards taps on the row's button to the given
 * listener.
 */
package com.fenvorix.app.tally.ui.counter

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.models.WoodCounterItemWrapper
import com.fenvorix.app.tally.utils.inflateView
import com.fenvorix.app.tally.widgets.OnItemClickListener

class WoodCounterResultEntryItemViewDelegate(private val onItemClickListener: OnItemClickListener<WoodCounterItemWrapper>) :
    ItemViewDelegate<WoodCounterItemWrapper, WoodCounterResultEntryItemViewHolder>() {

    override fun onBindViewHolder(
        holder: WoodCounterResultEntryItemViewHolder,
        item: WoodCounterItemWrapper
    ) {
        holder.bind(item)

        holder.binding.woodCounterEntryButton.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it stays correct
            // after rows move; the holder enables the button only for rows with a url.
            onItemClickListener.onItemClick(holder.absoluteAdapterPosition, item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): WoodCounterResultEntryItemViewHolder {
        return WoodCounterResultEntryItemViewHolder(parent.inflateView(R.layout.item_wood_counter_result_entry))
    }
}
