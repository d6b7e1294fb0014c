/*
 * Binds the act_container_assessment_result layout, whose ConstraintLayout root contains one
 * RecyclerView, so callers reach that list through a typed field. inflate creates the tree and
 * bind finds the list by id, throwing a NullPointerException with the resource name if the list is
 * absent.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActContainerAssessmentResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the reference is stored; nothing in this class sets an adapter or a layout manager.
     */
    @NonNull
    public final RecyclerView containerAssessmentResultList;

    private ActContainerAssessmentResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView containerAssessmentResultList) {
        this.rootView = rootView;
        this.containerAssessmentResultList = containerAssessmentResultList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActContainerAssessmentResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActContainerAssessmentResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root, which bind casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.act_container_assessment_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActContainerAssessmentResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.containerAssessmentResultList;
            RecyclerView containerAssessmentResultList = rootView.findViewById(id);
            if (containerAssessmentResultList == null) {
                break missingId;
            }

            return new ActContainerAssessmentResultBinding((ConstraintLayout) rootView,
                    containerAssessmentResultList);
        }
        // With a single lookup, id can only be the list's id when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
