/*
 * Lets the user either set a first password or change an existing one, chosen by an int mode extra
 * that onCreate reads once. The mode decides whether the current-password field shows, which
 * headline appears and which service call submit makes. It also decides what follows success: a
 * new password refreshes account info and closes the screen, while a reset sends the user home and
 * logs out.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActSetPasswordBinding
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.hideSoftKeyboard
import com.fenvorix.app.tally.utils.showToast
import kotlinx.coroutines.launch

class SetPasswordActivity : ScaffoldActivity() {
    companion object {
        /**
         * Int, must.
         */
        const val PARAM_MODE = "mode"

        const val MODE_NEW_SET = 0
        const val MODE_RESET = 1

        private const val MODE_INVALID = -1
    }

    override val contentLayoutResId: Int
        get() = R.layout.act_set_password

    private val binding by lazy {
        ActSetPasswordBinding.bind(content)
    }

    private val userService by lazy {
        TallyApp.userService()
    }

    private var mode = MODE_INVALID
    /**
     * Only MODE_NEW_SET counts as new, so any other value that passed the invalid check takes the
     * reset path; for example, a mode of 5 behaves like MODE_RESET.
     */
    private val isNew get() = mode == MODE_NEW_SET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives MODE_INVALID, which closes the screen before any view is set up or
        // any listener is attached.
        mode = intent.getIntExtra(PARAM_MODE, MODE_INVALID)
        if (mode == MODE_INVALID) {
            showToast(R.string.params_error)
            finish()
            return
        }
        binding.setPassCurrentPasswordWrapper.isVisible = !isNew

        binding.setPassHeadline.setText(
            if (isNew) R.string.set_new_password else R.string.reset_password
        )
        binding.setPassSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // In new mode the current field is hidden, so its text is ignored and current stays empty.
        // Trimming makes input of only spaces count as empty in every check below.
        val current = if (isNew) "" else binding.setPassCurrent.text.toString().trim()
        val first = binding.setPassFirst.text.toString().trim()
        val second = binding.setPassSecond.text.toString().trim()

        if (!isNew && current.isEmpty()) {
            showToast(R.string.please_input_current_password)
            return
        }

        if (first.isEmpty()) {
            showToast(R.string.alert_please_input_new_password)
            return
        }
        if (second.isEmpty()) {
            showToast(R.string.alert_please_input_new_password_again)
            return
        }
        // Both entries are compared after trimming, so "abc " and "abc" match.
        if (first != second) {
            showToast(R.string.alert_please_edit_confirm_password)
            return
        }
        hideSoftKeyboard()
        // The loading indicator stays on for the whole request and is turned off before the result
        // is checked. A result that is neither Success nor Error shows nothing.
        lifecycleScope.launch {
            loadingHandler.loading = true
            val result = if (!isNew) {
                userService.resetPassword(current, first)
            } else {
                userService.setNewPassword(first)
            }
            loadingHandler.loading = false
            if (result is ApiResult.Success) {
                if (isNew) {
                    showToast(R.string.password_has_been_set_succefully)
                    // Settings reads the password row from the account info when it shows again.
                    userService.refreshAccountInfo()
                    finish()
                } else {
                    showToast(R.string.password_reset_succefully_please_login_again)
                    // The app goes home first and then logs out with true, matching the toast that
                    // asks the user to log in again.
                    MainActivity.backToHome(this@SetPasswordActivity)
                    userService.logout(true)
                }
            } else if (result is ApiResult.Error) {
                // The failure toast includes the service's error text, and only the wording
                // differs between the two modes.
                if (isNew) {
                    showToast("设置密码失败 ${result.error}")
                } else {
                    showToast("重置密码失败 ${result.error}")
                }
            }
        }
    }
}
