/*
 * Binds fragment_report to an object whose seven public final fields point at child views found by
 * ID under a LinearLayout root. Inflation goes through either inflate overload and ends in bind,
 * and bind can also wrap a tree inflated elsewhere. The fields are set once in the private
 * constructor, so a binding keeps the views found when it was made.
 */
package com.fenvorix.app.tally.databinding;

import android.widget.TextView;

import com.fenvorix.app.tally.R;

public final class FragmentReportBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout reportContentContainer;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView reportContentList;

    @androidx.annotation.NonNull
    public final TextView reportContentStatusText;

    @androidx.annotation.NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout reportContentSwipeRefresh;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout reportSelectionContainer;

    @androidx.annotation.NonNull
    public final TextView reportSelectionFunctionTypeTitle;

    @androidx.annotation.NonNull
    public final TextView reportSelectionFunctionTypeValue;

    private FragmentReportBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView, @androidx.annotation.NonNull android.widget.FrameLayout reportContentContainer, @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView reportContentList, @androidx.annotation.NonNull TextView reportContentStatusText, @androidx.annotation.NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout reportContentSwipeRefresh, @androidx.annotation.NonNull android.widget.LinearLayout reportSelectionContainer, @androidx.annotation.NonNull TextView reportSelectionFunctionTypeTitle, @androidx.annotation.NonNull TextView reportSelectionFunctionTypeValue) {
        this.rootView = rootView;
        this.reportContentContainer = reportContentContainer;
        this.reportContentList = reportContentList;
        this.reportContentStatusText = reportContentStatusText;
        this.reportContentSwipeRefresh = reportContentSwipeRefresh;
        this.reportSelectionContainer = reportSelectionContainer;
        this.reportSelectionFunctionTypeTitle = reportSelectionFunctionTypeTitle;
        this.reportSelectionFunctionTypeValue = reportSelectionFunctionTypeValue;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentReportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With no parent, the root is inflated detached and has no parent to build layout params
        // from; the caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentReportBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.fragment_report, parent, false);
        // Attachment is a separate step after inflation, so a true flag needs a non-null parent or
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentReportBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id is declared outside the labeled block so that after a break it still holds the ID
        // whose lookup failed, which the lines after the block turn into the message.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first absent view. If
            // reportContentContainer is found and reportContentList is not, id stays
            // R.id.reportContentList and the remaining five views are never searched.
            id = R.id.reportContentContainer;
            android.widget.FrameLayout reportContentContainer = rootView.findViewById(id);
            if (reportContentContainer == null) {
                break missingId;
            }

            id = R.id.reportContentList;
            androidx.recyclerview.widget.RecyclerView reportContentList = rootView.findViewById(id);
            if (reportContentList == null) {
                break missingId;
            }

            id = R.id.reportContentStatusText;
            TextView reportContentStatusText = rootView.findViewById(id);
            if (reportContentStatusText == null) {
                break missingId;
            }

            id = R.id.reportContentSwipeRefresh;
            // findViewById searches the root and its descendants, and its result is cast to the
            // local's type. A view with this ID that is not a SwipeRefreshLayout therefore raises
            // ClassCastException rather than taking the null branch.
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout reportContentSwipeRefresh = rootView.findViewById(id);
            if (reportContentSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.reportSelectionContainer;
            android.widget.LinearLayout reportSelectionContainer = rootView.findViewById(id);
            if (reportSelectionContainer == null) {
                break missingId;
            }

            id = R.id.reportSelectionFunctionTypeTitle;
            TextView reportSelectionFunctionTypeTitle = rootView.findViewById(id);
            if (reportSelectionFunctionTypeTitle == null) {
                break missingId;
            }

            id = R.id.reportSelectionFunctionTypeValue;
            TextView reportSelectionFunctionTypeValue = rootView.findViewById(id);
            if (reportSelectionFunctionTypeValue == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view; the root cast throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new FragmentReportBinding((android.widget.LinearLayout) rootView, reportContentContainer, reportContentList, reportContentStatusText, reportContentSwipeRefresh, reportSelectionContainer, reportSelectionFunctionTypeTitle, reportSelectionFunctionTypeValue);
        }
        // getResourceName gives the full package:type/entry name of the failed ID, so the thrown
        // NullPointerException names the view, for instance one ending in
        // id/reportContentStatusText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
