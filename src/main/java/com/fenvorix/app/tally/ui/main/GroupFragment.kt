/*
 * Lists the team's group detection history and acts on its rows. When the user is logged in and
 * the list is empty, it fetches the history and the team's groups; the history fills a multitype
 * adapter, and the group list is read lazily by each row's delegate and by delete to decide admin
 * rights. Tapping a row loads that record's detail, converts it into the result type its detection
 * function needs and opens the matching result screen. Download saves the result image to a shared
 * Pictures/tally folder, and a successful delete reloads the list; list, detail, download and
 * delete calls set the shared loading flag around their work.
 */
package com.fenvorix.app.tally.ui.main

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.BaseFragment
import com.fenvorix.app.tally.databinding.FragmentGroupBinding
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.models.ContainerDamageRes
import com.fenvorix.app.tally.models.ContainerOCRRes
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.models.GroupItem
import com.fenvorix.app.tally.models.HistoryDetailRes
import com.fenvorix.app.tally.models.HistoryItem
import com.fenvorix.app.tally.models.TeamRes
import com.fenvorix.app.tally.models.WoodCounterRes
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.modules.woodcounter.Team
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultActivity
import com.fenvorix.app.tally.ui.counter.WoodCounterResultActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.OnItemClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 群组 fragment
 */
class GroupFragment : BaseFragment(), OnItemClickListener<HistoryItem>, OnItemOperationListener {

    /**
     * Inflated lazily with no parent, so the root is created on first use and returned by
     * onCreateContentView.
     */
    private val binding by lazy { FragmentGroupBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Holds the running history load, so a refresh can cancel it before starting another.
     */
    private var loadJob: Job? = null

    private val team by lazy { Team() }

    private val adapter = MultiTypeAdapter()

    private val api by lazy { HistoryApi() }

    /**
     * Groups of the current team; it stays empty until loadTeamInfo succeeds, and while empty,
     * delete refuses every row.
     */
    private var teamList: Array<GroupItem> = arrayOf()


    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.groupContentList.adapter = adapter
        binding.groupContentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The lambda returns the field at each call, so rows see the team list that loadTeamInfo
        // sets later, not the empty one present now.
        adapter.register(HistoryItem::class.java, HistoryItemDelegate(this, this) { teamList })

        binding.groupContentSwipeRefresh.setOnRefreshListener {
            // Pull-to-refresh reloads only the history, not the team list.
            reloadData()
        }
    }


    override fun onResume() {
        super.onResume()
        // Loads only when the adapter holds no rows, so returning to the fragment keeps the shown
        // list; a list that loaded empty is fetched again on every resume, together with the team
        // info.
        if (TallyApp.userService().hasLoggedIn() && adapter.items.isEmpty()) {
            // 不重复加载
            loadJob = loadData()
            loadTeamInfo()
        }
    }

    private fun reloadData() {
        // Cancelling first keeps an older load from writing its result after the new one.
        loadJob?.cancel()
        loadJob = loadData()
    }

