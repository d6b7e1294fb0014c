/*
 * Binds the group layout: a LinearLayout root with a FrameLayout container, a RecyclerView list, a
 * status TextView and a SwipeRefreshLayout. inflate builds the tree and passes its root to bind.
 * bind looks up the four children in a fixed order and builds the binding only when all are
 * present; otherwise it throws with the first missing view's name.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class FragmentGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout groupContentContainer;
    @NonNull
    public final RecyclerView groupContentList;
    @NonNull
    public final TextView groupContentStatusText;
    @NonNull
    public final SwipeRefreshLayout groupContentSwipeRefresh;

    /**
     * Private, so every instance comes from bind with all four views non-null.
     */
    private FragmentGroupBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout groupContentContainer, @NonNull RecyclerView groupContentList,
            @NonNull TextView groupContentStatusText,
            @NonNull SwipeRefreshLayout groupContentSwipeRefresh) {
        this.rootView = rootView;
        this.groupContentContainer = groupContentContainer;
        this.groupContentList = groupContentList;
        this.groupContentStatusText = groupContentStatusText;
        this.groupContentSwipeRefresh = groupContentSwipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than the parent, so bind
        // can cast it to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_group, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupBinding bind(@NonNull View rootView) {
        // id is updated before each lookup. For example, if the container and list are found but
        // groupContentStatusText is not, id names groupContentStatusText when the exception below
        // is built.
        int id = R.id.groupContentContainer;
        FrameLayout groupContentContainer = rootView.findViewById(R.id.groupContentContainer);
        if (groupContentContainer != null) {
            id = R.id.groupContentList;
            RecyclerView groupContentList = rootView.findViewById(R.id.groupContentList);
            if (groupContentList != null) {
                id = R.id.groupContentStatusText;
                TextView groupContentStatusText = rootView.findViewById(R.id.groupContentStatusText);
                if (groupContentStatusText != null) {
                    id = R.id.groupContentSwipeRefresh;
                    SwipeRefreshLayout groupContentSwipeRefresh = rootView.findViewById(R.id.groupContentSwipeRefresh);
                    if (groupContentSwipeRefresh != null) {
                        // Reached only when all four lookups succeeded. The root must be a
                        // LinearLayout, or the cast throws ClassCastException.
                        return new FragmentGroupBinding((LinearLayout) rootView, groupContentContainer, groupContentList, groupContentStatusText, groupContentSwipeRefresh);
                    }
                }
            }
        }
        // Every failed lookup falls through to this throw, whose message carries the resource name
        // of the current id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
