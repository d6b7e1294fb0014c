/*
 * Shows a two-column grid of detection functions and opens the screen for whichever tile is
 * tapped. The fragment passes itself to FunctionItemViewDelegate, so every tap comes back through
 * onItemClick. Setup runs in onActivityCreated, after onCreateContentView has returned the view,
 * and fills the adapter once from DetectFunction.list. A user who is not logged in is sent to
 * login before any function opens.
 */
package com.fenvorix.app.tally.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.base.BaseFragment
import com.fenvorix.app.tally.databinding.FragmentHomeBinding
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.ui.LengthInputActivity
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentActivity
import com.fenvorix.app.tally.ui.counter.WoodCounterActivity
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.dp2px
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.OnItemClickListener
import com.fenvorix.app.tally.widgets.SimpleOffsetDecoration

class HomeFragment : BaseFragment(), OnItemClickListener<DetectItem> {
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Inflated on first access. onCreateContentView returns its root, so onActivityCreated works
     * on those same views.
     */
    private val binding: FragmentHomeBinding by lazy { FragmentHomeBinding.inflate(inflater()) }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The 2 passed to the decoration below matches this span count.
        binding.homeMenu.layoutManager = GridLayoutManager(context, 2)
        adapter.register(DetectItem::class.java, FunctionItemViewDelegate(this))
        // Adds one tile per entry of DetectFunction.list, in that order. A function missing from
        // iconMap gets the wood icon.
        adapter.items = DetectFunction.list.map {
            DetectItem(it, iconMap[it] ?: R.drawable.ic_function_wood)
        }
        binding.homeMenu.adapter = adapter
        binding.homeMenu.addItemDecoration(
            SimpleOffsetDecoration(
                binding.homeMenu.dp2px(16),
                binding.homeMenu.dp2px(16),
                2
            )
        )
    }

    override fun onItemClick(position: Int, data: DetectItem) {
        // The login check runs on every tap, so a user who later logs out is redirected again.
        if (!TallyApp.userService().hasLoggedIn()) {
            activity?.push(LoginActivity::class.java)
        } else {

            val detectFunction = data.detectFunction
            // A function whose type is cornersteel only shows a toast and opens no screen.
            if(detectFunction.type == "cornersteel"){
                showToast("暂未开放")
            }else{
                // Three functions have their own screens. Every other function, such as TubeCount
                // or Rebar, goes to CaptureActivity.
                val target = when (detectFunction) {
                    DetectFunction.WoodMeasure -> LengthInputActivity::class.java
                    DetectFunction.ContainerAssessment -> ContainerAssessmentActivity::class.java
                    DetectFunction.WoodCounter->WoodCounterActivity::class.java
                    else -> CaptureActivity::class.java
                }
                // Every target screen receives the chosen function under the same detect_function
                // key.
                push(target) {
                    it.putExtra("detect_function", detectFunction)
                }
            }
        }
    }

    companion object {
        /**
         * Maps each function to its tile icon. A DetectFunction without an entry here shows the
         * wood icon.
         */
        private val iconMap = mapOf(
            DetectFunction.WoodCount to R.drawable.ic_function_wood,
            DetectFunction.WoodMeasure to R.drawable.ic_function_wood_measure,
            DetectFunction.ContainerAssessment to R.drawable.ic_function_container_measure,
            DetectFunction.TubeCount to R.drawable.ic_function_tube,
            DetectFunction.Rebar to R.drawable.ic_function_rebar,
            DetectFunction.SquareTube to R.drawable.ic_function_squaretube,
            DetectFunction.ContainerNumber to R.drawable.ic_function_containerocr,
            DetectFunction.ContainerDamage to R.drawable.ic_function_containerdamage,
            DetectFunction.BilletCount to R.drawable.ic_function_billet,
            DetectFunction.RoundSteel to R.drawable.ic_function_roundsteel,
            DetectFunction.IBeam to R.drawable.ic_function_ibeam,
            DetectFunction.Plate to R.drawable.ic_function_plate,
            DetectFunction.WoodCounter to R.drawable.ic_function_wood_counter,
            DetectFunction.Cornersteel to R.drawable.ic_funtion_corner_steel,
        )
    }
}
