/*
 * Completes a phone login by sending the code the user types to the user service, together with
 * the phone number and token passed in the intent. onCreate rejects a missing number or token. A
 * text watcher caps input at four characters and enables submit only at exactly four. A timer
 * started in onStart and cancelled in onStop counts down a resend hint toward a deadline fixed
 * when the activity is created. Success refreshes account info and returns home.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActVerifyCodeBinding
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.hideSoftKeyboard
import com.fenvorix.app.tally.utils.showToast
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class VerifyCodeActivity : ScaffoldActivity(), TextWatcher {
    companion object {
        /**
         * String, must.
         */
        const val PARAM_PHONE_NUMBER = "phone_number"

        /**
         * String, must.
         */
        const val PARAM_VERIFY_CODE_TOKEN = "verify_code_token"
    }

    private val binding by lazy {
        ActVerifyCodeBinding.bind(content)
    }

    override val contentLayoutResId: Int = R.layout.act_verify_code

    private val userService: IUserService by lazy {
        TallyApp.userService()
    }

    /**
     * Property initializers set the backing field directly, so this setter, which touches binding,
     * first runs from the assignment in onCreate, after the content view exists. Every assignment
     * through it rewrites the sent-to hint.
     */
    private var phoneNumber = ""
        set(value) {
            field = value
            binding.verifyCodeSentHint.text = getString(
                R.string.verify_code_has_sent_to,
                phoneNumber
            )
        }
    private var verifyCodeToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = intent.getStringExtra(PARAM_PHONE_NUMBER) ?: ""
        // Both extras are required; if either is empty, the screen closes before the watcher and
        // the submit listener are attached.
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

        binding.verifyCodeInput.addTextChangedListener(this)
        // The button starts disabled, and afterTextChanged is the only place that enables it.
        binding.verifyCodeSubmitButton.isEnabled = false

        binding.verifyCodeSubmitButton.setOnClickListener { loginWithVerifyCode() }
    }

    private val startTime = SystemClock.elapsedRealtime()
    /**
     * Both times are taken when the instance is constructed, so stopping and restarting the
     * activity does not reset the 60-second deadline; only a new instance does.
     */
    private val targetTime = SystemClock.elapsedRealtime() + 60 * 1000

    private var timer: Timer? = null

    override fun onStart() {
        super.onStart()
        // Once the deadline has passed, no timer is started and the hint keeps whatever text it
        // last had.
        if (targetTime < SystemClock.elapsedRealtime()) {
            // reach target time, nothing to do.
            return
        }
        // Any earlier timer is cleared so that repeated onStart calls do not leave an older task
        // running.
        cancelTimer()

        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Integer division truncates: 59,600 ms left gives 59, and any remainder under
                // 1,000 ms gives 0, which stops the timer without updating the hint.
                val leftSeconds = ((targetTime - SystemClock.elapsedRealtime()) / 1000).toInt()
                if (leftSeconds == 0) {
                    cancelTimer()
                    // reach target time
                    return
                }
                // TimerTask runs on the timer's own background thread, so the view update is
                // posted to the UI thread.
                runOnUiThread {
                    binding.verifyCodeResendHint.text = getString(
                        R.string.resend_sms_verify_code_after_n_seconds,
                        leftSeconds
                    )
                }
            }
        }
        // A zero delay shows the first value at once, and the task then repeats every 1,000 ms.
        timer.scheduleAtFixedRate(task, 0, 1000)
        this.timer = timer
    }

    override fun onStop() {
        super.onStop()
        // The timer is stopped while the activity is not visible, and onStart recomputes the
        // remaining seconds from targetTime.
        cancelTimer()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun loginWithVerifyCode() {
        val verifyCode = binding.verifyCodeInput.text.toString().trim()
        if (verifyCode.isEmpty()) {
            showToast(R.string.alert_please_input_verify_code)
            return
        }
        hideSoftKeyboard()

        lifecycleScope.launch {
            loadingHandler.loading = true
            // The token from the intent is sent back together with the number and the typed code.
            val result = userService.loginWithVerifyCode(
                phoneNumber,
                verifyCode,
                verifyCodeToken
            )
            loadingHandler.loading = false
            if (result is ApiResult.Success) {
                // Account info is refreshed before the success toast and the return home.
                userService.refreshAccountInfo()
                showToast(R.string.login_success)
                MainActivity.backToHome(this@VerifyCodeActivity)
            } else if (result is ApiResult.Error) {
                val message = getString(
                    R.string.login_failure_with_message,
                    result.error
                )
                showToast(message)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        val length = s.length
        // Truncating with setText fires this callback again with four characters. Pasting "123456"
        // therefore becomes "1234", the second pass enables submit, and setSelection moves the
        // cursor to the end of the replaced text.
        if (length > 4) {
            binding.verifyCodeInput.setText(s.subSequence(0, 4))
            binding.verifyCodeInput.setSelection(4)
        } else {
            binding.verifyCodeSubmitButton.isEnabled = s.length == 4
        }
    }

    /**
     * Left empty, because only afterTextChanged is needed from TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
