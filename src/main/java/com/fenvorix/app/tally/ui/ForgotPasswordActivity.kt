/*
 * Resets a forgotten password with a phone verification code. onCreate reads the phone number and
 * verify-code token from the intent, and closes with an error toast if either is missing. It then
 * wires the submit and resend buttons and starts a countdown that keeps resend disabled until
 * targetTime. The countdown always works from the shared targetTime, so stopping and restarting
 * the screen resumes the remaining wait instead of restarting a full minute. Resending stores a
 * fresh token and pushes targetTime forward; submitting validates the inputs, sends the new
 * password with the code and the current token, and returns home on success.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActForgotPasswordBinding
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.VerifyCodeAction
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.hideSoftKeyboard
import com.fenvorix.app.tally.utils.showToast
import kotlinx.coroutines.launch

class ForgotPasswordActivity : ScaffoldActivity() {
    
    /**
     * These are the intent extra keys; both values must be non-empty strings or the activity
     * finishes at once.
     */
    companion object {
        const val PARAM_PHONE_NUMBER = "phone_number"
        const val PARAM_VERIFY_CODE_TOKEN = "verify_code_token"
    }

    override val contentLayoutResId = R.layout.act_forgot_password

    private val binding by lazy { ActForgotPasswordBinding.bind(content) }

    private val userService by lazy { TallyApp.userService() }
    private lateinit var phoneNumber: String
    private var targetTime = SystemClock.uptimeMillis() + 60_000 // 第一次显示计时器一分钟等待
    private var timer: CountDownTimer? = null
    /**
     * Holds the token from the intent until a successful resend replaces it; submit sends
     * whichever value is current.
     */
    private var verifyCodeToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = intent.getStringExtra(PARAM_PHONE_NUMBER) ?: ""
        if (phoneNumber.isEmpty()) {
            showToast(R.string.params_error)
            finish()
            return
        }
        verifyCodeToken = intent.getStringExtra(PARAM_VERIFY_CODE_TOKEN) ?: ""
        if (verifyCodeToken.isEmpty()) {
            showToast(R.string.params_error)
            finish()
            return
        }

        binding.resetPassSubmit.setOnClickListener { submit() }
        binding.resetPassResendVerifyCode.setOnClickListener {
            requestVerifyCode()
        }
        startTimer()
    }

    private fun startTimer() {
        binding.resetPassResendVerifyCode.isEnabled = false
        // onCreate and onStart both start one, so the earlier timer is cancelled first.
        timer?.cancel()
        // Derived from the fixed deadline: returning to the foreground 20 s after a 60 s deadline
        // was set gives about 40 000 ms. If the deadline has already passed, the value is zero or
        // negative and the timer finishes right away, re-enabling the button.
        val remain = targetTime - SystemClock.uptimeMillis()
        timer = object : CountDownTimer(remain, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value, so 59 999 ms shows as 59.
                binding.resetPassResendVerifyCode.text = getString(R.string.retry_after_n_seconds, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                binding.resetPassResendVerifyCode.setText(R.string.request_verify_code)
                binding.resetPassResendVerifyCode.isEnabled = true
                // Clearing the field leaves onStop nothing to cancel once the countdown is over.
                timer = null
            }
        }.also { it.start() }
    }

    // Activity 在后台时（触发 onStop），将计时器停止
    override fun onStop() {
        super.onStop()
        // targetTime is left untouched, so the startTimer call in onStart continues from the
        // remaining time.
        timer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        startTimer()
    }

    /**
     * The loading flag covers only the network call; the toast and the timer update happen after
     * it is cleared.
     */
    private fun requestVerifyCode() = lifecycleScope.launch {
        loadingHandler.loading = true
        val result = userService.requestVerifyCode(phoneNumber,
            VerifyCodeAction.ForgotPassword)
        loadingHandler.loading = false

        hideSoftKeyboard()
        when (result) {
            is ApiResult.Success -> {
                // A success response without a token counts as a failure and closes the screen,
                // because submit cannot work without a token.
                verifyCodeToken = result.data.data?.verifyCodeToken ?: ""
                if (verifyCodeToken.isEmpty()) {
                    // 请求失败，需要重试
                    showToast("请求验证码失败，请稍后重试")
                    finish()
                    return@launch
                }
                showToast("验证码已发送成功")
                // Only a successful resend moves the deadline, so after an error the button stays
                // enabled for an immediate retry.
                targetTime = SystemClock.uptimeMillis() + 60_000
                startTimer()
            }
            is ApiResult.Error -> {
                showToast("请求验证码失败 ${result.error}")
            }
        }
    }

    private fun submit() {

        // All three fields are trimmed, so leading and trailing spaces in a password are dropped
        // before comparing and sending.
        val verifyCode = binding.resetPassVerifyCode.text.toString().trim()
        val passwordFirst = binding.resetPassFirst.text.toString().trim()
        val passwordSecond = binding.resetPassSecond.text.toString().trim()

        // Checks run in this order and stop at the first failure, so only one toast shows at a
        // time.
        if (verifyCode.isEmpty()) {
            showToast(R.string.alert_please_input_verify_code)
            return
        }
        if (passwordFirst.isEmpty()) {
            showToast(R.string.alert_please_input_new_password)
            return
        }
        if (passwordSecond.isEmpty()) {
            showToast(R.string.alert_please_input_new_password_again)
            return
        }
        if (passwordFirst != passwordSecond) {
            showToast(R.string.alert_please_edit_confirm_password)
            return
        }

        hideSoftKeyboard()

        lifecycleScope.launch {
            loadingHandler.loading = true
            val result = userService.resetPasswordUsingVerifyCode(passwordFirst, verifyCode, verifyCodeToken)
            loadingHandler.loading = false

            when (result) {
                is ApiResult.Error -> {
                    showToast("密码重置失败，请稍后重试 ${result.error}")
                }
                is ApiResult.Success -> {
                    showToast(R.string.password_reset_succefully_please_login_again)
                    // After the reset the user goes back home to log in again with the new
                    // password.
                    MainActivity.backToHome(this@ForgotPasswordActivity)
                }
            }
        }
    }
}
