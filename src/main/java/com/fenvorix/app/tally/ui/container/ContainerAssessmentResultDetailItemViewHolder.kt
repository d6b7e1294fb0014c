/*
 * Holds one damage row and fills its four columns from a ContainerAssessmentDamageItem, turning
 * the catalog code into a label through the shared displayConfig.
 */
package com.fenvorix.app.tally.ui.container

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.databinding.ItemContainerAssessmentResultDetailBinding
import com.fenvorix.app.tally.models.ContainerAssessmentDamageItem
import com.fenvorix.app.tally.modules.detector.result.ContainerDamageResultDisplayConfig

class ContainerAssessmentResultDetailItemViewHolder(
    itemView: View,
    private val displayConfig: ContainerDamageResultDisplayConfig
) : RecyclerView.ViewHolder(itemView) {

    val binding = ItemContainerAssessmentResultDetailBinding.bind(itemView)

    fun bind(item: ContainerAssessmentDamageItem) {
        binding.containerAssessmentDetailItem0.text = item.index.toString()
        // The catalog is shown as the label displayConfig gives for it, not as its raw value.
        binding.containerAssessmentDetailItem1.text = displayConfig.getLabelName(item.catalog)
        // Height and width are printed as they are; the header marks both columns as cm.
        binding.containerAssessmentDetailItem2.text = item.height.toString()
        binding.containerAssessmentDetailItem3.text = item.width.toString()
    }
}
