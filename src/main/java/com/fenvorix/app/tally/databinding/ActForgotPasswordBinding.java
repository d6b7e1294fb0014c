/*
 * Wraps the act_forgot_password layout, exposing its root LinearLayout, two TextViews, three
 * EditTexts and two Buttons as typed, non-null fields. Both inflate overloads inflate and then
 * call bind. bind checks the seven ids in turn and either builds the instance through the private
 * constructor or throws, naming the first id not found.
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

public final class ActForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These id names are the same as in ActForgotPasswordInputPhoneNumberBinding; findViewById
   * resolves them only within this binding's own view tree.
   */
  @NonNull
  public final TextView forgetPassHeadline;

  @NonNull
  public final TextView forgetPassHint;

  /**
   * resetPassFirst and resetPassSecond share one type and differ only by id, so swapping their ids
   * in the layout still binds without error.
   */
  @NonNull
  public final EditText resetPassFirst;

  @NonNull
  public final Button resetPassResendVerifyCode;

  @NonNull
  public final EditText resetPassSecond;

  @NonNull
  public final Button resetPassSubmit;

  @NonNull
  public final EditText resetPassVerifyCode;

  private ActForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView forgetPassHeadline, @NonNull TextView forgetPassHint,
      @NonNull EditText resetPassFirst, @NonNull Button resetPassResendVerifyCode,
      @NonNull EditText resetPassSecond, @NonNull Button resetPassSubmit,
      @NonNull EditText resetPassVerifyCode) {
    this.rootView = rootView;
    this.forgetPassHeadline = forgetPassHeadline;
    this.forgetPassHint = forgetPassHint;
    this.resetPassFirst = resetPassFirst;
    this.resetPassResendVerifyCode = resetPassResendVerifyCode;
    this.resetPassSecond = resetPassSecond;
    this.resetPassSubmit = resetPassSubmit;
    this.resetPassVerifyCode = resetPassVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the parent only supplies layout parameters; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block ends either in the return or, through a break, in the throw below. id
    // keeps the last lookup tried, so a layout lacking only resetPassSubmit reports that name.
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

      id = R.id.resetPassFirst;
      EditText resetPassFirst = rootView.findViewById(id);
      if (resetPassFirst == null) {
        break missingId;
      }

      id = R.id.resetPassResendVerifyCode;
      Button resetPassResendVerifyCode = rootView.findViewById(id);
      if (resetPassResendVerifyCode == null) {
        break missingId;
      }

      id = R.id.resetPassSecond;
      EditText resetPassSecond = rootView.findViewById(id);
      if (resetPassSecond == null) {
        break missingId;
      }

      id = R.id.resetPassSubmit;
      Button resetPassSubmit = rootView.findViewById(id);
      if (resetPassSubmit == null) {
        break missingId;
      }

      id = R.id.resetPassVerifyCode;
      EditText resetPassVerifyCode = rootView.findViewById(id);
      if (resetPassVerifyCode == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups,
      // rather than the missing-view error.
      return new ActForgotPasswordBinding((LinearLayout) rootView, forgetPassHeadline,
          forgetPassHint, resetPassFirst, resetPassResendVerifyCode, resetPassSecond,
          resetPassSubmit, resetPassVerifyCode);
    }
    // The message carries the resource name, not the raw integer, of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
