/*
 * Wraps the act_input_length layout, exposing its root LinearLayout and seven child views as
 * typed, non-null fields: two Spinners, an EditText, a TextView, a ConstraintLayout and two
 * LinearLayouts. Either inflate overload inflates and then calls bind. bind checks each id in
 * order and builds the instance through the private constructor only when all are found; otherwise
 * it throws with the first missing id's name.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActInputLengthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so a layout may use any TextView subclass under this id.
   */
  @NonNull
  public final TextView lengthInputConfirmButton;

  @NonNull
  public final ConstraintLayout lengthInputForm;

  @NonNull
  public final EditText lengthInputLengthEditText;

  /**
   * linearLayout and linearLayout2 are required like every other field; a layout that drops either
   * makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Spinner woodCategoryList;

  @NonNull
  public final Spinner woodFormula;

  private ActInputLengthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lengthInputConfirmButton, @NonNull ConstraintLayout lengthInputForm,
      @NonNull EditText lengthInputLengthEditText, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull Spinner woodCategoryList,
      @NonNull Spinner woodFormula) {
    this.rootView = rootView;
    this.lengthInputConfirmButton = lengthInputConfirmButton;
    this.lengthInputForm = lengthInputForm;
    this.lengthInputLengthEditText = lengthInputLengthEditText;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.woodCategoryList = woodCategoryList;
    this.woodFormula = woodFormula;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActInputLengthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInputLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.act_input_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActInputLengthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters for the report: if both woodCategoryList and woodFormula are missing, the
    // break comes at woodCategoryList and that is the name thrown. A view of the wrong class under
    // a listed id, such as a non-Spinner at woodFormula, throws ClassCastException at its
    // assignment.
    missingId: {
      id = R.id.lengthInputConfirmButton;
      TextView lengthInputConfirmButton = rootView.findViewById(id);
      if (lengthInputConfirmButton == null) {
        break missingId;
      }

      id = R.id.lengthInputForm;
      ConstraintLayout lengthInputForm = rootView.findViewById(id);
      if (lengthInputForm == null) {
        break missingId;
      }

      id = R.id.lengthInputLengthEditText;
      EditText lengthInputLengthEditText = rootView.findViewById(id);
      if (lengthInputLengthEditText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.woodCategoryList;
      Spinner woodCategoryList = rootView.findViewById(id);
      if (woodCategoryList == null) {
        break missingId;
      }

      id = R.id.woodFormula;
      Spinner woodFormula = rootView.findViewById(id);
      if (woodFormula == null) {
        break missingId;
      }

      // The root cast runs last, after all seven views are found.
      return new ActInputLengthBinding((LinearLayout) rootView, lengthInputConfirmButton,
          lengthInputForm, lengthInputLengthEditText, linearLayout, linearLayout2, woodCategoryList,
          woodFormula);
    }
    // The id left from the failed lookup is turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
