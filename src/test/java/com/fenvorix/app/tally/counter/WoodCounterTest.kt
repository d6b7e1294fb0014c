/*
 * Drives the wood counter end to end under Robolectric against TestBackend: a logged-in user with
 * a group captures photos into entry slots, submits, and lands on WoodCounterResultActivity, whose
 * tiles open ResultActivity for correction. Each screen is built as its own Robolectric activity
 * from the intent the previous one started, read off its shadow. Results of screens started for a
 * result are handed back by hand with receiveResult. Steps that wait on a server answer poll with
 * TestBackend.waitUntil. The stored record is read back through HistoryApi to check amounts and
 * deletion.
 */
package com.fenvorix.app.tally.counter

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.models.HistoryDetailRes
import com.fenvorix.app.tally.models.WoodCounterImgItem
import com.fenvorix.app.tally.models.WoodCounterItemWrapper
import com.fenvorix.app.tally.models.WoodCounterRes
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.history.HistoryApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.ui.counter.WoodCounterActivity
import com.fenvorix.app.tally.ui.counter.WoodCounterResultActivity
import com.fenvorix.app.tally.ui.counter.WoodCounterResultEntryItemViewHolder
import com.fenvorix.app.tally.widgets.DetectResultImageView
import kotlin.math.min
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The wood counter: photos with their marking box, submit, correct an image, publish or delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone on which the four result tiles fit
class WoodCounterTest {
    /**
     * Runs before every test so each one starts logged in with at least one group for pickGroup to
     * choose.
     */
    @Before
    fun loggedInWithAGroup() {
        TestBackend.login(MOBILE)
        runBlocking {
            // A failed request is not a Success, so the cast throws and the setup stops before any
            // test runs.
            val company = (CompanyApi().getCompanyInfo() as ApiResult.Success).data.data
            // isNullOrEmpty covers both a missing company and one without names, and an existing
            // group is kept rather than duplicated.
            if (company?.names.isNullOrEmpty()) CompanyApi().createCompany("一号林场")
        }
    }

