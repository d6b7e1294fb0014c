/*
 * Binds the act_settings layout, whose only identified view is a RecyclerView under a LinearLayout
 * root. Either inflate overload builds the tree and hands its root to bind, which fails if the
 * list cannot be found.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView settingsList;

  private ActSettingsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView settingsList) {
    this.rootView = rootView;
    this.settingsList = settingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false, so inflate returns the root for
    // bind; attaching is done below.
    View root = inflater.inflate(R.layout.act_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With only one view, a failed lookup always leaves id equal to R.id.settingsList for the
      // message below.
      id = R.id.settingsList;
      RecyclerView settingsList = rootView.findViewById(id);
      if (settingsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActSettingsBinding((LinearLayout) rootView, settingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
