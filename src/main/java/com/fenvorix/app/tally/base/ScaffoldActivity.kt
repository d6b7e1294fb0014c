/*
 * Gives activities a fixed frame with an action bar, a content area and a progress layer, all from
 * one lazily inflated binding. onCreate sets that frame as the window content, inflates
 * contentLayoutResId into the content area, applies actionBarStyle and registers this activity for
 * action bar callbacks. Subclasses must provide contentLayoutResId, and content is ready only
 * after this onCreate has run.
 */
package com.fenvorix.app.tally.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenvorix.app.tally.databinding.ActScaffoldBinding
import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.widgets.ActionBarCallback
import com.fenvorix.app.tally.widgets.ActionBarStyle
import com.fenvorix.app.tally.widgets.BasicActionBar
import com.fenvorix.app.tally.widgets.loading.BasicLoadingHandler
import com.fenvorix.app.tally.widgets.loading.LoadingHandler
import com.fenvorix.app.tally.widgets.loading.LoadingHandlerOwner

abstract class ScaffoldActivity : BaseActivity(), ActionBarCallback, LoadingHandlerOwner {

    private val binding by lazy { ActScaffoldBinding.inflate(LayoutInflater.from(this)) }
    protected lateinit var content: View

    /**
     * Setting it recolours the progress layer at once; the initial false is never applied, so the
     * layout's own background stays until the first assignment.
     */
    protected var progressBackgroundIsDark = false
        set(value) {
            field = value
            binding.scaffoldProgressLayer.setBackgroundColor(
                if (field) 0x80000000.toInt() else 0x40FFFFFF
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        content = LayoutInflater.from(this).inflate(contentLayoutResId, binding.scaffoldContent, false)
        binding.scaffoldContent.addView(content)
        binding.scaffoldActionBar.style = actionBarStyle
        binding.scaffoldActionBar.actionBarCallback = this
        // A light status bar is used when the action bar is hidden or uses the Basic style.
        UIUtils.lightStatusBar(
            this,
            actionBarStyle.visibility != View.VISIBLE || actionBarStyle == ActionBarStyle.Basic
        )
    }

    abstract val contentLayoutResId: Int

    open val actionBarStyle = ActionBarStyle.Basic

    override fun onBackButtonClick() {
        finish()
    }

    protected fun rootView(): LinearLayout {
        return binding.scaffoldRoot
    }

    val basicActionBar: BasicActionBar by lazy { binding.scaffoldActionBar }

    override val loadingHandler: LoadingHandler by lazy { BasicLoadingHandler(binding.scaffoldProgressLayer) }

    /**
     * Keeps the action bar title in step with the window title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        binding.scaffoldActionBar.abTitle.text = title
    }
}
