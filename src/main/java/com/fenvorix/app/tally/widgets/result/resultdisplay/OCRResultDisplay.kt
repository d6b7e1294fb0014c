/*
 * Shows a detected container number and, when correction is supported, an editable field that
 * holds it. setResult takes the number from either of two result types and shows it, or a
 * no-result text if it is empty, and it fills the edit field. resultValue reads that field back,
 * so it reflects any edits the user made. Other result types are ignored.
 */
package com.fenvorix.app.tally.widgets.result.resultdisplay

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.plusAssign
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutResultOperationOcrBinding
import com.fenvorix.app.tally.models.ContainerOCRRes
import com.fenvorix.app.tally.models.WoodCounterImgItem
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.utils.inflater

class OCRResultDisplay(
    container: FrameLayout,
    private val isSupportCorrection: Boolean
) : AbstractResultDisplay(container){

    override val view: View by lazy {
        container.context
            .inflater()
            .inflate(R.layout.layout_result_operation_ocr, container, false)
    }

    private val resultView: TextView by lazy {
        view.findViewById(R.id.resultDisplayOCRResultEdit)!!
    }

    /**
     * Reads the edit field, not originResult. When correction is off, setResult never writes this
     * field.
     */
    val resultValue: String
        get() = resultView.text.toString()

    private val binding: LayoutResultOperationOcrBinding by lazy {
        LayoutResultOperationOcrBinding.bind(view)
    }

    private var originResult = ""

    override fun attach() {
        container += view

        resultView.setOnClickListener {
            resultView.requestFocus()
        }
    }

    override fun setResult(result: Any) {
        val detectedResult = when(result){
            is ContainerOCRRes -> {
                result.containerNumber
            }
            is WoodCounterImgItem -> {
                result.containerNumber
            }
            else -> return
        }

        // A null number becomes an empty string, which then shows the no-result text.
        originResult = detectedResult ?: ""
        binding.apply {
            resultDisplayOCRDetectValue.text = (originResult.length == 0).ifThenElse(
                container.context.getString(R.string.no_result),
                originResult
            )

            // The field is filled only when it is editable, and the next lines hide it and its
            // title otherwise.
            if (isSupportCorrection){
                resultDisplayOCRResultEdit.setText(originResult)
            }

            resultDisplayOCRResultEdit.isVisible = isSupportCorrection
            resultDisplayOCREditTitle.isVisible = isSupportCorrection
        }
    }

}
