/*
 * Drives the login screens under Robolectric against TestBackend, crossing from screen to screen
 * by taking the Intent a tapped screen started and passing it to the next
 * Robolectric.buildActivity. Network answers arrive asynchronously, so the tests wait with
 * TestBackend.waitUntil, either for a toast text or, through nextStarted, for the next started
 * activity. SMS codes are read back with TestBackend.server.lastCode for the number just
 * submitted, so a code must be requested before it is read. userService is a shared singleton, and
 * loggedOut resets its session before every test.
 */
package com.fenvorix.app.tally.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.ui.ForgotPasswordActivity
import com.fenvorix.app.tally.ui.ForgotPasswordInputPhoneNumberActivity
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.VerifyCodeActivity
import com.fenvorix.app.tally.ui.main.UserFragment
import com.fenvorix.app.tally.userService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Logging in from the Mine tab, by SMS code and by password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Runs before each test, so every test starts without a session, whatever an earlier test in
     * the same JVM left in the shared userService.
     */
    @Before
    fun loggedOut() {
        // The value is discarded. The access is there only so the server is in place before logout
        // and the screens below use it.
        TestBackend.server
        TallyApp.userService().logout(false)
    }

    @Test
    fun logsInWithAnSmsCodeFromTheMineTab() {
        // setup takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no session, tapping Mine starts LoginActivity, and that Intent is taken from the
        // shadow on the next line.
        main.get().v<View>(R.id.mine).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()

        // Ticking the agreement first keeps submit from stopping at the agreement dialog that the
        // refusals test below goes through.
        login.v<CheckBox>(R.id.loginUserAgreementCheckBox).isChecked = true
        login.v<EditText>(R.id.loginUsername).setText("13800000011")
        // In the default SMS mode, submitting a number requests a code for it and starts
        // VerifyCodeActivity.
        login.v<Button>(R.id.loginSubmitButton).performClick()
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, nextStarted(login)).setup().get()

        val submit = verify.v<Button>(R.id.verifyCodeSubmitButton)
        // Only the first three characters of the real code go in, and submit must stay disabled
        // until the whole code is typed.
        verify.v<EditText>(R.id.verifyCodeInput).setText(TestBackend.server.lastCode("13800000011").take(3))
        assertFalse(submit.isEnabled)
        verify.v<EditText>(R.id.verifyCodeInput).setText(TestBackend.server.lastCode("13800000011"))
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A verified code starts MainActivity. That Intent is kept and later delivered back to
        // main.
        val home = nextStarted(verify)
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Login loads the config in the background, and waiting for the tree_kind entry keeps the
        // account assertion from running while login is still finishing.
        TestBackend.waitUntil { TallyApp.configService().getConfig("tree_kind") != null }
        assertEquals("13800000011", TallyApp.userService().accountInfo!!.username)

        // newIntent hands the home Intent to the existing MainActivity, so tapping Mine now shows
        // UserFragment instead of starting login again.
        main.newIntent(home)
        main.get().v<View>(R.id.mine).performClick()
        // Idling runs the pending fragment transaction, so isVisible is up to date.
        ShadowLooper.idleMainLooper()
        assertTrue(main.get().supportFragmentManager.fragments.any { it is UserFragment && it.isVisible })
    }

    @Test
    fun logsInWithAPassword() {
        // A password can only be set from a logged-in session, so one is made first. runBlocking
        // waits for both calls before the session is dropped.
        runBlocking {
            TestBackend.login("13800000012")
            TallyApp.userService().setNewPassword("secret1")
        }
        TallyApp.userService().logout(false)

        val login = openLogin()
        // Switches the screen to password entry, so submit sends loginPassword instead of
        // requesting a code.
        login.v<TextView>(R.id.loginTypeSwitchButton).performClick()
        login.v<EditText>(R.id.loginUsername).setText("13800000012")
        login.v<EditText>(R.id.loginPassword).setText("secret1")
        login.v<Button>(R.id.loginSubmitButton).performClick()

        // Password login goes straight to MainActivity with no verify screen.
        assertEquals(MainActivity::class.java.name, nextStarted(login).component!!.className)
        assertTrue(TallyApp.userService().hasLoggedIn())
        assertEquals("13800000012", TallyApp.userService().accountInfo!!.username)
    }

    @Test
    fun refusesMissingAgreementEmptyFieldsAndWrongCredentials() {
        // Built directly instead of through openLogin, so the agreement box starts unticked.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val submit = login.v<Button>(R.id.loginSubmitButton)
        // Submitting with the box unticked shows an AlertDialog. Its positive button ticks the
        // box, which is checked once the main looper has run.
        submit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(login.v<CheckBox>(R.id.loginUserAgreementCheckBox).isChecked)

        // With the agreement ticked but the username empty, submit stops at the number check.
        submit.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())

        login.v<EditText>(R.id.loginUsername).setText("13800000013")
        submit.performClick()
        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, nextStarted(login)).setup().get()
        // Takes whichever of two fixed codes differs from the one the server sent, so the entry is
        // wrong whatever code was generated.
        val wrong = if (TestBackend.server.lastCode("13800000013") == "0000") "1111" else "0000"
        verify.v<EditText>(R.id.verifyCodeInput).setText(wrong)
        verify.v<Button>(R.id.verifyCodeSubmitButton).performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "登录失败：验证码错误" }

        // The same login screen is still alive after starting VerifyCodeActivity and keeps the
        // typed number. With the password empty, submit stops at the password check, and "nope"
        // then reaches the server.
        login.v<TextView>(R.id.loginTypeSwitchButton).performClick()
        submit.performClick()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        login.v<EditText>(R.id.loginPassword).setText("nope")
        submit.performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "登录失败：用户名或密码错误" }
        // Neither failed route may leave a session behind.
        assertFalse(TallyApp.userService().hasLoggedIn())
    }

    @Test
    fun resetsAForgottenPasswordWithAnSmsCode() {
        val login = openLogin()
        login.v<TextView>(R.id.loginTypeSwitchButton).performClick()
        // The forgotten-password link is reached from password mode, so the type switch comes
        // first.
        login.v<TextView>(R.id.loginForgetPassword).performClick()
        val number = Robolectric.buildActivity(ForgotPasswordInputPhoneNumberActivity::class.java, nextStarted(login)).setup().get()
        number.v<EditText>(R.id.forgetPassPhoneNumber).setText("13800000014")
        // Submitting the number requests a code for it, which is why lastCode can be read on the
        // reset screen.
        number.v<Button>(R.id.forgetPassSubmitButton).performClick()
        val reset = Robolectric.buildActivity(ForgotPasswordActivity::class.java, nextStarted(number)).setup().get()

        reset.v<EditText>(R.id.resetPassVerifyCode).setText(TestBackend.server.lastCode("13800000014"))
        reset.v<EditText>(R.id.resetPassFirst).setText("fresh1")
        reset.v<EditText>(R.id.resetPassSecond).setText("fresh1")
        reset.v<Button>(R.id.resetPassSubmit).performClick()

        // A successful reset starts MainActivity and shows a toast. The new password is then
        // proven by logging in with it directly through userService.
        assertEquals(MainActivity::class.java.name, nextStarted(reset).component!!.className)
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { TallyApp.userService().loginWithPassword("13800000014", "fresh1") } is ApiResult.Success)
    }

    @Test
    fun forgotPasswordRefusesBadEntriesAndResendsAfterTheCountdown() {
        // Requests the code through userService to get a verifyCodeToken, so the reset screen can
        // be built with the same extras the number screen passes. The cast throws if the request
        // did not succeed, which fails the test.
        val token = runBlocking {
            (TallyApp.userService().requestVerifyCode("13800000015", VerifyCodeAction.ForgotPassword) as ApiResult.Success).data.data.verifyCodeToken
        }
        val intent = Intent().putExtra("phone_number", "13800000015").putExtra("verify_code_token", token)
        val reset = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        val submit = reset.v<Button>(R.id.resetPassSubmit)
        // Each tap fills one more field, so the toasts show the checks running in order: code, new
        // password, repeat, then match.
        submit.performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        reset.v<EditText>(R.id.resetPassVerifyCode).setText("x")
        submit.performClick()
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast())
        reset.v<EditText>(R.id.resetPassFirst).setText("one")
        submit.performClick()
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast())
        reset.v<EditText>(R.id.resetPassSecond).setText("two")
        submit.performClick()
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast())
        reset.v<EditText>(R.id.resetPassSecond).setText("one")
        // With every local check passed, the code "x" reaches the server, which refuses it, and
        // the toast carries that refusal.
        submit.performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "密码重置失败，请稍后重试 验证码错误" }

        val resend = reset.v<Button>(R.id.resetPassResendVerifyCode)
        // Resend starts disabled. Advancing the main looper clock by 61 seconds is enough to
        // re-enable it and restore its label.
        assertFalse(resend.isEnabled)
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertTrue(resend.isEnabled)
        assertEquals("获取验证码", resend.text)
        resend.performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送成功" }
        // A successful resend disables the button again.
        assertFalse(resend.isEnabled)
    }

    /**
     * Every flow that opens login through this helper needs the agreement ticked, so it is ticked
     * here before any tap.
     */
    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.v<CheckBox>(R.id.loginUserAgreementCheckBox).isChecked = true
        return login
    }

    /**
     * The non-null lookup makes a missing id fail the test at the lookup instead of later.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Polls until the activity has started another, then returns that Intent. nextStartedActivity
     * consumes what it returns, so consecutive calls give successive starts.
     */
    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        // also stores the Intent in the same read that tests it, because a second read would
        // already return the next start or null.
        TestBackend.waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }
}
