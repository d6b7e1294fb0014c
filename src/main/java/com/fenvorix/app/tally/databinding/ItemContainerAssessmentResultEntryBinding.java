/*
 * Binds item_container_assessment_result_entry to an object exposing its ConstraintLayout root and
 * four children: three TextViews with button, name and no-image-text IDs, and an ImageView
 * preview. Both inflate overloads produce the view tree and delegate to bind, the single place
 * that resolves the children and creates the binding. bind either returns a complete binding or
 * throws, so no instance has an absent child.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class ItemContainerAssessmentResultEntryBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentEntryButton;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentEntryName;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentEntryNoImageText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView containerAssessmentEntryPreview;

    private ItemContainerAssessmentResultEntryBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull TextView containerAssessmentEntryButton, @androidx.annotation.NonNull TextView containerAssessmentEntryName, @androidx.annotation.NonNull TextView containerAssessmentEntryNoImageText, @androidx.annotation.NonNull android.widget.ImageView containerAssessmentEntryPreview) {
        this.rootView = rootView;
        this.containerAssessmentEntryButton = containerAssessmentEntryButton;
        this.containerAssessmentEntryName = containerAssessmentEntryName;
        this.containerAssessmentEntryNoImageText = containerAssessmentEntryNoImageText;
        this.containerAssessmentEntryPreview = containerAssessmentEntryPreview;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultEntryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultEntryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled after inflation rather than by the inflater; when it is true,
        // parent must be non-null for addView.
        android.view.View root = inflater.inflate(R.layout.item_container_assessment_result_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultEntryBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // A failed lookup breaks out to the throw below with id still set to the failed ID; the
        // block ends in a return, so the throw runs only after a break.
        missingId: {
            id = R.id.containerAssessmentEntryButton;
            TextView containerAssessmentEntryButton = rootView.findViewById(id);
            if (containerAssessmentEntryButton == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntryName;
            TextView containerAssessmentEntryName = rootView.findViewById(id);
            if (containerAssessmentEntryName == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntryNoImageText;
            TextView containerAssessmentEntryNoImageText = rootView.findViewById(id);
            if (containerAssessmentEntryNoImageText == null) {
                break missingId;
            }

            id = R.id.containerAssessmentEntryPreview;
            // Assigning to an ImageView local casts the found view, so a non-ImageView carrying
            // this ID throws ClassCastException.
            android.widget.ImageView containerAssessmentEntryPreview = rootView.findViewById(id);
            if (containerAssessmentEntryPreview == null) {
                break missingId;
            }

            // All four lookups succeeded; the root cast throws ClassCastException unless the bound
            // view is a ConstraintLayout.
            return new ItemContainerAssessmentResultEntryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, containerAssessmentEntryButton, containerAssessmentEntryName, containerAssessmentEntryNoImageText, containerAssessmentEntryPreview);
        }
        // The message holds the full resource name; with only the preview absent it would end in
        // id/containerAssessmentEntryPreview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
