/*
 * Binds the main layout: a LinearLayout root with a FrameLayout container and a Material
 * BottomNavigationView. inflate builds the tree and passes it to bind, which requires both
 * children and throws with the name of the first one it cannot find.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvorix.app.tally.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout mainContainer;
    @NonNull
    public final BottomNavigationView mainNavigationView;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainContainer,
            @NonNull BottomNavigationView mainNavigationView) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.mainNavigationView = mainNavigationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so bind receives the layout's own root. A given parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // For example, if mainContainer is found but mainNavigationView is not, id has already
        // moved to mainNavigationView, so the message names the navigation view.
        int id = R.id.mainContainer;
        FrameLayout mainContainer = rootView.findViewById(R.id.mainContainer);
        if (mainContainer != null) {
            id = R.id.mainNavigationView;
            BottomNavigationView mainNavigationView = rootView.findViewById(R.id.mainNavigationView);
            if (mainNavigationView != null) {
                // The cast requires a LinearLayout root and throws ClassCastException otherwise.
                return new ActivityMainBinding((LinearLayout) rootView, mainContainer, mainNavigationView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
