/*
 * Shows one detection result passed in through the intent and lets the user correct it, submit the
 * correction, or delete the stored record. onCreate reads the detect function, unparcels the
 * result with a class loader chosen by its kind, wires the buttons and then calls fillResult.
 * fillResult fills the result panel and loads the image through Glide, after which the image view
 * gets the boxes. Edits made on the image come back through the OnResultMarkChangeListener
 * callbacks and update the panel through refreshResultDisplay. Button clicks run submitCorrection,
 * which sends the edits by kind and runs a navigation callback only on success. The lazy displays
 * read detectFunction, result and isSupportCorrection, so those must be set before the displays
 * are first used.
 */
package com.fenvorix.app.tally.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActResultBinding
import com.fenvorix.app.tally.models.ContainerDamageRes
import com.fenvorix.app.tally.models.ContainerOCRRes
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.models.DetectBoxesResult
import com.fenvorix.app.tally.models.IdDetectResult
import com.fenvorix.app.tally.models.WaterMarkingRes
import com.fenvorix.app.tally.models.WoodCounterImgItem
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.modules.corrector.ResultCorrector
import com.fenvorix.app.tally.modules.corrector.ResultCorrectorFactory
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.modules.detector.base.ImageResult
import com.fenvorix.app.tally.modules.detector.result.ContainerDamageResultDisplayConfig
import com.fenvorix.app.tally.modules.detector.result.CounterResultDisplayConfig
import com.fenvorix.app.tally.modules.detector.result.DetectResultDisplayConfig
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.DetectResultImageView
import com.fenvorix.app.tally.widgets.result.ResultBox
import com.fenvorix.app.tally.widgets.result.resultdisplay.ICountResultDisplay
import com.fenvorix.app.tally.widgets.result.resultdisplay.IResultDisplay
import com.fenvorix.app.tally.widgets.result.resultdisplay.OCRResultDisplay
import com.fenvorix.app.tally.widgets.result.resultdisplay.ResultDisplayFactory
import com.fenvorix.app.tally.widgets.result.resultdisplay.WoodMeasureCorrectionListener
import kotlinx.coroutines.launch

class ResultActivity : ScaffoldActivity(), DetectResultImageView.OnResultMarkChangeListener {

    override val contentLayoutResId: Int = R.layout.act_result

    private val binding: ActResultBinding by lazy { ActResultBinding.bind(content) }
    private val historyApi: HistoryApi by lazy { HistoryApi() }
    /**
     * Holds the unparcelled result. It is set only after the null check in onCreate, so reading it
     * before that point throws.
     */
    private lateinit var result: Any

    private var subId = 0
    lateinit var detectFunction: DetectFunction
    /**
     * Is null when the result is not a DetectBoxesResult. Being lazy, the boxes are created once
     * and kept as the original count for later comparisons.
     */
    internal val resultBoxes: List<ResultBox>? by lazy { (result as? DetectBoxesResult)?.createBoxes() }

    /**
     * Damage results get their own config. Every other function gets a counter config keyed by its
     * type string.
     */
    private val displayConfig: DetectResultDisplayConfig by lazy {
        if (detectFunction == DetectFunction.ContainerDamage) {
            ContainerDamageResultDisplayConfig()
        } else {
            CounterResultDisplayConfig(detectFunction.type)
        }
    }


    // 结果显示
    private val resultDisplay: IResultDisplay by lazy {
        ResultDisplayFactory.createResultDisplay(
            detectFunction,
            displayConfig,
            binding.resultOperationContainer,
            isSupportCorrection
        ).apply { attach() }
    }

    private val resultCorrector: ResultCorrector by lazy {
        ResultCorrectorFactory.createResultCorrector(detectFunction)
    }

    /** 是否支持结果修正 */
    private var isSupportCorrection: Boolean = true

    /**
     * Starts as an empty default and is replaced only when the intent carries a marking extra.
     */
    private var marking_box: WaterMarkingRes? = WaterMarkingRes()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The unchecked cast throws if the extra is missing or of another type, so the caller must
        // always supply it.
        detectFunction = intent.getSerializableExtra("detect_function") as DetectFunction

        // detectFunction is set on the image view before displayConfig is read, because that lazy
        // config is built from detectFunction.
        binding.resultImage.detectFunction = detectFunction
        binding.resultImage.onResultMarkChangeListener = this
        binding.resultImage.displayConfig = displayConfig

