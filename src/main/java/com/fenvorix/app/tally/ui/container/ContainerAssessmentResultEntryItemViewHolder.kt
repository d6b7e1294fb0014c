/*
 * Binds one container-assessment result row: the entry name, a no-image text and a Glide preview
 * loaded from the result url, with the row's button enabled only when that url is present. Every
 * bind resets the text and the preview first, so a recycled view never keeps the previous row's
 * image or message, and a failed load later reveals the text with failure wording.
 */
package com.fenvorix.app.tally.ui.container

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.ItemContainerAssessmentResultEntryBinding
import com.fenvorix.app.tally.models.ContainerAssessmentItemWrapper

class ContainerAssessmentResultEntryItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val binding = ItemContainerAssessmentResultEntryBinding.bind(itemView)

    fun bind(item: ContainerAssessmentItemWrapper) {
        binding.containerAssessmentEntryName.text = item.name
        // Reset on every bind, since a failed load on an earlier row may have replaced this text.
        binding.containerAssessmentEntryNoImageText.setText(R.string.no_image)
        binding.containerAssessmentEntryNoImageText.visibility =
            if (item.result?.url.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Clear the previous row's image and pending request so a recycled view stays blank until
        // the new load finishes.
        Glide.with(itemView.context).clear(binding.containerAssessmentEntryPreview)
        binding.containerAssessmentEntryPreview.setImageDrawable(null)
        // Uses the same null-or-empty test as the visibility above, so the button is enabled
        // exactly when the no-image text is hidden.
        binding.containerAssessmentEntryButton.isEnabled = !item.result?.url.isNullOrEmpty()
        item.result?.url?.let { url ->
            Glide.with(itemView.context)
                .load(url)
                .addListener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.containerAssessmentEntryNoImageText.visibility = View.VISIBLE
                        binding.containerAssessmentEntryNoImageText.text = "加载失败"
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target; the preview stays blank from the reset above.
                        return true
                    }

                    // Returning false lets Glide set the loaded drawable on the preview as usual.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean = false

                }).into(binding.containerAssessmentEntryPreview)
        }
    }
}
