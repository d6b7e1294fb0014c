/*
 * Shows the signed-in account's name, lets the user pick one of their groups, and lists that
 * group's members, with actions to create a company, invite a member or delete a non-admin member.
 * onActivityCreated binds the views and starts loadCompanies, which fills groups. The selection
 * dialog then assigns selectedGroup, whose setter updates the label and calls reloadData to fetch
 * members into adapter. onResume refreshes the account, installs a settings action and reloads
 * when logged in, while onPause removes the action and closes any open delete dialog. Each network
 * call runs in a lifecycle coroutine with loadingHandler.loading set true before it and false
 * after it.
 */
package com.fenvorix.app.tally.ui.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.BaseFragment
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.FragmentUserBinding
import com.fenvorix.app.tally.models.AccountInfoRes
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.CompanyInfoRes
import com.fenvorix.app.tally.models.CompanyUserItem
import com.fenvorix.app.tally.models.GroupItem
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.ui.SettingsActivity
import com.fenvorix.app.tally.ui.company.CreateCompanyActivity
import com.fenvorix.app.tally.ui.company.InviteMemberActivity
import com.fenvorix.app.tally.ui.main.user.CompanyUserItemViewDelegate
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.OnItemClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserFragment : BaseFragment(), OnItemClickListener<CompanyUserItem> {
    /**
     * Inflated lazily from the fragment's context with no parent, so first access must come after
     * attach; onCreateContentView hands its root to the base class.
     */
    private val binding by lazy { FragmentUserBinding.inflate(LayoutInflater.from(context)) }

    private val userService by lazy { TallyApp.userService() }
    private val companyApi by lazy { CompanyApi() }

    /**
     * Read in onResume, where it is passed to SettingsActivity as the has_company extra.
     */
    var hasCompany: Boolean = true

    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Filled by loadCompanies and read by the selection dialog; it stays empty until a company
     * request succeeds.
     */
    private var groups: List<GroupItem>? = emptyList()

    private var loadJob: Job? = null

    /**
     * An empty string means no group is chosen, and loadData and goInviteMember both test for it.
     * The initial value skips the setter, so nothing loads until a group is assigned or onResume
     * runs; null shows the 点击选择 placeholder.
     */
    private var selectedGroup: String? = "" // 当前选择的公司
        set(value) {
            field = value
            binding.groupSelectionFunctionTypeValue.text = value ?: "点击选择"
            reloadData()
        }

    private val companyAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CompanyUserItem::class.java, CompanyUserItemViewDelegate(this@UserFragment))
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Cancels the previous load first, so a slow response for an earlier group cannot overwrite
     * the list for the newer one.
     */
    private fun reloadData() {
        loadJob?.cancel()
        loadJob = loadData()
    }

    /**
     * Hides the company panel when no group is chosen, but still sends the request. The invite
     * button stays hidden unless the request succeeds with at least one member. It uses the
     * fragment's scope, not the view's.
     */
    private fun loadData() = lifecycleScope.launch {
        val group = selectedGroup
        if (selectedGroup == "") {
            binding.userCompany.visibility = View.GONE
        } else {
            binding.userCompany.visibility = View.VISIBLE
        }
        binding.userCompanyName.text = group
        binding.userCompanyInviteButton.visibility = View.GONE

        loadingHandler.loading = true
        val result = companyApi.getUsers(group)
        loadingHandler.loading = false

        when (result) {
            is ApiResult.Success -> {
                // Null data becomes an empty list, so an empty group also hides the invite button.
                val data = result.data.data ?: emptyList()
                adapter.items = data
                binding.userCompanyInviteButton.visibility =
                    if (data.isNotEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }
            is ApiResult.Error -> {
                // On failure the list is cleared rather than keeping the previous group's members.
                adapter.items = emptyList()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Needs an attached activity and a logged-in user; otherwise it shows a toast and opens login.
     */
    private fun showGroupSelectionDialog() {
        val activity = this.activity ?: return 
        if (!TallyApp.userService().hasLoggedIn()) {
            showToast(R.string.please_login_first)
            TallyApp.userService().gotoLogin()
            return
        }
        val groups = this.groups

        // Groups start as an empty list, so before loadCompanies succeeds the dialog has no rows.
        val items = groups?.map { it.name }?.toTypedArray()

        AlertDialog.Builder(activity).apply {
            setTitle(getString(R.string.select_group))
            // which indexes the same snapshot captured above, so the picked row always maps to the
            // name shown.
            setItems(items) { _, which ->
                selectedGroup = groups!![which].name
            }
        }.create().show()
    }

    /**
     * Shows the cached account name at once, then fetches companies before wiring the click
     * handlers and the member list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateAccount(userService.accountInfo)
        loadCompanies()
        
        binding.groupSelectionFunctionTypeValue.setOnClickListener {
            showGroupSelectionDialog()
        }

        binding.createCompanyButton.setOnClickListener { goCreateCompany() }
        binding.userCompanyInviteButton.setOnClickListener { goInviteMember(selectedGroup) }

        binding.userCompanyUsersList.adapter = adapter
        binding.userCompanyUsersList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.register(CompanyUserItem::class.java, CompanyUserItemViewDelegate(this))
    }

    override fun onResume() {
        super.onResume()
        refreshUserAccountInfo()
        (activity as? ScaffoldActivity)?.basicActionBar?.setRightAction(getString(R.string.settings)) {
            push(SettingsActivity::class.java) {
                it.putExtra("has_company", hasCompany)
            }
        }
        // Groups and members are refreshed only for a logged-in user.
        if (userService.hasLoggedIn()) {
            loadCompanies()
            reloadData()
        }
    }

    override fun onPause() {
        super.onPause()
        (activity as? ScaffoldActivity)?.basicActionBar?.clearRightAction()

        // Closes the delete prompt so it does not outlive the paused screen, and drops the
        // reference.
        deleteUserDialog?.dismiss()
        deleteUserDialog = null
    }

    /**
     * Tied to the view lifecycle, so it is cancelled when the view is destroyed. An Unauthorized
     * error code sends MainActivity back to its home tab.
     */
    private fun refreshUserAccountInfo()  = viewLifecycleOwner.lifecycleScope.launch {
        val result = userService.refreshAccountInfo()
        when (result) {
            is ApiResult.Success -> updateAccount(result.data.data as AccountInfoRes?)
            is ApiResult.Error -> {
                if (result.errorCode == ApiErrorCode.Unauthorized.code) {
                    (activity as? MainActivity)?.selectHome()
                }
            }
        }
    }

    private fun updateAccount(accountInfoRes: AccountInfoRes?) {
        binding.userName.text = accountInfoRes?.username ?: "-"
    }

    /**
     * Rebuilds a successful response so that null info, names or groups become empty lists. This
     * lets the code below read info.groups with no null checks. An error passes through unchanged.
     */
    private fun loadCompanies() = viewLifecycleOwner.lifecycleScope.launch {
        loadingHandler.loading = true
        // Replace missing names/groups with empty lists
        val result = when (val result = companyApi.getCompanyInfo()) {
            is ApiResult.Success -> {
                // Null names or groups become empty lists.
                val info = result.data.data as CompanyInfoRes?
                ApiResult.Success(
                    ApiResWrapper(
                        ApiErrorCode.Success.code,
                        ApiErrorCode.Success.reason,
                        CompanyInfoRes(info?.names ?: emptyList(), info?.groups ?: emptyList())
                    )
                )
            }
            else -> result
        }
        loadingHandler.loading = false

        when (result) {
            is ApiResult.Success -> {
                val info = result.data.data
                // Replaced only on success; after an error the previous groups remain.
                groups = info.groups
            }
            is ApiResult.Error -> {}
        }
    }

    private fun goCreateCompany() {
        activity?.push(CreateCompanyActivity::class.java)
    }

    private fun goInviteMember(group: String?) {
        // Only the empty string is rejected; a null group still opens the invite screen.
        if (group == "") {
            showToast("请选择公司")
            return
        }
        activity?.push(InviteMemberActivity::class.java) {
            it.putExtra("", group)
        }
    }

    /**
     * Uses selectedGroup as it is when the coroutine runs. On success it reloads the member list;
     * on failure it shows the error text.
     */
    private fun deleteUser(mobile: String?) = viewLifecycleOwner.lifecycleScope.launch {
        loadingHandler.loading = true
        val result = companyApi.deleteUser(selectedGroup, mobile)
        loadingHandler.loading = false

        when (result) {
            is ApiResult.Success -> {
                showToast("删除成功")
                reloadData()
            }
            is ApiResult.Error -> {
                showToast("删除失败 ${result.error}")
            }
        }
    }

    /**
     * Kept so onPause can close the dialog; each button clears it as well.
     */
    private var deleteUserDialog: Dialog? = null

    override fun onItemClick(position: Int, data: CompanyUserItem) {
        // Admin users cannot be deleted, so a click on them does nothing.
        if (data.isAdminUser()) return
        // Stays null when the fragment is detached, since no dialog is built then.
        deleteUserDialog = activity?.let { activity ->
            AlertDialog.Builder(activity)
                .setTitle("删除成员")
                .setMessage("是否要删除成员")
                .setCancelable(true)
                .setPositiveButton("删除") { dialog, _ ->
                    deleteUser(data.mobile)
                    dialog.dismiss()
                    deleteUserDialog = null
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    deleteUserDialog = null
                }.show()
        }
    }
}
