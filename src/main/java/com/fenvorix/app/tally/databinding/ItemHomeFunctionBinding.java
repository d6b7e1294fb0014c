/*
 * Binds item_home_function into an object holding its ConstraintLayout root, an ImageView and a
 * TextView, each found by ID. inflate creates the tree and calls bind, which returns a binding
 * only when both children exist and otherwise throws with the missing ID's name.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class ItemHomeFunctionBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView functionItemImage;

    @androidx.annotation.NonNull
    public final TextView functionItemTitle;

    private ItemHomeFunctionBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull android.widget.ImageView functionItemImage, @androidx.annotation.NonNull TextView functionItemTitle) {
        this.rootView = rootView;
        this.functionItemImage = functionItemImage;
        this.functionItemTitle = functionItemTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemHomeFunctionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates detached with no parent; the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemHomeFunctionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the inflater; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.item_home_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemHomeFunctionBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        int id;
        missingId: {
            // Lookups stop at the first absent view: if functionItemImage is absent, id is
            // R.id.functionItemImage and functionItemTitle is never searched.
            id = R.id.functionItemImage;
            android.widget.ImageView functionItemImage = rootView.findViewById(id);
            if (functionItemImage == null) {
                break missingId;
            }

            id = R.id.functionItemTitle;
            TextView functionItemTitle = rootView.findViewById(id);
            if (functionItemTitle == null) {
                break missingId;
            }

            // Throws ClassCastException unless the bound view is a ConstraintLayout.
            return new ItemHomeFunctionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, functionItemImage, functionItemTitle);
        }
        // Converts the failed ID into its full package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
