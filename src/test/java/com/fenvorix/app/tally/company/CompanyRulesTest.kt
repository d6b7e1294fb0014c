/*
 * Checks what the company screens refuse: an empty company name, an invite with no company
 * selected, an empty member number, and inviting a number that is already a member. Each test logs
 * in its own number through TestBackend and reads the outcome from the latest toast. It also
 * asserts that the screen stayed open or started nothing.
 */
package com.fenvorix.app.tally.company

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.ui.company.CreateCompanyActivity
import com.fenvorix.app.tally.ui.company.InviteMemberActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** What the company screens refuse, and how a refused invite ends. */
@RunWith(RobolectricTestRunner::class)
class CompanyRulesTest {
    @Test
    fun anEmptyCompanyNameIsRefused() {
        TestBackend.login("13800000021")
        // Built directly, so submit runs with the name field empty.
        val create = Robolectric.buildActivity(CreateCompanyActivity::class.java).setup().get()
        create.findViewById<View>(R.id.createCompanySubmitButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast())
        // A refused name keeps the screen open.
        assertFalse(create.isFinishing)
    }

    @Test
    fun inviteNeedsASelectedCompany() {
        TestBackend.login("13800000022")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId switches to Mine just as a tap on the tab would, and idling lets
        // the fragment show.
        main.findViewById<BottomNavigationView>(R.id.mainNavigationView)!!.selectedItemId = R.id.mine
        ShadowLooper.idleMainLooper()
        // The button sits in the company section, hidden while none is selected.
        main.findViewById<View>(R.id.userCompanyInviteButton)!!.performClick()
        // performClick calls the listener even though the button is hidden, so the check must
        // happen inside the handler.
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun inviteRefusesAnEmptyNumberAndReportsAMemberAlreadyIn() {
        TestBackend.login("13800000023")
        // The account that creates the company belongs to it, so inviting that same number reaches
        // the already-a-member refusal.
        runBlocking { CompanyApi().createCompany("Dock Four") }
        val intent = Intent().putExtra(InviteMemberActivity.PARAM_GROUP, "Dock Four")
        val invite = Robolectric.buildActivity(InviteMemberActivity::class.java, intent).setup().get()
        val button = invite.findViewById<View>(R.id.inviteMemberInviteButton)!!

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入成员手机号", ShadowToast.getTextOfLatestToast())

        invite.findViewById<EditText>(R.id.inviteMemberMobileEditText)!!.setText("13800000023")
        button.performClick()
        // Waits for any toast other than the empty-number one, then checks that it is the server's
        // refusal and that the screen stays open.
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() != "请输入成员手机号" }
        assertEquals("邀请失败 已加入团队", ShadowToast.getTextOfLatestToast())
        assertFalse(invite.isFinishing)
    }
}
