/*
 * Invites a member by mobile number into the group named in the intent. onCreate copies the group
 * extra into a field once. Each button tap passes that value to invite, which runs in
 * lifecycleScope and rejects an empty number. It then calls CompanyApi.inviteUser with the loading
 * state shown, finishes on success, or toasts the error and stays open.
 */
package com.fenvorix.app.tally.ui.company

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActInviteMemberBinding
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import kotlinx.coroutines.launch

class InviteMemberActivity : ScaffoldActivity() {
    companion object {
        const val PARAM_GROUP = ""
    }

    private var group = ""

    override val contentLayoutResId: Int = R.layout.act_invite_member

    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Basic

    val binding: ActInviteMemberBinding by lazy { ActInviteMemberBinding.bind(content) }


    private val api: CompanyApi by lazy { CompanyApi() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invite_member)
        // The group is read once here and reused on every button tap.
        group = intent.getStringExtra(PARAM_GROUP).toString()
        binding.inviteMemberInviteButton.setOnClickListener {
            invite(group)
        }
    }

    /**
     * The group parameter shadows the field; it receives the value the click listener passes in.
     */
    private fun invite(group: String) = lifecycleScope.launch {
        val mobile = binding.inviteMemberMobileEditText.text.toString()
        if (mobile.isEmpty()) {
            showToast(R.string.please_input_mobile_of_member)
            return@launch
        }
        loadingHandler.loading = true
        val apiResult = api.inviteUser(mobile, group)
        // Loading is cleared before branching, so success and failure both leave the indicator
        // hidden.
        loadingHandler.loading = false

        when (apiResult) {
            is ApiResult.Success -> {
                showToast("邀请成功")
                finish()
            }

            is ApiResult.Error -> {
                showToast("邀请失败 ${apiResult.error}")

            }
        }
    }
}
