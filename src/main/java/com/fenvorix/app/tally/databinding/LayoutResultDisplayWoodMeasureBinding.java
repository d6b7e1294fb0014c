/*
 * Binds the wood-measure result row: a constraint root with a title text view and a value text
 * view. inflate produces the root from the layout resource, attaching it to the parent only when
 * the flag asks. bind then confirms that both children exist before building the holder.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutResultDisplayWoodMeasureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView resultDisplayWoodMeasureTitle;

  @NonNull
  public final TextView resultDisplayWoodMeasureValue;

  private LayoutResultDisplayWoodMeasureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resultDisplayWoodMeasureTitle,
      @NonNull TextView resultDisplayWoodMeasureValue) {
    this.rootView = rootView;
    this.resultDisplayWoodMeasureTitle = resultDisplayWoodMeasureTitle;
    this.resultDisplayWoodMeasureValue = resultDisplayWoodMeasureValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultDisplayWoodMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root has no container yet; a caller adds it to one later through
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultDisplayWoodMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_result_display_wood_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultDisplayWoodMeasureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is checked before the value, so when both are missing the error names the title
      // only.
      id = R.id.resultDisplayWoodMeasureTitle;
      TextView resultDisplayWoodMeasureTitle = rootView.findViewById(id);
      if (resultDisplayWoodMeasureTitle == null) {
        break missingId;
      }

      id = R.id.resultDisplayWoodMeasureValue;
      TextView resultDisplayWoodMeasureValue = rootView.findViewById(id);
      if (resultDisplayWoodMeasureValue == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException
      // instead of the missing-view error.
      return new LayoutResultDisplayWoodMeasureBinding((ConstraintLayout) rootView,
          resultDisplayWoodMeasureTitle, resultDisplayWoodMeasureValue);
    }
    // The exception is a NullPointerException carrying the resource name, for example ending in
    // resultDisplayWoodMeasureValue when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
