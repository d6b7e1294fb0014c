/*
 * Builds each row of the container assessment detail list from the
 * item_container_assessment_result_detail layout and passes the row's damage item to the holder's
 * bind. The display config given to the delegate is handed to every holder it creates, so all rows
 * share one config.
 */
package com.fenvorix.app.tally.ui.container

import android.content.Context
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.models.ContainerAssessmentDamageItem
import com.fenvorix.app.tally.modules.detector.result.ContainerDamageResultDisplayConfig
import com.fenvorix.app.tally.utils.inflateView

class ContainerAssessmentResultDetailItemViewDelegate(
    private val displayConfig: ContainerDamageResultDisplayConfig
) : ItemViewDelegate<ContainerAssessmentDamageItem, ContainerAssessmentResultDetailItemViewHolder>()
{
    override fun onBindViewHolder(
        holder: ContainerAssessmentResultDetailItemViewHolder,
        item: ContainerAssessmentDamageItem
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ContainerAssessmentResultDetailItemViewHolder {
        return ContainerAssessmentResultDetailItemViewHolder(
            parent.inflateView(R.layout.item_container_assessment_result_detail),
            displayConfig
        )
    }

}
