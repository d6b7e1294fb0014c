/*
 * Custom entry card that inflates its own layout, takes its title from an XML attribute and shows
 * a photo according to status. Setting title writes straight to the bound title view. Setting
 * status either hides the image, or clears it and starts an asynchronous Glide load of the photo
 * uri into it. Both setters go through the lazily created binding, so init inflates the layout
 * before it reads the title attribute and applies the card background.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutWoodCounterEntryBinding
import com.fenvorix.app.tally.utils.handleAttrs
import com.fenvorix.app.tally.utils.inflateView

class WoodCounterEntry @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * A status is either no photo or a photo carrying two URIs; the status setter loads only uri
     * for display.
     */
    sealed class EntryStatus {
        object Empty : EntryStatus()
        data class WithPhoto(
            val uri: Uri, val fileUri: Uri
        ) : EntryStatus()
    }

    var title: CharSequence? = null
        set(value) {
            field = value
            binding.woodCounterEntryTitle.text = field
        }

    /**
     * The binding looks up children already inside this view, so its first use, the title
     * assignment in init, has to come after inflateView.
     */
    private val binding by lazy { LayoutWoodCounterEntryBinding.bind(this) }

    var status: EntryStatus = EntryStatus.Empty
        set(value) {
            field = value
            if (value == EntryStatus.Empty) {
                // INVISIBLE rather than GONE keeps the image's space, so the card's layout does
                // not shift.
                binding.woodCounterEntryImage.visibility = View.INVISIBLE
            } else if (value is EntryStatus.WithPhoto) {
                // Clears the previous picture so it is not shown while the new load is in
                // progress.
                binding.woodCounterEntryImage.setImageDrawable(null)
                binding.woodCounterEntryImage.visibility = View.VISIBLE
                Glide.with(context)
                    .load(value.uri)
                    .addListener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e(
                                "eeeeeeeee",
                                e?.message ?: "error",
                                e
                            )
                            // Returning false, as onResourceReady also does, lets Glide go on with
                            // its normal handling of the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(binding.woodCounterEntryImage)
            }
        }

    init {
        inflateView(R.layout.layout_wood_counter_entry, true)
        handleAttrs(attrs, R.styleable.WoodCounterEntry) {
            // null when the title is not set.
            title = getString(R.styleable.WoodCounterEntry_title)
        }

        setBackgroundResource(R.drawable.container_assessment_entry_background)
    }
}
