/*
 * Binds item_container_assessment_result_detail by keeping its ConstraintLayout root, four
 * TextViews whose IDs end in 0 to 3, and a divider held as a plain View. inflate turns the layout
 * into a tree and hands it to bind, which looks up all five children and constructs the binding,
 * or throws when one is missing. Callers that already have a row's view can skip inflation and
 * call bind directly.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

/**
 * One detail row of a container assessment.
 */
public final class ItemContainerAssessmentResultDetailBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentDetailItem0;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentDetailItem1;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentDetailItem2;

    @androidx.annotation.NonNull
    public final TextView containerAssessmentDetailItem3;

    /**
     * Typed as View, so any view type carrying this ID passes the lookup without a cast failure.
     */
    @androidx.annotation.NonNull
    public final android.view.View containerAssessmentDetailItemDivider;

    private ItemContainerAssessmentResultDetailBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull TextView containerAssessmentDetailItem0, @androidx.annotation.NonNull TextView containerAssessmentDetailItem1, @androidx.annotation.NonNull TextView containerAssessmentDetailItem2, @androidx.annotation.NonNull TextView containerAssessmentDetailItem3, @androidx.annotation.NonNull android.view.View containerAssessmentDetailItemDivider) {
        this.rootView = rootView;
        this.containerAssessmentDetailItem0 = containerAssessmentDetailItem0;
        this.containerAssessmentDetailItem1 = containerAssessmentDetailItem1;
        this.containerAssessmentDetailItem2 = containerAssessmentDetailItem2;
        this.containerAssessmentDetailItem3 = containerAssessmentDetailItem3;
        this.containerAssessmentDetailItemDivider = containerAssessmentDetailItemDivider;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // The one-argument form inflates detached with no parent, so the row's root has no
        // container to build layout params from until the caller adds it.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the row's layout params from parent
        // while leaving attachment to the addView below. A true flag with a null parent makes that
        // addView throw NullPointerException.
        android.view.View root = inflater.inflate(R.layout.item_container_assessment_result_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemContainerAssessmentResultDetailBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id is assigned before each lookup and left untouched on a break, so it always names the
        // view that was not found.
        int id;
        missingId: {
            id = R.id.containerAssessmentDetailItem0;
            TextView containerAssessmentDetailItem0 = rootView.findViewById(id);
            if (containerAssessmentDetailItem0 == null) {
                break missingId;
            }

            id = R.id.containerAssessmentDetailItem1;
            TextView containerAssessmentDetailItem1 = rootView.findViewById(id);
            if (containerAssessmentDetailItem1 == null) {
                break missingId;
            }

            // Checks stop at the first absent item. With items 0 and 1 present and item 2 absent,
            // id is R.id.containerAssessmentDetailItem2, and item 3 and the divider are never
            // searched.
            id = R.id.containerAssessmentDetailItem2;
            TextView containerAssessmentDetailItem2 = rootView.findViewById(id);
            if (containerAssessmentDetailItem2 == null) {
                break missingId;
            }

            id = R.id.containerAssessmentDetailItem3;
            TextView containerAssessmentDetailItem3 = rootView.findViewById(id);
            if (containerAssessmentDetailItem3 == null) {
                break missingId;
            }

            id = R.id.containerAssessmentDetailItemDivider;
            android.view.View containerAssessmentDetailItemDivider = rootView.findViewById(id);
            if (containerAssessmentDetailItemDivider == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the bound view is not a
            // ConstraintLayout.
            return new ItemContainerAssessmentResultDetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, containerAssessmentDetailItem0, containerAssessmentDetailItem1, containerAssessmentDetailItem2, containerAssessmentDetailItem3, containerAssessmentDetailItemDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
