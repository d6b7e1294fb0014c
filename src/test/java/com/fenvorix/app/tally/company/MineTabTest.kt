/*
 * Exercises the Mine tab of MainActivity against TestBackend: the account name, picking a company
 * from a dialog, and listing, creating, inviting and removing members. openMine switches to the
 * tab, pickCompany taps the selection row until the dialog offers the wanted company and then
 * picks it, and rows lays the member list out at a fixed size and reads each row. Companies and
 * members are set up either with CompanyApi under runBlocking before the screen opens, or through
 * the create and invite screens, after which pause and resume make the tab load again.
 */
package com.fenvorix.app.tally.company

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.ui.company.CreateCompanyActivity
import com.fenvorix.app.tally.ui.company.InviteMemberActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The Mine tab: account name, the company selection and its members. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private fun openMine(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setting selectedItemId switches tabs the way a tap would, and idling lets the fragment's
        // views appear.
        main.get().findViewById<BottomNavigationView>(R.id.mainNavigationView)!!.selectedItemId = R.id.mine
        ShadowLooper.idleMainLooper()
        return main
    }

    /**
     * Non-null lookup, so a missing view fails the test at once.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheAccountName() {
        TestBackend.login("13800000011")
        val activity = openMine().get()
        TestBackend.waitUntil { activity.text(R.id.userName) == "13800000011" }
    }

    /** Taps the selection row until the dialog lists the company (the groups arrive after the tab opens), then picks it. */
    private fun MainActivity.pickCompany(name: String): RecyclerView {
        lateinit var dialog: AlertDialog
        // The click sits inside the poll, so each try opens a fresh dialog holding the groups
        // known at that moment.
        TestBackend.waitUntil {
            findViewById<View>(R.id.groupSelectionFunctionTypeValue)!!.performClick()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog
            (0 until dialog.listView.adapter.count).any { dialog.listView.adapter.getItem(it) == name }
        }
        // Searched again outside the lambda. waitUntil only returns once a try has listed the
        // name, so first finds it.
        val which = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == name }
        // A null view is enough for performItemClick to run the dialog's item listener for that
        // index.
        dialog.listView.performItemClick(null, which, 0)
        return findViewById(R.id.userCompanyUsersList)!!
    }

    /** The member rows on screen as "mobile" or "mobile admin". */
    private fun RecyclerView.rows(): List<String> {
        // Lays the list out on its own, so the rows get views whatever room the screen leaves it.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // Fixed bounds of 480 by 800 give room for every row of these small lists.
        layout(0, 0, 480, 800)
        return (0 until childCount).map { getChildAt(it) }.map {
            val mobile = it.findViewById<TextView>(R.id.companyUserMobile)!!.text.toString()
            // A visible companyUserAdmin marker adds " admin", so the example reads "13800000012
            // admin".
            if (it.findViewById<View>(R.id.companyUserAdmin)!!.visibility == View.VISIBLE) "$mobile admin" else mobile
        }
    }

    /** Logged in as the admin of a company with one more member: the Mine tab with that company picked. */
    private fun companyWithAMember(admin: String, member: String, company: String): Pair<MainActivity, RecyclerView> {
        TestBackend.login(admin)
        runBlocking { CompanyApi().createCompany(company) }
        // Inviting through the API adds the member right away, which the wait for two rows relies
        // on.
        runBlocking { CompanyApi().inviteUser(member, company) }
        val activity = openMine().get()
        val list = activity.pickCompany(company)
        // Two rows, the admin and the invited member, mean the members have loaded.
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        return activity to list
    }

    @Test
    fun selectsACompanyAndListsItsMembers() {
        val (activity, list) = companyWithAMember("13800000012", "13900000012", "Harbour Works")
        assertEquals("Harbour Works", activity.text(R.id.userCompanyName))
        // The admin comes first, marked as admin, and the member follows without the marker.
        assertEquals(listOf("13800000012 admin", "13900000012"), list.rows())
        // With a company selected the invite button is visible, unlike in
        // inviteNeedsASelectedCompany.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.userCompanyInviteButton)!!.visibility)
    }

    @Test
    fun createsACompany() {
        TestBackend.login("13800000013")
        val main = openMine()

        main.get().findViewById<View>(R.id.createCompanyButton)!!.performClick()
        val create = Robolectric.buildActivity(CreateCompanyActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        create.findViewById<EditText>(R.id.createCompanyNameEditText)!!.setText("River Yard")
        create.findViewById<View>(R.id.createCompanySubmitButton)!!.performClick()
        // The create screen finishing itself is the sign that the server accepted the name.
        TestBackend.waitUntil { create.isFinishing }
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())

        // Pause and resume make the tab load its groups again, so the new company can be picked.
        main.pause().resume()
        val list = main.get().pickCompany("River Yard")
        // A new company holds only its creator.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun invitesAMember() {
        TestBackend.login("13800000014")
        runBlocking { CompanyApi().createCompany("Hill Depot") }
        val main = openMine()
        val list = main.get().pickCompany("Hill Depot")
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }

        main.get().findViewById<View>(R.id.userCompanyInviteButton)!!.performClick()
        val invite = Robolectric.buildActivity(InviteMemberActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        invite.findViewById<EditText>(R.id.inviteMemberMobileEditText)!!.setText("13900000014")
        invite.findViewById<View>(R.id.inviteMemberInviteButton)!!.performClick()
        // The invite screen finishes once the server accepts the number.
        TestBackend.waitUntil { invite.isFinishing }
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast())

        // Pause and resume reload the member list held by the list from before.
        main.pause().resume()
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("13800000014 admin", "13900000014"), list.rows())
    }

    @Test
    fun removesAMemberButNotTheAdmin() {
        val (activity, list) = companyWithAMember("13800000015", "13900000015", "Lake Mill")
        // Lays the list out, so getChildAt returns the member rows.
        list.rows()

        // The picker is the latest dialog. Tapping the admin row must open no new one, so the
        // latest dialog stays the same.
        val picker = ShadowDialog.getLatestDialog()
        list.getChildAt(0).performClick()
        assertSame(picker, ShadowDialog.getLatestDialog())

        // The member's row opens a confirmation, and its positive button deletes the member.
        list.getChildAt(1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the admin is left.
        assertEquals(listOf("13800000015 admin"), list.rows())
    }
}
