/*
 * Binds the base fragment layout: a FrameLayout root holding a content container, a loading root
 * and a progress bar. inflate and bind are the entry points. bind checks the three children in
 * that order and constructs the binding only when all three are present.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class FragmentBaseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout baseFragmentContentContainer;
    @NonNull
    public final FrameLayout baseFragmentLoadingRoot;
    @NonNull
    public final ProgressBar scaffoldProgressView;

    /**
     * Private, so instances exist only after bind has found every child.
     */
    private FragmentBaseBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout baseFragmentContentContainer, @NonNull FrameLayout baseFragmentLoadingRoot,
            @NonNull ProgressBar scaffoldProgressView) {
        this.rootView = rootView;
        this.baseFragmentContentContainer = baseFragmentContentContainer;
        this.baseFragmentLoadingRoot = baseFragmentLoadingRoot;
        this.scaffoldProgressView = scaffoldProgressView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the returned view is this layout's FrameLayout root, as bind
        // expects.
        View root = inflater.inflate(R.layout.fragment_base, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBaseBinding bind(@NonNull View rootView) {
        // For example, if the content container and loading root are found but
        // scaffoldProgressView is not, id is scaffoldProgressView at the throw, and the message
        // names it.
        int id = R.id.baseFragmentContentContainer;
        FrameLayout baseFragmentContentContainer = rootView.findViewById(R.id.baseFragmentContentContainer);
        if (baseFragmentContentContainer != null) {
            id = R.id.baseFragmentLoadingRoot;
            FrameLayout baseFragmentLoadingRoot = rootView.findViewById(R.id.baseFragmentLoadingRoot);
            if (baseFragmentLoadingRoot != null) {
                id = R.id.scaffoldProgressView;
                ProgressBar scaffoldProgressView = rootView.findViewById(R.id.scaffoldProgressView);
                if (scaffoldProgressView != null) {
                    // The cast throws ClassCastException if the root is not a FrameLayout.
                    return new FragmentBaseBinding((FrameLayout) rootView, baseFragmentContentContainer, baseFragmentLoadingRoot, scaffoldProgressView);
                }
            }
        }
        // Any null lookup ends here, with the resource name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
