/*
 * Gives typed access to the eleven identified views of the act_login layout plus its LinearLayout
 * root. The two inflate overloads build the view tree and pass its root to bind. bind looks up
 * each view by id in a fixed order and constructs the binding only when every lookup succeeds. All
 * fields are final and set once, so a binding stays tied to the tree it was made from.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

/**
 * The private constructor leaves inflate and bind as the only ways to get an instance, so every
 * public field is non-null from the start.
 */
public final class ActLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginForgetPassword;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final LinearLayout loginPasswordWrapper;

  @NonNull
  public final Button loginSubmitButton;

  @NonNull
  public final TextView loginTypeSwitchButton;

  @NonNull
  public final TextView loginUserAgreement;

  @NonNull
  public final CheckBox loginUserAgreementCheckBox;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final LinearLayout loginUsernameWrapper;

  @NonNull
  public final TextView loginWelcomeHeadline;

  private ActLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView loginForgetPassword,
      @NonNull ImageView loginLogo, @NonNull EditText loginPassword,
      @NonNull LinearLayout loginPasswordWrapper, @NonNull Button loginSubmitButton,
      @NonNull TextView loginTypeSwitchButton, @NonNull TextView loginUserAgreement,
      @NonNull CheckBox loginUserAgreementCheckBox, @NonNull EditText loginUsername,
      @NonNull LinearLayout loginUsernameWrapper, @NonNull TextView loginWelcomeHeadline) {
    this.rootView = rootView;
    this.loginForgetPassword = loginForgetPassword;
    this.loginLogo = loginLogo;
    this.loginPassword = loginPassword;
    this.loginPasswordWrapper = loginPasswordWrapper;
    this.loginSubmitButton = loginSubmitButton;
    this.loginTypeSwitchButton = loginTypeSwitchButton;
    this.loginUserAgreement = loginUserAgreement;
    this.loginUserAgreementCheckBox = loginUserAgreementCheckBox;
    this.loginUsername = loginUsername;
    this.loginUsernameWrapper = loginUsernameWrapper;
    this.loginWelcomeHeadline = loginWelcomeHeadline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached until the
    // caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent while passing false lets the inflater create the root's layout params from
    // that parent. inflate then returns the inflated root instead of the parent, and that root is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.act_login, parent, false);
    // Attaching is done by hand here; with attachToParent true, parent must be non-null, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup means that after any break it names the view that failed.
      // Because the checks run top to bottom, only the first absent view is reported when several
      // are missing.
      id = R.id.loginForgetPassword;
      // The lookup covers the root and its descendants, and the result is cast to the declared
      // type, so a view with this id but another class throws ClassCastException instead.
      TextView loginForgetPassword = rootView.findViewById(id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.loginLogo;
      ImageView loginLogo = rootView.findViewById(id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      EditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginPasswordWrapper;
      LinearLayout loginPasswordWrapper = rootView.findViewById(id);
      if (loginPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.loginSubmitButton;
      Button loginSubmitButton = rootView.findViewById(id);
      if (loginSubmitButton == null) {
        break missingId;
      }

      id = R.id.loginTypeSwitchButton;
      TextView loginTypeSwitchButton = rootView.findViewById(id);
      if (loginTypeSwitchButton == null) {
        break missingId;
      }

      id = R.id.loginUserAgreement;
      TextView loginUserAgreement = rootView.findViewById(id);
      if (loginUserAgreement == null) {
        break missingId;
      }

      id = R.id.loginUserAgreementCheckBox;
      CheckBox loginUserAgreementCheckBox = rootView.findViewById(id);
      if (loginUserAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.loginUsername;
      EditText loginUsername = rootView.findViewById(id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.loginUsernameWrapper;
      LinearLayout loginUsernameWrapper = rootView.findViewById(id);
      if (loginUsernameWrapper == null) {
        break missingId;
      }

      id = R.id.loginWelcomeHeadline;
      TextView loginWelcomeHeadline = rootView.findViewById(id);
      if (loginWelcomeHeadline == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose top view is another class fails
      // only after all eleven lookups pass.
      return new ActLoginBinding((LinearLayout) rootView, loginForgetPassword, loginLogo,
          loginPassword, loginPasswordWrapper, loginSubmitButton, loginTypeSwitchButton,
          loginUserAgreement, loginUserAgreementCheckBox, loginUsername, loginUsernameWrapper,
          loginWelcomeHeadline);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
