/*
 * Binds the operation-counter result block: a constraint root with a title and three text views
 * named for the value, the correction value and the corrected value. The inflate overloads build
 * the root from the layout resource and pass it to bind. bind checks the four children in order.
 * It then builds the holder, or throws naming the first child that is missing.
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

public final class LayoutResultOperationCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView resultOpCounterCorrectionValue;

  @NonNull
  public final TextView resultOpCounterTitle;

  @NonNull
  public final TextView resultOpCounterValue;

  @NonNull
  public final TextView resultOpCounterValueCorrected;

  /**
   * The four TextView parameters share a type, so their order here and in bind's call must match;
   * a swap would compile and silently put the wrong view in a field.
   */
  private LayoutResultOperationCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resultOpCounterCorrectionValue, @NonNull TextView resultOpCounterTitle,
      @NonNull TextView resultOpCounterValue, @NonNull TextView resultOpCounterValueCorrected) {
    this.rootView = rootView;
    this.resultOpCounterCorrectionValue = resultOpCounterCorrectionValue;
    this.resultOpCounterTitle = resultOpCounterTitle;
    this.resultOpCounterValue = resultOpCounterValue;
    this.resultOpCounterValueCorrected = resultOpCounterValueCorrected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultOperationCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultOperationCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below because inflating with attach true would return the
    // parent, not the inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_result_operation_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultOperationCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is correction value, title, value, corrected value; a layout holding only the
      // title and value still fails at the first check, with id set to
      // R.id.resultOpCounterCorrectionValue.
      id = R.id.resultOpCounterCorrectionValue;
      TextView resultOpCounterCorrectionValue = rootView.findViewById(id);
      if (resultOpCounterCorrectionValue == null) {
        break missingId;
      }

      id = R.id.resultOpCounterTitle;
      TextView resultOpCounterTitle = rootView.findViewById(id);
      if (resultOpCounterTitle == null) {
        break missingId;
      }

      id = R.id.resultOpCounterValue;
      TextView resultOpCounterValue = rootView.findViewById(id);
      if (resultOpCounterValue == null) {
        break missingId;
      }

      id = R.id.resultOpCounterValueCorrected;
      TextView resultOpCounterValueCorrected = rootView.findViewById(id);
      if (resultOpCounterValueCorrected == null) {
        break missingId;
      }

      return new LayoutResultOperationCounterBinding((ConstraintLayout) rootView,
          resultOpCounterCorrectionValue, resultOpCounterTitle, resultOpCounterValue,
          resultOpCounterValueCorrected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
