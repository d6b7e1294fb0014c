/*
 * Wraps the act_forgot_password_input_phone_number layout, exposing its root LinearLayout and five
 * child views as typed, non-null fields, among them forgetPassPhoneNumber and
 * forgetPassPhoneNumberWrapper. inflate builds the view tree and hands it to bind. bind verifies
 * each id in turn and throws on the first one absent, so any returned instance holds every view.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActForgotPasswordInputPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPassHeadline;

  @NonNull
  public final TextView forgetPassHint;

  @NonNull
  public final EditText forgetPassPhoneNumber;

  /**
   * Both this wrapper and forgetPassPhoneNumber are required. findViewById searches the whole
   * subtree under the root, so where each sits in the hierarchy does not matter.
   */
  @NonNull
  public final LinearLayout forgetPassPhoneNumberWrapper;

  @NonNull
  public final Button forgetPassSubmitButton;

  private ActForgotPasswordInputPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView forgetPassHeadline, @NonNull TextView forgetPassHint,
      @NonNull EditText forgetPassPhoneNumber,
      @NonNull LinearLayout forgetPassPhoneNumberWrapper,
      @NonNull Button forgetPassSubmitButton) {
    this.rootView = rootView;
    this.forgetPassHeadline = forgetPassHeadline;
    this.forgetPassHint = forgetPassHint;
    this.forgetPassPhoneNumber = forgetPassPhoneNumber;
    this.forgetPassPhoneNumberWrapper = forgetPassPhoneNumberWrapper;
    this.forgetPassSubmitButton = forgetPassSubmitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActForgotPasswordInputPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActForgotPasswordInputPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; the next lines attach only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.act_forgot_password_input_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActForgotPasswordInputPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With five lookups in this order, a layout missing both forgetPassPhoneNumber and
    // forgetPassSubmitButton breaks out at forgetPassPhoneNumber, and the throw reports only that
    // id.
    missingId: {
      id = R.id.forgetPassHeadline;
      TextView forgetPassHeadline = rootView.findViewById(id);
      if (forgetPassHeadline == null) {
        break missingId;
      }

      id = R.id.forgetPassHint;
      TextView forgetPassHint = rootView.findViewById(id);
      if (forgetPassHint == null) {
        break missingId;
      }

      id = R.id.forgetPassPhoneNumber;
      EditText forgetPassPhoneNumber = rootView.findViewById(id);
      if (forgetPassPhoneNumber == null) {
        break missingId;
      }

      id = R.id.forgetPassPhoneNumberWrapper;
      LinearLayout forgetPassPhoneNumberWrapper = rootView.findViewById(id);
      if (forgetPassPhoneNumberWrapper == null) {
        break missingId;
      }

      id = R.id.forgetPassSubmitButton;
      Button forgetPassSubmitButton = rootView.findViewById(id);
      if (forgetPassSubmitButton == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root that is not a LinearLayout surfaces as
      // ClassCastException.
      return new ActForgotPasswordInputPhoneNumberBinding((LinearLayout) rootView,
          forgetPassHeadline, forgetPassHint, forgetPassPhoneNumber,
          forgetPassPhoneNumberWrapper, forgetPassSubmitButton);
    }
    // The resource name replaces the numeric id so the message reads as the layout's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
