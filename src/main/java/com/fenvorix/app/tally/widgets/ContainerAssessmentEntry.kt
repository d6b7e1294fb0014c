/*
 * Framed tile that shows a title and, once a photo is attached, loads that photo with Glide. The
 * status property is a sealed type: Empty hides the image, and WithPhoto shows it and loads its
 * uri into it. The title can come from the XML title attribute during init. The view binding is
 * created lazily, after init has inflated the layout, so both setters rely on init running first.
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
import com.fenvorix.app.tally.databinding.LayoutContainerAssessmentEntryBinding
import com.fenvorix.app.tally.utils.handleAttrs
import com.fenvorix.app.tally.utils.inflateView

class ContainerAssessmentEntry @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var title: CharSequence? = null
        set(value) {
            field = value
            binding.containerAssessmentEntryTitle.text = field
        }


    var status: EntryStatus = EntryStatus.Empty
        set(value) {
            field = value

            when (value) {
                is EntryStatus.Empty -> {
                    // INVISIBLE rather than GONE keeps the image's layout space reserved.
                    with(binding.containerAssessmentEntryImage) {
                        visibility = View.INVISIBLE
                    }
                }
                is EntryStatus.WithPhoto -> {
                    val image = binding.containerAssessmentEntryImage

                    // Clears the previous drawable so an old photo does not stay on screen while
                    // the new uri loads.
                    image.setImageDrawable(null)

                    image.visibility = View.VISIBLE
                    Glide.with(context)
                        .load(value.uri)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                Log.e("eeeeeeeee", e?.message ?: "error", e)
                                // Returning false lets Glide carry on with its normal failure
                                // handling for the target.
                                return false
                            }
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide set the loaded drawable on the image
                                // view itself.
                                return false
                            }

                        })
                        .into(image)
                }
            }
        }


    /**
     * The binding is lazy because the child views exist only after the inflateView call in init
     * adds them.
     */
    private val binding by lazy {
        LayoutContainerAssessmentEntryBinding.bind(this)
    }

    init {
        inflateView(R.layout.layout_container_assessment_entry, true)

        // Assigning title here runs its setter, which touches binding, so this step must follow
        // the inflate above.
        handleAttrs(attrs, R.styleable.ContainerAssessmentEntry) {
            title = getString(R.styleable.ContainerAssessmentEntry_title)
        }

        setBackgroundResource(R.drawable.container_assessment_entry_background)

    }


    sealed class EntryStatus {
        object Empty : EntryStatus()
        data class WithPhoto(val uri: Uri,val fileUri: Uri) : EntryStatus()
    }
}
