/*
 * Shows a wood-count result passed in the intent: container number, total and a two-column grid of
 * image entries, with actions to publish, delete or inspect each entry. Tapping an entry opens
 * ResultActivity with the detection kind, sub index, marking boxes and correction flag, and
 * corrections it returns update the number and total on screen. Publish and delete run in
 * lifecycleScope, set the loading flag around a HistoryApi call, and need the result to carry a
 * non-zero id. onCreate must assign result before the lazy adapter is first read, because the
 * adapter builds its items from it.
 */
package com.fenvorix.app.tally.ui.counter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActWoodCounterResultBinding
import com.fenvorix.app.tally.models.IdDetectResult
import com.fenvorix.app.tally.models.WaterMarkingRes
import com.fenvorix.app.tally.models.WoodCounterItemWrapper
import com.fenvorix.app.tally.models.WoodCounterRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.utils.dp2px
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.utils.startForResult
import com.fenvorix.app.tally.widgets.OnItemClickListener
import com.fenvorix.app.tally.widgets.SimpleOffsetDecoration
import kotlinx.coroutines.launch

class WoodCounterResultActivity : ScaffoldActivity(),
    OnItemClickListener<WoodCounterItemWrapper> {

    companion object {
        /**
         * Extra keys written here and in onItemClick when starting ResultActivity.
         */
        const val PARAM_RESULT = "result"
        const val PARAM_RELOAD = "reload"
        const val PARAM_MARKING_BOX = "marking_boxs"
        const val PARAM_SUPPORT_CORRECTION = "support_correction"

        /**
         * Request code that onActivityResult matches before applying returned corrections.
         */
        private const val REQ_RESULT = 2000

        /**
         * Keys for the extras read back from the Intent returned to onActivityResult.
         */
        const val PARAM_CONTAINER_NO = "container_no"
        const val PARAM_DIFF_NUMBER = "diff_number"
    }

    override val contentLayoutResId: Int = R.layout.act_wood_counter_result

    /**
     * Created on first access from content, which happens in onCreate after super.onCreate.
     */
    private val binding by lazy {
        ActWoodCounterResultBinding.bind(content)
    }

    // One entry for the container number image and one for each count result image
    private val adapter by lazy {
        // The delegate receives this activity as its listener, so taps on entries arrive in
        // onItemClick.
        MultiTypeAdapter().apply {
            register(
                WoodCounterItemWrapper::class.java,
                WoodCounterResultEntryItemViewDelegate(this@WoodCounterResultActivity)
            )
            // Read only on first access, which happens after onCreate has assigned result.
            items = listOf(
                WoodCounterItemWrapper("箱号", result.img_ocr),
                WoodCounterItemWrapper("结果1", result.img_1),
                WoodCounterItemWrapper("结果2", result.img_2),
                WoodCounterItemWrapper("结果3", result.img_3)
            )
        }
    }

    /**
     * Same shared DetectFunction.WoodCounter instance whose kind onItemClick and onActivityResult
     * change; deleteResult uses its type.
     */
    private val detectFunction = DetectFunction.WoodCounter

    /**
     * Assigned only when the intent carries a result; otherwise the activity finishes before
     * anything reads it.
     */
    private lateinit var result: WoodCounterRes

    /**
     * Read from the intent; it controls the action container and is forwarded to ResultActivity.
     */
    var isSupportCorrection: Boolean = true

    private var needReload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = intent.getParcelableExtra<WoodCounterRes>(PARAM_RESULT)
        val markings = intent.getParcelableExtra<WaterMarkingRes>(PARAM_MARKING_BOX)
        // Without the extra, the default WaterMarkingRes from the field initializer is kept.
        if (markings != null) marking_box = markings
        if (result == null) {
            showToast("数据错误")
            // Returning right after finish keeps the rest of onCreate from reading the unassigned
            // lateinit result.
            finish()
            return
        }
        this.result = result
        isSupportCorrection = intent.getBooleanExtra(PARAM_SUPPORT_CORRECTION, true)
        needReload = intent.getBooleanExtra(PARAM_RELOAD, false)

        setTitle(R.string.wood_counter)

        with(binding.woodCounterResultList) {
            adapter = this@WoodCounterResultActivity.adapter
            layoutManager = GridLayoutManager(context, 2)
            // The span count of 2 matches the grid's two columns.
            addItemDecoration(SimpleOffsetDecoration(dp2px(16), dp2px(16), 2))
        }

        binding.woodCounterResultNumber.text = result.container_no
        // onActivityResult parses this text back with toInt, so it must stay a plain integer.
        binding.woodCounterResultTotal.text = result.amount.toString()

        binding.resultActionContainer.isVisible = isSupportCorrection

        // Publishes first, then brings WoodCounterActivity forward with CLEAR_TOP, so activities
        // above an existing instance are cleared.
        binding.resultActionContinue.setOnClickListener {
            publishResult {
                push(WoodCounterActivity::class.java) {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
        }

        binding.resultActionCancel.setOnClickListener {
            deleteResult()
        }

        binding.resultActionFinish.setOnClickListener {
            publishResult { MainActivity.backToHome(this) }
        }
    }

    private val historyApi by lazy {
        HistoryApi()
    }

    /**
     * Forwarded to ResultActivity on every item click.
     */
    var marking_box = WaterMarkingRes()

    /**
     * A result that is not an IdDetectResult, or has id 0, stops with a toast before any request.
     * The loading flag is set only around the suspending call. Any ApiResult other than Success
     * counts as failure, and successCallback runs only after a success toast.
     */
    private fun publishResult(successCallback: () -> Unit) = lifecycleScope.launch {
        val id = (result as? IdDetectResult)?.id ?: 0
        if (id == 0) {
            this@WoodCounterResultActivity.showToast(R.string.date_error_id_is_zero)
            return@launch
        }
        loadingHandler.loading = true
        val res = historyApi.postPublishResult(id)
        loadingHandler.loading = false
        val success = res is ApiResult.Success
        if (success) {
            this@WoodCounterResultActivity.showToast(R.string.shot_wood_publish_success)
        } else {
            this@WoodCounterResultActivity.showToast(R.string.shot_wood_publish_failed)
        }
        if (success) {
            successCallback()
        }
    }

    /**
     * Success shows a toast and returns home, Error shows the error text, and any other ApiResult
     * shows nothing.
     */
    private fun deleteResult() = lifecycleScope.launch {
        val id = (result as? IdDetectResult)?.id ?: 0
        if (id == 0) {
            this@WoodCounterResultActivity.showToast(R.string.date_error_id_is_zero)
            return@launch
        }
        loadingHandler.loading = true
        val res = historyApi.deleteHistory(detectFunction.type, id)
        loadingHandler.loading = false
        if (res is ApiResult.Success) {
            this@WoodCounterResultActivity.showToast("删除成功")
            MainActivity.backToHome(this@WoodCounterResultActivity)
        } else if (res is ApiResult.Error) {
            this@WoodCounterResultActivity.showToast("删除失败 ${res.error}")
        }
    }

    override fun onItemClick(position: Int, data: WoodCounterItemWrapper) {
        // Entries whose image result is null ignore the tap.
        val result = data.result ?: return
        startForResult(
            ResultActivity::class.java,
            REQ_RESULT
        ) {
            val detectFunction = DetectFunction.WoodCounter
            if (data.name == "箱号") {
                // This changes kind on the shared WoodCounter instance, so it outlives this call;
                // onActivityResult resets it.
                detectFunction.kind = DetectKind.OCR
                it.putExtra(PARAM_SUPPORT_CORRECTION, isSupportCorrection)
            } else {
                // The labels must match those in the adapter items; for example the second result
                // entry sends sub_id 2, and an unknown label sends 0.
                val order = when (data.name) {
                    "结果1" -> 1
                    "结果2" -> 2
                    "结果3" -> 3
                    else -> 0
                }
                detectFunction.kind = DetectKind.Count
                it.putExtra("sub_id", order)
                it.putExtra(PARAM_SUPPORT_CORRECTION, isSupportCorrection)
            }
            it.putExtra(PARAM_RESULT, result)
            it.putExtra(PARAM_MARKING_BOX, marking_box)
            it.putExtra("detect_function", detectFunction)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_RESULT) {
            // Resets the kind to Count whatever the result code, undoing the OCR switch
            // onItemClick may have made.
            DetectFunction.WoodCounter.kind = DetectKind.Count
            val containerNo = data?.getStringExtra(PARAM_CONTAINER_NO)
            // A null returned Intent gives a null container number and a diff of 0, so the screen
            // stays unchanged.
            val diffNumber = data?.getIntExtra(PARAM_DIFF_NUMBER, 0) ?: 0
            // An empty returned container number leaves the current one in place.
            if (!containerNo.isNullOrEmpty()) {
                binding.woodCounterResultNumber.text = containerNo
            }

            // The adjustment is a signed delta added to the number on screen, not a new total. For
            // example, "120" with diffNumber -3 becomes "117". Repeated corrections add up because
            // each one starts from the text already displayed.
            if (diffNumber != 0) {
                binding.woodCounterResultTotal.text =
                    (binding.woodCounterResultTotal.text.toString().toInt() + diffNumber).toString()
            }
        }
    }
}
