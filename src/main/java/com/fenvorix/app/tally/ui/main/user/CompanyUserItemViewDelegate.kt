/*
 * Adapter delegate for CompanyUserItem rows. It binds each user's data and reports row taps, with
 * position and item, to the supplied OnItemClickListener.
 */
package com.fenvorix.app.tally.ui.main.user

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.models.CompanyUserItem
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.widgets.OnItemClickListener

class CompanyUserItemViewDelegate(
    private val onItemClickListener: OnItemClickListener<CompanyUserItem>
) : ItemViewDelegate<CompanyUserItem, CompanyUserItemViewHolder>() {

    override fun onBindViewHolder(holder: CompanyUserItemViewHolder, item: CompanyUserItem) {
        holder.bind(item)
        // The position is read when the tap happens, not at bind time, so it follows later moves
        // in the list. The item itself is the one captured at the last bind.
        holder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(holder.absoluteAdapterPosition, item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CompanyUserItemViewHolder {
        val root = context.inflater().inflate(R.layout.layout_company_user_item, parent, false)
        return CompanyUserItemViewHolder(root)
    }
}
