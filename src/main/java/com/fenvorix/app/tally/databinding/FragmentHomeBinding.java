/*
 * Binds the fragment_home layout to an object holding its LinearLayout root and the RecyclerView
 * with ID homeMenu, so callers reach both without their own lookups. Both inflate overloads build
 * the tree and pass it to bind, which returns a binding or throws when homeMenu is absent.
 */
package com.fenvorix.app.tally.databinding;

import com.fenvorix.app.tally.R;

public final class FragmentHomeBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView homeMenu;

    private FragmentHomeBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView homeMenu) {
        this.rootView = rootView;
        this.homeMenu = homeMenu;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentHomeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentHomeBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent while passing false lets it build the root's layout
        // params from the parent without attaching the root. The addView below attaches only on
        // request, and a true flag with a null parent fails there.
        android.view.View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentHomeBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        missingId: {
            id = R.id.homeMenu;
            androidx.recyclerview.widget.RecyclerView homeMenu = rootView.findViewById(id);
            if (homeMenu == null) {
                break missingId;
            }

            // Throws ClassCastException when the bound root is not a LinearLayout.
            return new FragmentHomeBinding((android.widget.LinearLayout) rootView, homeMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
