/*
 * Binds the act_container_assessment_result_detail layout: a ConstraintLayout root holding a
 * RecyclerView, a FrameLayout, a DetectResultImageView, and a child view wrapped in its own
 * ItemContainerAssessmentResultDetailBinding. bind looks up the four ids in order. For that child
 * it finds the view by id and passes it to the nested class's bind, so its contents are reached
 * through the nested binding's fields rather than separate lookups here. Any missing id ends in a
 * NullPointerException naming it.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.DetectResultImageView;

public final class ActContainerAssessmentResultDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView containerAssessmentResultDetailList;

    /**
     * Kept as a binding object, not a View. The view found by id is passed to the nested bind, and
     * only the result is stored.
     */
    @NonNull
    public final ItemContainerAssessmentResultDetailBinding containerAssessmentResultDetailListTitle;

    @NonNull
    public final FrameLayout containerAssessmentResultDetailListTitleWrapper;

    @NonNull
    public final DetectResultImageView containerAssessmentResultImage;

    /**
     * Receives arguments that bind has already checked for null; the nested binding arrives
     * already built.
     */
    private ActContainerAssessmentResultDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView containerAssessmentResultDetailList,
            @NonNull ItemContainerAssessmentResultDetailBinding containerAssessmentResultDetailListTitle,
            @NonNull FrameLayout containerAssessmentResultDetailListTitleWrapper,
            @NonNull DetectResultImageView containerAssessmentResultImage) {
        this.rootView = rootView;
        this.containerAssessmentResultDetailList = containerAssessmentResultDetailList;
        this.containerAssessmentResultDetailListTitle = containerAssessmentResultDetailListTitle;
        this.containerAssessmentResultDetailListTitleWrapper = containerAssessmentResultDetailListTitleWrapper;
        this.containerAssessmentResultImage = containerAssessmentResultImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActContainerAssessmentResultDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes LayoutParams; when attachToParent is true it must be non-null, since
     * addView is called on it.
     */
    @NonNull
    public static ActContainerAssessmentResultDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_container_assessment_result_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActContainerAssessmentResultDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.containerAssessmentResultDetailList;
            RecyclerView containerAssessmentResultDetailList = rootView.findViewById(id);
            if (containerAssessmentResultDetailList == null) {
                break missingId;
            }

            id = R.id.containerAssessmentResultDetailListTitle;
            // Looked up as a plain View because only its presence is checked here; the nested bind
            // below gives typed access to its children.
            View containerAssessmentResultDetailListTitle = rootView.findViewById(id);
            if (containerAssessmentResultDetailListTitle == null) {
                break missingId;
            }
            // Runs before the wrapper and image lookups, so the nested binding is built even if a
            // later id is missing and the outer bind then throws.
            ItemContainerAssessmentResultDetailBinding binding_containerAssessmentResultDetailListTitle = ItemContainerAssessmentResultDetailBinding.bind(containerAssessmentResultDetailListTitle);

            id = R.id.containerAssessmentResultDetailListTitleWrapper;
            FrameLayout containerAssessmentResultDetailListTitleWrapper = rootView.findViewById(id);
            if (containerAssessmentResultDetailListTitleWrapper == null) {
                break missingId;
            }

            id = R.id.containerAssessmentResultImage;
            DetectResultImageView containerAssessmentResultImage = rootView.findViewById(id);
            if (containerAssessmentResultImage == null) {
                break missingId;
            }

            // The root cast is checked only here, after all four lookups succeed.
            return new ActContainerAssessmentResultDetailBinding((ConstraintLayout) rootView,
                    containerAssessmentResultDetailList,
                    binding_containerAssessmentResultDetailListTitle,
                    containerAssessmentResultDetailListTitleWrapper, containerAssessmentResultImage);
        }
        // id still names the view whose lookup failed, since it is set before each lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
