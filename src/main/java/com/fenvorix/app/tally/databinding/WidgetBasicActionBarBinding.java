/*
 * Binds the parts of a basic action bar: back button, right-hand action, title and content
 * container. inflate adds the layout to a caller-supplied parent and binds against that parent.
 * The binding's root is therefore the parent, and the four children are found among its
 * descendants. bind resolves them in the order back button, content, right action, title, and
 * fails with the resource name of the first one not found.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

import java.util.Objects;

public final class WidgetBasicActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView abBackButton;

  @NonNull
  public final RelativeLayout abContent;

  @NonNull
  public final TextView abRightAction;

  @NonNull
  public final TextView abTitle;

  private WidgetBasicActionBarBinding(@NonNull View rootView, @NonNull TextView abBackButton,
      @NonNull RelativeLayout abContent, @NonNull TextView abRightAction,
      @NonNull TextView abTitle) {
    this.rootView = rootView;
    this.abBackButton = abBackButton;
    this.abContent = abContent;
    this.abRightAction = abRightAction;
    this.abTitle = abTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBasicActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming parent, before any inflation, when the parent is null.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widget_basic_action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetBasicActionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.abBackButton;
      TextView abBackButton = rootView.findViewById(id);
      if (abBackButton == null) {
        break missingId;
      }

      id = R.id.abContent;
      // findViewById searches the root and its descendants, so abContent may sit at any depth
      // below the parent.
      RelativeLayout abContent = rootView.findViewById(id);
      if (abContent == null) {
        break missingId;
      }

      id = R.id.abRightAction;
      TextView abRightAction = rootView.findViewById(id);
      if (abRightAction == null) {
        break missingId;
      }

      id = R.id.abTitle;
      TextView abTitle = rootView.findViewById(id);
      if (abTitle == null) {
        break missingId;
      }

      return new WidgetBasicActionBarBinding(rootView, abBackButton, abContent, abRightAction,
          abTitle);
    }
    // getResourceName turns the stored int ID back into its package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
