/*
 * Shows a captured photo, lets the user outline a region and, when measuring wood, mark two points
 * a known distance apart, then sends the photo to a detector and opens the result screen. Glide
 * loads the photo from the URI in the intent into the preview and sizes the preview to the photo's
 * aspect ratio. Mark callbacks turn the on-screen distance into photo pixels held in pixelLength.
 * submit checks the wood inputs, then doSubmit reads the photo size, builds an optional
 * black-on-white mask, Base64-encodes both, calls the detector and pushes ResultActivity with a
 * Parcelable result.
 */
package com.fenvorix.app.tally.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActCropBinding
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectorFactory
import com.fenvorix.app.tally.modules.detector.base.DetectRequest
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.modules.detector.base.MaskType
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showKeyboard
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import com.fenvorix.app.tally.widgets.DrawingView
import com.fenvorix.app.tally.widgets.LengthMarkView
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropActivity : ScaffoldActivity(), DrawingView.DrawingListener, LengthMarkView.OnMarkAddedListener {

    companion object {
        const val KEY_PHOTO_URI = "photo_uri"
        private const val TAG = "CropActivity"
    }

    /**
     * Setting this applies all selection-dependent UI state. While selecting, submit is disabled
     * and mask drawing enabled. The length mark view is enabled only outside selection in wood
     * measuring. For other functions it is hidden on every assignment, including the initial one
     * in onCreate.
     */
    private var inSelectionMode = false
        set(value) {
            field = value
            binding.cropSubmit.isEnabled = !field
            binding.cropMaskDrawing.isEnabled = field
            binding.cropDrawingSelect.setTitle(getString(if (field) R.string.finish else R.string.select_content))
            binding.cropLengthMarkView.isEnabled = !field && isWoodMeasure()
            if (isWoodMeasure().not()) {
                binding.cropLengthMarkView.visibility = GONE
            }
        }

    /**
     * Distance between the two marked points in photo pixels, not view pixels. 0 means no mark,
     * which submit rejects. It is written by moveAction and onMarkAdded, reset by onMarkClear and
     * sent only in wood requests.
     */
    private var pixelLength: Float = 0F

    override val contentLayoutResId: Int = R.layout.act_crop
    private val binding: ActCropBinding by lazy { ActCropBinding.bind(content) }
    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Capture

    private lateinit var photoUri: Uri

    private lateinit var detectFunction: DetectFunction
    /**
     * Lazy so the detector is built from detectFunction only after onCreate has read it; touching
     * it earlier would hit the uninitialized lateinit property.
     */
    private val detector: IDetector<Any, Any> by lazy { DetectorFactory.createDetector(detectFunction) }

    private var woodLength: Int = 0
    private var woodCategoryId: Int = 0
    private var woodFormulaId: Int = 0

    private fun isWoodMeasure(): Boolean {
        return detectFunction == DetectFunction.WoodMeasure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置状态栏为黑色
        window.statusBarColor = Color.BLACK
        super.onCreate(savedInstanceState)

        progressBackgroundIsDark = true
        rootView().fitsSystemWindows = true

        // The cast throws if the intent carries no detect function.
        detectFunction = intent.getSerializableExtra("detect_function") as DetectFunction
        woodLength = intent.getIntExtra("wood_measure_length", 0)
        woodCategoryId = intent.getIntExtra("wood_measure_category_id", 0)
        woodFormulaId = intent.getIntExtra("wood_measure_formula_id", 0)

        // Wood measuring cannot proceed without a length from the caller, so the screen closes
        // before any view is wired up.
        if (isWoodMeasure() && woodLength == 0) {
            showToast(R.string.alert_please_input_the_length_of_wood)
            finish()
            return
        }

        // The field keeps its place but shows with the first mark, which also prompts for the
        // length.
        if (isWoodMeasure()) {
            binding.cropLengthMarkEditText.visibility = INVISIBLE
        }

        // A missing photo URI also closes the screen, since every later step re-reads the photo
        // from it.
        photoUri = intent.getParcelableExtra<Uri>(KEY_PHOTO_URI) ?: run {
            showToast(R.string.error_while_loading_photo)
            finish()
            return
        }

        Glide.with(this).load(photoUri)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide's default behaviour.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // For example, a 3000x4000 drawable gives "3000:4000". A null drawable or zero
                    // height falls back to "3:4". Returning false lets Glide still put the
                    // drawable into the preview.
                    val ratio = resource?.takeIf { it.intrinsicHeight > 0 }
                        ?.let { "${it.intrinsicWidth}:${it.intrinsicHeight}" } ?: "3:4"
                    val layoutParams = binding.cropPreview.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.dimensionRatio = ratio
                    return false
                }

            }).into(binding.cropPreview)

        binding.cropUndoCapture.setOnClickListener {
            finish()
        }

        // The hint appears only when entering selection mode; tapping again finishes it.
        binding.cropDrawingSelect.setOnClickListener {
            if (!inSelectionMode) {
                showToast(R.string.selection_hint)
            }
            inSelectionMode = !inSelectionMode
        }

        binding.cropSubmit.setOnClickListener {
            submit()
        }

        binding.cropMaskDrawing.drawingListener = this

        inSelectionMode = false

        binding.lengthMarkHint.visibility = if (isWoodMeasure()) VISIBLE else GONE
        if (isWoodMeasure()) {
            binding.cropLengthMarkView.onMarkAddedListener = this
        }
    }

    override fun onDrawingInvalid() {
        showToast(getString(R.string.drawing_area_too_small_please_draw_again))
    }

    private fun submit() {
        // The drawable only confirms the preview has loaded. The photo that is sent is re-read
        // from photoUri, not taken from this bitmap.
        val imageDrawable = binding.cropPreview.drawable as? BitmapDrawable ?: return showToast(R.string.system_error)

        if (isWoodMeasure()) {
            val length = binding.cropLengthMarkEditText.text.toString()
            // pixelLength is 0 until a mark is drawn or after onMarkClear, so submission needs
            // both a mark and a positive entered length, which may be a decimal such as 2.5.
            if (pixelLength == 0F || length.isEmpty()) {
                showToast(R.string.please_mark_distance_of_known_points_first)
                return
            }
            // "2.5" gives 2.5 and continues; "abc" shows the format error; "0" or "-5" falls
            // through to the non-positive check below.
            val realLength: Float
            try {
                realLength = length.toFloat()
            } catch (e: NumberFormatException) {
                showToast(R.string.data_format_error_please_input_again)
                return
            }
            if (realLength <= 0) {
                showToast(R.string.please_mark_distance_of_known_points_first)
                return
            }
            doSubmit(realLength)
        } else {
            doSubmit()
        }

    }

    /**
     * Runs on lifecycleScope, so the work is cancelled if the activity is destroyed. The loading
     * indicator is shown for the whole request and hidden at the end.
     */
    private fun doSubmit(woodRealLength: Float = 0f) = lifecycleScope.launch {
        loadingHandler.loading = true

        // Decoding bounds only reads the header, giving the full photo width and height without
        // allocating pixels.
        val opts = withContext(Dispatchers.IO) {
            val opts = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            contentResolver.openInputStream(photoUri).use { BitmapFactory.decodeStream(it, null, opts) }
            opts
        }
        val width = opts.outWidth
        val height = opts.outHeight

        // Without a selection no mask is built, and both the mask and its MaskType go out as null.
        val maskBitmap = if (binding.cropMaskDrawing.hasSelection().not()) null else createMaskBitmap(width, height)
        val photoBase64 = fileToBase64(photoUri)
        val maskBase64 = maskBitmap?.run { bitmapToBase64(this) }

        // Blocks repeat taps while the request is in flight; it is re-enabled once detect returns.
        binding.cropSubmit.isEnabled = false

        // Wood requests also carry the caller's length, the entered real length, the marked pixel
        // distance and the category and formula ids.
        val req = if (isWoodMeasure()) {
            DetectRequest(photoBase64, maskBase64, if (maskBase64 == null) null else MaskType.Normal, woodLength, woodRealLength, pixelLength, woodCategoryId, woodFormulaId)
        } else {
            DetectRequest(photoBase64, maskBase64, if (maskBase64 == null) null else MaskType.Normal)
        }
        val result = detector.detect(req)
        Log.d(TAG, "submit() called $result")
        binding.cropSubmit.isEnabled = true

        // Success with Parcelable data opens the result screen; success with non-Parcelable data,
        // an Error, or anything else, such as success with null data, each shows its own failure
        // toast.
        when {
            result is ApiResult.Success && result.data.data != null -> {
                val data = result.data.data
                if (data is Parcelable) {
                    showResult(data)
                } else {
                    showToast("检测失败，数据错误")
                }
            }

            result is ApiResult.Error -> {
                showToast("检测失败 ${result.error}")
            }

            else -> {
                showToast("检测失败，位置错误")
            }
        }

        loadingHandler.loading = false
    }

    private suspend fun fileToBase64(uri: Uri): String {
        return FileUtils.fileAsBase64(this, uri)
    }

    private fun showResult(result: Parcelable) {
        push(ResultActivity::class.java) {
            it.putExtra("result", result)
            it.putExtra("detect_function", detectFunction)
        }
    }

    /**
     * Paints the selected area black on a white bitmap the size of the photo. The canvas is scaled
     * from drawing-view coordinates to photo pixels; for example, a 1080x1440 view over a
     * 3000x4000 photo scales by about 2.78 on both axes. Save and restore keep the scale from
     * leaking past the draw.
     */
    private suspend fun createMaskBitmap(width: Int, height: Int) = withContext(Dispatchers.IO) {
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(maskBitmap)
        val xScale = width * 1.0F / binding.cropMaskDrawing.width
        val yScale = height * 1.0F / binding.cropMaskDrawing.height
        val paint = Paint()
        paint.color = Color.BLACK
        canvas.drawColor(Color.WHITE)
        val count: Int = canvas.save()
        canvas.scale(xScale, yScale, 0f, 0f)
        try {
            canvas.drawPath(binding.cropMaskDrawing.filledPath, paint)
        } finally {
            canvas.restoreToCount(count)
        }
        return@withContext maskBitmap
    }

    /**
     * JPEG at quality 75. Base64.DEFAULT wraps the output with line breaks.
     */
    private suspend fun bitmapToBase64(bmp: Bitmap) = withContext(Dispatchers.IO) {
        val bos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos)
        val b = bos.toByteArray()
        return@withContext Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Shows the partImage view while a mark is being moved and keeps pixelLength updated live,
     * using the same conversion as onMarkAdded.
     */
    override fun moveAction(firstPoint: PointF, secondPoint: PointF, pointRadius: Float) {
        binding.partImage.visibility = VISIBLE
        lifecycleScope.launch {
            val width = binding.cropPreview.width
            val height = binding.cropPreview.height


            val opts = withContext(Dispatchers.IO) {
                val opts = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                contentResolver.openInputStream(photoUri).use { BitmapFactory.decodeStream(it, null, opts) }
                opts
            }
            val widthPx = opts.outWidth
            val heightPx = opts.outHeight
            // Short side is matched to short side and long side to long side, and the smaller
            // ratio is the fit-inside scale. Example: a 1080x1440 preview over a 3000x4000 photo
            // gives 0.36 for both, so a 360-pixel on-screen distance becomes 1000 photo pixels.
            val scaleX = min(width, height) * 1F / min(widthPx, heightPx)
            val scaleY = max(width, height) * 1F / max(widthPx, heightPx)
            val scale = min(scaleX, scaleY)

            pixelLength = sqrt(
                ((firstPoint.x - secondPoint.x).pow(2)
                    .toFloat() + (firstPoint.y - secondPoint.y).pow(2)
                    .toFloat()).toDouble()
            ).toFloat() / scale

            // Only the first mark reveals the length field, opens the keyboard and prompts; later
            // marks just update pixelLength.
            if (binding.cropLengthMarkEditText.visibility != VISIBLE) {
                binding.cropLengthMarkEditText.visibility = VISIBLE
                binding.cropLengthMarkEditText.showKeyboard()
                showToast(R.string.please_input_the_length_between_points)
            }
        }
    }

    /**
     * Hides the partImage view shown during moveAction.
     */
    override fun actionUp() {
        print("actionUp-----------------")
        binding.partImage.visibility = GONE
    }

    /**
     * No setup is needed when the marker starts.
     */
    override fun onMarkerInit() {
    }

    /**
     * Repeats the moveAction conversion so a finished mark stores the same photo-pixel distance
     * that was shown while moving.
     */
    override fun onMarkAdded(firstPoint: PointF, secondPoint: PointF) {
        lifecycleScope.launch {
            val width = binding.cropPreview.width
            val height = binding.cropPreview.height

            val opts = withContext(Dispatchers.IO) {
                val opts = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                contentResolver.openInputStream(photoUri).use { BitmapFactory.decodeStream(it, null, opts) }
                opts
            }
            val widthPx = opts.outWidth
            val heightPx = opts.outHeight
            val scaleX = min(width, height) * 1F / min(widthPx, heightPx)
            val scaleY = max(width, height) * 1F / max(widthPx, heightPx)
            val scale = min(scaleX, scaleY)

            pixelLength = sqrt(
                ((firstPoint.x - secondPoint.x).pow(2)
                    .toFloat() + (firstPoint.y - secondPoint.y).pow(2)
                    .toFloat()).toDouble()
            ).toFloat() / scale

            if (binding.cropLengthMarkEditText.visibility != VISIBLE) {
                binding.cropLengthMarkEditText.visibility = VISIBLE
                binding.cropLengthMarkEditText.showKeyboard()
                showToast(R.string.please_input_the_length_between_points)
            }
        }
    }

    /**
     * Clearing the mark makes submit refuse wood requests until a new mark is drawn.
     */
    override fun onMarkClear() {
        pixelLength = 0f
    }
}
