/*
 * Checks the photo detection jobs from the home tab under Robolectric with native graphics, so
 * drawn views produce real pixels to test. Each test logs in, taps a home tile, fakes the capture
 * screen's album result with a generated picture of discs, then goes through the crop screen and
 * lands on ResultActivity. Screens are chained by taking the intents each activity started from
 * its shadow and building the next activity from them, polling with TestBackend.waitUntil while
 * the network or a background step answers. Taps and strokes are sent as MotionEvents in photo
 * coordinates mapped onto the view, and results are checked through the boxes, texts, drawn pixels
 * and the record read back from HistoryApi.
 */
package com.fenvorix.app.tally.detect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.models.CountDetectRes
import com.fenvorix.app.tally.models.WoodMeasureDetectRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.ui.CropActivity
import com.fenvorix.app.tally.ui.LengthInputActivity
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.widgets.DetectResultImageView
import com.fenvorix.app.tally.widgets.TagView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The photo jobs from the home tab: a picture of dark discs picked through the capture screen's
 * album, cropped, detected by the stand-in and shown on the result screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PhotoDetectTest {
    /** Five discs of radius 50 on a 600x900 light ground: two at the top, three below. */
    private val discs = listOf(150f to 150f, 450f to 150f, 150f to 450f, 450f to 450f, 300f to 650f)

    /** With the bar, a long thin mark across the bottom too (a scratch to the damage check). */
    private fun picture(bar: Boolean = false): Uri {
        // The picture's size sets the 600x900 frame that onScreen maps from.
        val bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(235, 235, 225))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(40, 30, 20) }
        discs.forEach { (x, y) -> canvas.drawCircle(x, y, 50f, paint) }
        // The bar spans x 50 to 550 and y 820 to 840, a 500x20 strip below every disc.
        if (bar) canvas.drawRect(50f, 820f, 550f, 840f, paint)
        val file = File.createTempFile("discs", ".jpg")
        // Written as a JPEG at quality 90 to a temp file so the album result can hand over a plain
        // file Uri.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** Logged in, the home tab's tile of the function is tapped: the screen it opens. */
    private fun tapTile(function: DetectFunction): Intent {
        // Logs in with no account given, unlike the wood counter test.
        TestBackend.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.homeMenu)!!
        val position = DetectFunction.list.indexOf(function)
        // The tile may lie below the fold at this screen size, so it is scrolled into view and
        // laid out before its holder is looked up.
        tiles.scrollToPosition(position)
        TestBackend.waitUntil { tiles.findViewHolderForAdapterPosition(position) != null }
        tiles.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Consumes the intent of the screen the tile started.
        return shadowOf(main).nextStartedActivity
    }

    /** The capture screen's album hands back the picture: the crop screen with it loaded. */
    private fun pickPhoto(captureIntent: Intent, bar: Boolean = false): CropActivity {
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, captureIntent).setup().get()
        // The album button starts a request for a result, answered next with the picture.
        capture.findViewById<View>(R.id.captureAlbum)!!.performClick()
        val album = shadowOf(capture).nextStartedActivityForResult
        shadowOf(capture).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(picture(bar)))
        // The capture screen starts the crop screen only after handling the album result, so
        // started waits for it.
        val crop = Robolectric.buildActivity(CropActivity::class.java, started(capture, CropActivity::class.java)).setup().get()
        // The crop preview is decoded in the background; testing before it has a drawable would
        // act on an empty screen.
        TestBackend.waitUntil { crop.findViewById<ImageView>(R.id.cropPreview)!!.drawable != null }
        return crop
    }

    /** Submit on the crop screen: the result screen with its photo and marks. */
    private fun submit(crop: CropActivity): ResultActivity {
        // Submitting sends the cropped photo for detection; the result screen is started only
        // after the answer.
        crop.findViewById<View>(R.id.cropSubmit)!!.performClick()
        val result = Robolectric.buildActivity(ResultActivity::class.java, started(crop, ResultActivity::class.java)).setup().get()
        // Boxes stay null until the result screen has read its detections.
        TestBackend.waitUntil { result.findViewById<DetectResultImageView>(R.id.resultImage)!!.boxes != null }
        return result
    }

    /** The next screen of that class the activity starts (the album's intent is skipped). */
    private fun started(activity: Activity, target: Class<out Activity>): Intent {
        var intent: Intent? = null
        TestBackend.waitUntil {
            // Every intent polled is consumed, so intents for other screens are dropped while
            // waiting.
            intent = shadowOf(activity).nextStartedActivity
            intent?.component?.className == target.name
        }
        return intent!!
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /** Where a pixel of the 600x900 photo shows on the result image, fitted and centred. */
    private fun onScreen(view: View, x: Float, y: Float): Pair<Float, Float> {
        // For a 1080x1200 view the scale is min(1.8, 1.33) = 1.33, and the picture is centred with
        // 140 px on each side.
        val scale = minOf(view.width / 600f, view.height / 900f)
        // With that view the photo pixel (150, 150) lands at (340, 200).
        return (view.width - 600 * scale) / 2 + x * scale to (view.height - 900 * scale) / 2 + y * scale
    }

    /** A finger down at the first point, through the others, and up at the last. */
    private fun stroke(view: View, vararg points: Pair<Float, Float>) {
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // All events share the down time and are spaced 20 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, x, y, 0))
        }
    }

    /**
     * Two identical points make a down and an up at the same place, a tap.
     */
    private fun tap(view: View, x: Float, y: Float) = onScreen(view, x, y).let { stroke(view, it, it) }

    /**
     * Renders the view at its own size so tests can read the colour of any pixel.
     */
    private fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }

    /**
     * Returns the raw ApiResult, so a test can tell a stored record from an error.
     */
    private fun detail(type: String, id: Int) = runBlocking { HistoryApi().getHistoryDetail(type, id) }

    /** Logged in, the wood measure tile, a length typed: the capture screen it opens. */
    private fun lengthInput(length: String): Pair<LengthInputActivity, Intent?> {
        val intent = tapTile(DetectFunction.WoodMeasure)
        // The wood kinds and formulas come from the config, so the length screen is built only
        // once the formula entry has arrived.
        TestBackend.waitUntil { TallyApp.configService().getConfig("formula") != null }
        val input = Robolectric.buildActivity(LengthInputActivity::class.java, intent).setup().get()
        input.findViewById<EditText>(R.id.lengthInputLengthEditText)!!.setText(length)
        input.findViewById<View>(R.id.lengthInputConfirmButton)!!.performClick()
        // The second value is null when the length is refused and no capture screen is started.
        return input to shadowOf(input).nextStartedActivity
    }

    /** The first point of the length mark dragged 60 px up, and the real length typed. */
    private fun markLength(crop: CropActivity, realLength: String) {
        // The points are in the mark view's pixels; the last point is repeated so it becomes the
        // up event.
        stroke(crop.findViewById(R.id.cropLengthMarkView)!!, 350f to 260f, 350f to 240f, 350f to 220f, 350f to 200f, 350f to 200f)
        crop.findViewById<EditText>(R.id.cropLengthMarkEditText)!!.setText(realLength)
        // The mark's length in photo pixels is worked out off the main thread.
        TestBackend.idleFor(500)
    }

    @Test
    fun countsTheDiscsOfAPhotoForEachCountTile() {
        // The mark's colour at a disc's centre: the function's frontShow colour (cross or dot).
        val colours = mapOf(
            DetectFunction.WoodCount to 0xFFFF0000, DetectFunction.TubeCount to 0xFF00C853,
            DetectFunction.Rebar to 0xFF00C853, DetectFunction.SquareTube to 0xFF00C853,
            DetectFunction.RoundSteel to 0xFFFF0000, DetectFunction.IBeam to 0xFF2962FF
        )
        // Each function goes through its own login, home screen and photo.
        colours.forEach { (function, colour) ->
            val result = submit(pickPhoto(tapTile(function)))
            val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!

            // All five discs are found whatever the function.
            assertEquals(5, image.boxes!!.size)
            assertEquals("识别数量：5", text(result, R.id.resultOpCounterValue))
            val (x, y) = onScreen(image, 150f, 150f)
            // The function's name is the assertion message, so a failure says which tile drew the
            // wrong colour.
            assertEquals(function.name, colour.toInt(), drawn(image).getPixel(x.toInt(), y.toInt()))
        }
    }

    @Test
    fun countsOnlyInsideTheSelectedRegion() {
        val crop = pickPhoto(tapTile(DetectFunction.TubeCount))
        val select = crop.findViewById<View>(R.id.cropDrawingSelect)!!
        val drawing = crop.findViewById<View>(R.id.cropMaskDrawing)!!
        // Entering select mode shows a hint toast that asks for a loop to be drawn.
        select.performClick()
        assertEquals("请在图片上圈出需要识别的区域", ShadowToast.getTextOfLatestToast())

        // A stroke too short is refused; then a loop round the two upper discs.
        stroke(drawing, 100f to 100f, 105f to 102f, 106f to 103f)
        assertEquals("选择的区域太小，请重新绘制", ShadowToast.getTextOfLatestToast())
        val w = drawing.width.toFloat()
        val h = drawing.height.toFloat()
        // The loop spans 5% to 95% across and 5% to 32% down; if the photo spans the view's
        // height, the upper discs (y 100 to 200 of 900) fall inside and the lower ones (from y
        // 400) fall outside.
        stroke(drawing, w * 0.05f to h * 0.05f, w * 0.95f to h * 0.05f, w * 0.95f to h * 0.32f, w * 0.05f to h * 0.32f, w * 0.05f to h * 0.06f)
        // The second click leaves select mode with the region kept.
        select.performClick()
        val result = submit(crop)

        assertEquals(2, result.findViewById<DetectResultImageView>(R.id.resultImage)!!.boxes!!.size)
        assertEquals("识别数量：2", text(result, R.id.resultOpCounterValue))
    }

    @Test
    fun correctsACountAndFinishes() {
        val result = submit(pickPhoto(tapTile(DetectFunction.WoodCount)))
        val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!
        val id = (result.intent.getParcelableExtra<CountDetectRes>("result"))!!.id

        // Two discs removed, one point added on the light ground.
        tap(image, 150f, 150f)
        tap(image, 450f, 450f)
        tap(image, 300f, 300f)
        assertEquals("修正后数量：4", text(result, R.id.resultOpCounterValueCorrected))
        assertEquals("删除 2 个，添加 1 个", text(result, R.id.resultOpCounterCorrectionValue))

        result.findViewById<View>(R.id.resultActionFinish)!!.performClick()
        val home = started(result, MainActivity::class.java)

        // Finish returns home with the go-home flag set.
        assertEquals(true, home.getBooleanExtra(MainActivity.PARAM_GO_HOME, false))
        val record = (detail("wood", id) as ApiResult.Success).data.data!!
        assertEquals(4, record.amount)
        // The stored amount includes the added point, while boxes keeps only the 3 detections
        // left.
        assertEquals(3, record.boxes!!.size)
    }

    @Test
    fun continueSubmitsAndReturnsToTheCaptureScreen() {
        val result = submit(pickPhoto(tapTile(DetectFunction.Rebar)))
        val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!
        val id = (result.intent.getParcelableExtra<CountDetectRes>("result"))!!.id
        // Removing the disc at the bottom leaves 4.
        tap(image, 300f, 650f)

        result.findViewById<View>(R.id.resultActionContinue)!!.performClick()
        val capture = started(result, CaptureActivity::class.java)

        // These flags bring back the capture screen already in the stack instead of opening
        // another.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, capture.flags)
        assertEquals(4, (detail("rebar", id) as ApiResult.Success).data.data!!.amount)
    }

    @Test
    fun cancelDeletesTheNewResult() {
        val result = submit(pickPhoto(tapTile(DetectFunction.SquareTube)))
        val id = (result.intent.getParcelableExtra<CountDetectRes>("result"))!!.id

        result.findViewById<View>(R.id.resultActionCancel)!!.performClick()
        started(result, MainActivity::class.java)

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // After deletion the history lookup gives an error with code 100 instead of a record.
        assertEquals(100, (detail("squaretube", id) as ApiResult.Error).errorCode)
    }

    @Test
    fun showsContainerDamagesWithTheirLegend() {
        val result = submit(pickPhoto(tapTile(DetectFunction.ContainerDamage), bar = true))
        val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!
        val legend = result.findViewById<ViewGroup>(R.id.resultOpContainerDamageLegendContainer)!!

        // Five discs (dents, red) and the bar (a scratch, yellow), each a rectangle and a tag.
        assertEquals(6, image.boxes!!.size)
        // The legend holds one TagView for each box, in box order.
        val tags = (0 until legend.childCount).map { legend.getChildAt(it) as TagView }
        assertEquals(List(5) { "凹陷" } + "划痕", tags.map { it.text.toString() })
        assertEquals(List(5) { Color.RED } + Color.parseColor("#FFEB3B"), tags.map { it.borderColor })
        // The box's left edge at half its height lies on its drawn outline, which is red for a
        // dent.
        val (x, y) = image.boxes!![0].let { onScreen(image, it.left, (it.top + it.bottom) / 2) }
        assertEquals(Color.RED, drawn(image).getPixel(x.toInt(), y.toInt()))
    }

    @Test
    fun measuresWoodWithAMarkedLength() {
        val (input, captureIntent) = lengthInput("400")
        val kinds = input.findViewById<Spinner>(R.id.woodCategoryList)!!.adapter
        // The kinds come from the config that lengthInput waited for.
        assertEquals(listOf("落叶松", "樟子松", "云杉", "杨木"), (0 until kinds.count).map { kinds.getItem(it) })
        // The typed length is passed on as a whole number.
        assertEquals(400, captureIntent!!.getIntExtra(DetectFunction.PARAM_WOOD_MEASURE_LENGTH, 0))
        val crop = pickPhoto(captureIntent)
        markLength(crop, "50.5")
        // The mark's line, from (350, 200) to (300, 400), is half-transparent red.
        assertEquals(0x80FF0000.toInt(), drawn(crop.findViewById(R.id.cropLengthMarkView)!!).getPixel(325, 300))
        val result = submit(crop)

        val boxes = result.findViewById<DetectResultImageView>(R.id.resultImage)!!.boxes!!
        assertEquals(5, boxes.size)
        val res = result.intent.getParcelableExtra<WoodMeasureDetectRes>("result")!!
        // Every log gets a diameter and a volume from the marked length.
        assertTrue(boxes.all { it.diameter > 0 && it.volume > 0 })
        // The total is shown to three decimals, so the expected text is built the same way.
        assertEquals("总材积：%.3f m³".format(res.totalVolume), text(result, R.id.resultDisplayWoodMeasureValue))
    }

    @Test
    fun removingLogsLowersTheVolumeAndFinishSubmitsIt() {
        val crop = pickPhoto(lengthInput("400").second!!)
        markLength(crop, "50")
        val result = submit(crop)
        val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!
        val res = result.intent.getParcelableExtra<WoodMeasureDetectRes>("result")!!
        // The test takes the first box to be the disc at (150, 150), the one the tap below
        // removes.
        val volume = image.boxes!![0].volume

        tap(image, 150f, 150f)
        // Removing a log lowers the displayed total by that log's volume.
        assertEquals("总材积：%.3f m³".format(res.totalVolume - volume), text(result, R.id.resultDisplayWoodMeasureValue))
        result.findViewById<View>(R.id.resultActionFinish)!!.performClick()
        started(result, MainActivity::class.java)

        val record = (detail("woodmeasure", res.id) as ApiResult.Success).data.data!!
        // Four ellipses are left once one of the five is removed.
        assertEquals(4, record.ellipses!!.size)
        // The stored total is compared within 0.0001 because float sums can differ in the last
        // digits.
        assertEquals(res.totalVolume - volume, record.totalVolume, 0.0001f)
    }

    @Test
    fun woodMeasureRefusesBadLengths() {
        // Each refused length starts no screen and explains the reason in a toast.
        assertEquals(null, lengthInput("").second)
        assertEquals("请输入原木长度", ShadowToast.getTextOfLatestToast())
        // A length with a decimal part is refused, unlike the crop screen's mark length.
        assertEquals(null, lengthInput("2.5").second)
        assertEquals("数据格式错误，请重新输入", ShadowToast.getTextOfLatestToast())
        // A zero length is refused as invalid data.
        assertEquals(null, lengthInput("0").second)
        assertEquals("长度数据错误，请重新输入", ShadowToast.getTextOfLatestToast())

        // On the crop screen: a length without a mark, then a mark with no, zero and no number.
        val crop = pickPhoto(lengthInput("400").second!!)
        val submit = crop.findViewById<View>(R.id.cropSubmit)!!
        crop.findViewById<EditText>(R.id.cropLengthMarkEditText)!!.setText("50")
        // A length typed without two marked points is refused.
        submit.performClick()
        assertEquals("请先标记已知长度的两点并输入长度", ShadowToast.getTextOfLatestToast())
        mapOf("" to "请先标记已知长度的两点并输入长度", "0" to "请先标记已知长度的两点并输入长度", "." to "数据格式错误，请重新输入")
            .forEach { (length, toast) ->
                markLength(crop, length)
                // Clearing the toasts makes sure the toast read next comes from this click alone.
                ShadowToast.reset()
                submit.performClick()
                // An empty or zero length counts as no length, while "." is not a number at all.
                assertEquals(toast, ShadowToast.getTextOfLatestToast())
            }
    }
}
