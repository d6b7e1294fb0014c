/*
 * Binds layout_company_item to an object exposing its LinearLayout root, two TextViews and a
 * RecyclerView found by ID. inflate builds the tree and calls bind, which returns a binding when
 * all three children exist and otherwise throws naming the first absent ID.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class LayoutCompanyItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView companyInviteButton;

    @androidx.annotation.NonNull
    public final TextView companyName;

    /**
     * The ID userCompanyUsersList is also looked up by FragmentUserBinding. Because bind searches
     * only this item's subtree, each binding finds the view inside its own tree.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView userCompanyUsersList;

    private LayoutCompanyItemBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull TextView companyInviteButton, @androidx.annotation.NonNull TextView companyName, @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView userCompanyUsersList) {
        this.rootView = rootView;
        this.companyInviteButton = companyInviteButton;
        this.companyName = companyName;
        this.userCompanyUsersList = userCompanyUsersList;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LayoutCompanyItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LayoutCompanyItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it after
        // inflation.
        android.view.View root = inflater.inflate(R.layout.layout_company_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LayoutCompanyItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        missingId: {
            id = R.id.companyInviteButton;
            TextView companyInviteButton = rootView.findViewById(id);
            if (companyInviteButton == null) {
                break missingId;
            }

            id = R.id.companyName;
            TextView companyName = rootView.findViewById(id);
            if (companyName == null) {
                break missingId;
            }

            // If the two TextViews exist but this list does not, id is R.id.userCompanyUsersList
            // at the break.
            id = R.id.userCompanyUsersList;
            androidx.recyclerview.widget.RecyclerView userCompanyUsersList = rootView.findViewById(id);
            if (userCompanyUsersList == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the bound view is not a LinearLayout.
            return new LayoutCompanyItemBinding((android.widget.LinearLayout) rootView, companyInviteButton, companyName, userCompanyUsersList);
        }
        // The message carries the full resource name of the failed ID, for example one ending in
        // id/companyName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