    private fun loadData() = lifecycleScope.launch {
        // The loading text shows only when there are no rows yet; with rows present, the old list
        // stays visible while the refresh runs.
        binding.groupContentStatusText.visibility = if (adapter.items.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.groupContentStatusText.text = getString(R.string.data_loading)
        loadingHandler.loading = true
        val result = api.getGroupHistory()
        loadingHandler.loading = false
        // Stops the pull-to-refresh spinner whichever way the call ended.
        binding.groupContentSwipeRefresh.isRefreshing = false
        when (result) {
            is ApiResult.Success -> {
                // A null payload becomes an empty list, which then shows the no-data text.
                val data = result.data.data as List<Any>? ?: emptyList()
                adapter.items = data
                adapter.notifyDataSetChanged()
                // The no-data text is set in every case but is visible only when the list came
                // back empty.
                binding.groupContentStatusText.visibility = if (data.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.groupContentStatusText.text = getString(R.string.no_data)
            }
            is ApiResult.Error -> {
                adapter.items = emptyList<Any>()
                adapter.notifyDataSetChanged()
                binding.groupContentStatusText.visibility = View.VISIBLE
                // A NoResult error is shown as an empty history rather than as a failure; other
                // errors show their reason.
                if (result.errorCode == ApiErrorCode.NoResult.code) {
                    binding.groupContentStatusText.text = getString(R.string.no_data)
                } else {
                    binding.groupContentStatusText.text = getString(R.string.data_load_error_with_reason, result.error)
                }
            }
        }
    }

    override fun onItemClick(position: Int, data: HistoryItem) {
        // 加载详情页面
        loadDetail(data)
    }

    override fun onDownload(item: HistoryItem) {
        // Runs in the fragment's lifecycle scope, so destroying the fragment cancels the download.
        lifecycleScope.launch {
            val downloadResultUrl = item.resultUrl
            if (downloadResultUrl.isNullOrEmpty()) {
                showToast("数据错误")
                return@launch
            }
            loadingHandler.loading = true
            val resultImageUri = try {
                // The network read and the file write both run on the IO dispatcher; a missing
                // body yields null and any exception is caught below, so each failure ends in the
                // same failure toast.
                withContext(Dispatchers.IO) {
                    val originBody = api.download(item.resultUrl)
                    val inputStream = originBody?.byteStream()
                    if (inputStream != null) {
                        // The name joins the item id and the current time in milliseconds, e.g.
                        // result_image_42_<millis>.jpg, so saving the same record twice makes two
                        // files.
                        saveToFile("result_image_${item.id}_${System.currentTimeMillis()}.jpg", inputStream)
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            } finally {
                // Runs on success, on failure and on exception alike, so the loading flag is
                // always cleared.
                loadingHandler.loading = false
            }
            if (resultImageUri == null) {
                showToast("下载失败")
            } else {
                showToast("下载成功")
            }
        }
    }

    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /**
     * Writes the stream into the shared Pictures/tally folder and returns the file's Uri, or null
     * when the fragment has no activity or MediaStore returns no Uri.
     */
    private fun saveToFile(fileName: String?, inputStream: InputStream): Uri? {
        val activity = activity ?: return null
        var uri: Uri? = null
        // From Android Q on, the image is inserted through MediaStore under a relative path, so
        // the media index holds it without a separate scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver = context!!.contentResolver
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "tally")
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                val os = activity.contentResolver.openOutputStream(uri)
                if (os != null) {
                    FileUtils.saveToFile(inputStream, os)
                }
            }
        } else {
            // Before Q it writes straight into the public Pictures directory, creating the tally
            // folder if it is missing, and then asks the media scanner to index the new file.
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "tally")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val destination = File(dir, fileName)
            val os = FileOutputStream(destination)
            FileUtils.saveToFile(inputStream, os)
            MediaScannerConnection.scanFile(context, arrayOf(destination.toString()), null, null)
            uri = Uri.fromFile(destination)
        }
        return uri
    }

    private fun loadTeamInfo() = lifecycleScope.launch {
        // On success the returned groups replace teamList, and a null payload makes it empty; an
        // error leaves teamList as it was.
        when (val result = team.getTeamInfo()) {
            is ApiResult.Success -> {
                val data = result.data.data as TeamRes?
                teamList = data?.groups ?: arrayOf()
                // Rows bound before the admin flags arrived show them now.
                adapter.notifyDataSetChanged()
            }

            is ApiResult.Error -> {

            }
        }
    }

    override fun onDelete(item: HistoryItem) {
        // The user counts as admin when any group with the item's group name has isAdmin equal to
        // 1; e.g. with groups A (0) and B (1), a row from B may be deleted but a row from A is
        // refused.
        var isAdmin = false
        for (group in teamList) {
            if (group.name == item.groupName && group.isAdmin == 1) {
                isAdmin = true
            }
        }
        if (!isAdmin) {
            showToast("你没有权限删除")
            return
        }

        lifecycleScope.launch {
            loadingHandler.loading = true
            val deleteResult = api.deleteHistory(item.counterType, item.id)
            loadingHandler.loading = false
            if (deleteResult is ApiResult.Success) {
                showToast(R.string.delete_success)
                // After a successful delete, the whole history reloads rather than just dropping
                // the one row.
                reloadData()
            } else {
                showToast(R.string.delete_failed)
            }
        }
    }


    /**
     * A null payload opens nothing; an error shows its reason.
     */
    private fun loadDetail(item: HistoryItem) = lifecycleScope.launch {
        // The flag is cleared before the result is checked, so neither branch leaves the loading
        // state on.
        loadingHandler.loading = true
        val result = api.getHistoryDetail(item.counterType, item.id)
        loadingHandler.loading = false
        when (result) {
            is ApiResult.Success -> {
                val data = result.data.data as HistoryDetailRes?
                data?.let { showDetail(it) }
            }

            is ApiResult.Error -> {
                showToast(getString(R.string.data_load_error_with_reason, result.error))
            }
        }
    }

