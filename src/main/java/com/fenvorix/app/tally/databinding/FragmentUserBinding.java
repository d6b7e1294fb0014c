/*
 * Wraps the fragment_user layout in an object whose nine public final fields point at child views
 * found by ID under a LinearLayout root. Callers inflate through either inflate overload, both
 * ending in bind, or call bind on a tree they already hold. bind checks each required view in
 * declaration order and builds the binding only when all nine exist; otherwise it throws naming
 * the first absent ID.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class FragmentUserBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView createCompanyButton;

    @androidx.annotation.NonNull
    public final TextView groupSelectionFunctionTypeValue;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout userCompany;

    @androidx.annotation.NonNull
    public final TextView userCompanyInviteButton;

    @androidx.annotation.NonNull
    public final TextView userCompanyName;

    @androidx.annotation.NonNull
    public final TextView userCompanySectionTitle;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView userCompanyUsersList;

    @androidx.annotation.NonNull
    public final TextView userName;

    @androidx.annotation.NonNull
    public final TextView userNameTitle;

    /**
     * Private, so the only creation path shown is bind, which passes a non-null view for every
     * argument after its checks.
     */
    private FragmentUserBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull TextView createCompanyButton, @androidx.annotation.NonNull TextView groupSelectionFunctionTypeValue, @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout userCompany, @androidx.annotation.NonNull TextView userCompanyInviteButton, @androidx.annotation.NonNull TextView userCompanyName, @androidx.annotation.NonNull TextView userCompanySectionTitle, @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView userCompanyUsersList, @androidx.annotation.NonNull TextView userName, @androidx.annotation.NonNull TextView userNameTitle) {
        this.rootView = rootView;
        this.createCompanyButton = createCompanyButton;
        this.groupSelectionFunctionTypeValue = groupSelectionFunctionTypeValue;
        this.userCompany = userCompany;
        this.userCompanyInviteButton = userCompanyInviteButton;
        this.userCompanyName = userCompanyName;
        this.userCompanySectionTitle = userCompanySectionTitle;
        this.userCompanyUsersList = userCompanyUsersList;
        this.userName = userName;
        this.userNameTitle = userNameTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the root is returned detached for the caller
        // to place.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // The parent is only a source of layout params here. The root is attached by addView below
        // when attachToParent is true, which then needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.fragment_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentUserBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the throw after it, with id left on the
        // failed ID; the block ends in a return, so the throw runs only after a break.
        missingId: {
            id = R.id.createCompanyButton;
            // findViewById's result is cast to TextView on assignment, so a view carrying this ID
            // with an unrelated type throws ClassCastException instead of taking the null branch.
            TextView createCompanyButton = rootView.findViewById(id);
            if (createCompanyButton == null) {
                break missingId;
            }

            id = R.id.groupSelectionFunctionTypeValue;
            TextView groupSelectionFunctionTypeValue = rootView.findViewById(id);
            if (groupSelectionFunctionTypeValue == null) {
                break missingId;
            }

            id = R.id.userCompany;
            androidx.constraintlayout.widget.ConstraintLayout userCompany = rootView.findViewById(id);
            if (userCompany == null) {
                break missingId;
            }

            id = R.id.userCompanyInviteButton;
            TextView userCompanyInviteButton = rootView.findViewById(id);
            if (userCompanyInviteButton == null) {
                break missingId;
            }

            id = R.id.userCompanyName;
            TextView userCompanyName = rootView.findViewById(id);
            if (userCompanyName == null) {
                break missingId;
            }

            id = R.id.userCompanySectionTitle;
            TextView userCompanySectionTitle = rootView.findViewById(id);
            if (userCompanySectionTitle == null) {
                break missingId;
            }

            id = R.id.userCompanyUsersList;
            androidx.recyclerview.widget.RecyclerView userCompanyUsersList = rootView.findViewById(id);
            if (userCompanyUsersList == null) {
                break missingId;
            }

            // If every earlier view exists but userName does not, id is R.id.userName at the break
            // and userNameTitle is never looked up.
            id = R.id.userName;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.userNameTitle;
            TextView userNameTitle = rootView.findViewById(id);
            if (userNameTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the bound view is not a LinearLayout,
            // even after all nine children were found.
            return new FragmentUserBinding((android.widget.LinearLayout) rootView, createCompanyButton, groupSelectionFunctionTypeValue, userCompany, userCompanyInviteButton, userCompanyName, userCompanySectionTitle, userCompanyUsersList, userName, userNameTitle);
        }
        // getResourceName returns the ID's full package:type/entry name, so the exception message
        // ends in, for example, id/userCompanyName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
