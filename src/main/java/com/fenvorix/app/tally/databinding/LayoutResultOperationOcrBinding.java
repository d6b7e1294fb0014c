/*
 * Wraps the views of the OCR result layout so callers get typed references to its two title
 * labels, the detected value label and the editable result field, without repeated lookups. Both
 * inflate overloads create the layout without attaching it, add it to the parent only on request,
 * and hand the new root to bind. bind resolves each child by ID in a fixed order and builds the
 * binding. A binding is produced only when all four children are found; otherwise bind throws,
 * naming the first ID that was absent.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutResultOperationOcrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView resultDisplayOCRDetectValue;

  @NonNull
  public final TextView resultDisplayOCREditTitle;

  @NonNull
  public final EditText resultDisplayOCRResultEdit;

  @NonNull
  public final TextView resultDisplayOCRTitle;

  private LayoutResultOperationOcrBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resultDisplayOCRDetectValue, @NonNull TextView resultDisplayOCREditTitle,
      @NonNull EditText resultDisplayOCRResultEdit, @NonNull TextView resultDisplayOCRTitle) {
    this.rootView = rootView;
    this.resultDisplayOCRDetectValue = resultDisplayOCRDetectValue;
    this.resultDisplayOCREditTitle = resultDisplayOCREditTitle;
    this.resultDisplayOCRResultEdit = resultDisplayOCRResultEdit;
    this.resultDisplayOCRTitle = resultDisplayOCRTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultOperationOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultOperationOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but because attaching is false the returned View is
    // the layout's own root and not the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.layout_result_operation_ocr, parent, false);
    if (attachToParent) {
      // The one-argument overload passes a null parent with false, so this branch runs only when a
      // caller supplies a parent and asks for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultOperationOcrBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID whose view was
    // missing; if resultDisplayOCREditTitle is absent, id equals R.id.resultDisplayOCREditTitle
    // and that name is reported.
    missingId: {
      id = R.id.resultDisplayOCRDetectValue;
      TextView resultDisplayOCRDetectValue = rootView.findViewById(id);
      if (resultDisplayOCRDetectValue == null) {
        break missingId;
      }

      id = R.id.resultDisplayOCREditTitle;
      TextView resultDisplayOCREditTitle = rootView.findViewById(id);
      if (resultDisplayOCREditTitle == null) {
        break missingId;
      }

      id = R.id.resultDisplayOCRResultEdit;
      EditText resultDisplayOCRResultEdit = rootView.findViewById(id);
      if (resultDisplayOCRResultEdit == null) {
        break missingId;
      }

      id = R.id.resultDisplayOCRTitle;
      TextView resultDisplayOCRTitle = rootView.findViewById(id);
      if (resultDisplayOCRTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; with any other view type, bind throws
      // ClassCastException after all lookups succeed.
      return new LayoutResultOperationOcrBinding((ConstraintLayout) rootView,
          resultDisplayOCRDetectValue, resultDisplayOCREditTitle, resultDisplayOCRResultEdit,
          resultDisplayOCRTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
