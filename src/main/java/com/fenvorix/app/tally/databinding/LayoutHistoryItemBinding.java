/*
 * Holds a history list item: a constraint root with image views for the image, delete and download
 * controls, and text views for ID, group, result, time and user. The inflate overloads create the
 * root from the layout resource and send it to bind. bind looks up all eight children in a fixed
 * order. It builds the holder only when every child is present.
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

public final class LayoutHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView historyItemDelete;

  @NonNull
  public final ImageView historyItemDownload;

  @NonNull
  public final TextView historyItemGroup;

  @NonNull
  public final TextView historyItemId;

  @NonNull
  public final ImageView historyItemImage;

  @NonNull
  public final TextView historyItemResult;

  @NonNull
  public final TextView historyItemTime;

  @NonNull
  public final TextView historyItemUser;

  /**
   * Three ImageView and five TextView parameters are interleaved by position; swapping two of the
   * same type would compile but bind the wrong view, so this order must match bind's call.
   */
  private LayoutHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView historyItemDelete, @NonNull ImageView historyItemDownload,
      @NonNull TextView historyItemGroup, @NonNull TextView historyItemId,
      @NonNull ImageView historyItemImage, @NonNull TextView historyItemResult,
      @NonNull TextView historyItemTime, @NonNull TextView historyItemUser) {
    this.rootView = rootView;
    this.historyItemDelete = historyItemDelete;
    this.historyItemDownload = historyItemDownload;
    this.historyItemGroup = historyItemGroup;
    this.historyItemId = historyItemId;
    this.historyItemImage = historyItemImage;
    this.historyItemResult = historyItemResult;
    this.historyItemTime = historyItemTime;
    this.historyItemUser = historyItemUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a real parent lets the root's XML layout parameters be built
    // for that parent type, while the flag below keeps attaching under the caller's control.
    View root = inflater.inflate(R.layout.layout_history_item, parent, false);
    // Passing true with a null parent reaches addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked alphabetically by ID name, delete first and user last, with id
      // rewritten before each search; a layout lacking historyItemTime passes the first six checks
      // and breaks with id equal to R.id.historyItemTime.
      id = R.id.historyItemDelete;
      ImageView historyItemDelete = rootView.findViewById(id);
      if (historyItemDelete == null) {
        break missingId;
      }

      id = R.id.historyItemDownload;
      ImageView historyItemDownload = rootView.findViewById(id);
      if (historyItemDownload == null) {
        break missingId;
      }

      id = R.id.historyItemGroup;
      TextView historyItemGroup = rootView.findViewById(id);
      if (historyItemGroup == null) {
        break missingId;
      }

      id = R.id.historyItemId;
      TextView historyItemId = rootView.findViewById(id);
      if (historyItemId == null) {
        break missingId;
      }

      id = R.id.historyItemImage;
      ImageView historyItemImage = rootView.findViewById(id);
      if (historyItemImage == null) {
        break missingId;
      }

      id = R.id.historyItemResult;
      TextView historyItemResult = rootView.findViewById(id);
      if (historyItemResult == null) {
        break missingId;
      }

      id = R.id.historyItemTime;
      TextView historyItemTime = rootView.findViewById(id);
      if (historyItemTime == null) {
        break missingId;
      }

      id = R.id.historyItemUser;
      TextView historyItemUser = rootView.findViewById(id);
      if (historyItemUser == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; another root type throws ClassCastException
      // outside the missing-view path.
      return new LayoutHistoryItemBinding((ConstraintLayout) rootView, historyItemDelete,
          historyItemDownload, historyItemGroup, historyItemId, historyItemImage, historyItemResult,
          historyItemTime, historyItemUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
