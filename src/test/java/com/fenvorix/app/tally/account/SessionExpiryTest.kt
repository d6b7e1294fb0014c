package com.fenvorix.app.tally.account

import android.content.Intent
import android.view.View
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TallyApplication
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.services.impls.UserService
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A session the server no longer knows. Alone in its class: the login screen is opened from
 * TallyApp.app, the Application of the first test of the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    @Test
    fun anExpiredSessionLogsOutAndOpensTheLoginScreen() {
        TestBackend.server
        // The next launch with a saved session that the server has dropped.
        SPUtils.saveString(UserService.KEY_TOKEN, "expired")
        TallyApp.init(RuntimeEnvironment.getApplication() as TallyApplication)
        assertTrue(TallyApp.userService().hasLoggedIn())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.mine)!!.performClick()
        var login: Intent? = null
        TestBackend.waitUntil { shadowOf(main).nextStartedActivity?.also { login = it } != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertFalse(TallyApp.userService().hasLoggedIn())
        assertNull(SPUtils.getString(UserService.KEY_TOKEN, null))
    }
}
