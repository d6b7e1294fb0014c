/*
 * Binds one wood-counter result row: the entry name, a no-image text and a Glide preview loaded
 * from the result url, with the row's button enabled only when the url is present. The text and
 * the preview are reset on each bind before any request starts, and a failed load reveals the text
 * with failure wording.
 */
package com.fenvorix.app.tally.ui.counter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.ItemWoodCounterResultEntryBinding
import com.fenvorix.app.tally.models.WoodCounterItemWrapper

class WoodCounterResultEntryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = ItemWoodCounterResultEntryBinding.bind(itemView)

    fun bind(item: WoodCounterItemWrapper) {
        binding.woodCounterEntryName.text = item.name
        // Restored on every bind, because a failed load on a row this view held before may have
        // replaced it.
        binding.woodCounterEntryNoImageText.setText(R.string.no_image)
        binding.woodCounterEntryNoImageText.visibility =
            if (item.result?.url.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Drop any image or pending request left from the previous row before the new request
        // starts.
        Glide.with(itemView.context).clear(binding.woodCounterEntryPreview)
        binding.woodCounterEntryPreview.setImageDrawable(null)
        binding.woodCounterEntryButton.isEnabled = !item.result?.url.isNullOrEmpty()
        // The request starts only for a non-empty url, so rows without one keep the no-image text
        // and a blank preview.
        if (!item.result?.url.isNullOrEmpty()) {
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
                            binding.woodCounterEntryNoImageText.visibility = View.VISIBLE
                            binding.woodCounterEntryNoImageText.text = "加载失败"
                            // The failure is handled here, so Glide passes it no further; the
                            // preview stays cleared and the text shows instead.
                            return true
                        }

                        // Returning false leaves Glide to place the drawable into the preview.
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean = false

                    }).into(binding.woodCounterEntryPreview)
            }
        }
    }
}
