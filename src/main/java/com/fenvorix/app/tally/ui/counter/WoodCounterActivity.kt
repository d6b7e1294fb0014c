/*
 * Collects up to four photos of a wood load, one per capture slot, along with the watermark fields
 * returned by the capture screen, and submits them with a chosen work group. Tapping a slot starts
 * CaptureActivity with the slot's Direction name as a pass-through. onActivityResult uses that
 * name to store the photo on the matching entry view and the marking fields in marking_boxs. The
 * submit button is re-evaluated after each photo and each group choice, and stays disabled until
 * both exist. doSubmit encodes the photos, serialises each slot's marking box, sends them through
 * the detector and opens the result screen on success.
 */
package com.fenvorix.app.tally.ui.counter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActWoodCounterBinding
import com.fenvorix.app.tally.models.GroupItem
import com.fenvorix.app.tally.models.TeamRes
import com.fenvorix.app.tally.models.WaterMarkingRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectorFactory
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.modules.woodcounter.Team
import com.fenvorix.app.tally.modules.woodcounter.WoodCounterRequest
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.utils.startForResult
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.widgets.ActionBarStyle
import com.fenvorix.app.tally.widgets.WoodCounterEntry
import java.io.File
import kotlinx.coroutines.launch

class WoodCounterActivity :
    ScaffoldActivity(),
    View.OnClickListener {

    /**
     * Binds the layout held in the scaffold's content view; its first use is in onCreate, after
     * super.onCreate has run.
     */
    private val binding by lazy { ActWoodCounterBinding.bind(content) }


    /**
     * Created on first submit; detect takes the WoodCounterRequest and returns an ApiResult.
     */
    private val detector: IDetector<Any, Any> by lazy {
        (DetectorFactory.createDetector(DetectFunction.WoodCounter))
    }
    private val team : Team by lazy{ Team()  }
    /**
     * Marking fields per slot, keyed by Direction name; capturing the same slot again replaces its
     * entry.
     */
    private val marking_boxs = HashMap<String, WaterMarkingRes>()
    companion object {
        // Matched in onActivityResult to recognise results coming back from CaptureActivity.
        private const val REQ_CAPTURE = 1000
    }

    override val contentLayoutResId: Int get() = R.layout.act_wood_counter
    override val actionBarStyle: ActionBarStyle get() = ActionBarStyle.Basic

    /**
     * entryView maps One, Two, Three and Four to the front, left, right and back entries, and
     * doSubmit maps them to the OCR image and images one to three.
     */
    enum class Direction { One, Two, Three, Four }

    private val functions = DetectFunction.list
    private var teamList=  arrayOf<GroupItem>()

    private var names=arrayOf<String>()
    /**
     * Driver, owner and plate from the latest capture; they are empty for the first capture and
     * are passed into every later one.
     */
    var driver = ""
    var owner =""
    var plate_number=""
    /**
     * Holds the most recent capture's marking fields only, and this is what the result screen
     * receives.
     */
    var markers = WaterMarkingRes()
    /**
     * Starts with id 0, which keeps submit disabled and stops submit before doSubmit; the setter
     * also refreshes the label, showing the placeholder when the name is null.
     */
    private var selectedTeam = GroupItem(0,"")
        @SuppressLint("SetTextI18n") set(value) {
            field = value
            binding.reportSelectionGroupValue.text = value.name ?: "点击选择"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.wood_counter)
        binding.woodCounterEntriesFront listenClickEvent this
        binding.woodCounterEntriesLeft listenClickEvent this
        binding.woodCounterEntriesRight listenClickEvent this
        binding.woodCounterEntriesBack listenClickEvent this
        binding.woodCounterSubmit.setOnClickListener {
            submit()
        }
        binding.reportSelectionGroupValue.setOnClickListener {
            showSelectionDialog()
        }
        // The team list loads asynchronously, so the dialog is empty if opened before it arrives;
        // the refresh here disables submit because no photo or group exists yet.
        loadTeamInfo()
        refreshSubmitButton()
    }

    private infix fun View.listenClickEvent(activity: WoodCounterActivity) {
        this.setOnClickListener(activity)
    }

    /**
     * 获取班组信息
     */
    private fun loadTeamInfo() = lifecycleScope.launch {
        // On an error result the names and group list stay empty.
        val teamResponse =team.getTeamInfo()
       if(teamResponse is ApiResult.Success){
           val data = teamResponse.data.data as TeamRes?
           this@WoodCounterActivity.names=data?.names ?: arrayOf()
           this@WoodCounterActivity.teamList=data?.groups ?: arrayOf()

       }

    }

    private fun gotoCapture(direction: Direction) {
        startForResult(CaptureActivity::class.java, REQ_CAPTURE) {
            it.putExtra("detect_function", DetectFunction.WoodCounter)
            // Round-trips the slot name so onActivityResult knows which entry the returned photo
            // belongs to.
            it.putExtra("result_pass_through", direction.name)
            //传入车牌信息
            it.putExtra("plate_number",plate_number)
            it.putExtra("driver",driver)
            it.putExtra("owner",owner)
        }
    }

    private fun refreshSubmitButton() {
        // Example: two slots with photos and team id 0 gives false, while one photo and team id 5
        // gives true.
        binding.woodCounterSubmit.isEnabled =
            Direction.values().map { entryView(it) }.count { it.status is WoodCounterEntry.EntryStatus.WithPhoto } > 0 && selectedTeam.id!!>0
    }

    private fun submit() {
        // Builds a slot-to-Uri map from the entries holding photos, so slots without a photo are
        // absent from the map.
        val photos = Direction.values().filter { entryView(it).status is WoodCounterEntry.EntryStatus.WithPhoto }
            .map { it to (entryView(it).status as WoodCounterEntry.EntryStatus.WithPhoto).uri }
            .toMap()
        if(photos.isEmpty()){
            showToast("未找到照片，请重试")
            return
        }
        // Only a non-empty photo map and a non-zero group reach doSubmit.
        if(selectedTeam.id==0){
            showToast(R.string.shot_wood_select_group)
            return
        }else{
            doSubmit(photos)
        }


    }
    private fun formatJson(content:String):String{
        val gson =GsonBuilder().setPrettyPrinting().create()
        // Parses and re-serialises the JSON with pretty printing; a slot without a marking box
        // gives Gson's JSON null, so its field becomes the text null.
        return gson.toJson(JsonParser().parse(content))
    }
    @SuppressLint("SetTextI18n")
    private fun doSubmit(photos: Map<Direction, Uri>) = lifecycleScope.launch {

        // A slot missing from the map yields a null image field.
        var photo1 = photos[Direction.One]?.let { FileUtils.fileAsBase64Compat(this@WoodCounterActivity, it) }
        var photo2 = photos[Direction.Two]?.let { FileUtils.fileAsBase64Compat(this@WoodCounterActivity, it) }
        var photo3 = photos[Direction.Three]?.let { FileUtils.fileAsBase64Compat(this@WoodCounterActivity, it) }
        var photo4 = photos[Direction.Four]?.let { FileUtils.fileAsBase64Compat(this@WoodCounterActivity, it) }

             var markerBox1= formatJson(Gson().toJson(marking_boxs.get(Direction.One.name)))
             var markerBox2= formatJson(Gson().toJson(marking_boxs.get(Direction.Two.name)))
             var markerBox3= formatJson(Gson().toJson(marking_boxs.get(Direction.Three.name)))
             var markerBox4= formatJson(Gson().toJson(marking_boxs.get(Direction.Four.name)))

        // 与服务器通信
        val request = WoodCounterRequest(
            imageOCR = photo1,
            waterMarkerOCR = markerBox1,
            imageOne = photo2,
            waterMarker1 = markerBox2,
            imageTwo = photo3,
            waterMarker2 = markerBox3,
            imageThree = photo4,
            waterMarker3 = markerBox4,
            groupId = selectedTeam.id ?: 0
        )
        // The loading indicator covers only the detect call and is cleared before the result is
        // inspected.
        loadingHandler.loading = true
        val result = detector.detect(request)
        loadingHandler.loading = false
        when (result) {
            is ApiResult.Success ->{
                // A success without data closes the activity instead of showing results.
                if(result.data.data==null){
                        showToast("数据错误")
                    this@WoodCounterActivity.finish()
                }else {
                    showToast(R.string.submit_success)
                    push(WoodCounterResultActivity::class.java) {
                        // The response data must be Parcelable for this cast to succeed.
                        it.putExtra("result", result.data.data as Parcelable)
                        it.putExtra("marking_boxs", markers)
                    }
                }
            }
            is ApiResult.Error -> {
                showToast("提交失败 ${result.error}")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CAPTURE -> {
                // These extras are read before resultCode is checked, and each is null when data
                // is null.
                val passThrough = data?.getStringExtra("result_pass_through")
                val photoUri = data?.getParcelableExtra<Uri>("result_photo_uri")
                var markingBoxFields = data?.getStringArrayExtra("captureMarkingBox")
                var vinNumberAndDirection = data?.getStringArrayExtra("captureMarkingBox")
                println(markingBoxFields)
                // All three conditions must hold; a cancel shows nothing, and any other outcome
                // shows a failure toast.
                if (resultCode == Activity.RESULT_OK && passThrough != null && photoUri != null) {
                    // Resolves the returned Uri to a file path; a null path leaves the slot
                    // unchanged.
                    val filePath = FileUtils.getImagePath(photoUri, this)
                    if(filePath==null){
                        showToast("无法读取相册，请到设置中允许权限")
                        return
                    }
                    val  fileUri: Uri = Uri.fromFile(File(filePath ))
                    // Throws if the pass-through is not one of the four Direction names.
                    val direction = Direction.valueOf(passThrough)
                    val directionStr = direction.name
                    if (markingBoxFields != null) {
                        // The array needs at least six fields; the constructor's fourth and fifth
                        // arguments take indices 4 and 3, while driver and plate come from indices
                        // 3 and 4.
                        val markingBox = WaterMarkingRes(markingBoxFields[0],markingBoxFields[1],markingBoxFields[2],markingBoxFields[4],markingBoxFields[3],markingBoxFields[5])
                        markers = markingBox
                        driver=markingBoxFields[3]
                        plate_number=markingBoxFields[4]
                        owner = markingBoxFields[5]
                        marking_boxs[directionStr] = markingBox
                    }
                    val entry = entryView(direction)
                    // The entry keeps both the returned Uri and a file Uri built from the resolved
                    // path.
                    entry.status = WoodCounterEntry.EntryStatus.WithPhoto(photoUri,
                        fileUri)
                    refreshSubmitButton()
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    showToast("拍摄失败")
                }
            }
        }
    }



    private fun entryView(direction: Direction): WoodCounterEntry = when (direction) {
        Direction.One -> binding.woodCounterEntriesFront
        Direction.Two -> binding.woodCounterEntriesLeft
        Direction.Three -> binding.woodCounterEntriesRight
        Direction.Four -> binding.woodCounterEntriesBack
    }

    override fun onClick(v: View?) {
        when {
            // Each entry view maps to the same Direction that entryView returns it for.
            v == binding.woodCounterEntriesFront -> gotoCapture(Direction.One)
            v == binding.woodCounterEntriesLeft -> gotoCapture(Direction.Two)
            v == binding.woodCounterEntriesRight -> gotoCapture(Direction.Three)
            v == binding.woodCounterEntriesBack -> gotoCapture(Direction.Four)
        }
    }

    private fun showSelectionDialog() {
        // check is inline, so the return in its message lambda exits this method after prompting
        // for login, and no exception is thrown.
        check(TallyApp.userService().hasLoggedIn()) {
            showToast(R.string.please_login_first)
            TallyApp.userService().gotoLogin()
            return@showSelectionDialog
        }
        val functionsArray = functions.map { it.displayName }.toTypedArray()
        val groupArray=teamList.map{it.name}.toTypedArray()
        AlertDialog.Builder(this)
            .apply {
                setTitle(getString(R.string.selection_team))
                setItems(
                    groupArray
                ) { _, which ->
                    selectedTeam=teamList[which]
                    refreshSubmitButton()
                }

            }
            .create()
            .show()
    }

}
