/*
 * Runs MainActivity three times in one test. The first run shows the agreement and finishes on
 * cancel, the second agrees, and the third no longer shows it, so agreeing carries over to later
 * instances. The test then checks the agreement links of LoginActivity. openLinks clicks each
 * ClickableSpan, starts the WebActivity that the click requested, and reads the URL its WebView
 * last loaded.
 */
package com.fenvorix.app.tally.account

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The first-launch agreement and the agreement links. */
@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    @Test
    fun firstLaunchAgreementShowsUntilAgreedAndItsLinksOpenThePages() {
        // Reading the property starts the StubServer and sets tally.baseUrl before any app client
        // is built.
        TestBackend.server
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The expected list follows the order in which getSpans returns the spans, user agreement
        // first.
        assertEquals(
            listOf("https://counter.example/manager/user_agreement", "https://counter.example/manager/private_policy"),
            openLinks(first, first.v(R.id.firstPageAgreementContent))
        )
        first.v<View>(R.id.firstPageAgreementCancelBt).performClick()
        assertTrue(first.isFinishing)

        // Cancelling did not record agreement, so this instance still offers the agree button.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        second.v<View>(R.id.firstPageAgreementAgreeBt).performClick()
        // After agreeing, the agreement view is no longer in the hierarchy.
        assertNull(second.findViewById(R.id.firstPageAgreementContent))
        val third = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNull(third.findViewById(R.id.firstPageAgreementContent))

        // The login screen's links point to a different host than the first-launch ones.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(
            listOf("https://portal.example/manager/user_agreement", "https://portal.example/manager/private_policy"),
            openLinks(login, login.v(R.id.loginUserAgreement))
        )
    }

    /** Taps each link of the text and reads the address the opened WebActivity loads. */
    private fun openLinks(activity: Activity, text: TextView): List<String> {
        val spanned = text.text as Spanned
        return spanned.getSpans(0, spanned.length, ClickableSpan::class.java).map { span ->
            span.onClick(text)
            // nextStartedActivity takes the intent this click started, so each span is checked
            // against its own page.
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            // Runs the work WebActivity posted on start before the loaded URL is read.
            ShadowLooper.idleMainLooper()
            shadowOf(web.v<WebView>(R.id.webview)).lastLoadedUrl
        }
    }

    /**
     * A missing id fails the test right here through the non-null assertion.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
}
