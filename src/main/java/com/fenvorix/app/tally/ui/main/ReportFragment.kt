/*
 * Shows the signed-in user's detection history for one chosen detect function, and lets them
 * reload, open, download or delete each entry. Choosing a function in the dialog sets
 * selectedFunction, whose setter updates the label and calls reloadData; that cancels the previous
 * loadJob and starts loadData, which fetches the list from HistoryApi and fills the
 * MultiTypeAdapter. HistoryItemDelegate gets this fragment as both listeners, so taps, downloads
 * and deletes come back here. Opening an entry fetches its detail, converts it by DetectKind into
 * a Parcelable result and pushes a result activity. Downloads write each image under
 * Pictures/tally, using MediaStore from Android Q and a file path below that.
 */
package com.fenvorix.app.tally.ui.main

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
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.BaseFragment
import com.fenvorix.app.tally.databinding.FragmentReportBinding
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.models.ContainerDamageRes
import com.fenvorix.app.tally.models.ContainerOCRRes
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.models.GroupItem
import com.fenvorix.app.tally.models.HistoryDetailRes
import com.fenvorix.app.tally.models.HistoryItem
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultActivity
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

class ReportFragment : BaseFragment(), OnItemClickListener<HistoryItem>,
    OnItemOperationListener {
    private var loadJob: Job? = null
    /**
     * Every assignment triggers a reload, including a repeat of the same value and null; with
     * null, loadData only stops the spinner and loading layer and returns.
     */
    private var selectedFunction: DetectFunction? = null
        set(value) {
            field = value
            binding.reportSelectionFunctionTypeValue.text = value?.displayName ?: "点击选择"
            reloadData()
        }
    /**
     * Created on first access and inflated without a parent; onCreateContentView hands its root to
     * the base class, so the same view is reused for the fragment's lifetime.
     */
    private val binding by lazy { FragmentReportBinding.inflate(LayoutInflater.from(context)) }
    private val adapter = MultiTypeAdapter()
    internal val api by lazy { HistoryApi() }

    /**
     * The dialog titles come from this list in the same order, so a picked index maps straight
     * back to its DetectFunction.
     */
    private val functions: List<DetectFunction> = DetectFunction.list_view

    /**
     * The delegate gets a lambda rather than the array, so it reads whatever this field holds when
     * a row is bound.
     */
    private var teamList: Array<GroupItem> = emptyArray()

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.reportSelectionFunctionTypeValue.setOnClickListener { showSelectionDialog() }
        binding.reportContentList.adapter = adapter
        binding.reportContentList.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        adapter.register(
            HistoryItem::class.java,
            HistoryItemDelegate(this, this) { teamList }
        )

        // A pull with no function chosen still ends cleanly, because loadData clears the spinner
        // before returning.
        binding.reportContentSwipeRefresh.setOnRefreshListener {
            reloadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched only when it is empty, so coming back to a filled list keeps it
        // without a refetch.
        if (TallyApp.userService().hasLoggedIn() && adapter.items.isEmpty()) {
            loadJob = loadData()
        }
        // 登出后， 空数据
        if (!TallyApp.userService().hasLoggedIn()) {
            // This goes through the setter, so the label resets to the prompt and an empty reload
            // runs before the list is cleared here.
            selectedFunction = null
            adapter.items = emptyList()
            adapter.notifyDataSetChanged()
            binding.reportContentStatusText.visibility = View.VISIBLE
            binding.reportContentStatusText.text = getString(R.string.no_data)
        }
    }

    private fun loadData() = lifecycleScope.launch {
        // With no function chosen there is nothing to query. The swipe spinner and the loading
        // layer of a cancelled load are still stopped so neither hangs.
        val function = selectedFunction ?: run {
            binding.reportContentSwipeRefresh.isRefreshing = false
            loadingHandler.loading = false
            return@launch
        }
        // Existing rows stay visible during a refresh; the loading text shows only over an empty
        // list.
        binding.reportContentStatusText.visibility = when {
            adapter.items.isEmpty() -> View.VISIBLE
            else -> View.GONE
        }
        binding.reportContentStatusText.text = getString(R.string.data_loading)
        loadingHandler.loading = true
        val result = api.getHistoryList(function.type)
        loadingHandler.loading = false
        binding.reportContentSwipeRefresh.isRefreshing = false
        when (result) {
            is ApiResult.Success -> {
                // A success with a null payload is handled like an empty list, so the no-data text
                // appears.
                val items = result.data.data ?: emptyList()
                adapter.items = items
                adapter.notifyDataSetChanged()

                binding.reportContentStatusText.visibility = when {
                    items.isEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
                binding.reportContentStatusText.text = getString(R.string.no_data)
            }
            is ApiResult.Error -> {
                adapter.items = emptyList()
                adapter.notifyDataSetChanged()
                binding.reportContentStatusText.visibility = View.VISIBLE

                // The NoResult code is shown as plain "no data" rather than as a load error with a
                // reason.
                if (result.errorCode == ApiErrorCode.NoResult.code) {
                    binding.reportContentStatusText.text = getString(R.string.no_data)
                } else {
                    binding.reportContentStatusText.text = getString(
                        R.string.data_load_error_with_reason,
                        result.error
                    )
                }
            }
        }
    }

    private fun reloadData() {
        loadJob?.cancel()
        loadJob = loadData()
    }

    private fun showSelectionDialog() {
        // The dialog needs the host activity; while detached the tap does nothing.
        val hostActivity = activity ?: return
        if (!TallyApp.userService().hasLoggedIn()) {
            showToast(R.string.please_login_first)
            TallyApp.userService().gotoLogin()
            return
        }
        val titles = functions.map { it.displayName }
        AlertDialog.Builder(hostActivity).apply {
            setTitle(getString(R.string.select_detect_function))
            setItems(titles.toTypedArray()) { _, index -> selectedFunction = functions[index] }
        }.create()
            .show()
    }

    override fun onItemClick(position: Int, data: HistoryItem) {
        loadDetail(data)
    }

    /**
     * URLs are fetched and saved one after another on the IO dispatcher, under a single loading
     * layer.
     */
    override fun onDownload(item: HistoryItem) {
        lifecycleScope.launch {
            val urls = item.downloadUrls
            if (urls.isNullOrEmpty()) {
                showToast("数据错误")
                return@launch
            }
            loadingHandler.loading = true
            // Serves both as the index in each file name and as the success count in the final
            // toast.
            var count = 0
            for (url in urls) {
                val result = try {
                    withContext(Dispatchers.IO) {
                        // A null response makes the block yield null, which is handled as a
                        // failure just like a thrown exception.
                        val rsp = api.download(url) ?: return@withContext null
                        // For item id 7, the first image is saved as result_image_7_no0_ followed
                        // by the current milliseconds and .jpg, so names do not collide across
                        // repeated downloads.
                        saveToFile(
                            "result_image_" + item.id + "_no" + count + "_" + System.currentTimeMillis() + ".jpg",
                            rsp.byteStream()
                        )
                    }
                } catch (e: Exception) {
                    null
                }
                // The first failure stops the loop; images already saved stay on the device, and
                // the loading layer is cleared before the toast.
                if (result == null) {
                    loadingHandler.loading = false
                    showToast("下载失败")
                    return@launch
                }
                ++count
            }
            loadingHandler.loading = false
            showToast("下载成功_${count}张")
        }
    }

    /**
     * Asks the media scanner to index one path, with no MIME type and no completion callback.
     */
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path), null, null
        )
    }

    /**
     * Returns the URI of the saved image, or null when the fragment has no activity.
     */
    internal fun saveToFile(fileName: String, inputStream: InputStream): Uri? {
        val activity = activity ?: return null
        // From Android Q the image is inserted through MediaStore with a relative path, so it
        // lands in Pictures/tally without a direct file path.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cv = ContentValues()
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            cv.put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES +
                        File.separator + "tally"
            )
            // If the insert yields null, nothing is written and null is returned.
            val uri = context!!.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                cv
            )

            uri?.let {
                activity.contentResolver.openOutputStream(uri)?.let {
                    FileUtils.saveToFile(inputStream, it)
                }
            }

            uri

        } else {
            // Before Q the public Pictures directory is written directly, with a tally subfolder.
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString() + File.separator + "tally"
            val dir = File(path)
            // mkdir creates only the last path level, so this relies on the Pictures directory
            // already existing.
            if (!dir.exists()) {
                dir.mkdir()
            }
            // A name without the .jpg suffix gets one, so "a" becomes "a.jpg".
            val imageFile = File(dir, if (fileName.endsWith(".jpg")) fileName else "$fileName.jpg")
            val fos = FileOutputStream(imageFile)
            FileUtils.saveToFile(inputStream, fos)
            // Scanning the new file makes it appear in gallery apps on these older versions.
            MediaScannerConnection.scanFile(context, arrayOf(imageFile.toString()), null, null)
            Uri.fromFile(imageFile)
        }
    }

    /**
     * The delete is keyed by the item's counterType and id; on success the whole list is fetched
     * again, and any other result only shows a toast.
     */
    override fun onDelete(item: HistoryItem) {
        lifecycleScope.launch {
            loadingHandler.loading = true
            val result = api.deleteHistory(item.counterType, item.id)
            loadingHandler.loading = false
            when (result) {
                is ApiResult.Success<*> -> {
                    showToast("删除成功")
                    reloadData()
                }
                else -> {
                    showToast("删除失败")
                }
            }
        }
    }

    /**
     * The detail is requested with the same counterType and id pair that delete uses.
     */
    private fun loadDetail(item: HistoryItem) = lifecycleScope.launch {
        loadingHandler.loading = true
        val result = api.getHistoryDetail(item.counterType, item.id)
        loadingHandler.loading = false
        // A null detail opens nothing; a failed request shows its reason.
        when (result) {
            is ApiResult.Success -> {
                result.data.data?.let { detail ->
                    showDetail(detail)
                }
            }
            is ApiResult.Error -> showToast(getString(R.string.data_load_error_with_reason, result.error))
        }
    }

    private fun showDetail(detail: HistoryDetailRes) {
        // The kind of the resolved function decides which result model the detail becomes.
        val function = DetectFunction.fromType(detail.counterType)
        // As an expression, this when has no else branch, so each DetectKind value needs a branch
        // here; Measure is split further because container assessment shares that kind with wood
        // measuring.
        val res: Parcelable = when (function.kind) {
            DetectKind.Count -> detail.toCountDetectRes()
            DetectKind.OCR -> detail.toOCRRes()
            DetectKind.Damage -> detail.toDamageRes()
            DetectKind.Measure -> {
                if (function == DetectFunction.ContainerAssessment) {
                    detail.toContainerAssessmentRes()
                } else {
                    detail.toWoodMeasureRes()
                }
            }
        }
        // Container assessment opens its own screen and receives only the result, without the
        // function or the correction flag.
        if (function == DetectFunction.ContainerAssessment) {
            push(ContainerAssessmentResultActivity::class.java) {
                it.putExtra("result", res)
            }
            return
        }
        push(ResultActivity::class.java) {
            it.putExtra("detect_function", function)
            it.putExtra("result", res)
            it.putExtra("support_correction", false)
        }
    }

    /**
     * The image URL is passed for both image arguments of CountDetectRes.
     */
    private fun HistoryDetailRes.toCountDetectRes(): CountDetectRes {
        return CountDetectRes(
            id, imageUrl, imageUrl, amount, width, height, labels, scores, boxes
        )
    }

    private fun HistoryDetailRes.toOCRRes(): ContainerOCRRes {
        return ContainerOCRRes(
            id,
            imageUrl,
            imageUrl,
            result
        )
    }

    /**
     * The fourth argument is left null, and the image URL is passed both second and last.
     */
    private fun HistoryDetailRes.toDamageRes(): ContainerDamageRes {
        return ContainerDamageRes(
            id,
            imageUrl,
            boxes,
            null,
            catalogs,
            imageUrl
        )
    }

    private fun HistoryDetailRes.toWoodMeasureRes(): WoodMeasureDetectRes {
        return WoodMeasureDetectRes(
            id,
            imageUrl,
            imageUrl,
            width,
            height,
            labels,
            ellipses,
            totalVolume
        )
    }

    /**
     * Built from the amount and the four side results only; no image URL or box data is carried
     * over.
     */
    private fun HistoryDetailRes.toContainerAssessmentRes(): ContainerAssessmentRes {
        return ContainerAssessmentRes(
            id,
            amount,
            frontResult,
            backResult,
            leftResult,
            rightResult
        )
    }
}
