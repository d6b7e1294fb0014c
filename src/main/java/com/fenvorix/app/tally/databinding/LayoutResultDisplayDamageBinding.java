/*
 * Binds the damage section of a result display: a constraint root with a title, a no-damage text
 * view and a FlowLayout container from the nex3z library. inflate builds the root from the layout
 * resource, attaches it only when the flag asks, and passes it to bind. bind checks each child in
 * turn and returns the holder. If a child is missing, it throws an error that names the absent ID.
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

import com.nex3z.flowlayout.FlowLayout;
import com.fenvorix.app.tally.R;

public final class LayoutResultDisplayDamageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FlowLayout wraps its children onto a new row when the current row fills, so children added
   * here run across several lines instead of one fixed row.
   */
  @NonNull
  public final FlowLayout resultOpContainerDamageLegendContainer;

  @NonNull
  public final TextView resultOpContainerDamageNoDamage;

  @NonNull
  public final TextView resultOpContainerDamageTitle;

  private LayoutResultDisplayDamageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout resultOpContainerDamageLegendContainer,
      @NonNull TextView resultOpContainerDamageNoDamage,
      @NonNull TextView resultOpContainerDamageTitle) {
    this.rootView = rootView;
    this.resultOpContainerDamageLegendContainer = resultOpContainerDamageLegendContainer;
    this.resultOpContainerDamageNoDamage = resultOpContainerDamageNoDamage;
    this.resultOpContainerDamageTitle = resultOpContainerDamageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultDisplayDamageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultDisplayDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attaching is left to the flag check so
    // that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.layout_result_display_damage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResultDisplayDamageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The FlowLayout is found by the same generic findViewById as the text views, with the cast
      // happening at this assignment; a view with this ID but another class throws
      // ClassCastException rather than reaching the missing-view error.
      id = R.id.resultOpContainerDamageLegendContainer;
      FlowLayout resultOpContainerDamageLegendContainer = rootView.findViewById(id);
      if (resultOpContainerDamageLegendContainer == null) {
        break missingId;
      }

      id = R.id.resultOpContainerDamageNoDamage;
      TextView resultOpContainerDamageNoDamage = rootView.findViewById(id);
      if (resultOpContainerDamageNoDamage == null) {
        break missingId;
      }

      id = R.id.resultOpContainerDamageTitle;
      TextView resultOpContainerDamageTitle = rootView.findViewById(id);
      if (resultOpContainerDamageTitle == null) {
        break missingId;
      }

      return new LayoutResultDisplayDamageBinding((ConstraintLayout) rootView,
          resultOpContainerDamageLegendContainer, resultOpContainerDamageNoDamage,
          resultOpContainerDamageTitle);
    }
    // id still holds the ID of the first absent child, for example
    // R.id.resultOpContainerDamageTitle when only the title is missing, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
