/*
 * Shows a detected count and, when correction is supported, a corrected count beside it. setResult
 * accepts either of two result types and stores the number of boxes. updateResultCorrection then
 * works out the corrected figure from that stored number, so it should be called after setResult.
 * attach adds the view and, when correction is off, hides both correction views.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.plusAssign
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutResultOperationCounterBinding
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.models.WoodCounterImgItem
import com.fenvorix.app.tally.utils.inflater

class CounterResultDisplay(
    container: FrameLayout,
    private val isSupportCorrection: Boolean
): AbstractResultDisplay(container), ICountResultDisplay {

    /**
     * Binding reads the lazy view, so the first access to either property inflates the layout.
     */
    private val binding: LayoutResultOperationCounterBinding by lazy {
        LayoutResultOperationCounterBinding.bind(view)
    }

    override val view: View by lazy{
        container.context.inflater().inflate(R.layout.layout_result_operation_counter, container, false)
    }

    /**
     * Kept so that updateResultCorrection can compute the corrected count. It stays 0 until
     * setResult receives a type it handles.
     */
    private var detectedValue: Int = 0;

    private fun setDetectedValue(value: Int){
        detectedValue = value
        binding.apply {
            resultOpCounterValue.text = resultOpCounterValue.context.getString(R.string.count_detect_result_value, value)
        }
    }

    override fun attach() {
        container += view
        if (!isSupportCorrection){
            binding.resultOpCounterValueCorrected.isGone = true
            binding.resultOpCounterCorrectionValue.isGone = true
        }
    }

    override fun setResult(result: Any){
        when(result){
            is CountDetectRes -> {

                // A null box list counts as 0. Result types other than these two leave the display
                // unchanged.
                setDetectedValue(result.boxes?.size ?: 0)
            }
            is WoodCounterImgItem -> {
                setDetectedValue(result.bboxes?.size ?: 0)
            }
        }

    }

    /**
     * When both counts are zero, a no-correction message is shown and the corrected value is
     * hidden again.
     */
    override fun updateResultCorrection(removedCount: Int, addedCount: Int) {
        binding.apply {
            if (removedCount == 0 && addedCount == 0){
                resultOpCounterCorrectionValue.setText(R.string.count_detect_result_no_correction)
                resultOpCounterValueCorrected.isGone = true
            }else{
                resultOpCounterCorrectionValue.text = resultOpCounterValue.context.getString(
                    R.string.count_detect_result_correction_detail,
                    removedCount, addedCount
                )

                //Update corrected value
                resultOpCounterValueCorrected.isVisible = true
                // For example, 10 detected with 2 removed and 3 added gives 11.
                val correctedValue = detectedValue - removedCount + addedCount
                resultOpCounterValueCorrected.text = resultOpCounterValueCorrected.context.getString(
                    R.string.count_detect_result_value_corrected,
                    correctedValue
                )
            }
        }
    }
}
