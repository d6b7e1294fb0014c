/*
 * Drives the Report tab of MainActivity under Robolectric against TestBackend. It covers one
 * function's records with pull to refresh, the empty and logged-out states, deleting and
 * downloading a record, opening records read-only, and a reused row whose image load arrives late.
 * openReport switches to the tab and calls select, which picks a function in the selection dialog
 * and waits until loading hides and the list is empty or has row 0 bound. opened taps row 0 and
 * hands back the intent it starts, and pull drags the SwipeRefreshLayout to start a refresh. The
 * assertions expect TestBackend.picture(n) to give a count of n.
 */
package com.fenvorix.app.tally.history

import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.models.HistoryItem
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.modules.containerassessment.ContainerAssessmentRequest
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.base.DetectRequest
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.ResultActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.widgets.DetectResultImageView
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The Report tab: a function's history of the user, refresh, delete, download, open a record. */
@RunWith(RobolectricTestRunner::class)
class ReportTabTest {
    @Test
    fun listsAFunctionsHistoryAndRefreshes() {
        TestBackend.login("13800000601")
        val first = TestBackend.detect(DetectFunction.WoodCount, DetectRequest(TestBackend.picture(2)))
        val main = openReport(DetectFunction.WoodCount)
        val list = main.findViewById<RecyclerView>(R.id.reportContentList)!!
        // Row 0 shows the id returned by detect, the count 2 from picture(2) and the logged-in
        // user.
        assertEquals(listOf("编号：$first", "数量：2", "用户：13800000601"), texts(list, 0, R.id.historyItemId, R.id.historyItemResult, R.id.historyItemUser))
        assertEquals(View.GONE, main.findViewById<View>(R.id.reportContentStatusText)!!.visibility)

        // This record is made after the tab has loaded, so it appears only once the list is
        // refreshed.
        val second = TestBackend.detect(DetectFunction.WoodCount, DetectRequest(TestBackend.picture(3)))
        pull(main.findViewById(R.id.reportContentSwipeRefresh)!!)
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // Newest first: the second record takes row 0 and the first moves to row 1.
        assertEquals(listOf("编号：$second", "数量：3"), texts(list, 0, R.id.historyItemId, R.id.historyItemResult))
        assertEquals(listOf("编号：$first"), texts(list, 1, R.id.historyItemId))
    }

    @Test
    fun showsNoDataWhenEmptyAndNothingAfterLogout() {
        TestBackend.login("13800000602")
        TestBackend.detect(DetectFunction.WoodCount, DetectRequest(TestBackend.picture(1)))
        // The only record is a wood count, so the square-tube history is empty and the wait in
        // select ends on an empty list.
        val main = openReport(DetectFunction.SquareTube)
        val status = main.findViewById<TextView>(R.id.reportContentStatusText)!!
        assertEquals(main.getString(R.string.no_data), status.text)
        assertEquals(View.VISIBLE, status.visibility)

        select(main, DetectFunction.WoodCount)
        val list = main.findViewById<RecyclerView>(R.id.reportContentList)!!
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        // Logging out and reopening the tab through the home tab is expected to clear the list,
        // the status and the chosen function.
        TallyApp.userService().logout()
        main.findViewById<View>(R.id.home)!!.performClick()
        main.findViewById<View>(R.id.report)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(main.getString(R.string.no_data), status.text)
        assertEquals("点击选择", main.findViewById<TextView>(R.id.reportSelectionFunctionTypeValue)!!.text.toString())

        // Choosing a function again asks for a login.
        main.findViewById<View>(R.id.reportSelectionFunctionTypeValue)!!.performClick()
        assertEquals(main.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast())
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
    }