    private fun showDetail(detail: HistoryDetailRes) {
        // The counter type stored with the record selects the detection function, and that
        // function's kind picks the converter below.
        val detectFunction = DetectFunction.fromType(detail.counterType)
        // The when is an expression with no else, so it must cover every DetectKind; a new kind
        // needs a branch here.
        val result: Parcelable = when (detectFunction.kind) {
            DetectKind.Count -> {
                // Wood counter and container assessment share their kinds with other functions but
                // have their own result types, so they are split out by function.
                if (detectFunction == DetectFunction.WoodCounter) {
                    toWoodCounterRes(detail)
                } else {
                    toCountDetectRes(detail)
                }
            }

            DetectKind.OCR -> {
                toOCRRes(detail)
            }

            DetectKind.Damage -> {
                toDamageRes(detail)
            }

            DetectKind.Measure -> {
                if (detectFunction == DetectFunction.ContainerAssessment) {
                    toContainerAssessmentRes(detail)
                } else {
                    toWoodMeasureRes(detail)
                }
            }
        }
        // Screens follow the same split: wood counter and container assessment open their own
        // activities, and every other function opens ResultActivity, which also receives the
        // function. History results are opened with support_correction set to false wherever that
        // extra is passed.
        if (detectFunction == DetectFunction.WoodCounter) {
            push(WoodCounterResultActivity::class.java) {
                it.putExtra("result", result)
                it.putExtra("support_correction", false)
            }
        } else if (detectFunction == DetectFunction.ContainerAssessment) {
            push(ContainerAssessmentResultActivity::class.java) {
                it.putExtra("result", result)
            }
        } else {
            push(ResultActivity::class.java) {
                it.putExtra("detect_function", detectFunction)
                it.putExtra("result", result)
                it.putExtra("support_correction", false)
            }
        }
    }

    private fun toCountDetectRes(detail: HistoryDetailRes): CountDetectRes {
        // The one detail.imageUrl serves as both url and outUrl, here and in the OCR, damage and
        // wood-measure converters.
        return CountDetectRes(
            id = detail.id,
            url = detail.imageUrl,
            outUrl = detail.imageUrl,
            amount = detail.amount,
            width = detail.width,
            height = detail.height,
            labels = detail.labels,
            scores = detail.scores,
            boxes = detail.boxes
        )
    }

    private fun toOCRRes(detail: HistoryDetailRes): ContainerOCRRes {
        return ContainerOCRRes(
            id = detail.id,
            url = detail.imageUrl,
            outUrl = detail.imageUrl,
            containerNumber = detail.result
        )
    }

    private fun toDamageRes(detail: HistoryDetailRes): ContainerDamageRes {
        // catalogNames is left null; only the catalogs from the detail are carried over.
        return ContainerDamageRes(
            id = detail.id,
            url = detail.imageUrl,
            boxes = detail.boxes,
            catalogNames = null,
            catalogs = detail.catalogs,
            outUrl = detail.imageUrl
        )
    }

    private fun toWoodMeasureRes(detail: HistoryDetailRes): WoodMeasureDetectRes {
        return WoodMeasureDetectRes(
            id = detail.id,
            url = detail.imageUrl,
            outUrl = detail.imageUrl,
            width = detail.width,
            height = detail.height,
            labels = detail.labels,
            ellipses = detail.ellipses,
            totalVolume = detail.totalVolume
        )
    }

    private fun toContainerAssessmentRes(detail: HistoryDetailRes): ContainerAssessmentRes {
        // Carries only the id, the amount and the four side results; no image url is set.
        return ContainerAssessmentRes(
            id = detail.id,
            amount = detail.amount,
            frontResult = detail.frontResult,
            backResult = detail.backResult,
            leftResult = detail.leftResult,
            rightResult = detail.rightResult
        )
    }

    private fun toWoodCounterRes(detail: HistoryDetailRes): WoodCounterRes {
        // WoodCounterRes takes snake-case property names, filled here from the detail's camel-case
        // fields.
        return WoodCounterRes(
            id = detail.id,
            amount = detail.amount,
            container_no = detail.container_no,
            img_ocr = detail.imgOcr,
            img_1 = detail.img1,
            img_2 = detail.img2,
            img_3 =  detail.img3
        )
    }

}
