/*
 * Binds the first-page user agreement layout: a frame root holding title, content, agree and
 * cancel text views. The inflate overloads produce the root from the layout resource and pass it
 * to bind. bind looks up all four children in a fixed order. It either builds the holder or
 * throws, naming the first child that is missing.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class LayoutFirstPageUserAgreementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView firstPageAgreementAgreeBt;

  @NonNull
  public final TextView firstPageAgreementCancelBt;

  @NonNull
  public final TextView firstPageAgreementContent;

  @NonNull
  public final TextView firstPageAgreementTitle;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so each field is
   * non-null once an instance exists.
   */
  private LayoutFirstPageUserAgreementBinding(@NonNull FrameLayout rootView,
      @NonNull TextView firstPageAgreementAgreeBt, @NonNull TextView firstPageAgreementCancelBt,
      @NonNull TextView firstPageAgreementContent, @NonNull TextView firstPageAgreementTitle) {
    this.rootView = rootView;
    this.firstPageAgreementAgreeBt = firstPageAgreementAgreeBt;
    this.firstPageAgreementCancelBt = firstPageAgreementCancelBt;
    this.firstPageAgreementContent = firstPageAgreementContent;
    this.firstPageAgreementTitle = firstPageAgreementTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFirstPageUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root's XML layout attributes are not
    // turned into layout parameters until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFirstPageUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_first_page_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFirstPageUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order agree, cancel, content, title and stop at the first miss; if both
    // content and title are absent, the error names only content, because id was last set there.
    missingId: {
      id = R.id.firstPageAgreementAgreeBt;
      TextView firstPageAgreementAgreeBt = rootView.findViewById(id);
      if (firstPageAgreementAgreeBt == null) {
        break missingId;
      }

      id = R.id.firstPageAgreementCancelBt;
      TextView firstPageAgreementCancelBt = rootView.findViewById(id);
      if (firstPageAgreementCancelBt == null) {
        break missingId;
      }

      id = R.id.firstPageAgreementContent;
      TextView firstPageAgreementContent = rootView.findViewById(id);
      if (firstPageAgreementContent == null) {
        break missingId;
      }

      id = R.id.firstPageAgreementTitle;
      TextView firstPageAgreementTitle = rootView.findViewById(id);
      if (firstPageAgreementTitle == null) {
        break missingId;
      }

      return new LayoutFirstPageUserAgreementBinding((FrameLayout) rootView,
          firstPageAgreementAgreeBt, firstPageAgreementCancelBt, firstPageAgreementContent,
          firstPageAgreementTitle);
    }
    // getResourceName gives the full package:type/entry form of the failing ID, and id here always
    // comes from R.id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
