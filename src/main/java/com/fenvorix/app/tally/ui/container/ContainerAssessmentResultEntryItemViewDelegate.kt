/*
 * Creates entry views for the side grid and binds each ContainerAssessmentItemWrapper. Taps on the
 * entry button go to the listener passed in at construction, which the list activity supplies as
 * itself.
 */
package com.fenvorix.app.tally.ui.container

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.models.ContainerAssessmentItemWrapper
import com.fenvorix.app.tally.utils.inflateView
import com.fenvorix.app.tally.widgets.OnItemClickListener

class ContainerAssessmentResultEntryItemViewDelegate(
    private val onItemClickListener: OnItemClickListener<ContainerAssessmentItemWrapper>
) : ItemViewDelegate<ContainerAssessmentItemWrapper, ContainerAssessmentResultEntryItemViewHolder>()
{
    override fun onBindViewHolder(
        holder: ContainerAssessmentResultEntryItemViewHolder,
        item: ContainerAssessmentItemWrapper
    ) {
        holder.bind(item)
        // Only the entry button takes taps, not the whole row, and a new listener replaces the old
        // one each time a holder is rebound.
        holder.binding.containerAssessmentEntryButton.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so it
            // reflects the holder's current place in the adapter.
            onItemClickListener.onItemClick(holder.absoluteAdapterPosition, item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ContainerAssessmentResultEntryItemViewHolder {
        return ContainerAssessmentResultEntryItemViewHolder(
            parent.inflateView(R.layout.item_container_assessment_result_entry)
        )
    }

}
