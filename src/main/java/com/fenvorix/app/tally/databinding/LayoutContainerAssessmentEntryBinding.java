/*
 * Binds the container-assessment entry's image and title by inflating the layout straight into a
 * caller-supplied parent and then searching that parent. Unlike the other holders here, the root
 * it keeps is that parent, so getRoot returns the container the caller passed in rather than a
 * newly inflated view.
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

public final class LayoutContainerAssessmentEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView containerAssessmentEntryImage;

  @NonNull
  public final TextView containerAssessmentEntryTitle;

  private LayoutContainerAssessmentEntryBinding(@NonNull View rootView,
      @NonNull ImageView containerAssessmentEntryImage,
      @NonNull TextView containerAssessmentEntryTitle) {
    this.rootView = rootView;
    this.containerAssessmentEntryImage = containerAssessmentEntryImage;
    this.containerAssessmentEntryTitle = containerAssessmentEntryTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContainerAssessmentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout is attached to it at once and bind searches it; a
    // null parent fails here with a message naming "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_container_assessment_entry, parent);
    // The lookups run over the whole parent, so if the parent already holds another view with one
    // of these IDs, findViewById can return that earlier view.
    return bind(parent);
  }

  @NonNull
  public static LayoutContainerAssessmentEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerAssessmentEntryImage;
      ImageView containerAssessmentEntryImage = rootView.findViewById(id);
      if (containerAssessmentEntryImage == null) {
        break missingId;
      }

      id = R.id.containerAssessmentEntryTitle;
      TextView containerAssessmentEntryTitle = rootView.findViewById(id);
      if (containerAssessmentEntryTitle == null) {
        break missingId;
      }

      return new LayoutContainerAssessmentEntryBinding(rootView, containerAssessmentEntryImage,
          containerAssessmentEntryTitle);
    }
    // id holds the ID whose lookup failed, so the message names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
