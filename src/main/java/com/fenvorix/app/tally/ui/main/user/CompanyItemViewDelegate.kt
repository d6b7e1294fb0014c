/*
 * Adapter delegate that shows each company as a plain String row. It inflates the company layout
 * without attaching it to the parent, and hands every holder the same invite callback.
 */
package com.fenvorix.app.tally.ui.main.user

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.utils.inflater

class CompanyItemViewDelegate(
    private val onInviteMemberListener: () -> Unit,
) : ItemViewDelegate<String, CompanyItemViewHolder>() {

    override fun onBindViewHolder(holder: CompanyItemViewHolder, item: String) {
        // Binding only forwards the name string; all view setup happens in the holder.
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CompanyItemViewHolder {
        val root = context.inflater().inflate(R.layout.layout_company_item, parent, false)
        return CompanyItemViewHolder(root, onInviteMemberListener)
    }
}
