/*
 * Binds the icon and title of an icon button layout that is inflated into a caller-supplied
 * parent. inflate attaches the layout to that parent and then binds against it, so getRoot returns
 * the parent and the icon and title are looked up beneath it.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

import java.util.Objects;

public final class WidgetIconButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView iconButtonIcon;

  @NonNull
  public final TextView iconButtonTitle;

  private WidgetIconButtonBinding(@NonNull View rootView,
      @NonNull AppCompatImageView iconButtonIcon, @NonNull TextView iconButtonTitle) {
    this.rootView = rootView;
    this.iconButtonIcon = iconButtonIcon;
    this.iconButtonTitle = iconButtonTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Binding runs against parent, so if another child of parent already uses iconButtonIcon or
    // iconButtonTitle, the lookup in bind can return that view.
    inflater.inflate(R.layout.widget_icon_button, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetIconButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconButtonIcon;
      // The result is cast to AppCompatImageView on assignment, so a view of another class under
      // this ID fails with ClassCastException.
      AppCompatImageView iconButtonIcon = rootView.findViewById(id);
      if (iconButtonIcon == null) {
        break missingId;
      }

      id = R.id.iconButtonTitle;
      TextView iconButtonTitle = rootView.findViewById(id);
      if (iconButtonTitle == null) {
        break missingId;
      }

      return new WidgetIconButtonBinding(rootView, iconButtonIcon, iconButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
