/*
 * Gives typed access to the twenty-two identified views of the act_result layout plus its
 * ConstraintLayout root. By name the views fall into two groups: the capture marking box with its
 * label and value TextViews, and the result action and image area. The second group is built
 * partly from widget classes in the app's widgets package. The inflate overloads build the tree
 * and call bind, which resolves the views by id in declaration order and throws on the first one
 * missing. Fields are final and set once, so each binding stays tied to one view tree.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.DetectResultImageView;
import com.fenvorix.app.tally.widgets.IconButton;

/**
 * Only the static factories create instances, since the constructor is private; a returned binding
 * therefore has all twenty-three references set.
 */
public final class ActResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout captureMarkingBox;

  /**
   * Label and value views come as separate pairs, such as captureMarkingBoxDatelabel with
   * captureMarkingBoxDate. Both members are looked up and checked on their own, so either one
   * missing makes bind fail.
   */
  @NonNull
  public final TextView captureMarkingBoxDate;

  @NonNull
  public final TextView captureMarkingBoxDatelabel;

  @NonNull
  public final TextView captureMarkingBoxLocal;

  @NonNull
  public final TextView captureMarkingBoxLocalLabel;

  @NonNull
  public final LinearLayout captureMarkingBoxLocalLayout;

  @NonNull
  public final TextView captureMarkingBoxOwner;

  @NonNull
  public final TextView captureMarkingBoxPlateNumber;

  @NonNull
  public final TextView captureMarkingBoxShotPerson;

  @NonNull
  public final TextView captureMarkingBoxShotPersonlabel;

  @NonNull
  public final TextView captureMarkingLatitude;

  @NonNull
  public final TextView captureMarkingLatitudeLabel;

  @NonNull
  public final TextView captureMarkingLongtitude;

  @NonNull
  public final TextView captureMarkingLongtitudeLabel;

  /**
   * Typed as the app's own IconButton, so bind casts the found view to that class rather than to a
   * platform widget.
   */
  @NonNull
  public final IconButton resultActionCancel;

  /**
   * A ConstraintLayout below the root, distinct from rootView even though both share the class; it
   * is found by id, while the root is taken by cast.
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
   * Declared as the app's DetectResultImageView, so a view of a different class under this id
   * fails the cast in bind.
   */
  @NonNull
  public final DetectResultImageView resultImage;

  @NonNull
  public final FrameLayout resultOperationContainer;

  /**
   * Parameters follow the field order exactly, and the single call in bind passes them
   * positionally, so adding a view means updating both places in step.
   */
  private ActResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout captureMarkingBox, @NonNull TextView captureMarkingBoxDate,
      @NonNull TextView captureMarkingBoxDatelabel, @NonNull TextView captureMarkingBoxLocal,
      @NonNull TextView captureMarkingBoxLocalLabel,
      @NonNull LinearLayout captureMarkingBoxLocalLayout,
      @NonNull TextView captureMarkingBoxOwner, @NonNull TextView captureMarkingBoxPlateNumber,
      @NonNull TextView captureMarkingBoxShotPerson,
      @NonNull TextView captureMarkingBoxShotPersonlabel, @NonNull TextView captureMarkingLatitude,
      @NonNull TextView captureMarkingLatitudeLabel, @NonNull TextView captureMarkingLongtitude,
      @NonNull TextView captureMarkingLongtitudeLabel, @NonNull IconButton resultActionCancel,
      @NonNull ConstraintLayout resultActionContainer, @NonNull LinearLayout resultActionContinue,
      @NonNull IconButton resultActionFinish, @NonNull Space resultActionSpacerLeft,
      @NonNull Space resultActionSpacerRight, @NonNull DetectResultImageView resultImage,
      @NonNull FrameLayout resultOperationContainer) {
    this.rootView = rootView;
    this.captureMarkingBox = captureMarkingBox;
    this.captureMarkingBoxDate = captureMarkingBoxDate;
    this.captureMarkingBoxDatelabel = captureMarkingBoxDatelabel;
    this.captureMarkingBoxLocal = captureMarkingBoxLocal;
    this.captureMarkingBoxLocalLabel = captureMarkingBoxLocalLabel;
    this.captureMarkingBoxLocalLayout = captureMarkingBoxLocalLayout;
    this.captureMarkingBoxOwner = captureMarkingBoxOwner;
    this.captureMarkingBoxPlateNumber = captureMarkingBoxPlateNumber;
    this.captureMarkingBoxShotPerson = captureMarkingBoxShotPerson;
    this.captureMarkingBoxShotPersonlabel = captureMarkingBoxShotPersonlabel;
    this.captureMarkingLatitude = captureMarkingLatitude;
    this.captureMarkingLatitudeLabel = captureMarkingLatitudeLabel;
    this.captureMarkingLongtitude = captureMarkingLongtitude;
    this.captureMarkingLongtitudeLabel = captureMarkingLongtitudeLabel;
    this.resultActionCancel = resultActionCancel;
    this.resultActionContainer = resultActionContainer;
    this.resultActionContinue = resultActionContinue;
    this.resultActionFinish = resultActionFinish;
    this.resultActionSpacerLeft = resultActionSpacerLeft;
    this.resultActionSpacerRight = resultActionSpacerRight;
    this.resultImage = resultImage;
    this.resultOperationContainer = resultOperationContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached until the
    // caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive the root's layout
    // params from it. inflate still returns the inflated root rather than the parent, which bind
    // needs as its argument.
    View root = inflater.inflate(R.layout.act_result, parent, false);
    // With attachToParent true the parent must be non-null, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is stored before every lookup, so a break leaves it naming the failed view. For
      // example, if resultActionFinish and resultImage are both absent, the check for
      // resultActionFinish breaks first. id still holds R.id.resultActionFinish, and only that
      // name appears in the exception.
      id = R.id.captureMarkingBox;
      // The search covers the root and everything below it, and the found view is cast to the
      // declared type, so a view of the wrong class under the right id throws ClassCastException.
      LinearLayout captureMarkingBox = rootView.findViewById(id);
      if (captureMarkingBox == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxDate;
      TextView captureMarkingBoxDate = rootView.findViewById(id);
      if (captureMarkingBoxDate == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxDatelabel;
      TextView captureMarkingBoxDatelabel = rootView.findViewById(id);
      if (captureMarkingBoxDatelabel == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxLocal;
      TextView captureMarkingBoxLocal = rootView.findViewById(id);
      if (captureMarkingBoxLocal == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxLocalLabel;
      TextView captureMarkingBoxLocalLabel = rootView.findViewById(id);
      if (captureMarkingBoxLocalLabel == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxLocalLayout;
      LinearLayout captureMarkingBoxLocalLayout = rootView.findViewById(id);
      if (captureMarkingBoxLocalLayout == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxOwner;
      TextView captureMarkingBoxOwner = rootView.findViewById(id);
      if (captureMarkingBoxOwner == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxPlateNumber;
      TextView captureMarkingBoxPlateNumber = rootView.findViewById(id);
      if (captureMarkingBoxPlateNumber == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxShotPerson;
      TextView captureMarkingBoxShotPerson = rootView.findViewById(id);
      if (captureMarkingBoxShotPerson == null) {
        break missingId;
      }

      id = R.id.captureMarkingBoxShotPersonlabel;
      TextView captureMarkingBoxShotPersonlabel = rootView.findViewById(id);
      if (captureMarkingBoxShotPersonlabel == null) {
        break missingId;
      }

      id = R.id.captureMarkingLatitude;
      TextView captureMarkingLatitude = rootView.findViewById(id);
      if (captureMarkingLatitude == null) {
        break missingId;
      }

      id = R.id.captureMarkingLatitudeLabel;
      TextView captureMarkingLatitudeLabel = rootView.findViewById(id);
      if (captureMarkingLatitudeLabel == null) {
        break missingId;
      }

      id = R.id.captureMarkingLongtitude;
      TextView captureMarkingLongtitude = rootView.findViewById(id);
      if (captureMarkingLongtitude == null) {
        break missingId;
      }

      id = R.id.captureMarkingLongtitudeLabel;
      TextView captureMarkingLongtitudeLabel = rootView.findViewById(id);
      if (captureMarkingLongtitudeLabel == null) {
        break missingId;
      }

      id = R.id.resultActionCancel;
      IconButton resultActionCancel = rootView.findViewById(id);
      if (resultActionCancel == null) {
        break missingId;
      }

      id = R.id.resultActionContainer;
      ConstraintLayout resultActionContainer = rootView.findViewById(id);
      if (resultActionContainer == null) {
        break missingId;
      }

      id = R.id.resultActionContinue;
      LinearLayout resultActionContinue = rootView.findViewById(id);
      if (resultActionContinue == null) {
        break missingId;
      }

      id = R.id.resultActionFinish;
      IconButton resultActionFinish = rootView.findViewById(id);
      if (resultActionFinish == null) {
        break missingId;
      }

      id = R.id.resultActionSpacerLeft;
      Space resultActionSpacerLeft = rootView.findViewById(id);
      if (resultActionSpacerLeft == null) {
        break missingId;
      }

      id = R.id.resultActionSpacerRight;
      Space resultActionSpacerRight = rootView.findViewById(id);
      if (resultActionSpacerRight == null) {
        break missingId;
      }

      id = R.id.resultImage;
      DetectResultImageView resultImage = rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.resultOperationContainer;
      FrameLayout resultOperationContainer = rootView.findViewById(id);
      if (resultOperationContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twenty-two lookups succeed, so a
      // layout with a different top view fails here with ClassCastException.
      return new ActResultBinding((ConstraintLayout) rootView, captureMarkingBox,
          captureMarkingBoxDate, captureMarkingBoxDatelabel, captureMarkingBoxLocal,
          captureMarkingBoxLocalLabel, captureMarkingBoxLocalLayout, captureMarkingBoxOwner,
          captureMarkingBoxPlateNumber, captureMarkingBoxShotPerson,
          captureMarkingBoxShotPersonlabel, captureMarkingLatitude, captureMarkingLatitudeLabel,
          captureMarkingLongtitude, captureMarkingLongtitudeLabel, resultActionCancel,
          resultActionContainer, resultActionContinue, resultActionFinish, resultActionSpacerLeft,
          resultActionSpacerRight, resultImage, resultOperationContainer);
    }
    // getResourceName gives the id's full package:type/entry name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
