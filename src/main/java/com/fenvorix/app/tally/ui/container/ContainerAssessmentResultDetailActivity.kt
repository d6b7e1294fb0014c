/*
 * Shows one side's assessment as a table of damages sorted by index, with the side image and
 * damage boxes drawn over it. onCreate reads the ContainerAssessmentItem and the title from the
 * intent extras, fills the list adapter, configures the result image view, and then starts an
 * asynchronous Glide load of the item's url when there is one. When the bitmap arrives, the
 * listener posts both the bitmap and the boxes built from result to the image view. One
 * displayConfig instance is shared by the row delegate, which uses it for type labels, and by the
 * image view.
 */
package com.fenvorix.app.tally.ui.container

import android.graphics.Bitmap
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActContainerAssessmentResultDetailBinding
import com.fenvorix.app.tally.models.ContainerAssessmentDamageItem
import com.fenvorix.app.tally.models.ContainerAssessmentItem
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.result.ContainerDamageResultDisplayConfig
import com.fenvorix.app.tally.utils.showToast

class ContainerAssessmentResultDetailActivity : ScaffoldActivity() {

    companion object {
        /**
         * Key for the ContainerAssessmentItem; the list screen puts the tapped side's result under
         * this name.
         */
        const val PARAM_RESULT = "result"
        /**
         * Key for the title string; getString returns null when the caller left it out.
         */
        const val PARAM_TITLE = "title"
    }

    override val contentLayoutResId: Int = R.layout.act_container_assessment_result_detail

    private val binding by lazy {
        ActContainerAssessmentResultDetailBinding.bind(content)
    }

    /**
     * Set in onCreate before the image load starts, so the Glide callback can read it.
     */
    private lateinit var result: ContainerAssessmentItem

    /**
     * The row delegate and the image view get this same instance, so the table labels and the
     * overlay use one configuration.
     */
    private val displayConfig: ContainerDamageResultDisplayConfig =
        ContainerDamageResultDisplayConfig()

    /**
     * Only registers the damage row delegate; items are assigned later in onCreate, once result
     * has been read.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(
                ContainerAssessmentDamageItem::class.java,
                ContainerAssessmentResultDetailItemViewDelegate(
                    displayConfig
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        if (bundle == null) {
            showToast(R.string.data_error)
            finish()
            return
        }
        // The class loader is set before unparceling so the bundle can resolve the app's
        // Parcelable class.
        bundle.classLoader = ContainerAssessmentItem::class.java.classLoader
        val data = bundle.getParcelable<ContainerAssessmentItem>(PARAM_RESULT)
        if (data == null) {
            showToast(R.string.data_error)
            finish()
            return
        }
        result = data
        setTitle(bundle.getString(PARAM_TITLE))
        binding.containerAssessmentResultDetailList.apply {
            adapter = this@ContainerAssessmentResultDetailActivity.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Damages are listed by ascending index, so indices 3, 1, 2 appear as 1, 2, 3; a null
        // damages list gives an empty table.
        adapter.items = result.damages?.sortedBy { it.index } ?: emptyList()
        // These header labels line up with the four columns the view holder fills: index, catalog
        // label, height, width.
        binding.containerAssessmentResultDetailListTitle.containerAssessmentDetailItem0.text = "编号"
        binding.containerAssessmentResultDetailListTitle.containerAssessmentDetailItem1.text = "类型"
        binding.containerAssessmentResultDetailListTitle.containerAssessmentDetailItem2.text = "高度(cm)"
        binding.containerAssessmentResultDetailListTitle.containerAssessmentDetailItem3.text = "宽度(cm)"

        binding.containerAssessmentResultImage.detectFunction =
            DetectFunction.ContainerAssessment
        binding.containerAssessmentResultImage.displayConfig = displayConfig
        binding.containerAssessmentResultImage.isSupportCorrection = false
        // With no url, no load runs, and the image view never gets a bitmap or boxes.
        result.url?.let { loadResultImage(it) }
    }

    private fun loadResultImage(url: String) {
        Glide.with(this@ContainerAssessmentResultDetailActivity)
            .asBitmap()
            .load(url)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the failure to Glide's normal handling; this screen
                    // shows nothing extra when the load fails.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The bitmap and then the boxes are posted to the view's queue so they are
                    // applied on the UI thread.
                    binding.containerAssessmentResultImage.post {
                        binding.containerAssessmentResultImage.bitmap = resource
                        binding.containerAssessmentResultImage.boxes = result.createBoxes()
                    }
                    // Returning true marks the resource as handled here, so Glide does not pass it
                    // on to the target.
                    return true
                }
            })
            .submit()
    }
}
