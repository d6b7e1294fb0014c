/*
 * Gives typed access to a settings navigation row: its title label, icon and divider. Inflation
 * creates the row without attaching it, adds it to the parent only on request, and hands the root
 * to bind. bind checks the divider, icon and title in that order and stops at the first one
 * missing, so the exception names that ID even if later ones are also absent.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutSettingsItemNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view class found under this ID.
   */
  @NonNull
  public final View settingsItemDivider;

  @NonNull
  public final ImageView settingsItemNavigationIcon;

  @NonNull
  public final TextView settingsItemTitle;

  private LayoutSettingsItemNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View settingsItemDivider, @NonNull ImageView settingsItemNavigationIcon,
      @NonNull TextView settingsItemTitle) {
    this.rootView = rootView;
    this.settingsItemDivider = settingsItemDivider;
    this.settingsItemNavigationIcon = settingsItemNavigationIcon;
    this.settingsItemTitle = settingsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsItemNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsItemNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_settings_item_navigation, parent, false);
    // With the one-argument overload the parent is null and attachToParent is false, so this step
    // is skipped and the returned row has no parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsItemNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID being looked up, so the error after the block names exactly the
      // view that was not found.
      id = R.id.settingsItemDivider;
      View settingsItemDivider = rootView.findViewById(id);
      if (settingsItemDivider == null) {
        break missingId;
      }

      id = R.id.settingsItemNavigationIcon;
      ImageView settingsItemNavigationIcon = rootView.findViewById(id);
      if (settingsItemNavigationIcon == null) {
        break missingId;
      }

      id = R.id.settingsItemTitle;
      TextView settingsItemTitle = rootView.findViewById(id);
      if (settingsItemTitle == null) {
        break missingId;
      }

      // Casting the root means bind works only on a view that is a ConstraintLayout or a subclass
      // of it.
      return new LayoutSettingsItemNavigationBinding((ConstraintLayout) rootView,
          settingsItemDivider, settingsItemNavigationIcon, settingsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
