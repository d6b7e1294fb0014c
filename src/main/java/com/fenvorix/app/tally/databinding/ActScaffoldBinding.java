/*
 * Gives typed access to the act_scaffold layout: an action bar, nested content frames, a progress
 * layer with its ProgressBar, and the LinearLayout root. The inflate overloads build the tree and
 * call bind. bind finds five views by id and reuses the root itself as a sixth reference.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.BasicActionBar;

public final class ActScaffoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BasicActionBar scaffoldActionBar;

  @NonNull
  public final FrameLayout scaffoldContent;

  @NonNull
  public final FrameLayout scaffoldContentContainer;

  @NonNull
  public final FrameLayout scaffoldProgressLayer;

  @NonNull
  public final ProgressBar scaffoldProgressView;

  /**
   * Holds the same object as rootView; bind assigns it from a cast of the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout scaffoldRoot;

  private ActScaffoldBinding(@NonNull LinearLayout rootView,
      @NonNull BasicActionBar scaffoldActionBar, @NonNull FrameLayout scaffoldContent,
      @NonNull FrameLayout scaffoldContentContainer, @NonNull FrameLayout scaffoldProgressLayer,
      @NonNull ProgressBar scaffoldProgressView, @NonNull LinearLayout scaffoldRoot) {
    this.rootView = rootView;
    this.scaffoldActionBar = scaffoldActionBar;
    this.scaffoldContent = scaffoldContent;
    this.scaffoldContentContainer = scaffoldContentContainer;
    this.scaffoldProgressLayer = scaffoldProgressLayer;
    this.scaffoldProgressView = scaffoldProgressView;
    this.scaffoldRoot = scaffoldRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActScaffoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActScaffoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params while attach stays false, so inflate returns
    // the inflated root, not the parent, for bind to use.
    View root = inflater.inflate(R.layout.act_scaffold, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActScaffoldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the first view found
      // missing.
      id = R.id.scaffoldActionBar;
      BasicActionBar scaffoldActionBar = rootView.findViewById(id);
      if (scaffoldActionBar == null) {
        break missingId;
      }

      id = R.id.scaffoldContent;
      FrameLayout scaffoldContent = rootView.findViewById(id);
      if (scaffoldContent == null) {
        break missingId;
      }

      id = R.id.scaffoldContentContainer;
      FrameLayout scaffoldContentContainer = rootView.findViewById(id);
      if (scaffoldContentContainer == null) {
        break missingId;
      }

      id = R.id.scaffoldProgressLayer;
      FrameLayout scaffoldProgressLayer = rootView.findViewById(id);
      if (scaffoldProgressLayer == null) {
        break missingId;
      }

      id = R.id.scaffoldProgressView;
      ProgressBar scaffoldProgressView = rootView.findViewById(id);
      if (scaffoldProgressView == null) {
        break missingId;
      }

      // No lookup is made for scaffoldRoot, because it is the root itself and can never be
      // missing. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout scaffoldRoot = (LinearLayout) rootView;

      return new ActScaffoldBinding((LinearLayout) rootView, scaffoldActionBar, scaffoldContent,
          scaffoldContentContainer, scaffoldProgressLayer, scaffoldProgressView, scaffoldRoot);
    }
    // Converts the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
