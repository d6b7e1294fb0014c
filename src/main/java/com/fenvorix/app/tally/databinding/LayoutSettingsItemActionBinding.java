/*
 * Gives typed access to the single action label in a settings action row. inflate creates the row
 * layout detached, optionally adds it to the parent, and passes the new root to bind, which looks
 * up the label and wraps it together with the root.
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

public final class LayoutSettingsItemActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingsItemActionButton;

  private LayoutSettingsItemActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingsItemActionButton) {
    this.rootView = rootView;
    this.settingsItemActionButton = settingsItemActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, so the returned view is the row's own root,
    // which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_settings_item_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsItemActionBinding bind(@NonNull View rootView) {
    int id;
    // If the label lookup fails, control leaves this block and the resource name of
    // settingsItemActionButton goes into the NullPointerException message.
    missingId: {
      id = R.id.settingsItemActionButton;
      TextView settingsItemActionButton = rootView.findViewById(id);
      if (settingsItemActionButton == null) {
        break missingId;
      }

      return new LayoutSettingsItemActionBinding((ConstraintLayout) rootView,
          settingsItemActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
