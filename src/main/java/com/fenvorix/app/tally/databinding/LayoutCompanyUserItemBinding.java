/*
 * Wraps the inflated company-user item view, keeping its root and two text views so that callers
 * read fields instead of searching the view tree. The inflate overloads build the view from the
 * layout resource and hand it to bind. bind checks that each required child exists and then builds
 * the holder. bind can also be called directly on a view that was inflated elsewhere.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutCompanyUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView companyUserAdmin;

  @NonNull
  public final TextView companyUserMobile;

  private LayoutCompanyUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView companyUserAdmin, @NonNull TextView companyUserMobile) {
    this.rootView = rootView;
    this.companyUserAdmin = companyUserAdmin;
    this.companyUserMobile = companyUserMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompanyUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCompanyUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout parameters here; attaching happens on the next
    // line, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_company_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCompanyUserItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so breaking out leaves id naming the first
    // missing view; for example, a layout lacking only the mobile view throws with a message
    // ending in companyUserMobile.
    missingId: {
      id = R.id.companyUserAdmin;
      TextView companyUserAdmin = rootView.findViewById(id);
      if (companyUserAdmin == null) {
        break missingId;
      }

      id = R.id.companyUserMobile;
      TextView companyUserMobile = rootView.findViewById(id);
      if (companyUserMobile == null) {
        break missingId;
      }

      return new LayoutCompanyUserItemBinding((ConstraintLayout) rootView, companyUserAdmin,
          companyUserMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
