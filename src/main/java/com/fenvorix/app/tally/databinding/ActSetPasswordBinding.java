/*
 * Gives typed access to the act_set_password layout: three EditTexts, the LinearLayout
 * setPassCurrentPasswordWrapper, a headline TextView and a submit Button, under a LinearLayout
 * root. The inflate overloads build the tree and call bind, which resolves all six views by id and
 * fails on the first absent one.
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

public final class ActSetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText setPassCurrent;

  /**
   * Looked up by its own id, separately from setPassCurrent, so both must exist in the layout for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout setPassCurrentPasswordWrapper;

  @NonNull
  public final EditText setPassFirst;

  @NonNull
  public final TextView setPassHeadline;

  @NonNull
  public final EditText setPassSecond;

  @NonNull
  public final Button setPassSubmit;

  private ActSetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText setPassCurrent,
      @NonNull LinearLayout setPassCurrentPasswordWrapper, @NonNull EditText setPassFirst,
      @NonNull TextView setPassHeadline, @NonNull EditText setPassSecond,
      @NonNull Button setPassSubmit) {
    this.rootView = rootView;
    this.setPassCurrent = setPassCurrent;
    this.setPassCurrentPasswordWrapper = setPassCurrentPasswordWrapper;
    this.setPassFirst = setPassFirst;
    this.setPassHeadline = setPassHeadline;
    this.setPassSecond = setPassSecond;
    this.setPassSubmit = setPassSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from that parent, while
    // inflate still returns the root itself, which bind requires.
    View root = inflater.inflate(R.layout.act_set_password, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup. So if setPassFirst is missing, id holds
      // R.id.setPassFirst when the block is left, and the message names it.
      id = R.id.setPassCurrent;
      EditText setPassCurrent = rootView.findViewById(id);
      if (setPassCurrent == null) {
        break missingId;
      }

      id = R.id.setPassCurrentPasswordWrapper;
      LinearLayout setPassCurrentPasswordWrapper = rootView.findViewById(id);
      if (setPassCurrentPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.setPassFirst;
      EditText setPassFirst = rootView.findViewById(id);
      if (setPassFirst == null) {
        break missingId;
      }

      id = R.id.setPassHeadline;
      TextView setPassHeadline = rootView.findViewById(id);
      if (setPassHeadline == null) {
        break missingId;
      }

      id = R.id.setPassSecond;
      EditText setPassSecond = rootView.findViewById(id);
      if (setPassSecond == null) {
        break missingId;
      }

      id = R.id.setPassSubmit;
      Button setPassSubmit = rootView.findViewById(id);
      if (setPassSubmit == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another class.
      return new ActSetPasswordBinding((LinearLayout) rootView, setPassCurrent,
          setPassCurrentPasswordWrapper, setPassFirst, setPassHeadline, setPassSecond,
          setPassSubmit);
    }
    // The exception text uses the id's full resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
