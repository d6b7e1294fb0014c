/*
 * Binds item_wood_counter_result_entry into an object holding its ConstraintLayout root, three
 * TextViews and an ImageView preview, all found by ID. Either inflate overload builds the tree and
 * delegates to bind, which also serves callers holding an already inflated view. bind hands back a
 * binding only when all four children are present; otherwise it throws naming the first one not
 * found.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class ItemWoodCounterResultEntryBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView woodCounterEntryButton;

    @androidx.annotation.NonNull
    public final TextView woodCounterEntryName;

    @androidx.annotation.NonNull
    public final TextView woodCounterEntryNoImageText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView woodCounterEntryPreview;

    private ItemWoodCounterResultEntryBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull TextView woodCounterEntryButton, @androidx.annotation.NonNull TextView woodCounterEntryName, @androidx.annotation.NonNull TextView woodCounterEntryNoImageText, @androidx.annotation.NonNull android.widget.ImageView woodCounterEntryPreview) {
        this.rootView = rootView;
        this.woodCounterEntryButton = woodCounterEntryButton;
        this.woodCounterEntryName = woodCounterEntryName;
        this.woodCounterEntryNoImageText = woodCounterEntryNoImageText;
        this.woodCounterEntryPreview = woodCounterEntryPreview;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemWoodCounterResultEntryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent or attachment; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemWoodCounterResultEntryBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.item_wood_counter_result_entry, parent, false);
        // Attachment is done here instead of by the inflater, so a true flag needs a non-null
        // parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemWoodCounterResultEntryBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id is declared outside the labeled block so the code after a break can still read which
        // lookup failed.
        int id;
        missingId: {
            id = R.id.woodCounterEntryButton;
            TextView woodCounterEntryButton = rootView.findViewById(id);
            if (woodCounterEntryButton == null) {
                break missingId;
            }

            id = R.id.woodCounterEntryName;
            TextView woodCounterEntryName = rootView.findViewById(id);
            if (woodCounterEntryName == null) {
                break missingId;
            }

            // With the button and name found but no woodCounterEntryNoImageText, id holds
            // R.id.woodCounterEntryNoImageText at the break and the preview is not searched.
            id = R.id.woodCounterEntryNoImageText;
            TextView woodCounterEntryNoImageText = rootView.findViewById(id);
            if (woodCounterEntryNoImageText == null) {
                break missingId;
            }

            id = R.id.woodCounterEntryPreview;
            // A view with this ID that is not an ImageView fails the assignment's cast with
            // ClassCastException.
            android.widget.ImageView woodCounterEntryPreview = rootView.findViewById(id);
            if (woodCounterEntryPreview == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the bound view is not a
            // ConstraintLayout.
            return new ItemWoodCounterResultEntryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, woodCounterEntryButton, woodCounterEntryName, woodCounterEntryNoImageText, woodCounterEntryPreview);
        }
        // getResourceName yields the full package:type/entry name, so the NullPointerException
        // names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
