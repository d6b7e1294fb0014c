/*
 * Collects a phone number for password recovery and asks the user service for a forgot-password
 * verification code. On success it opens ForgotPasswordActivity with the number and the returned
 * token; on failure it shows the error in a toast.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActForgotPasswordInputPhoneNumberBinding
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.hideSoftKeyboard
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import kotlinx.coroutines.launch

class ForgotPasswordInputPhoneNumberActivity : ScaffoldActivity() {

    /**
     * Bound lazily to content and first touched in onCreate after super.onCreate has run, so the
     * layout is in place before the lookup.
     */
    private val binding by lazy {
        ActForgotPasswordInputPhoneNumberBinding.bind(content)
    }

    private val userService: IUserService by lazy {
        TallyApp.userService()
    }

    override val contentLayoutResId = R.layout.act_forgot_password_input_phone_number

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.forgetPassSubmitButton.setOnClickListener { requestVerifyCode() }
    }

    private fun requestVerifyCode() {
        // Input is trimmed, so a number made only of spaces counts as empty and is rejected below.
        val phoneNumber = binding.forgetPassPhoneNumber.text.toString().trim()

        if (phoneNumber.isEmpty()) {
            showToast(R.string.please_input_phone_number)
            return
        }

        hideSoftKeyboard()
        // lifecycleScope ties the request to this activity, so the call is cancelled if the
        // activity is destroyed while waiting.
        lifecycleScope.launch {
            // The loading flag spans just the suspended network call and is cleared before
            // branching, so both outcomes leave it off.
            loadingHandler.loading = true
            val result = userService.requestVerifyCode(phoneNumber, VerifyCodeAction.ForgotPassword)
            loadingHandler.loading = false
            when (result) {
                is ApiResult.Success -> {
                    showToast("验证码已发送成功")
                    push(ForgotPasswordActivity::class.java) {
                        it.putExtra("phone_number", phoneNumber)
                        // The token comes through a nullable chain, so a success response with no
                        // data passes a null token to the next screen.
                        it.putExtra("verify_code_token", result.data.data?.verifyCodeToken)
                    }
                }
                is ApiResult.Error -> showToast("请求验证码失败 ${result.error}")
            }
        }
    }

}
