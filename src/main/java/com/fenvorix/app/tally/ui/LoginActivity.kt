/*
 * Login screen that signs a user in either with phone number and password or by requesting a
 * verification code for the phone number. The submit button first checks the agreement checkbox,
 * then `login` picks a path from `loginType`. The password path calls `loginWithPassword`,
 * refreshes account info and returns to the home screen. The code path calls `requestVerifyCode`
 * and pushes `VerifyCodeActivity` with the phone number and the returned token. The `loginType`
 * setter keeps the password field, the forgot-password link and the button labels in step with the
 * current mode.
 */
package com.fenvorix.app.tally.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActLoginBinding
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.hideSoftKeyboard
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import com.fenvorix.app.tally.TallyApp
import kotlinx.coroutines.launch

class LoginActivity : ScaffoldActivity() {

    override val contentLayoutResId = R.layout.act_login
    override val actionBarStyle = ActionBarStyle.Basic

    private val binding by lazy { ActLoginBinding.bind(content) }

    private val userService: IUserService by lazy { TallyApp.userService() }

    /**
     * The initializer writes the backing field directly, so this setter does not run at startup;
     * the layout's own defaults stand until the first toggle.
     */
    private var loginType = LoginType.VerifyCode
        set(value) {
            field = value
            val isPassword = value.isPassword
            binding.loginPasswordWrapper.visibility = if (isPassword) View.VISIBLE else View.GONE
            binding.loginForgetPassword.visibility = if (isPassword) View.VISIBLE else View.GONE
            if (!isPassword) {
                // Switching to code mode clears the hidden password, so it is not sent if the user
                // later switches back.
                binding.loginPassword.text.clear()
            }
            binding.loginSubmitButton.setText(
                if (isPassword) R.string.login else R.string.login_or_register
            )
            binding.loginTypeSwitchButton.setText(
                if (isPassword) R.string.login_or_register_using_verify_code else R.string.login_using_password
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.loginSubmitButton.setOnClickListener {
            // Login is blocked until the agreement box is ticked; otherwise a dialog asks for
            // consent.
            if (!binding.loginUserAgreementCheckBox.isChecked) {
                alertForAgreements()
            } else {
                login()
            }
        }
        binding.loginTypeSwitchButton.setOnClickListener {
            // Flips between the two modes, and each assignment runs the setter above.
            loginType = if (loginType == LoginType.VerifyCode) LoginType.Password else LoginType.VerifyCode
        }
        binding.loginForgetPassword.setOnClickListener {
            push(ForgotPasswordInputPhoneNumberActivity::class.java)
        }
        setUpUserAgreements()
    }

    private fun setUpUserAgreements() {
        val content = getString(R.string.user_agreement_declaration)
        val agreementsSpanned = SpannableString(content)

        addLink(
            agreementsSpanned,
            "《用户协议》",
            "https://portal.example/manager/user_agreement"
        )
        addLink(
            agreementsSpanned,
            "《隐私政策》",
            "https://portal.example/manager/private_policy"
        )
        binding.loginUserAgreement.text = agreementsSpanned
        // Without LinkMovementMethod the ClickableSpans get no clicks; the transparent highlight
        // hides the tap selection colour.
        binding.loginUserAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.loginUserAgreement.highlightColor = Color.TRANSPARENT
    }

    private fun alertForAgreements() {
        // The dialog is not cancelable, so only its buttons close it. Agreeing only ticks the box,
        // and the user must press submit again to log in.
        AlertDialog.Builder(this)
            .setTitle(R.string.alert)
            .setMessage(R.string.alert_user_agreement_declaration)
            .setCancelable(false)
            .setPositiveButton(R.string.agree) { dialog, _ ->
                binding.loginUserAgreementCheckBox.isChecked = true
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun addLink(ss: SpannableString, target: String, link: String) {
        // The span covers the first occurrence of target; for example, a target found at index 5
        // with length 6 spans indices 5 to 11, end exclusive.
        val startIndex = ss.indexOf(target)
        val endIndex = startIndex + target.length
        val clickSpan = ClickSpan(link, this@LoginActivity)
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not pulled into the link.
        ss.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun login() {
        if (loginType.isPassword) {
            loginUsingPassword()
        } else {
            loginUsingVerifyCode()
        }
    }

    private fun loginUsingPassword() {
        // Both inputs are trimmed, so input made only of spaces counts as empty and triggers the
        // toast.
        val phoneNumber = binding.loginUsername.text.toString().trim()
        val password = binding.loginPassword.text.toString().trim()
        if (phoneNumber.isEmpty()) {
            showToast(R.string.alert_please_input_username)
            return
        }
        if (password.isEmpty()) {
            showToast(R.string.alert_please_input_password)
            return
        }
        hideSoftKeyboard()
        lifecycleScope.launch {
            // The loading indicator stays shown for the whole suspended request and is turned off
            // before the result is handled.
            loadingHandler.loading = true
            val resp = userService.loginWithPassword(phoneNumber, password)
            loadingHandler.loading = false
            if (resp is ApiResult.Success) {
                // Account info is refreshed before the success toast and the navigation home.
                userService.refreshAccountInfo()
                showToast(R.string.login_success)
                MainActivity.backToHome(this@LoginActivity)
            } else if (resp is ApiResult.Error) {
                showToast(getString(R.string.login_failure_with_message, resp.error))
            }
        }
    }

    private fun loginUsingVerifyCode() {
        val phoneNumber = binding.loginUsername.text.toString().trim()
        if (phoneNumber.isEmpty()) {
            showToast(R.string.alert_please_input_mobile)
            return
        }
        hideSoftKeyboard()
        lifecycleScope.launch {
            loadingHandler.loading = true
            val action = VerifyCodeAction.Login
            val resp = userService.requestVerifyCode(phoneNumber, action)
            loadingHandler.loading = false
            if (resp is ApiResult.Success) {
                push(VerifyCodeActivity::class.java) {
                    it.putExtra("phone_number", phoneNumber)
                    // The token sits inside a nested `data` that may be null, in which case a null
                    // token extra is passed on.
                    val data = resp.data.data
                    it.putExtra("verify_code_token", data?.verifyCodeToken)
                }
            } else {
                showToast(R.string.request_verify_code_fail_retry_later)
            }
        }
    }

    /**
     * Each mode carries a flag that the setter and `login` read, so they do not compare enum
     * values directly.
     */
    enum class LoginType(val isPassword: Boolean) {
        Password(true),
        VerifyCode(false),
    }

    /**
     * Holds the activity so that a tap can push `WebActivity` with the link as its `url` extra.
     */
    private class ClickSpan(
        private val link: String,
        private val activity: Activity
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            activity.push(WebActivity::class.java) {
                it.putExtra("url", link)
            }
        }
    }
}
