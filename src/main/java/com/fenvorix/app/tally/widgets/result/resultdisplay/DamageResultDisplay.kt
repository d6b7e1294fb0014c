/*
 * Lists the damage categories of a container-damage result as colored tags, or shows a no-damage
 * message when there are none. Each setResult call clears the previous tags and rebuilds them from
 * the result's catalogs. Every tag is colored through the display config, and it gets a readable
 * name only when the config is the container-damage subtype. Any other result type is ignored.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.plusAssign
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutResultDisplayDamageBinding
import com.fenvorix.app.tally.models.ContainerDamageRes
import com.fenvorix.app.tally.modules.detector.result.ContainerDamageResultDisplayConfig
import com.fenvorix.app.tally.modules.detector.result.DetectResultDisplayConfig
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.widgets.TagView

class DamageResultDisplay(
    container: FrameLayout,
    private val displayConfig: DetectResultDisplayConfig
): AbstractResultDisplay(container){

    override val view: View by lazy {
        container.context.inflater().inflate(R.layout.layout_result_display_damage, container, false)
    }

    private val binding: LayoutResultDisplayDamageBinding by lazy {
        LayoutResultDisplayDamageBinding.bind(view)
    }

    override fun attach() {
        container += view
    }

    override fun setResult(result: Any){
        if(result !is ContainerDamageRes) return
        with(binding){
            // The old tags are cleared first so that repeated setResult calls don't pile up tags
            // from earlier results.
            resultOpContainerDamageLegendContainer.removeAllViews()
            val catalogs = result.catalogs
            // Null and empty catalogs both count as no damage.
            if ( catalogs.isNullOrEmpty()){
                resultOpContainerDamageNoDamage.isVisible = true
                resultOpContainerDamageLegendContainer.isGone = true
            }else{
                resultOpContainerDamageNoDamage.isGone = true
                resultOpContainerDamageLegendContainer.isVisible = true
                result.catalogs?.forEach {
                    // Each catalog entry becomes an Int label, which is used for both the color
                    // lookup and the name lookup.
                    val label = it.toInt()
                    val tag = TagView(resultOpContainerDamageLegendContainer.context)
                    tag.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    tag.borderColor = displayConfig.getMarkColorByLabel(label)
                    // Other config types fall back to the numeric label, so label 3 shows as "3".
                    tag.text = (displayConfig as? ContainerDamageResultDisplayConfig)?.getLabelName(label)
                        ?: label.toString()
                    resultOpContainerDamageLegendContainer += tag
                }
            }

        }

    }
}