        binding.captureMarkingBox.visibility = View.GONE

        val markingbox = intent.getParcelableExtra<WaterMarkingRes>("marking_boxs")
        if (markingbox != null) {
            marking_box = markingbox
        }

        val bundle = intent.extras
        // The when covers every DetectKind and yields the parcelled result or null. Each branch
        // first sets the bundle's class loader to that kind's model class loader so the Parcelable
        // can be unmarshalled. bundle!! throws if the intent has no extras.
        val rs = when (detectFunction.kind) {
            DetectKind.Count -> {
                if (detectFunction.type == "woodcounter") {
                    subId = intent.getIntExtra(SUB_ID, 0)
                }
                bundle!!.classLoader = CountDetectRes::class.java.classLoader
                bundle.getParcelable<Parcelable>(PARAM_RESULT)
            }
            DetectKind.OCR -> {
                bundle!!.classLoader = ContainerOCRRes::class.java.classLoader
                bundle.getParcelable<Parcelable>(PARAM_RESULT)
            }
            DetectKind.Damage -> {
                bundle!!.classLoader = ContainerDamageRes::class.java.classLoader
                bundle.getParcelable<Parcelable>(PARAM_RESULT)
            }
            DetectKind.Measure -> {
                bundle!!.classLoader = WoodMeasureDetectRes::class.java.classLoader
                bundle.getParcelable<Parcelable>(PARAM_RESULT)
            }
        }
        // When the result is missing, the activity shows a toast and stops setting up, so no
        // listeners are attached and fillResult is not called.
        if (rs == null) {
            showToast("数据错误")
            return
        }
        result = rs

