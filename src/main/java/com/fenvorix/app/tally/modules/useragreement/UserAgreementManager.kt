/*
 * Shows a one-time user agreement overlay on top of an activity until the user accepts it.
 * showAlertIfNeeded checks a stored boolean flag and, if it is unset, adds an inflated layout to
 * the window's decor view. It fills the layout's text with two clickable spans that open
 * WebActivity with a url extra, and wires the buttons: agree saves the flag and removes the
 * overlay, while cancel finishes the activity.
 */
package com.fenvorix.app.tally.modules.useragreement

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutFirstPageUserAgreementBinding
import com.fenvorix.app.tally.ui.WebActivity
import com.fenvorix.app.tally.utils.SPUtils
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.utils.push

class UserAgreementManager(private val activity: Activity) {
    companion object {
        private const val KEY_USER_AGREEMENT_AGREED = "user_agreement_agreed"
    }

    class ClickSpan(private val link: String, private val activity: Activity) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            activity.push(WebActivity::class.java) {
                it.putExtra("url", link)
            }
        }
    }

    /**
     * Inflated once against the decor view for its layout params but not attached, so that
     * showDialog can add it itself.
     */
    private val view by lazy {
        activity.inflater()
            .inflate(
                R.layout.layout_first_page_user_agreement,
                activity.window.decorView as ViewGroup,
                false
            )
    }
    private val binding by lazy { LayoutFirstPageUserAgreementBinding.bind(view) }

    fun showAlertIfNeeded() {
        if (SPUtils.getBoolean(KEY_USER_AGREEMENT_AGREED, false)) {
            return
        }
        showDialog()
    }

    private fun showDialog() {
        // A parent means the overlay is already shown; returning here avoids adding the same view
        // twice, which ViewGroup.addView rejects.
        if (view.parent != null) {
            return
        }

        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(view)
        val agreementText = activity.getString(R.string.first_page_agreement)
        val ss = SpannableString(agreementText)
        run {
            val text = "《用户协议》"
            addLink(ss, text, "https://counter.example/manager/user_agreement")
        }
        run {
            val text = "《隐私政策》"
            addLink(ss, text, "https://counter.example/manager/private_policy")
        }

        with(binding) {
            with(firstPageAgreementContent) {
                text = ss
                // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent
                // highlight hides the tap background.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }

            firstPageAgreementAgreeBt.setOnClickListener {
                SPUtils.saveBoolean(KEY_USER_AGREEMENT_AGREED, true)
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
            firstPageAgreementCancelBt.setOnClickListener { activity.finish() }
        }
    }

    private fun addLink(ss: SpannableString, text: String, link: String) {
        // The span covers only the first occurrence of text in the agreement string.
        val start = ss.indexOf(text)
        ss.setSpan(ClickSpan(link, activity), start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
