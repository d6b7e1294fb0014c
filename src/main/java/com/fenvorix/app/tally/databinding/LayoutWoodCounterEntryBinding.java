/*
 * Binds the image and title of a wood counter entry that is inflated directly into an existing
 * parent. inflate requires a non-null parent, adds the layout's content to it, and then binds
 * against the parent itself, so getRoot returns that parent and not a view created here. bind
 * looks up the image before the title and throws on the first absent one.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

import java.util.Objects;

public final class LayoutWoodCounterEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView woodCounterEntryImage;

  @NonNull
  public final TextView woodCounterEntryTitle;

  private LayoutWoodCounterEntryBinding(@NonNull View rootView,
      @NonNull ImageView woodCounterEntryImage, @NonNull TextView woodCounterEntryTitle) {
    this.rootView = rootView;
    this.woodCounterEntryImage = woodCounterEntryImage;
    this.woodCounterEntryTitle = woodCounterEntryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWoodCounterEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated content to
    // parent, which is why no addView call follows.
    inflater.inflate(R.layout.layout_wood_counter_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWoodCounterEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.woodCounterEntryImage;
      ImageView woodCounterEntryImage = rootView.findViewById(id);
      if (woodCounterEntryImage == null) {
        break missingId;
      }

      id = R.id.woodCounterEntryTitle;
      TextView woodCounterEntryTitle = rootView.findViewById(id);
      if (woodCounterEntryTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type can serve as the root here.
      return new LayoutWoodCounterEntryBinding(rootView, woodCounterEntryImage,
          woodCounterEntryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
