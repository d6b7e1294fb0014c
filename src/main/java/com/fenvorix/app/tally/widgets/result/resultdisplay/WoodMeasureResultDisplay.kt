/*
 * Shows a wood-measurement result's volume and refreshes the text whenever the result or the
 * removed boxes change. setResult and setRemovedBox share result and removedPoints, and may be
 * called in either order.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutResultDisplayWoodMeasureBinding
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.widgets.result.ResultBox

/**
 * 木材测量结果展示
 */
class WoodMeasureResultDisplay(
    container: FrameLayout,
    private val isSupportCorrection: Boolean,
) : AbstractResultDisplay(container), WoodMeasureCorrectionListener {

    /**
     * Stays null until setResult gets a WoodMeasureDetectRes; other result types leave the
     * previous value in place.
     */
    private var result: WoodMeasureDetectRes? = null

    override val view: View by lazy {
        container.context.inflater().inflate(R.layout.layout_result_display_wood_measure, container, false)
    }

    /**
     * Binding reads view, so first use inflates the layout if nothing else has.
     */
    private val binding: LayoutResultDisplayWoodMeasureBinding by lazy {
        LayoutResultDisplayWoodMeasureBinding.bind(view)
    }

    // 被删除的木材点位
    private val removedPoints = mutableListOf<PointF>()

    override fun attach() {
        container.addView(view)
    }

    override fun setResult(result: Any) {
        if (result is WoodMeasureDetectRes) {
            this.result = result
            updateResult()
        }
    }

    /**
     * Does nothing until a result has arrived.
     */
    private fun updateResult() {
        this.result?.let {
            binding.resultDisplayWoodMeasureValue.text = binding.resultDisplayWoodMeasureValue.resources.getString(
                R.string.wood_measure_detect_result_value,
                isSupportCorrection.ifThenElse(it.calculateTotalVolume(removedPoints), it.totalVolume)
            )
        }
    }

    override fun setRemovedBox(removedBoxes: List<ResultBox>) {
        // Without correction support, removed boxes are ignored and removedPoints stays empty.
        if (!isSupportCorrection) return
        // Clearing first makes each call replace the removed set rather than add to it; only box
        // centres are kept.
        removedPoints.clear()
        removedPoints.addAll(removedBoxes.map { PointF(it.centerX, it.centerY) })
        updateResult()
    }
}
