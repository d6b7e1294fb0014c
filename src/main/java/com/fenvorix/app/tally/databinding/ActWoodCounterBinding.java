/*
 * Gives typed access to the wood counter screen: four WoodCounterEntry widgets named back, front,
 * left and right, two report-selection text views, a selection container and a submit TextView.
 * Instances come from inflate, which builds the view tree and passes its root to bind, or from
 * bind called directly on an existing tree. bind looks up the eight children one at a time and
 * constructs the object only when all of them are present, so every public field is non-null for
 * the life of the binding. getRoot returns the ConstraintLayout that holds them.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.WoodCounterEntry;

public final class ActWoodCounterBinding implements ViewBinding {
    /**
     * bind casts the passed view to ConstraintLayout, so a root of any other type fails with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView reportSelectionFunctionTypeTitle;
    @NonNull
    public final TextView reportSelectionGroupValue;
    @NonNull
    public final WoodCounterEntry woodCounterEntriesBack;
    @NonNull
    public final WoodCounterEntry woodCounterEntriesFront;
    @NonNull
    public final WoodCounterEntry woodCounterEntriesLeft;
    @NonNull
    public final WoodCounterEntry woodCounterEntriesRight;
    @NonNull
    public final LinearLayout woodCounterSelectionContainer;
    @NonNull
    public final TextView woodCounterSubmit;

    /**
     * Private, so only bind, after its null checks, can call it.
     */
    private ActWoodCounterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView reportSelectionFunctionTypeTitle,
            @NonNull TextView reportSelectionGroupValue, @NonNull WoodCounterEntry woodCounterEntriesBack,
            @NonNull WoodCounterEntry woodCounterEntriesFront, @NonNull WoodCounterEntry woodCounterEntriesLeft,
            @NonNull WoodCounterEntry woodCounterEntriesRight, @NonNull LinearLayout woodCounterSelectionContainer,
            @NonNull TextView woodCounterSubmit) {
        this.rootView = rootView;
        this.reportSelectionFunctionTypeTitle = reportSelectionFunctionTypeTitle;
        this.reportSelectionGroupValue = reportSelectionGroupValue;
        this.woodCounterEntriesBack = woodCounterEntriesBack;
        this.woodCounterEntriesFront = woodCounterEntriesFront;
        this.woodCounterEntriesLeft = woodCounterEntriesLeft;
        this.woodCounterEntriesRight = woodCounterEntriesRight;
        this.woodCounterSelectionContainer = woodCounterSelectionContainer;
        this.woodCounterSubmit = woodCounterSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActWoodCounterBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root has no parent layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActWoodCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout root even when a
        // parent is passed. Passing true would hand the parent to bind instead.
        View root = inflater.inflate(R.layout.act_wood_counter, parent, false);
        // parent must be non-null here, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActWoodCounterBinding bind(@NonNull View rootView) {
        // id is advanced before each lookup, so a failed lookup leaves it naming the missing view.
        // For example, if all four WoodCounterEntry views are found but
        // woodCounterSelectionContainer is absent, id holds that container's id at the throw, and
        // the message names it rather than any view checked earlier.
        int id = R.id.reportSelectionFunctionTypeTitle;
        TextView reportSelectionFunctionTypeTitle = rootView.findViewById(R.id.reportSelectionFunctionTypeTitle);
        if (reportSelectionFunctionTypeTitle != null) {
            id = R.id.reportSelectionGroupValue;
            TextView reportSelectionGroupValue = rootView.findViewById(R.id.reportSelectionGroupValue);
            if (reportSelectionGroupValue != null) {
                id = R.id.woodCounterEntriesBack;
                WoodCounterEntry woodCounterEntriesBack = rootView.findViewById(R.id.woodCounterEntriesBack);
                if (woodCounterEntriesBack != null) {
                    id = R.id.woodCounterEntriesFront;
                    WoodCounterEntry woodCounterEntriesFront = rootView.findViewById(R.id.woodCounterEntriesFront);
                    if (woodCounterEntriesFront != null) {
                        id = R.id.woodCounterEntriesLeft;
                        WoodCounterEntry woodCounterEntriesLeft = rootView.findViewById(R.id.woodCounterEntriesLeft);
                        if (woodCounterEntriesLeft != null) {
                            id = R.id.woodCounterEntriesRight;
                            WoodCounterEntry woodCounterEntriesRight = rootView.findViewById(R.id.woodCounterEntriesRight);
                            if (woodCounterEntriesRight != null) {
                                id = R.id.woodCounterSelectionContainer;
                                LinearLayout woodCounterSelectionContainer = rootView.findViewById(R.id.woodCounterSelectionContainer);
                                if (woodCounterSelectionContainer != null) {
                                    id = R.id.woodCounterSubmit;
                                    TextView woodCounterSubmit = rootView.findViewById(R.id.woodCounterSubmit);
                                    if (woodCounterSubmit != null) {
                                        // Reached only after all eight lookups returned non-null
                                        // views, in the order the nested checks run.
                                        return new ActWoodCounterBinding((ConstraintLayout) rootView, reportSelectionFunctionTypeTitle, reportSelectionGroupValue, woodCounterEntriesBack, woodCounterEntriesFront, woodCounterEntriesLeft, woodCounterEntriesRight, woodCounterSelectionContainer, woodCounterSubmit);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null lookup falls through the nested ifs to here. getResourceName converts the
        // numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
