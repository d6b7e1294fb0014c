/*
 * View holder for one company row: it shows the name, wires the invite button and prepares a
 * vertical list for the company's users.
 */
package com.fenvorix.app.tally.ui.main.user

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.databinding.LayoutCompanyItemBinding

class CompanyItemViewHolder(
    itemView: View,
    val onInviteMemberListener: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    val binding = LayoutCompanyItemBinding.bind(itemView)

    fun bind(item: String) {
        binding.companyName.text = item
        // The listener is replaced on every bind, so a recycled holder never fires an old
        // callback. The callback takes no arguments, so the caller is not told which company was
        // tapped.
        binding.companyInviteButton.setOnClickListener {
            onInviteMemberListener.invoke()
        }

                // A new, empty adapter is created and attached on each bind.
                val userAdapter by lazy { MultiTypeAdapter() }
                binding.userCompanyUsersList.adapter = userAdapter
                binding.userCompanyUsersList.layoutManager = LinearLayoutManager(
                    binding.userCompanyUsersList.context,
                    RecyclerView.VERTICAL,
                    false
                )
    }
}
