/*
 * Holds the create-company item: a frame root with one text view used as a button. inflate builds
 * the view from the layout, attaches it to a parent only when asked, and passes it to bind, which
 * checks for the child and casts the root.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutCreateCompanyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView createCompanyButton;

  private LayoutCreateCompanyItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView createCompanyButton) {
    this.rootView = rootView;
    this.createCompanyButton = createCompanyButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateCompanyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateCompanyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only provides layout parameters,
    // and the explicit addView below attaches when the flag is set.
    View root = inflater.inflate(R.layout.layout_create_company_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateCompanyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.createCompanyButton;
      TextView createCompanyButton = rootView.findViewById(id);
      if (createCompanyButton == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; a root of any other type throws
      // ClassCastException instead of the missing-view error.
      return new LayoutCreateCompanyItemBinding((FrameLayout) rootView, createCompanyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
