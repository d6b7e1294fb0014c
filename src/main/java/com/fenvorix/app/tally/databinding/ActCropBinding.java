/*
 * Wraps the act_crop layout, giving callers its root ConstraintLayout and twelve child views as
 * typed, non-null fields, including the IconButton, LengthMarkView and DrawingView widgets.
 * Instances come only from bind, which both inflate overloads call after inflating. bind looks up
 * each view under its id and throws at the first one absent, so a caller never gets a partly
 * filled binding.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.DrawingView;
import com.fenvorix.app.tally.widgets.IconButton;
import com.fenvorix.app.tally.widgets.LengthMarkView;

public final class ActCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever widget carries this id in the layout is accepted without a
   * cast.
   */
  @NonNull
  public final View cropActionBg;

  @NonNull
  public final IconButton cropDrawingSelect;

  @NonNull
  public final EditText cropLengthMarkEditText;

  @NonNull
  public final LengthMarkView cropLengthMarkView;

  @NonNull
  public final DrawingView cropMaskDrawing;

  @NonNull
  public final ImageView cropPreview;

  /**
   * The two Space views are bound like the others, so removing either from the layout makes bind
   * throw even if no caller reads them.
   */
  @NonNull
  public final Space cropSpacerLeft;

  @NonNull
  public final Space cropSpacerRight;

  @NonNull
  public final ImageView cropSubmit;

  @NonNull
  public final IconButton cropUndoCapture;

  @NonNull
  public final TextView lengthMarkHint;

  @NonNull
  public final ImageView partImage;

  /**
   * Private, so bind is the only way to get an instance; every argument has already been checked
   * non-null there.
   */
  private ActCropBinding(@NonNull ConstraintLayout rootView, @NonNull View cropActionBg,
      @NonNull IconButton cropDrawingSelect, @NonNull EditText cropLengthMarkEditText,
      @NonNull LengthMarkView cropLengthMarkView, @NonNull DrawingView cropMaskDrawing,
      @NonNull ImageView cropPreview, @NonNull Space cropSpacerLeft, @NonNull Space cropSpacerRight,
      @NonNull ImageView cropSubmit, @NonNull IconButton cropUndoCapture,
      @NonNull TextView lengthMarkHint, @NonNull ImageView partImage) {
    this.rootView = rootView;
    this.cropActionBg = cropActionBg;
    this.cropDrawingSelect = cropDrawingSelect;
    this.cropLengthMarkEditText = cropLengthMarkEditText;
    this.cropLengthMarkView = cropLengthMarkView;
    this.cropMaskDrawing = cropMaskDrawing;
    this.cropPreview = cropPreview;
    this.cropSpacerLeft = cropSpacerLeft;
    this.cropSpacerRight = cropSpacerRight;
    this.cropSubmit = cropSubmit;
    this.cropUndoCapture = cropUndoCapture;
    this.lengthMarkHint = lengthMarkHint;
    this.partImage = partImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout parameters from, so layout_
    // attributes on the root are not applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters but attaching is left to the next step, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name. If, say, both cropPreview and partImage are
    // absent, the break happens at cropPreview and only that id reaches the message. Each
    // findViewById result is cast to its local's type, so a view of the wrong class under a
    // correct id throws ClassCastException instead.
    missingId: {
      id = R.id.cropActionBg;
      View cropActionBg = rootView.findViewById(id);
      if (cropActionBg == null) {
        break missingId;
      }

      id = R.id.cropDrawingSelect;
      IconButton cropDrawingSelect = rootView.findViewById(id);
      if (cropDrawingSelect == null) {
        break missingId;
      }

      id = R.id.cropLengthMarkEditText;
      EditText cropLengthMarkEditText = rootView.findViewById(id);
      if (cropLengthMarkEditText == null) {
        break missingId;
      }

      id = R.id.cropLengthMarkView;
      LengthMarkView cropLengthMarkView = rootView.findViewById(id);
      if (cropLengthMarkView == null) {
        break missingId;
      }

      id = R.id.cropMaskDrawing;
      DrawingView cropMaskDrawing = rootView.findViewById(id);
      if (cropMaskDrawing == null) {
        break missingId;
      }

      id = R.id.cropPreview;
      ImageView cropPreview = rootView.findViewById(id);
      if (cropPreview == null) {
        break missingId;
      }

      id = R.id.cropSpacerLeft;
      Space cropSpacerLeft = rootView.findViewById(id);
      if (cropSpacerLeft == null) {
        break missingId;
      }

      id = R.id.cropSpacerRight;
      Space cropSpacerRight = rootView.findViewById(id);
      if (cropSpacerRight == null) {
        break missingId;
      }

      id = R.id.cropSubmit;
      ImageView cropSubmit = rootView.findViewById(id);
      if (cropSubmit == null) {
        break missingId;
      }

      id = R.id.cropUndoCapture;
      IconButton cropUndoCapture = rootView.findViewById(id);
      if (cropUndoCapture == null) {
        break missingId;
      }

      id = R.id.lengthMarkHint;
      TextView lengthMarkHint = rootView.findViewById(id);
      if (lengthMarkHint == null) {
        break missingId;
      }

      id = R.id.partImage;
      ImageView partImage = rootView.findViewById(id);
      if (partImage == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups pass.
      return new ActCropBinding((ConstraintLayout) rootView, cropActionBg, cropDrawingSelect,
          cropLengthMarkEditText, cropLengthMarkView, cropMaskDrawing, cropPreview, cropSpacerLeft,
          cropSpacerRight, cropSubmit, cropUndoCapture, lengthMarkHint, partImage);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
