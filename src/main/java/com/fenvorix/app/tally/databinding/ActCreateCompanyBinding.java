/*
 * Wraps the act_create_company layout so callers reach its root LinearLayout and three child views
 * through typed, non-null fields. Both inflate overloads inflate the layout and then delegate to
 * bind. bind can also be called on a view that is already inflated, and it either returns a fully
 * populated instance or throws.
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
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActCreateCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout companyNameForm;

  @NonNull
  public final EditText createCompanyNameEditText;

  @NonNull
  public final TextView createCompanySubmitButton;

  private ActCreateCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout companyNameForm, @NonNull EditText createCompanyNameEditText,
      @NonNull TextView createCompanySubmitButton) {
    this.rootView = rootView;
    this.companyNameForm = companyNameForm;
    this.createCompanyNameEditText = createCompanyNameEditText;
    this.createCompanySubmitButton = createCompanySubmitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCreateCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCreateCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies the
    // root's layout parameters. Attaching happens here only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.act_create_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCreateCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw, with id still holding the failed lookup.
    // Only the first absent view in this order is reported.
    missingId: {
      id = R.id.companyNameForm;
      LinearLayout companyNameForm = rootView.findViewById(id);
      if (companyNameForm == null) {
        break missingId;
      }

      id = R.id.createCompanyNameEditText;
      EditText createCompanyNameEditText = rootView.findViewById(id);
      if (createCompanyNameEditText == null) {
        break missingId;
      }

      id = R.id.createCompanySubmitButton;
      TextView createCompanySubmitButton = rootView.findViewById(id);
      if (createCompanySubmitButton == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new ActCreateCompanyBinding((LinearLayout) rootView, companyNameForm,
          createCompanyNameEditText, createCompanySubmitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
