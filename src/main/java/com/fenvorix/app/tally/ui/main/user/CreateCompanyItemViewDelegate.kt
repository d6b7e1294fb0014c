/*
 * Adapter delegate for the single create-company row. Because CreateCompanyItemData is an object,
 * the row needs no item data, and every holder gets the same create callback.
 */
package com.fenvorix.app.tally.ui.main.user

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.utils.inflater

class CreateCompanyItemViewDelegate(
    private val onCreateCompanyListener: () -> Unit,
) : ItemViewDelegate<CreateCompanyItemData, CreateCompanyItemViewHolder>() {

    override fun onBindViewHolder(
        holder: CreateCompanyItemViewHolder,
        item: CreateCompanyItemData
    ) {
        // The item is not passed on because the marker object has no fields to show.
        holder.bind()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CreateCompanyItemViewHolder {
        val root = context.inflater().inflate(R.layout.layout_create_company_item, parent, false)
        return CreateCompanyItemViewHolder(
            itemView = root,
            onCreateCompanyListener = onCreateCompanyListener,
        )
    }
}
