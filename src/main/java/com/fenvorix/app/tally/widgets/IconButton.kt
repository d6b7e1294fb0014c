/*
 * A vertical button that shows an icon above a title, with both views inflated from a layout into
 * the button itself. The icon, title and tint come from XML attributes in init, or later from
 * setIcon and setTitle. Each change reruns refreshStyle, which reloads the icon and applies the
 * tint to both the text and the icon.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.utils.handleAttrs
import com.fenvorix.app.tally.utils.inflater

class IconButton @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Looked up on first use, which must come after the inflation in init or the !! throws.
     */
    private val iconView: AppCompatImageView by lazy {
        findViewById(R.id.iconButtonIcon)!!
    }
    private val titleView: TextView by lazy {
        findViewById(R.id.iconButtonTitle)!!
    }

    private var title = ""
    private var tintColor: ColorStateList? = null
    private var iconRes = 0
    private var iconDrawable: Drawable? = null
    fun setTitle(title: String) {
        this.title = title
        refreshStyle()
    }

    fun setIcon(iconRes: Int) {
        this.iconRes = iconRes
        refreshStyle()
    }

    init {
        this.gravity = Gravity.CENTER_HORIZONTAL
        this.orientation = VERTICAL
        context?.apply {
            this.inflater()?.inflate(R.layout.widget_icon_button, this@IconButton, true)
        }
        handleAttrs(attrs, R.styleable.IconButton) {
            iconRes = getResourceId(R.styleable.IconButton_iconButtonIcon, 0)
            // When the attribute is missing, the title keeps its current value, an empty string.
            title = getString(R.styleable.IconButton_iconButtonTitle) ?: this@IconButton.title
            tintColor = getColorStateList(R.styleable.IconButton_iconButtonTint)
        }
        refreshStyle()
    }

    private fun refreshStyle() {
        titleView.text = this.title
        tintColor?.let { titleView.setTextColor(it) }
        val originDrawable = ResourcesCompat.getDrawable(
            this.resources, iconRes, context.theme
        )
        val tintedIcon = originDrawable?.let {
            // Wrapping and mutating gives this button its own drawable state, so the tint does not
            // spread to other users of the same resource drawable.
            val wrapped = DrawableCompat.wrap(it).mutate()
            tintColor?.let { color ->
                DrawableCompat.setTintList(wrapped, color)
            }
            wrapped
        }
        this.iconDrawable = tintedIcon
        // Only the drawable is compared here; the title text and its colour are set again on every
        // refresh.
        if (tintedIcon != iconView.drawable) {
            iconView.setImageDrawable(tintedIcon)
        }
    }
}
