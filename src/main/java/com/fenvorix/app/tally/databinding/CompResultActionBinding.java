/*
 * Binds a result action bar whose ConstraintLayout root is itself the action container. Its
 * children are cancel and finish IconButtons, a continue LinearLayout and left and right Space
 * views. Instances come from inflate or bind, and bind checks each child before construction. The
 * same root object is stored twice: as rootView, returned by getRoot, and as the public
 * resultActionContainer.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.IconButton;

public final class CompResultActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconButton resultActionCancel;
    /**
     * Refers to the same view as rootView, so changes made through this field or through getRoot
     * affect one object.
     */
    @NonNull
    public final ConstraintLayout resultActionContainer;
    @NonNull
    public final LinearLayout resultActionContinue;
    @NonNull
    public final IconButton resultActionFinish;
    @NonNull
    public final Space resultActionSpacerLeft;
    @NonNull
    public final Space resultActionSpacerRight;

    /**
     * Private, so only bind can build an instance, after every child lookup has succeeded.
     */
    private CompResultActionBinding(@NonNull ConstraintLayout rootView, @NonNull IconButton resultActionCancel,
            @NonNull ConstraintLayout resultActionContainer, @NonNull LinearLayout resultActionContinue,
            @NonNull IconButton resultActionFinish, @NonNull Space resultActionSpacerLeft,
            @NonNull Space resultActionSpacerRight) {
        this.rootView = rootView;
        this.resultActionCancel = resultActionCancel;
        this.resultActionContainer = resultActionContainer;
        this.resultActionContinue = resultActionContinue;
        this.resultActionFinish = resultActionFinish;
        this.resultActionSpacerLeft = resultActionSpacerLeft;
        this.resultActionSpacerRight = resultActionSpacerRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompResultActionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompResultActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root, which bind casts as the
        // container. Passing true would return the parent.
        View root = inflater.inflate(R.layout.comp_result_action, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompResultActionBinding bind(@NonNull View rootView) {
        // Five views are looked up. id always names the view being sought, so the message
        // reports the first missing one.
        int id = R.id.resultActionCancel;
        IconButton resultActionCancel = rootView.findViewById(R.id.resultActionCancel);
        if (resultActionCancel != null) {
            // The container is not looked up: the root is cast directly, so a root that is not a
            // ConstraintLayout throws ClassCastException here, before the remaining lookups run.
            ConstraintLayout resultActionContainer = (ConstraintLayout) rootView;
            id = R.id.resultActionContinue;
            LinearLayout resultActionContinue = rootView.findViewById(R.id.resultActionContinue);
            if (resultActionContinue != null) {
                id = R.id.resultActionFinish;
                IconButton resultActionFinish = rootView.findViewById(R.id.resultActionFinish);
                if (resultActionFinish != null) {
                    id = R.id.resultActionSpacerLeft;
                    Space resultActionSpacerLeft = rootView.findViewById(R.id.resultActionSpacerLeft);
                    if (resultActionSpacerLeft != null) {
                        id = R.id.resultActionSpacerRight;
                        Space resultActionSpacerRight = rootView.findViewById(R.id.resultActionSpacerRight);
                        if (resultActionSpacerRight != null) {
                            // The same view goes in as both the root and the container arguments.
                            return new CompResultActionBinding(resultActionContainer, resultActionCancel, resultActionContainer, resultActionContinue, resultActionFinish, resultActionSpacerLeft, resultActionSpacerRight);
                        }
                    }
                }
            }
        }
        // getResourceName turns the current id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
