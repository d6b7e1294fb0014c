/*
 * Wraps each subclass's content inside a shared frame that also carries a loading layer.
 * onCreateView is final, so subclasses supply only onCreateContentView; its view is placed in the
 * frame's content container, and the frame root is returned. The frame and the loading handler
 * come from the same lazy binding, so both exist once per fragment instance and are reused when
 * the view is recreated.
 */
package com.fenvorix.app.tally.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvorix.app.tally.databinding.FragmentBaseBinding
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.widgets.loading.BasicLoadingHandler
import com.fenvorix.app.tally.widgets.loading.LoadingHandler
import com.fenvorix.app.tally.widgets.loading.LoadingHandlerOwner

abstract class BaseFragment : Fragment(), LoadingHandlerOwner {

    private val binding by lazy { FragmentBaseBinding.inflate(inflater()) }

    /**
     * Reading this before onCreateView inflates the frame early.
     */
    override val loadingHandler: LoadingHandler by lazy { BasicLoadingHandler(binding.baseFragmentLoadingRoot) }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = binding.root
        // The frame outlives the fragment's view, so content from an earlier view is dropped.
        binding.baseFragmentContentContainer.removeAllViews()
        binding.baseFragmentContentContainer.addView(
            onCreateContentView(
                inflater,
                container,
                savedInstanceState
            )
        )
        return root
    }

    abstract fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
}
