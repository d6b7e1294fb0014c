/*
 * Binds the act_container_assessment layout, a ConstraintLayout root holding four
 * ContainerAssessmentEntry views and two TextViews, to a binding object with one final field per
 * view. The inflate overloads create the view tree and hand it to bind. bind looks up the six ids
 * in order and either builds the binding or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.ContainerAssessmentEntry;

/**
 * Instances come only from bind through the private constructor, and every field is set once
 * there.
 */
public final class ActContainerAssessmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The four entry fields share the ContainerAssessmentEntry type. The binding only holds
     * references to them; their behaviour lives in that class.
     */
    @NonNull
    public final ContainerAssessmentEntry containerAssessmentEntriesBack;

    @NonNull
    public final ContainerAssessmentEntry containerAssessmentEntriesFront;

    @NonNull
    public final ContainerAssessmentEntry containerAssessmentEntriesLeft;

    @NonNull
    public final ContainerAssessmentEntry containerAssessmentEntriesRight;

    @NonNull
    public final TextView containerAssessmentHint;

    @NonNull
    public final TextView containerAssessmentSubmit;

    /**
     * No null checks here. bind checks each argument first, and the private access leaves no other
     * caller.
     */
    private ActContainerAssessmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ContainerAssessmentEntry containerAssessmentEntriesBack,
            @NonNull ContainerAssessmentEntry containerAssessmentEntriesFront,
            @NonNull ContainerAssessmentEntry containerAssessmentEntriesLeft,
            @NonNull ContainerAssessmentEntry containerAssessmentEntriesRight,
            @NonNull TextView containerAssessmentHint, @NonNull TextView containerAssessmentSubmit) {
        this.rootView = rootView;
        this.containerAssessmentEntriesBack = containerAssessmentEntriesBack;
        this.containerAssessmentEntriesFront = containerAssessmentEntriesFront;
        this.containerAssessmentEntriesLeft = containerAssessmentEntriesLeft;
        this.containerAssessmentEntriesRight = containerAssessmentEntriesRight;
        this.containerAssessmentHint = containerAssessmentHint;
        this.containerAssessmentSubmit = containerAssessmentSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root is neither attached nor given parent-based LayoutParams.
     */
    @NonNull
    public static ActContainerAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActContainerAssessmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts, while the
        // parent still supplies LayoutParams.
        View root = inflater.inflate(R.layout.act_container_assessment, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActContainerAssessmentBinding bind(@NonNull View rootView) {
        // Holds the id being tried, so the error path can name the view that failed.
        int id;
        missingId: {
            id = R.id.containerAssessmentEntriesBack;
            // Lookups run Back, Front, Left, Right, then hint and submit. With Front and Right
            // both missing, the message names containerAssessmentEntriesFront.
            ContainerAssessmentEntry containerAssessmentEntriesBack = rootView.findViewById(id);
            if (containerAssessmentEntriesBack == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntriesFront;
            ContainerAssessmentEntry containerAssessmentEntriesFront = rootView.findViewById(id);
            if (containerAssessmentEntriesFront == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntriesLeft;
            ContainerAssessmentEntry containerAssessmentEntriesLeft = rootView.findViewById(id);
            if (containerAssessmentEntriesLeft == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntriesRight;
            ContainerAssessmentEntry containerAssessmentEntriesRight = rootView.findViewById(id);
            if (containerAssessmentEntriesRight == null) {
                break missingId;
            }

            id = R.id.containerAssessmentHint;
            TextView containerAssessmentHint = rootView.findViewById(id);
            if (containerAssessmentHint == null) {
                break missingId;
            }

            id = R.id.containerAssessmentSubmit;
            TextView containerAssessmentSubmit = rootView.findViewById(id);
            if (containerAssessmentSubmit == null) {
                break missingId;
            }

            // The root cast is checked only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after all six lookups succeed.
            return new ActContainerAssessmentBinding((ConstraintLayout) rootView,
                    containerAssessmentEntriesBack, containerAssessmentEntriesFront,
                    containerAssessmentEntriesLeft, containerAssessmentEntriesRight,
                    containerAssessmentHint, containerAssessmentSubmit);
        }
        // Reached only through a break. The resource name, in package:type/entry form, goes into
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
