/*
 * View holder for the create-company row; it only wires the button to the supplied callback.
 */
package com.fenvorix.app.tally.ui.main.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.databinding.LayoutCreateCompanyItemBinding

class CreateCompanyItemViewHolder(
    itemView: View,
    val onCreateCompanyListener: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    val binding = LayoutCreateCompanyItemBinding.bind(itemView)

    fun bind() {
        // Setting the listener again on each bind is harmless, since the callback never changes.
        binding.createCompanyButton.setOnClickListener {
            onCreateCompanyListener.invoke()
        }
    }
}
