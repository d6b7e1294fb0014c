/*
 * Collects up to four container photos, one per side, and submits them for assessment. Tapping a
 * side's entry view opens the capture screen with that side's name attached, and onActivityResult
 * stores the returned photo on that entry as its status. The entry views hold the only photo
 * state: their statuses decide whether the submit button is enabled and what submit sends.
 * Submitting reads each photo as Base64, sends one request through the detector while a loading
 * indicator shows, and on success opens the result screen with the returned data.
 */
package com.fenvorix.app.tally.ui.container

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActContainerAssessmentBinding
import com.fenvorix.app.tally.modules.containerassessment.ContainerAssessmentRequest
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectorFactory
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.utils.startForResult
import com.fenvorix.app.tally.widgets.ActionBarStyle
import com.fenvorix.app.tally.widgets.ContainerAssessmentEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class ContainerAssessmentActivity : ScaffoldActivity(), View.OnClickListener {
    override val contentLayoutResId: Int = R.layout.act_container_assessment
    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Basic

    /**
     * Each side maps to one entry view through entryView, and its name travels through the capture
     * screen as a string, so onActivityResult parses it back with valueOf.
     */
    enum class Direction {
        Front, Left, Right, Back
    }

    private val binding by lazy { ActContainerAssessmentBinding.bind(content) }
    /**
     * Typed as Any in and out, so the request and the returned data are unchecked at compile time;
     * doSubmit casts the data to Parcelable.
     */
    private val detector: IDetector<Any, Any> by lazy { DetectorFactory.createDetector(DetectFunction.ContainerAssessment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.container_assessment)
        // Each entry sends its clicks to this activity's onClick, which picks the side by view
        // identity.
        binding.containerAssessmentEntriesFront.listenClickEvent()
        binding.containerAssessmentEntriesLeft.listenClickEvent()
        binding.containerAssessmentEntriesRight.listenClickEvent()
        binding.containerAssessmentEntriesBack.listenClickEvent()
        binding.containerAssessmentSubmit.setOnClickListener { submit() }
        // Sets the initial enabled state from the entries' current statuses.
        refreshSubmitButton()
    }

    private fun View.listenClickEvent(){
        setOnClickListener(this@ContainerAssessmentActivity)
    }

    /**
     * The side's name goes under "result_pass_through", the same key onActivityResult reads back
     * to know which entry to update.
     */
    private fun gotoCapture(direction: Direction){
        startForResult(CaptureActivity::class.java, REQ_CAPTURE) {
            it.putExtra("detect_function", DetectFunction.ContainerAssessment)
            it.putExtra("result_pass_through", direction.name)
        }
    }

    /**
     * Not every side needs a photo: with only Left captured the count is 1, so the button is
     * enabled.
     */
    private fun refreshSubmitButton(){
        val hasPhotoCount = Direction.values()
            .map { entryView(it) }
            .count { it.status is ContainerAssessmentEntry.EntryStatus.WithPhoto }
        binding.containerAssessmentSubmit.isEnabled = hasPhotoCount > 0
    }

    private fun submit(){
        val photos = Direction.values()
            .filter { entryView(it).status is ContainerAssessmentEntry.EntryStatus.WithPhoto }
            .map { it to (entryView(it).status as ContainerAssessmentEntry.EntryStatus.WithPhoto).uri }
            .toMap()
        // The map is empty only when no entry has a photo; this toast covers a submit made in that
        // state.
        if(photos.isEmpty()){
            showToast("未找到照片，请重试")
            return
        }
        doSubmit(photos)
    }

    /**
     * A side without a photo is sent as null; with only Front and Back captured, left and right
     * are null in the request.
     */
    private fun doSubmit(photos:Map<Direction, Uri>): Job = lifecycleScope.launch {
        val front = photos[Direction.Front]?.let { FileUtils.fileAsBase64Compat(this@ContainerAssessmentActivity, it) }
        val left = photos[Direction.Left]?.let { FileUtils.fileAsBase64Compat(this@ContainerAssessmentActivity, it) }
        val right = photos[Direction.Right]?.let { FileUtils.fileAsBase64Compat(this@ContainerAssessmentActivity, it) }
        val back = photos[Direction.Back]?.let { FileUtils.fileAsBase64Compat(this@ContainerAssessmentActivity, it) }
        val request = ContainerAssessmentRequest(front, left, right, back)
        loadingHandler.loading = true
        val result = detector.detect(request)
        loadingHandler.loading = false
        if(result is ApiResult.Success){
            val resultData = result.data.data
            // A success with no payload shows a toast and closes the screen, dropping the captured
            // photos.
            if(resultData == null){
                showToast("数据错误")
                finish()
                return@launch
            }
            showToast("提交成功")
            push(ContainerAssessmentResultActivity::class.java){
                it.putExtra("result", resultData as Parcelable)
            }
        }else if(result is ApiResult.Error){
            // On error the screen and its photos stay in place, so the user can submit again.
            showToast("提交失败 ${result.error}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQ_CAPTURE){
            val direction = data?.getStringExtra("result_pass_through")
            val uri = data?.getParcelableExtra<Uri>("result_photo_uri")
            // A cancel is silent; any other result code without a usable side and photo shows a
            // failure toast.
            if(resultCode == Activity.RESULT_OK && direction != null && uri != null){
                // A null path stops the update and leaves the entry's previous status unchanged.
                val path = FileUtils.getImagePath(uri, this)
                if(path == null){
                    showToast("无法读取相册，请到设置中允许权限")
                    return
                }
                val fileUri = Uri.fromFile(File(path))
                // valueOf throws if the returned name matches no Direction constant.
                val view = entryView(Direction.valueOf(direction))
                // Keeps both the returned uri, which doSubmit uploads, and a file uri built from
                // the resolved path.
                view.status = ContainerAssessmentEntry.EntryStatus.WithPhoto(uri, fileUri)
                refreshSubmitButton()
            }else if(resultCode != Activity.RESULT_CANCELED){
                showToast("拍摄失败")
            }
        }
    }

    private fun entryView(direction: Direction):ContainerAssessmentEntry = when(direction){
        Direction.Front -> binding.containerAssessmentEntriesFront
        Direction.Left -> binding.containerAssessmentEntriesLeft
        Direction.Right -> binding.containerAssessmentEntriesRight
        Direction.Back -> binding.containerAssessmentEntriesBack
    }

    override fun onClick(v: View?) {
        // Any view other than the four entries, or null, matches no branch and is ignored.
        when(v) {
            binding.containerAssessmentEntriesFront -> gotoCapture(Direction.Front)
            binding.containerAssessmentEntriesLeft -> gotoCapture(Direction.Left)
            binding.containerAssessmentEntriesRight -> gotoCapture(Direction.Right)
            binding.containerAssessmentEntriesBack -> gotoCapture(Direction.Back)
        }
    }

    companion object{
        private const val REQ_CAPTURE = 1000
    }
}
