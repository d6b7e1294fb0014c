/*
 * View holder that shows a company user's mobile number and shows or hides the admin badge.
 */
package com.fenvorix.app.tally.ui.main.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.databinding.LayoutCompanyUserItemBinding
import com.fenvorix.app.tally.models.CompanyUserItem

class CompanyUserItemViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    val binding = LayoutCompanyUserItemBinding.bind(itemView)

    fun bind(item: CompanyUserItem) {
        binding.companyUserMobile.text = item.mobile
        // GONE, unlike INVISIBLE, leaves no empty space for the badge on non-admin rows.
        binding.companyUserAdmin.visibility = if (item.isAdminUser()) View.VISIBLE else View.GONE
    }
}
