/*
 * Custom action bar that inflates its own layout into a RelativeLayout and shows a title, a back
 * button and an optional right-hand text action. Assigning style sets the bar's visibility and
 * background, and gives every label and the back button's drawables one text color. Back-button
 * taps are forwarded to actionBarCallback. Child views are looked up lazily, so they resolve only
 * after init has inflated the layout.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.WidgetBasicActionBarBinding

class BasicActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {


    var actionBarCallback: ActionBarCallback? = null

    private val backButton by lazy { findViewById<TextView>(R.id.abBackButton)!! }

    val abTitle by lazy { findViewById<TextView>(R.id.abTitle)!! }

    var showBackButton: Boolean = true
        set(value) {

            // The early return skips redundant view writes, and the initial true assumes the
            // layout starts with the button shown.
            if (field == value) {
                return
            }
            field = value
            backButton.visibility = if(value) View.VISIBLE else View.GONE
        }

    /**
     * The setter does not run for this initial Basic value, so the colors stay as the layout
     * defines them until style is assigned.
     */
    var style = ActionBarStyle.Basic
        set(value) {
            field = value

            visibility = value.visibility
            setBackgroundColor(context.resources.getColor(value.backgroundColorRes))
            val textColor = resources.getColor(value.textColorRes)


            abTitle.setTextColor(textColor)
            backButton.setTextColor(textColor)
            binding.abRightAction.setTextColor(textColor)


            // Tints the back button's compound drawables to the same color, so they match its
            // label.
            TextViewCompat.setCompoundDrawableTintList(backButton, ColorStateList.valueOf(textColor))
        }


    private val binding by lazy { WidgetBasicActionBarBinding.bind(this) }


    init {
        View.inflate(context, R.layout.widget_basic_action_bar, this)
        fitsSystemWindows = true




    }

    // Drops the bottom inset padding applied by fitsSystemWindows
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return super.onApplyWindowInsets(insets).also {
            // This runs after super, so it overrides the bottom padding that super just applied.
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        backButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the back button is routed here; the right action has its own lambda listener.
        if (v == backButton) {
            actionBarCallback?.onBackButtonClick()
        }
    }


    fun setRightAction(title: String, action: () -> Unit) {
        binding.abRightAction.text = title
        binding.abRightAction.visibility = View.VISIBLE
        binding.abRightAction.setOnClickListener { action.invoke() }
    }

    fun clearRightAction() {
        binding.abRightAction.visibility = View.GONE
    }


}
