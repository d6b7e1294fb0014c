/*
 * Shows a web page whose address arrives in the PARAM_URL intent extra. If the extra is absent, it
 * closes with an error toast. After each page finishes loading, its title becomes the activity
 * title. Layout and action bar style come from the overridden ScaffoldActivity properties, and the
 * view binding is attached lazily to content.
 */
package com.fenvorix.app.tally.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActWebBinding
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle

class WebActivity : ScaffoldActivity() {

    override val contentLayoutResId: Int = R.layout.act_web

    override val actionBarStyle = ActionBarStyle.Basic

    private val binding: ActWebBinding by lazy { ActWebBinding.bind(content) }

    companion object {
        const val PARAM_URL = "url"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(PARAM_URL)
        // A missing extra ends the activity here, and the return keeps loadUrl from running on a
        // closed screen.
        if (url == null) {
            showToast(R.string.data_error)
            finish()
            return
        }
        binding.webview.loadUrl(url)
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A page with no title leaves the current activity title unchanged.
                view?.title?.let { title = it }
            }
        }
    }
}