        isSupportCorrection = intent.getBooleanExtra(PARAM_SUPPORT_CORRECTION, true)
        // Continue submits the correction first and only on success returns to CaptureActivity.
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the activities above it.
        binding.resultActionContinue.setOnClickListener {
            submitCorrection {
                push(CaptureActivity::class.java) {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
        }
        binding.resultActionContainer.visibility = if (isSupportCorrection) View.VISIBLE else View.GONE
        // Box and point editing on the image is enabled only for Count kinds and for WoodMeasure.
        // OCR corrections go through the result panel instead.
        binding.resultImage.isSupportCorrection = isSupportCorrection && (detectFunction.kind == DetectKind.Count ||
            detectFunction == DetectFunction.WoodMeasure)

        // Wood counter items behave as a sub-screen: the watermark panel is shown, Continue is
        // hidden, Cancel just closes, and Finish returns RESULT_OK to the caller instead of going
        // home.
        if (rs is WoodCounterImgItem) {
            binding.resultActionContinue.visibility = View.GONE
            binding.captureMarkingBox.visibility = View.VISIBLE
            binding.captureMarkingBoxDate.text = "2021年"
            binding.captureMarkingLongtitude.text = markingbox?.longtitude
            binding.captureMarkingLatitude.text = markingbox?.latitude
            binding.captureMarkingBoxLocal.text = markingbox?.position
            binding.captureMarkingBoxShotPerson.text = markingbox?.driver
            binding.captureMarkingBoxPlateNumber.text = markingbox?.plate_number
            binding.captureMarkingBoxOwner.text = markingbox?.owner

            binding.resultActionCancel.setIcon(R.drawable.ic_back)
            binding.resultActionCancel.setOnClickListener {
                finish()
            }
            binding.resultActionFinish.setOnClickListener {
                submitCorrection {
                    val returnIntent = Intent()
                    if (detectFunction.kind == DetectKind.OCR) {
                        //增加 OCR 结果到 intent 里返回
                        val containerNoResourceDisplay = resultDisplay as? OCRResultDisplay
                        returnIntent.putExtra("container_no",containerNoResourceDisplay?.resultValue)
                    }
                    if (detectFunction.kind == DetectKind.Count) {
                        // The difference from the original detection is sent back, for example 10
                        // kept boxes plus 2 added points against 11 detected boxes gives
                        // diff_number 1.
                        val finalCount = binding.resultImage.correctedBoxes.size + binding.resultImage.userAddedPoints.size
                        returnIntent.putExtra("diff_number",finalCount - resultBoxes!!.size)
                    }
                    setResult(Activity.RESULT_OK,returnIntent)
                    finish()
                }
            }
        } else {
            // Outside the wood counter flow, Cancel deletes the stored record on the server rather
            // than simply closing.
            binding.resultActionCancel.setOnClickListener {
                deleteResult()
            }
            binding.resultActionFinish.setOnClickListener {
                submitCorrection {
                    MainActivity.backToHome(this)
                }
            }
        }

        fillResult()
    }

    /**
     * super is not called here. In correction mode Back goes to the home screen; otherwise it just
     * finishes.
     */
    override fun onBackPressed() {
        if (isSupportCorrection) {
            MainActivity.backToHome(this, false)
        } else {
            finish()
        }
    }

    /**
     * Correction mode loads the unannotated image from url so the view can draw editable boxes
     * itself. Otherwise the image from outUrl is used as it is.
     */
    private fun fillResult() {
        // 结果信息
        resultDisplay.setResult(result)
        // 修改模式，用 url 加载图像，否则直接用 outUrl
        if (isSupportCorrection) {
            (result as? ImageResult)?.url?.let { loadResultImage(it) }
        } else {
            (result as? ImageResult)?.outUrl?.let { loadResultImage(it) }
        }
    }

    private fun loadResultImage(url: String) {
        // submit() is called without a view target, so the image reaches the screen only through
        // the listener below.
        Glide.with(this)
            .asBitmap()
            .load(url)
            .addListener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the resource was handled here. The boxes are
                    // assigned in a post so they are applied after the view has taken the new
                    // bitmap.
                    binding.resultImage.bitmap = resource
                    // set boxes after resource and post
                    binding.resultImage.post {
                        binding.resultImage.boxes = resultBoxes
                    }
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the failure to Glide's normal handling; the image
                    // view simply stays without a bitmap.
                    return false
                }
            })
            .submit()
    }

    private fun backToHome() {
        MainActivity.backToHome(this)
    }

    private fun deleteResult() = lifecycleScope.launch {
        // An id of 0, including the fallback when the result has no id, is treated as invalid and
        // nothing is sent.
        val resultId = (result as? IdDetectResult)?.id ?: 0
        if (resultId == 0) {
            showToast(R.string.date_error_id_is_zero)
            return@launch
        }
        // The loading indicator is turned on only around the suspend call and is cleared before
        // the result is checked.
        loadingHandler.loading = true
        val apiResult = historyApi.deleteHistory(detectFunction.type, resultId)
        loadingHandler.loading = false
        when (apiResult) {
            is ApiResult.Success -> {
                showToast("删除成功")
                MainActivity.backToHome(this@ResultActivity)
            }
            is ApiResult.Error -> {
                showToast("删除失败 ${apiResult.error}")
            }
        }
    }

    /**
     * Damage results have nothing to submit, so the callback runs at once. For other kinds the
     * callback runs only when the kind-specific submit returns true. Each call launches a separate
     * coroutine in the activity's lifecycle scope.
     */
    private fun submitCorrection(successCallback: () -> Unit) = lifecycleScope.launch {
        if (detectFunction.kind == DetectKind.Damage) {
            successCallback.invoke()
            return@launch
        }
        val resultId = (result as? IdDetectResult)?.id ?: 0
        if (resultId == 0) {
            showToast(R.string.date_error_id_is_zero)
            return@launch
        }

        // sub_id comes from the result object itself and is 0 for anything other than a wood
        // counter item.
        val sub_id = (result as? WoodCounterImgItem)?.sub_id ?: 0

        // Kind checks come before the WoodMeasure check. Any other function reaches error(), which
        // throws an IllegalStateException inside the coroutine.
        var success = when {
            detectFunction.kind == DetectKind.Count -> submitCountCorrection(resultId, sub_id)
            detectFunction.kind == DetectKind.OCR -> submitOCRCorrection(resultId)
            detectFunction == DetectFunction.WoodMeasure -> submitWoodMeasureCorrection(resultId)
            else -> error("Un supported result type")
        }

        if (success) {
            successCallback.invoke()
        }
    }

    /**
     * Sends the boxes the user kept and the points the user added. A toast reports the outcome,
     * and the Boolean decides whether the caller's callback runs.
     */
    private suspend fun submitCountCorrection(resultId: Int,subid :Int = 0):Boolean{
        loadingHandler.loading = true
        val rs = resultCorrector.submitCorrection(
            resultId,
            binding.resultImage.correctedBoxes,
            binding.resultImage.userAddedPoints, subid
        )
        loadingHandler.loading = false
        if (rs is ApiResult.Success){
            showToast(R.string.submit_success)
            return true
        }else{
            showToast(R.string.submit_failed)
            return false
        }
    }

    private suspend fun submitOCRCorrection(resultId: Int):Boolean{
        // The old value is taken from ContainerOCRRes, then from WoodCounterImgItem, then falls
        // back to an empty string, so the comparison below never involves null.
        var oldValue = (result as? ContainerOCRRes)?.containerNumber
        if (oldValue.isNullOrEmpty()){
            oldValue = (result as? WoodCounterImgItem)?.containerNumber
            if (oldValue.isNullOrEmpty()){
                oldValue =""
            }
        }
        val resourceDisplay = resultDisplay as? OCRResultDisplay
        val newValue = resourceDisplay?.resultValue
        if (newValue.isNullOrEmpty()){
            showToast("结果不能为空")
            return false
        }
        // An unchanged value counts as success without a network call, so the navigation callback
        // still runs.
        if (oldValue == newValue){
            return true
        }
        loadingHandler.loading = true
        val apiResult = resultCorrector.submitCorrection(resultId, newValue)
        loadingHandler.loading = false
        if (apiResult is ApiResult.Success){
            showToast(R.string.submit_success)
            return true
        }else{
            showToast(R.string.submit_failed)
            return false
        }
    }

    private suspend fun submitWoodMeasureCorrection(resultId: Int):Boolean{
        // The cast requires the result to be a WoodMeasureDetectRes. A null ellipse list is
        // treated as empty.
        val boxes = (result as WoodMeasureDetectRes).ellipses ?: emptyList()
        val removedBoxes = binding.resultImage.userRemovedBoxes
        // 去掉用户删除的椭圆，剩余的提交
        val correctedBoxes = boxes.filter {
            // An ellipse is dropped when a removed box has exactly its first two values as centre,
            // for example an ellipse starting [120, 80] is dropped if a removed box has centerX
            // 120 and centerY 80.
            removedBoxes.none { box -> box.centerX == it[0] && box.centerY == it[1] }
        }
        loadingHandler.loading = true
        val rs = resultCorrector.submitWoodMeasureCorrection(
            resultId,
            correctedBoxes,
            binding.resultImage.userAddedPoints
        )
        loadingHandler.loading = false
        if (rs is ApiResult.Success){
            showToast(R.string.submit_success)
            return true
        }else{
            showToast(R.string.submit_failed)
            return false
        }
    }

    /**
     * The three callbacks ignore their arguments and recompute the panel from the image view's
     * current state.
     */
    override fun onResultBoxRemoved(box: ResultBox, totalRemovedCount: Int) {
        refreshResultDisplay()
    }

    override fun onUserPointAdded(pointF: PointF, totalAddedCount: Int) {
        refreshResultDisplay()
    }

    override fun onUserPointRemoved(pointF: PointF, totalAddedCount: Int) {
        refreshResultDisplay()
    }

    /**
     * Count displays get the removed and added totals. WoodMeasure displays get the list of
     * removed boxes. Any other display is left as it is.
     */
    private fun refreshResultDisplay() {
        when (val display = resultDisplay) {
            is ICountResultDisplay -> {
                val removedCount = binding.resultImage.removedBoxCount
                val addedCount = binding.resultImage.userAddedPointCount
                display.updateResultCorrection(removedCount, addedCount)
            }
            is WoodMeasureCorrectionListener -> {
                display.setRemovedBox(binding.resultImage.userRemovedBoxes)
            }
        }
    }

    companion object {
        /** 结果 */
        const val PARAM_RESULT = "result"
        /** 是否支持结果修改，默认 `true` */
        const val PARAM_SUPPORT_CORRECTION = "support_correction"
        /**
         * Key for the watermark data passed in with the result.
         */
        const val PARAM_MARKING_BOX = "marking_box"
        //原木计数参数
        const val SUB_ID = "sub_id"
    }
}
