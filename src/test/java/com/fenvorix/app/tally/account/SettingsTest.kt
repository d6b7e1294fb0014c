/*
 * Tests the settings screen opened from the Mine tab: setting and changing the password, logout,
 * clearing the cache, feedback mail, sharing and the version row. A row is found by its title with
 * row, which searches the MultiTypeAdapter items, scrolls the list there and returns the view that
 * takes the tap, because a RecyclerView only has child views for rows near the screen. Every
 * action that leaves settings is checked through nextStarted, which waits for and consumes the
 * next Intent. Sessions and stored values are shared through userService and SPUtils, so each test
 * logs in with its own number.
 */
package com.fenvorix.app.tally.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.SetPasswordActivity
import com.fenvorix.app.tally.ui.SettingsActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.SPUtils
import com.drakeet.multitype.MultiTypeAdapter
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Settings, opened from the Mine tab: passwords, log out, clear cache, feedback, share, version. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A fresh number has no password, so the list first offers the row for setting one.
     */
    @Test
    fun setsThenChangesThePasswordFromTheMineTab() {
        TestBackend.login("13800000021")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.v<View>(R.id.mine).performClick()
        // Idling lets the Mine tab's fragment show, so abRightAction is the one that opens
        // settings.
        ShadowLooper.idleMainLooper()
        main.v<TextView>(R.id.abRightAction).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, nextStarted(main)).setup()

        settings.get().row("设置密码").performClick()
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java, nextStarted(settings.get())).setup().get()
        set.v<EditText>(R.id.setPassFirst).setText("first1")
        set.v<EditText>(R.id.setPassSecond).setText("first1")
        set.v<Button>(R.id.setPassSubmit).performClick()
        // The set screen finishing itself is the sign that the server accepted the password, after
        // which the success toast is checked.
        TestBackend.waitUntil { set.isFinishing }
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast())

        // Cycling settings through stop and restart makes it rebuild its list, which now offers
        // the row for changing the password.
        settings.pause().stop().restart().resume()
        settings.get().row("修改密码").performClick()
        val change = Robolectric.buildActivity(SetPasswordActivity::class.java, nextStarted(settings.get())).setup().get()
        change.v<EditText>(R.id.setPassCurrent).setText("first1")
        change.v<EditText>(R.id.setPassFirst).setText("second2")
        change.v<EditText>(R.id.setPassSecond).setText("second2")
        change.v<Button>(R.id.setPassSubmit).performClick()

        // A successful change starts two activities. Both are taken and compared as a set of class
        // names, so their order does not matter.
        val started = setOf(nextStarted(change), nextStarted(change)).map { it.component!!.className }.toSet()
        assertEquals(setOf(MainActivity::class.java.name, LoginActivity::class.java.name), started)
        // After the change the session is gone, and only the new password logs in.
        assertFalse(TallyApp.userService().hasLoggedIn())
        assertTrue(runBlocking { TallyApp.userService().loginWithPassword("13800000021", "second2") } is ApiResult.Success)
    }

    @Test
    fun setPasswordRefusesEmptyMismatchedAndWrongEntries() {
        TestBackend.login("13800000022")
        // With the extra mode set to 1, the screen asks for the current password first, as the
        // first toast shows.
        val change = Robolectric.buildActivity(SetPasswordActivity::class.java, Intent().putExtra("mode", 1)).setup().get()
        val submit = change.v<Button>(R.id.setPassSubmit)
        // Each tap fills one more field: current password, new password, repeat, then the match
        // check.
        submit.performClick()
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast())
        change.v<EditText>(R.id.setPassCurrent).setText("wrong")
        submit.performClick()
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast())
        change.v<EditText>(R.id.setPassFirst).setText("one")
        submit.performClick()
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast())
        change.v<EditText>(R.id.setPassSecond).setText("two")
        submit.performClick()
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast())
        change.v<EditText>(R.id.setPassSecond).setText("one")
        submit.performClick()
        // Only now does the request reach the server, and its refusal of the current password must
        // leave the session in place.
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "重置密码失败 密码错误" }
        assertTrue(TallyApp.userService().hasLoggedIn())
    }

    @Test
    fun logsOutAndClearsTheCache() {
        TestBackend.login("13800000023")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Agreeing on the first page stores user_agreement_agreed. Logout keeps that flag and
        // clearing the cache removes it.
        main.v<View>(R.id.firstPageAgreementAgreeBt).performClick()
        // Waits for the config loaded after login to be written under configs, so there is
        // something for clearing to remove.
        TestBackend.waitUntil { SPUtils.getString("configs", "")!!.isNotEmpty() }

        var settings = openSettings()
        settings.row("退出登录").performClick()
        // Logout returns to MainActivity with PARAM_GO_HOME set.
        assertTrue(nextStarted(settings).getBooleanExtra(MainActivity.PARAM_GO_HOME, false))
        assertFalse(TallyApp.userService().hasLoggedIn())
        assertTrue(SPUtils.getBoolean("user_agreement_agreed", false))

        // The new login loads the config again; it is saved before the cache is cleared.
        SPUtils.saveString("configs", "")
        TestBackend.login("13800000023")
        // If the config were still loading, its write could land after the clear below and make
        // configs look kept.
        TestBackend.waitUntil { SPUtils.getString("configs", "")!!.isNotEmpty() }
        settings = openSettings()
        settings.row("清除缓存").performClick()
        assertTrue(nextStarted(settings).getBooleanExtra(MainActivity.PARAM_GO_HOME, false))
        assertFalse(TallyApp.userService().hasLoggedIn())
        // Unlike logout, clearing the cache empties configs and drops the agreement flag.
        assertEquals("", SPUtils.getString("configs", ""))
        assertFalse(SPUtils.getBoolean("user_agreement_agreed", false))
    }

    @Test
    fun sendsFeedbackMailSharesTheAppAndShowsTheVersion() {
        TestBackend.login("13800000024")
        val settings = openSettings()
        // row returns the action button when the row has one. title still works on it, because a
        // View's findViewById matches the view itself.
        assertEquals("当前版本 1.6.3 ", settings.title(settings.row("当前版本 1.6.3 ")))

        settings.row("意见反馈").performClick()
        val mail = nextStarted(settings)
        // Feedback opens a SENDTO mail Intent.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:feedback@tally.example"), mail.data)

        settings.row("分享给好友").performClick()
        // The started Intent carries the real send Intent in EXTRA_INTENT, the way a chooser does.
        val share = nextStarted(settings).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.fenvorix.app.tally.fileProvider", image.authority)
        assertEquals("/app/share_img", image.path)
        // The shared image must be the share_img.png asset copied byte for byte to
        // cacheDir/app/share_img, the file behind the provider path checked above.
        val bytes = File(settings.cacheDir, "app/share_img").readBytes()
        assertArrayEquals(settings.assets.open("share_img.png").use { it.readBytes() }, bytes)
    }

    @Test
    fun theVersionRowDoesNothingOnceTheListIsRebuilt() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, Intent().putExtra("has_company", false)).setup()
        // Logged in elsewhere meanwhile: back on settings, the list gains the password row.
        TestBackend.login("13800000025")
        // After the rebuild the version row sits at a new position. Tapping it there must start
        // nothing and keep the session.
        controller.pause().stop().restart().start().resume()
        val settings = controller.get()
        settings.row("当前版本 1.6.3 ").performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        assertTrue(TallyApp.userService().hasLoggedIn())
    }

    private fun openSettings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent().putExtra("has_company", false)).setup().get()

    /**
     * Rows have either a title view or an action button, so the title is taken from whichever one
     * is found.
     */
    private fun Activity.title(row: View) =
        (row.findViewById<TextView>(R.id.settingsItemTitle) ?: row.findViewById(R.id.settingsItemActionButton))?.text?.toString()

    /** The row's view that takes the tap (the button of an action row), scrolling the list to it. */
    private fun Activity.row(title: String): View {
        val list = v<RecyclerView>(R.id.settingsList)
        // indexOfFirst gives -1 for an unknown title. The first below then finds no matching child
        // and throws, which fails the test.
        val position = (list.adapter as MultiTypeAdapter).items.indexOfFirst { (it as? SettingsActivity.SettingsItem)?.title == title }
        list.scrollToPosition(position)
        // Lets the scroll's layout pass run, so the wanted row is among the attached children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The match is by title again, because child indexes count only attached views, not
        // adapter positions.
        val row = list.children.first { title(it) == title }
        return row.findViewById(R.id.settingsItemActionButton) ?: row
    }

    /**
     * The non-null lookup makes a missing id fail the test right at the lookup.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Waits for the next started Intent and consumes it, so repeated calls return successive
     * starts.
     */
    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        TestBackend.waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }
}
