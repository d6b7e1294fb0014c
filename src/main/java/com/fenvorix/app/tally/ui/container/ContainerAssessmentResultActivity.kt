/*
 * Shows a container assessment, received as a Parcelable extra, as a two-column grid of four
 * entries, one for each side result, and opens a detail screen when an entry that has a result is
 * tapped. onCreate must assign result before the list is given the lazy adapter, because the
 * adapter's initializer reads result's four side fields on first access. If the extra is missing,
 * the screen shows a toast and finishes. Taps come back through onItemClick: this activity passes
 * itself to the entry delegate as the click listener.
 */
package com.fenvorix.app.tally.ui.container

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActContainerAssessmentResultBinding
import com.fenvorix.app.tally.models.ContainerAssessmentItemWrapper
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.utils.dp2px
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.OnItemClickListener
import com.fenvorix.app.tally.widgets.SimpleOffsetDecoration

class ContainerAssessmentResultActivity : ScaffoldActivity(),
    OnItemClickListener<ContainerAssessmentItemWrapper> {

    companion object {
        /**
         * Intent extra key under which the caller must put a ContainerAssessmentRes; without it
         * onCreate finishes at once.
         */
        const val PARAM_RESULT = "result"
    }

    override val contentLayoutResId: Int = R.layout.act_container_assessment_result

    private val binding by lazy {
        ActContainerAssessmentResultBinding.bind(content)
    }

    private lateinit var result: ContainerAssessmentRes

    /**
     * Built on first access, at the adapter assignment in onCreate, so the lateinit result must
     * already be set or the read throws; items are fixed at four in the order front, back, left,
     * right, so positions 0 to 3 map to those sides.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(
                ContainerAssessmentItemWrapper::class.java,
                ContainerAssessmentResultEntryItemViewDelegate(this@ContainerAssessmentResultActivity)
            )
            val front = result.frontResult
            val back = result.backResult
            val left = result.leftResult
            val right = result.rightResult
            items = listOf(
                ContainerAssessmentItemWrapper("前面", front),
                ContainerAssessmentItemWrapper("后面", back),
                ContainerAssessmentItemWrapper("左面", left),
                ContainerAssessmentItemWrapper("右面", right)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This returns before result is assigned, so the adapter is never touched on this path.
        val data = intent.getParcelableExtra<ContainerAssessmentRes>(PARAM_RESULT)
        if (data == null) {
            showToast("数据错误")
            finish()
            return
        }
        result = data
        setTitle(R.string.container_assessment)
        with(binding.containerAssessmentResultList) {
            adapter = this@ContainerAssessmentResultActivity.adapter
            // Two spans turn the four entries into a 2x2 grid; the spanCount given to the
            // decoration below is kept equal to this 2.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                SimpleOffsetDecoration(
                    horizontal = dp2px(16),
                    vertical = dp2px(16),
                    spanCount = 2
                )
            )
        }
    }

    override fun onItemClick(position: Int, data: ContainerAssessmentItemWrapper) {
        // A side with no result has nothing to show in detail, so the tap is ignored.
        if (data.result == null) {
            // 无记录
            return
        }
        push(ContainerAssessmentResultDetailActivity::class.java) {
            // The detail screen reads it back with getParcelable under the same key.
            it.putExtra(ContainerAssessmentResultDetailActivity.PARAM_RESULT, data.result)
            // The side label from the wrapper becomes the detail screen's title.
            it.putExtra(ContainerAssessmentResultDetailActivity.PARAM_TITLE, data.name)
        }
    }
}
