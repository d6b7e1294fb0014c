/*
 * Binds the result-operation legend: a linear root that doubles as the legend background, a
 * RecyclerView list and a title text view. inflate builds the root from the layout resource and
 * hands it to bind. bind takes the background from the root itself. It then looks up the list and
 * the title by ID.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutResultOperationLegendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout resultLegendBg;

  @NonNull
  public final RecyclerView resultLegendList;

  @NonNull
  public final TextView resultLegendTitle;

  private LayoutResultOperationLegendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resultLegendBg, @NonNull RecyclerView resultLegendList,
      @NonNull TextView resultLegendTitle) {
    this.rootView = rootView;
    this.resultLegendBg = resultLegendBg;
    this.resultLegendList = resultLegendList;
    this.resultLegendTitle = resultLegendTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultOperationLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultOperationLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; the flag below decides whether the root is added
    // to it.
    View root = inflater.inflate(R.layout.layout_result_operation_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultOperationLegendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the legend background.
      LinearLayout resultLegendBg = (LinearLayout) rootView;

      // The background needs no lookup or null check, so it is never the view named in the error
      // below; only the list and the title can fail, and the list is checked first.
      id = R.id.resultLegendList;
      RecyclerView resultLegendList = rootView.findViewById(id);
      if (resultLegendList == null) {
        break missingId;
      }

      id = R.id.resultLegendTitle;
      TextView resultLegendTitle = rootView.findViewById(id);
      if (resultLegendTitle == null) {
        break missingId;
      }

      // resultLegendBg and the root passed first are the same object, so getRoot and the field
      // return one view.
      return new LayoutResultOperationLegendBinding((LinearLayout) rootView, resultLegendBg,
          resultLegendList, resultLegendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
