/*
 * Wraps the act_invite_member layout, exposing its root LinearLayout, a ConstraintLayout, a
 * TextView and inviteMemberMobileEditText as typed, non-null fields. Instances are built only
 * through bind, after either inflate overload has inflated the layout.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActInviteMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This shares the companyNameForm id with ActCreateCompanyBinding but is a ConstraintLayout
   * here. Each binding casts to the type in its own layout, so the two fields are not
   * interchangeable.
   */
  @NonNull
  public final ConstraintLayout companyNameForm;

  @NonNull
  public final TextView inviteMemberInviteButton;

  @NonNull
  public final EditText inviteMemberMobileEditText;

  private ActInviteMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout companyNameForm, @NonNull TextView inviteMemberInviteButton,
      @NonNull EditText inviteMemberMobileEditText) {
    this.rootView = rootView;
    this.companyNameForm = companyNameForm;
    this.inviteMemberInviteButton = inviteMemberInviteButton;
    this.inviteMemberMobileEditText = inviteMemberMobileEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActInviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; attachment follows by hand and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.act_invite_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActInviteMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id still set, so a layout missing both the button
    // and the EditText reports only inviteMemberInviteButton.
    missingId: {
      id = R.id.companyNameForm;
      ConstraintLayout companyNameForm = rootView.findViewById(id);
      if (companyNameForm == null) {
        break missingId;
      }

      id = R.id.inviteMemberInviteButton;
      TextView inviteMemberInviteButton = rootView.findViewById(id);
      if (inviteMemberInviteButton == null) {
        break missingId;
      }

      id = R.id.inviteMemberMobileEditText;
      EditText inviteMemberMobileEditText = rootView.findViewById(id);
      if (inviteMemberMobileEditText == null) {
        break missingId;
      }

      // The root is cast last; a root of another type throws ClassCastException here.
      return new ActInviteMemberBinding((LinearLayout) rootView, companyNameForm,
          inviteMemberInviteButton, inviteMemberMobileEditText);
    }
    // getResourceName gives the id's name for the message in place of its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
