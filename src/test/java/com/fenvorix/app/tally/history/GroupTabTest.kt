/*
 * Drives the Group tab of MainActivity under Robolectric against TestBackend. It checks who may
 * delete a group's records, how a result image is saved on Android 9, and that a wood-counter
 * record opens without editing. Each test logs in, makes records with TestBackend.detect and then
 * calls openGroup, which waits until loading has hidden and row 0 is bound. The texts and
 * visibility helpers read one row through row, which waits for that position to be bound, so they
 * can follow a change to the list at once.
 */
package com.fenvorix.app.tally.history

import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.base.DetectRequest
import com.fenvorix.app.tally.modules.woodcounter.Team
import com.fenvorix.app.tally.modules.woodcounter.WoodCounterRequest
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.counter.WoodCounterResultActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The Group tab: the history of the user's groups; delete for their admins, download, open a record. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // room for three rows
class GroupTabTest {
    @Test
    fun listsTheGroupsHistoryWithDeleteOnlyForItsAdmin() {
        // The admin's company gives the group id that the wood-counter record is filed under; the
        // other two records carry no group.
        val group = adminOf("13800000611", "一号林场")
        TestBackend.detect(DetectFunction.WoodCount, DetectRequest(TestBackend.picture(1)))
        TestBackend.detect(DetectFunction.WoodCounter, WoodCounterRequest(null, null, TestBackend.picture(2), null, null, null, null, null, group))
        // The invite is sent while the admin is still logged in; the member then logs in and adds
        // the third record.
        runBlocking { CompanyApi().inviteUser("13800000612", "一号林场") }
        TestBackend.login("13800000612")
        TestBackend.detect(DetectFunction.TubeCount, DetectRequest(TestBackend.picture(3)))

        // The member sees all three records, none of them with a delete icon.
        val main = openGroup()
        val list = main.findViewById<RecyclerView>(R.id.groupContentList)!!
        assertEquals(3, list.adapter!!.itemCount)
        TestBackend.waitUntil { (0..2).all { row(list, it).findViewById<View>(R.id.historyItemDelete)!!.visibility == View.GONE } }
        // Newest first: row 0 is the member's tube record with count 3, and row 1 is the group's
        // wood-counter record with count 2.
        assertEquals(listOf("数量：3", "用户：13800000612"), texts(list, 0, R.id.historyItemResult, R.id.historyItemUser))
        // A record without a group hides its group line and offers a download; the group record in
        // row 1 is the reverse.
        assertEquals(listOf(View.GONE, View.VISIBLE), visibility(list, 0, R.id.historyItemGroup, R.id.historyItemDownload))
        assertEquals(listOf("数量：2", "计数组：一号林场"), texts(list, 1, R.id.historyItemResult, R.id.historyItemGroup))
        assertEquals(listOf(View.VISIBLE, View.GONE), visibility(list, 1, R.id.historyItemGroup, R.id.historyItemDownload))
        // performClick fires even on a GONE view, so this checks that the tap itself is refused
        // with a toast.
        row(list, 0).findViewById<View>(R.id.historyItemDelete)!!.performClick()
        assertEquals("你没有权限删除", ShadowToast.getTextOfLatestToast())

        // The admin deletes the member's record; the rows that move up show their own lines.
        TestBackend.login("13800000611")
        val admin = openGroup()
        val rows = admin.findViewById<RecyclerView>(R.id.groupContentList)!!
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), (0..2).map { row(rows, it).findViewById<View>(R.id.historyItemDelete)!!.visibility })
        row(rows, 0).findViewById<View>(R.id.historyItemDelete)!!.performClick()
        // Waits for the removal and for row 1 to be bound again, since the rows below the deleted
        // one move up.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        assertEquals(admin.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast())
        // Row 0 is now the group record, whose values are the reverse of the deleted row's, so a
        // row that kept its old values fails here.
        assertEquals(listOf(View.VISIBLE, View.GONE), visibility(rows, 0, R.id.historyItemGroup, R.id.historyItemDownload))
        assertEquals(listOf("数量：1"), texts(rows, 1, R.id.historyItemResult))
        assertEquals(listOf(View.GONE, View.VISIBLE), visibility(rows, 1, R.id.historyItemGroup, R.id.historyItemDownload))
    }

    @Test
    fun downloadsTheResultImageBeforeAndroid10() {
        adminOf("13800000613", "二号林场")
        val id = TestBackend.detect(DetectFunction.RoundSteel, DetectRequest(TestBackend.picture(2)))
        val main = openGroup()
        val list = main.findViewById<RecyclerView>(R.id.groupContentList)!!
        val sdk = Build.VERSION.SDK_INT
        // SDK 28 is Android 9, so the download takes its path for versions before Android 10 and
        // writes to the public Pictures directory; finally puts the real value back even if the
        // wait fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            row(list, 0).findViewById<View>(R.id.historyItemDownload)!!.performClick()
            TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tally")
        val saved = dir.listFiles()!!.single()
        // The name holds the id returned by detect and then digits; the name is also the failure
        // message, so a mismatch shows it.
        assertTrue(saved.name, Regex("result_image_${id}_\\d+\\.jpg").matches(saved.name))
        // A JPEG file begins with the byte 0xFF.
        assertEquals(0xFF.toByte(), saved.readBytes().first())
    }

    @Test
    fun opensAWoodCounterRecordReadOnly() {
        val group = adminOf("13800000614", "三号林场")
        // The two pictures sit in different arguments with counts 2 and 3, so the total of 5
        // checked below takes both.
        TestBackend.detect(DetectFunction.WoodCounter, WoodCounterRequest(null, null, TestBackend.picture(2), null, TestBackend.picture(3), null, null, null, group))
        val main = openGroup()
        row(main.findViewById(R.id.groupContentList)!!, 0).performClick()
        TestBackend.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WoodCounterResultActivity::class.java.name, intent.component!!.className)
        // With a default of true, a missing extra fails as well; only an explicit false passes.
        assertFalse(intent.getBooleanExtra("support_correction", true))
        val result = Robolectric.buildActivity(WoodCounterResultActivity::class.java, intent).setup().get()
        assertEquals("5", result.findViewById<TextView>(R.id.woodCounterResultTotal)!!.text.toString())
        assertEquals(View.GONE, result.findViewById<View>(R.id.resultActionContainer)!!.visibility)
    }

    /** Logs in and creates a company of which the user is the admin; its group id. */
    private fun adminOf(mobile: String, company: String): Int = runBlocking {
        TestBackend.login(mobile)
        // Once the company exists, its group is found by name: the cast throws unless getTeamInfo
        // succeeded, and first throws if no group has that name.
        CompanyApi().createCompany(company)
        (Team().getTeamInfo() as ApiResult.Success).data.data!!.groups!!.first { it.name == company }.id!!
    }

    /** MainActivity on the Group tab once its list has loaded. */
    private fun openGroup(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.group)!!.performClick()
        // Runs what the tab click posted, so the fragment tagged group exists for the lookup
        // below.
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<RecyclerView>(R.id.groupContentList)!!
        val loading = main.supportFragmentManager.findFragmentByTag("group")!!.requireView().findViewById<View>(R.id.baseFragmentLoadingRoot)!!
        // A caller must have made at least one record the user can see, or row 0 is never bound.
        TestBackend.waitUntil { loading.visibility == View.GONE && list.findViewHolderForAdapterPosition(0) != null }
        return main
    }

    private fun row(list: RecyclerView, position: Int): View {
        TestBackend.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun texts(list: RecyclerView, position: Int, vararg ids: Int) = row(list, position).let { row -> ids.map { row.findViewById<TextView>(it)!!.text.toString() } }

    private fun visibility(list: RecyclerView, position: Int, vararg ids: Int) = row(list, position).let { row -> ids.map { row.findViewById<View>(it)!!.visibility } }
}