    @Test
    fun deletesARecordAndDownloadsItsImages() {
        TestBackend.login("13800000603")
        // Both of the first two arguments carry pictures, and the download below saves two images
        // for this one record.
        TestBackend.detect(DetectFunction.ContainerAssessment, ContainerAssessmentRequest(TestBackend.picture(1), TestBackend.picture(2), null, null))
        val main = openReport(DetectFunction.ContainerAssessment)
        val list = main.findViewById<RecyclerView>(R.id.reportContentList)!!
        // The host has no media store: each inserted image is written to a stream of the test's.
        val files = List(2) { ByteArrayOutputStream() }
        // The URIs end in 1 and 2, the ids the shadow resolver gives the first and second insert,
        // so the two saved images land in files[0] and files[1].
        files.forEachIndexed { i, file -> shadowOf(main.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/${i + 1}"), file) }
        // The loading layer covers the tab until both images are saved.
        val loading = main.supportFragmentManager.findFragmentByTag("report")!!.requireView().findViewById<View>(R.id.baseFragmentLoadingRoot)!!
        row(list, 0).findViewById<View>(R.id.historyItemDownload)!!.performClick()
        // Checked on each poll: the loading layer is visible exactly while no toast has appeared,
        // so it neither hides early nor stays after the result.
        TestBackend.waitUntil {
            val done = ShadowToast.getTextOfLatestToast() != null
            assertEquals(done, loading.visibility != View.VISIBLE)
            done
        }
        assertEquals("下载成功_2张", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(main.contentResolver).insertStatements
        // Both images go in as MediaStore inserts, and the RELATIVE_PATH column places them under
        // Pictures/tally.
        assertEquals(listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), saved.map { it.uri })
        assertEquals(listOf("Pictures/tally", "Pictures/tally"), saved.map { it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) })
        // Each stream starts with 0xFF, the first byte of a JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xFF.toByte()), files.map { it.toByteArray().first() })

        // Deleting the only record empties the list and brings back the no-data status.
        row(list, 0).findViewById<View>(R.id.historyItemDelete)!!.performClick()
        TestBackend.waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.no_data), main.findViewById<TextView>(R.id.reportContentStatusText)!!.text)
    }

    @Test
    fun opensARecordReadOnly() {
        TestBackend.login("13800000604")
        TestBackend.detect(DetectFunction.Rebar, DetectRequest(TestBackend.picture(3)))
        TestBackend.detect(DetectFunction.ContainerDamage, DetectRequest(TestBackend.picture(2)))
        // WoodMeasure is sent with length, calibration, category and formula values besides the
        // picture.
        TestBackend.detect(DetectFunction.WoodMeasure, DetectRequest(TestBackend.picture(2), woodLength = 400, realLength = 30f, pixelLength = 100f, woodCategoryId = 1, woodFormulaId = 1))
        // The pictures with counts 1 and 2 sum to the amount 3 checked below.
        TestBackend.detect(DetectFunction.ContainerAssessment, ContainerAssessmentRequest(TestBackend.picture(1), null, TestBackend.picture(2), null))
        val main = openReport(DetectFunction.Rebar)
        // Each pair is a function and the box count its picture should give; for example, Rebar
        // made from picture(3) gives 3.
        for ((function, marks) in listOf(DetectFunction.Rebar to 3, DetectFunction.ContainerDamage to 2, DetectFunction.WoodMeasure to 2)) {
            select(main, function)
            // The started intent is replayed into ResultActivity to check the screen it opens.
            val result = Robolectric.buildActivity(ResultActivity::class.java, opened(main)).setup().get()
            assertEquals(function, result.intent.getSerializableExtra("detect_function"))
            assertEquals(View.GONE, result.findViewById<View>(R.id.resultActionContainer)!!.visibility)
            val image = result.findViewById<DetectResultImageView>(R.id.resultImage)!!
            // The boxes are awaited before counting, because they may not be set when setup
            // returns.
            TestBackend.waitUntil { image.boxes != null }
            assertEquals(marks, image.boxes!!.size)
        }
        select(main, DetectFunction.ContainerAssessment)
        val intent = opened(main)
        assertEquals(ContainerAssessmentResultActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getParcelableExtra<ContainerAssessmentRes>("result")!!.amount)
        // Setting up the screen with this intent must not make it finish.
        assertFalse(Robolectric.buildActivity(ContainerAssessmentResultActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun aRowReusedWhileItsImageLoadsShowsNoImage() {
        TestBackend.login("13800000605")
        TestBackend.detect(DetectFunction.WoodCount, DetectRequest(TestBackend.picture(1)))
        val list = openReport(DetectFunction.WoodCount).findViewById<RecyclerView>(R.id.reportContentList)!!
        val row = list.findViewHolderForAdapterPosition(0)!!
        val adapter = list.adapter as MultiTypeAdapter
        val record = adapter.items[0] as HistoryItem
        // The row starts loading an image no row has shown, then is bound to a record without one.
        adapter.items = listOf(record.copy(imageUrl = record.resultUrl), record.copy(imageUrl = null))
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        // Gives the first load a second to finish; had it landed on the reused row, the drawable
        // would not be null.
        TestBackend.idleFor(1000)
        assertEquals(null, row.itemView.findViewById<ImageView>(R.id.historyItemImage)!!.drawable)
    }

    /** MainActivity on the Report tab with the function chosen in the selection dialog. */
    private fun openReport(function: DetectFunction): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.report)!!.performClick()
        ShadowLooper.idleMainLooper()
        select(main, function)
        return main
    }

    private fun select(main: MainActivity, function: DetectFunction) {
        main.findViewById<View>(R.id.reportSelectionFunctionTypeValue)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The item position is the function's index in DetectFunction.list_view, which must follow
        // the dialog's order; a function absent from it gives -1.
        dialog.listView.performItemClick(null, DetectFunction.list_view.indexOf(function), 0)
        val list = main.findViewById<RecyclerView>(R.id.reportContentList)!!
        val loading = main.supportFragmentManager.findFragmentByTag("report")!!.requireView().findViewById<View>(R.id.baseFragmentLoadingRoot)!!
        // Done when loading has hidden and the list is either empty or has row 0 bound, so it also
        // serves functions with no records.
        TestBackend.waitUntil { loading.visibility == View.GONE && (list.adapter!!.itemCount == 0 || list.findViewHolderForAdapterPosition(0) != null) }
    }

    /** Taps the first row and returns the screen it starts once the detail has come. */
    private fun opened(main: MainActivity) = run {
        row(main.findViewById(R.id.reportContentList)!!, 0).performClick()
        // Peeking leaves the intent in place; nextStartedActivity then takes it, so a later call
        // sees only its own tap.
        TestBackend.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        shadowOf(main).nextStartedActivity
    }

    private fun row(list: RecyclerView, position: Int): View {
        TestBackend.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun texts(list: RecyclerView, position: Int, vararg ids: Int) = row(list, position).let { row -> ids.map { row.findViewById<TextView>(it)!!.text.toString() } }

    /**
     * Drags the list down past the spinner's trigger distance and lets go. The spinner calls the
     * refresh listener when its settle animation ends, which only a drawn frame runs; the host draws
     * none, so the animation is ended here as that frame would.
     */
    private fun pull(swipe: SwipeRefreshLayout) {
        val time = SystemClock.uptimeMillis()
        // All events share the down time; x stays at the middle while y goes from 10 to 400, a
        // drag of 390 pixels.
        val x = swipe.width / 2f
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10f, 0))
        for (y in listOf(40f, 150f, 300f, 400f)) swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, 400f, 0))
        assertTrue(swipe.isRefreshing)
        // The spinner is found by its class's simple name among the layout's children.
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        // onAnimationEnd is protected on View, hence the reflection; invoke still dispatches to
        // the spinner's own override.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }
}