    @Test
    fun takesPhotosWithTheMarkingBox() {
        val counter = openFromHome()
        val submit = counter.findViewById<View>(R.id.woodCounterSubmit)!!
        // The lambda fills the marking box on the capture screen before the photo is taken, so
        // these values belong to the front slot.
        TestBackend.capture(counter, R.id.woodCounterEntriesFront, TestBackend.photo(0)) {
            it.findViewById<EditText>(R.id.captureMarkingBoxShotPerson)!!.setText("张三")
            it.findViewById<EditText>(R.id.captureMarkingBoxPlateNumber)!!.setText("辽B12345")
            it.findViewById<EditText>(R.id.captureMarkingBoxOwner)!!.setText("李四")
        }
        val front = counter.findViewById<View>(R.id.woodCounterEntriesFront)!!
        assertEquals(View.VISIBLE, front.findViewById<View>(R.id.woodCounterEntryImage)!!.visibility)
        // A photo alone does not enable submitting; the group is still missing until pickGroup
        // sets it.
        assertFalse(submit.isEnabled)
        pickGroup(counter)
        assertEquals("一号林场", counter.findViewById<TextView>(R.id.reportSelectionGroupValue)!!.text.toString())
        assertTrue(submit.isEnabled)

        counter.findViewById<View>(R.id.woodCounterEntriesLeft)!!.performClick()
        // nextStartedActivityForResult takes the capture intent started by the left slot, so the
        // new screen shows what that slot would prefill.
        val next = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(counter).nextStartedActivityForResult.intent).setup().get()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.captureMarkingBox)!!.visibility)
        assertEquals("张三", next.findViewById<EditText>(R.id.captureMarkingBoxShotPerson)!!.text.toString())
        assertEquals("辽B12345", next.findViewById<EditText>(R.id.captureMarkingBoxPlateNumber)!!.text.toString())
        assertEquals("李四", next.findViewById<EditText>(R.id.captureMarkingBoxOwner)!!.text.toString())
    }

    @Test
    fun submitsAndShowsTheResult() {
        val result = submitted()
        // The total 5 is the 2 logs on the left plus the 3 on the right; the front photo adds
        // nothing to the count.
        assertEquals("5", result.findViewById<TextView>(R.id.woodCounterResultTotal)!!.text.toString())
        val tiles = result.findViewById<RecyclerView>(R.id.woodCounterResultList)!!
        // One tile for each side of the load.
        assertEquals(4, tiles.adapter!!.itemCount)
        // The photo of the front is the container number's; left and right are counted, back has none.
        assertEquals(listOf(true, true, true, false), (0..3).map { tileButton(tiles, it).isEnabled })
    }

    @Test
    fun correctsTheContainerNumberAndACount() {
        val result = submitted()
        val tiles = result.findViewById<RecyclerView>(R.id.woodCounterResultList)!!

        // Tile 0 is the container number's photo, so its ResultActivity shows the OCR edit box and
        // the marking box captured with it.
        val ocr = openTile(result, tiles, 0)
        assertEquals(View.VISIBLE, ocr.findViewById<View>(R.id.captureMarkingBox)!!.visibility)
        assertEquals("张三", ocr.findViewById<TextView>(R.id.captureMarkingBoxShotPerson)!!.text.toString())
        ocr.findViewById<EditText>(R.id.resultDisplayOCRResultEdit)!!.setText("MSKU1234565")
        returnResult(result, ocr)
        assertEquals("MSKU1234565", result.findViewById<TextView>(R.id.woodCounterResultNumber)!!.text.toString())

        val count = openTile(result, tiles, 2)
        val image = count.findViewById<DetectResultImageView>(R.id.resultImage)!!
        // The boxes are set only once the image and its detections have loaded, so tapping earlier
        // would hit nothing.
        TestBackend.waitUntil { !image.boxes.isNullOrEmpty() }
        val box = image.boxes!!.first()
        // The box is in picture coordinates, which tap maps onto the view, so its centre removes
        // that log.
        tap(image, (box.left + box.right) / 2, (box.top + box.bottom) / 2)
        // Two taps on points away from the first box add two points; one removed and two added
        // nets +1, taking the total from 5 to 6.
        tap(image, 380f, 20f)
        tap(image, 380f, 280f)
        returnResult(result, count)
        assertEquals("6", result.findViewById<TextView>(R.id.woodCounterResultTotal)!!.text.toString())
        // The server record must carry the corrected amount too, not just the screen.
        assertEquals(6, detail(result)!!.amount)
    }

    @Test
    fun publishesOrDeletes() {
        val published = submitted()
        // Finish publishes the record and goes home; the toast is read after the home screen has
        // been started.
        published.findViewById<View>(R.id.resultActionFinish)!!.performClick()
        opened(published, MainActivity::class.java)
        assertEquals(published.getString(R.string.shot_wood_publish_success), ShadowToast.getTextOfLatestToast())

        val deleted = submitted()
        deleted.findViewById<View>(R.id.resultActionCancel)!!.performClick()
        opened(deleted, MainActivity::class.java)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // detail gives null once the server no longer returns the record.
        assertEquals(null, detail(deleted))
    }

    @Test
    fun resultScreenWithoutAResultFromHistoryOrWithAnEmptyNumber() {
        // Without a PARAM_RESULT extra the screen shows an error toast and finishes at once.
        val none = Robolectric.buildActivity(WoodCounterResultActivity::class.java).setup().get()
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
        assertTrue(none.isFinishing)

        // Opened from the group history: no actions, and its images open without correction.
        val history = made(supportCorrection = false)
        assertEquals(View.GONE, history.findViewById<View>(R.id.resultActionContainer)!!.visibility)
        val image = openTile(history, history.findViewById(R.id.woodCounterResultList)!!, 0)
        assertEquals(View.GONE, image.findViewById<View>(R.id.resultActionContainer)!!.visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.resultDisplayOCRResultEdit)!!.visibility)
        // Back; the result screen then sets the wood counter's kind back to counting.
        image.finish()
        // The image screen's cancelled result is delivered to the request made by openTile,
        // closing that request.
        shadowOf(history).receiveResult(shadowOf(history).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        val fresh = made(supportCorrection = true)
        val ocr = openTile(fresh, fresh.findViewById(R.id.woodCounterResultList)!!, 0)
        // An empty container number must be refused.
        ocr.findViewById<EditText>(R.id.resultDisplayOCRResultEdit)!!.setText("")
        ocr.findViewById<View>(R.id.resultActionFinish)!!.performClick()
        // Running the main looper lets the click's toast be posted before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("结果不能为空", ShadowToast.getTextOfLatestToast())
        // The screen stays open so the user can type a number.
        assertFalse(ocr.isFinishing)
        ocr.finish()
        shadowOf(fresh).receiveResult(shadowOf(fresh).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
    }

    @Test
    fun aTileReusedWhileItsImageLoadsKeepsItsOwnText() {
        // made gives tile 0 an image URL the server does not serve, so its load is still pending
        // when the tile is rebound.
        val tiles = made(supportCorrection = true).findViewById<RecyclerView>(R.id.woodCounterResultList)!!
        // The container number's image is still loading when its tile shows an entry without one.
        val tile = tiles.findViewHolderForAdapterPosition(0) as WoodCounterResultEntryItemViewHolder
        // The tile is rebound to an entry without an image while the earlier load is still
        // running.
        tile.bind(WoodCounterItemWrapper("结果3", null))
        // Gives the pending load time to end; the tile must still show the no-image text
        // afterwards.
        TestBackend.idleFor(1000)
        assertEquals(tiles.context.getString(R.string.no_image), tile.binding.woodCounterEntryNoImageText.text.toString())
    }

    /** A result screen for a record the server does not hold; its images are not served. */
    private fun made(supportCorrection: Boolean): WoodCounterResultActivity {
        // A path on the test server that serves no image.
        val url = TestBackend.server.baseUrl() + "img/none.jpg"
        // Only img_ocr is given here, so tile 0 is the only tile with an image and the total is 2.
        val result = WoodCounterRes(id = 1, amount = 2, img_ocr = WoodCounterImgItem(id = 1, url = url, outUrl = url))
        val intent = Intent(RuntimeEnvironment.getApplication(), WoodCounterResultActivity::class.java)
            .putExtra(WoodCounterResultActivity.PARAM_RESULT, result)
            .putExtra(WoodCounterResultActivity.PARAM_SUPPORT_CORRECTION, supportCorrection)
        // PARAM_SUPPORT_CORRECTION decides whether the result actions and the image screen's edit
        // box are shown.
        return Robolectric.buildActivity(WoodCounterResultActivity::class.java, intent).setup().get()
    }

    private fun openFromHome(): WoodCounterActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.homeMenu)!!
        // The home tile's adapter position is its index in DetectFunction.list, and it must
        // already be laid out because findViewHolderForAdapterPosition returns null otherwise.
        tiles.findViewHolderForAdapterPosition(DetectFunction.list.indexOf(DetectFunction.WoodCounter))!!.itemView.performClick()
        return opened(main, WoodCounterActivity::class.java)
    }

    /** The screen the caller starts next, once the network has answered. */
    private fun <T : Activity> opened(caller: Activity, screen: Class<T>): T {
        // peekNextStartedActivity leaves the intent queued while polling; only the head of the
        // queue is compared with the wanted screen.
        TestBackend.waitUntil { shadowOf(caller).peekNextStartedActivity()?.component?.className == screen.name }
        // nextStartedActivity then takes that intent, so a later call waits for a new one.
        return Robolectric.buildActivity(screen, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /** The group dialog lists the groups once GET /api/company has answered. */
    private fun pickGroup(counter: Activity) {
        // Set inside the polling lambda and used after it, once a dialog with entries has been
        // found.
        lateinit var dialog: AlertDialog
        TestBackend.waitUntil {
            // Each attempt opens a fresh group dialog, because its list is filled from the group
            // request.
            counter.findViewById<View>(R.id.reportSelectionGroupValue)!!.performClick()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // An empty dialog is dismissed before retrying, so attempts do not leave dialogs
            // stacked up.
            dialog.listView.adapter.count > 0 || run { dialog.dismiss(); false }
        }
        // Chooses the first group, the one made or found in the setup.
        dialog.listView.performItemClick(null, 0, 0)
    }

    /** Front (the container number) plus left with 2 logs and right with 3. */
    private fun submitted(): WoodCounterResultActivity {
        val counter = openFromHome()
        // The group is picked first because submit stays disabled without one.
        pickGroup(counter)
        TestBackend.capture(counter, R.id.woodCounterEntriesFront, TestBackend.photo(0)) {
            it.findViewById<EditText>(R.id.captureMarkingBoxShotPerson)!!.setText("张三")
        }
        TestBackend.capture(counter, R.id.woodCounterEntriesLeft, TestBackend.photo(2))
        TestBackend.capture(counter, R.id.woodCounterEntriesRight, TestBackend.photo(3))
        // Submitting uploads the photos; opened waits for the server to answer and the result
        // screen to be started.
        counter.findViewById<View>(R.id.woodCounterSubmit)!!.performClick()
        return opened(counter, WoodCounterResultActivity::class.java)
    }

    /**
     * The button inside each result tile, the one that opens its image; back's tile keeps it
     * disabled.
     */
    private fun tileButton(tiles: RecyclerView, position: Int): View =
        tiles.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.woodCounterEntryButton)!!

    private fun openTile(result: Activity, tiles: RecyclerView, position: Int): ResultActivity {
        tileButton(tiles, position).performClick()
        // peekNextStartedActivityForResult leaves the request queued, so returnResult can later
        // take the same intent and pair the result with it.
        val intent = shadowOf(result).peekNextStartedActivityForResult().intent
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
    }

    /** Finish submits the correction; the result goes back to the wood counter's result screen. */
    private fun returnResult(result: Activity, screen: ResultActivity) {
        screen.findViewById<View>(R.id.resultActionFinish)!!.performClick()
        // The screen finishes only after the correction has been sent and answered.
        TestBackend.waitUntil { screen.isFinishing }
        // Passes the image screen's result code and data back as if the system had delivered them.
        shadowOf(result).receiveResult(shadowOf(result).nextStartedActivityForResult.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** A tap at a point of the 400x300 picture, which the view shows fitted and centred. */
    private fun tap(view: View, x: Float, y: Float) {
        // The fit scale is the smaller ratio; for a 400x600 view it is min(1, 2) = 1, leaving 150
        // px above and below.
        val scale = min(view.width / 400f, view.height / 300f)
        // With that view, a picture x maps to itself and a picture y maps to 150 + y.
        val vx = (view.width - 400 * scale) / 2 + x * scale
        val vy = (view.height - 300 * scale) / 2 + y * scale
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, vx, vy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, vx, vy, 0))
    }

    /** The record as the server keeps it, or null once it is gone. */
    private fun detail(result: Activity): HistoryDetailRes? = runBlocking {
        // The record id comes from the PARAM_RESULT extra the result screen was opened with.
        val id = result.intent.getParcelableExtra<WoodCounterRes>(WoodCounterResultActivity.PARAM_RESULT)!!.id
        (HistoryApi().getHistoryDetail(DetectFunction.WoodCounter.type, id) as? ApiResult.Success)?.data?.data
    }

    companion object {
        /**
         * The account the setup logs in with, kept apart from the other test classes' logins.
         */
        private const val MOBILE = "13800000801"
    }
}
