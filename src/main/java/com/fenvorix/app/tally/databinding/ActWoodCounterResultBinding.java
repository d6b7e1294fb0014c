/*
 * Binds the wood counter result screen: a RecyclerView list, a TableLayout, number and total text
 * views, and an action area. The action area has cancel and finish IconButtons, a continue
 * LinearLayout, two Space views and a ConstraintLayout container. bind finds all ten views by id
 * under a ConstraintLayout root, in a fixed order, and constructs the binding only when none is
 * missing. If one is missing, it throws with the name of the first absent view. The action views
 * share their ids and types with those in CompResultActionBinding, but here the container is found
 * by id like the others rather than being the root.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.IconButton;

public final class ActWoodCounterResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconButton resultActionCancel;
    /**
     * A view found by id in this layout, separate from rootView, unlike in
     * CompResultActionBinding, where the container is the root itself.
     */
    @NonNull
    public final ConstraintLayout resultActionContainer;
    @NonNull
    public final LinearLayout resultActionContinue;
    @NonNull
    public final IconButton resultActionFinish;
    @NonNull
    public final Space resultActionSpacerLeft;
    @NonNull
    public final Space resultActionSpacerRight;
    /**
     * The field name matches the resource id R.id.woodCounterResulTable that bind looks up, so the
     * two must stay in step with the layout.
     */
    @NonNull
    public final TableLayout woodCounterResulTable;
    @NonNull
    public final RecyclerView woodCounterResultList;
    @NonNull
    public final TextView woodCounterResultNumber;
    @NonNull
    public final TextView woodCounterResultTotal;

    /**
     * Private, so only bind, after all ten null checks, creates instances.
     */
    private ActWoodCounterResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconButton resultActionCancel, @NonNull ConstraintLayout resultActionContainer,
            @NonNull LinearLayout resultActionContinue, @NonNull IconButton resultActionFinish,
            @NonNull Space resultActionSpacerLeft, @NonNull Space resultActionSpacerRight,
            @NonNull TableLayout woodCounterResulTable, @NonNull RecyclerView woodCounterResultList,
            @NonNull TextView woodCounterResultNumber, @NonNull TextView woodCounterResultTotal) {
        this.rootView = rootView;
        this.resultActionCancel = resultActionCancel;
        this.resultActionContainer = resultActionContainer;
        this.resultActionContinue = resultActionContinue;
        this.resultActionFinish = resultActionFinish;
        this.resultActionSpacerLeft = resultActionSpacerLeft;
        this.resultActionSpacerRight = resultActionSpacerRight;
        this.woodCounterResulTable = woodCounterResulTable;
        this.woodCounterResultList = woodCounterResultList;
        this.woodCounterResultNumber = woodCounterResultNumber;
        this.woodCounterResultTotal = woodCounterResultTotal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActWoodCounterResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the returned root carries no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActWoodCounterResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's ConstraintLayout root,
        // which bind casts. Passing true would return the parent.
        View root = inflater.inflate(R.layout.act_wood_counter_result, parent, false);
        // Calling with attachToParent true and a null parent throws NullPointerException from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActWoodCounterResultBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so after a null result it still names that
        // view. For example, if the six action views are found but the table lookup returns null,
        // id equals R.id.woodCounterResulTable at the throw.
        int id = R.id.resultActionCancel;
        IconButton resultActionCancel = rootView.findViewById(R.id.resultActionCancel);
        if (resultActionCancel != null) {
            id = R.id.resultActionContainer;
            // findViewById searches the whole subtree, so the container is found here even though
            // it is nested below the root.
            ConstraintLayout resultActionContainer = rootView.findViewById(R.id.resultActionContainer);
            if (resultActionContainer != null) {
                id = R.id.resultActionContinue;
                LinearLayout resultActionContinue = rootView.findViewById(R.id.resultActionContinue);
                if (resultActionContinue != null) {
                    id = R.id.resultActionFinish;
                    IconButton resultActionFinish = rootView.findViewById(R.id.resultActionFinish);
                    if (resultActionFinish != null) {
                        id = R.id.resultActionSpacerLeft;
                        Space resultActionSpacerLeft = rootView.findViewById(R.id.resultActionSpacerLeft);
                        if (resultActionSpacerLeft != null) {
                            id = R.id.resultActionSpacerRight;
                            Space resultActionSpacerRight = rootView.findViewById(R.id.resultActionSpacerRight);
                            if (resultActionSpacerRight != null) {
                                id = R.id.woodCounterResulTable;
                                TableLayout woodCounterResulTable = rootView.findViewById(R.id.woodCounterResulTable);
                                if (woodCounterResulTable != null) {
                                    id = R.id.woodCounterResultList;
                                    RecyclerView woodCounterResultList = rootView.findViewById(R.id.woodCounterResultList);
                                    if (woodCounterResultList != null) {
                                        id = R.id.woodCounterResultNumber;
                                        TextView woodCounterResultNumber = rootView.findViewById(R.id.woodCounterResultNumber);
                                        if (woodCounterResultNumber != null) {
                                            id = R.id.woodCounterResultTotal;
                                            TextView woodCounterResultTotal = rootView.findViewById(R.id.woodCounterResultTotal);
                                            if (woodCounterResultTotal != null) {
                                                // Reached only when all ten lookups succeeded. The
                                                // cast fails with ClassCastException if the root is
                                                // not a ConstraintLayout.
                                                return new ActWoodCounterResultBinding((ConstraintLayout) rootView, resultActionCancel, resultActionContainer, resultActionContinue, resultActionFinish, resultActionSpacerLeft, resultActionSpacerRight, woodCounterResulTable, woodCounterResultList, woodCounterResultNumber, woodCounterResultTotal);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The single exit for any missing view. The message uses the resource name of whichever id
        // was current.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
