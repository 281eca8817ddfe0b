/*
 * Binds the views of the fragment_pair_complete layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required child by ID in a fixed order, stops at the first one that is
 * absent, and only when all are found constructs the immutable holder.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Only bind calls the private constructor, so any instance holds a non-null reference for every
 * required view.
 */
public final class FragmentPairCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairIpCameraCompleteButton;

  /**
   * Refers to the same object as rootView, because bind takes it from the root by cast instead of
   * searching the children.
   */
  @NonNull
  public final ConstraintLayout pairIpCameraCompleteContainer;

  @NonNull
  public final LinearLayout pairIpCameraCompleteHeader;

  @NonNull
  public final ImageView pairIpCameraCompleteHeaderImage;

  @NonNull
  public final TextView pairIpCameraCompleteHeaderTitle;

  @NonNull
  public final TextView pairIpCameraCompleteMessage1;

  @NonNull
  public final TextView pairIpCameraCompleteMessage2;

  @NonNull
  public final ProgressBar pairIpCameraCompleteProgress;

  @NonNull
  public final TextView pairIpCameraCompleteSubtitle;

  @NonNull
  public final TextView pairIpCameraCompleteTitle;

  private FragmentPairCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraCompleteButton,
      @NonNull ConstraintLayout pairIpCameraCompleteContainer,
      @NonNull LinearLayout pairIpCameraCompleteHeader,
      @NonNull ImageView pairIpCameraCompleteHeaderImage,
      @NonNull TextView pairIpCameraCompleteHeaderTitle,
      @NonNull TextView pairIpCameraCompleteMessage1,
      @NonNull TextView pairIpCameraCompleteMessage2,
      @NonNull ProgressBar pairIpCameraCompleteProgress,
      @NonNull TextView pairIpCameraCompleteSubtitle, @NonNull TextView pairIpCameraCompleteTitle) {
    this.rootView = rootView;
    this.pairIpCameraCompleteButton = pairIpCameraCompleteButton;
    this.pairIpCameraCompleteContainer = pairIpCameraCompleteContainer;
    this.pairIpCameraCompleteHeader = pairIpCameraCompleteHeader;
    this.pairIpCameraCompleteHeaderImage = pairIpCameraCompleteHeaderImage;
    this.pairIpCameraCompleteHeaderTitle = pairIpCameraCompleteHeaderTitle;
    this.pairIpCameraCompleteMessage1 = pairIpCameraCompleteMessage1;
    this.pairIpCameraCompleteMessage2 = pairIpCameraCompleteMessage2;
    this.pairIpCameraCompleteProgress = pairIpCameraCompleteProgress;
    this.pairIpCameraCompleteSubtitle = pairIpCameraCompleteSubtitle;
    this.pairIpCameraCompleteTitle = pairIpCameraCompleteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the inflated root receives no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false even when attachToParent is true, so inflate returns this
    // layout's own root rather than the parent. The parent, when given, only supplies the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_pair_complete, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairCompleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its resource ID in id before searching, so a break out of this labeled
    // block leaves id naming the first required view that was not found. Views after that first
    // miss are never looked up.
    missingId: {
      id = R.id.pair_ip_camera_complete_button;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when no view has this ID.
      Button pairIpCameraCompleteButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteButton == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check. A root that is not
      // a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout pairIpCameraCompleteContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ip_camera_complete_header;
      LinearLayout pairIpCameraCompleteHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_header_image;
      ImageView pairIpCameraCompleteHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_header_title;
      TextView pairIpCameraCompleteHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_message_1;
      TextView pairIpCameraCompleteMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteMessage1 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_message_2;
      TextView pairIpCameraCompleteMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteMessage2 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_progress;
      ProgressBar pairIpCameraCompleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteProgress == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_subtitle;
      TextView pairIpCameraCompleteSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteSubtitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_complete_title;
      TextView pairIpCameraCompleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCompleteTitle == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeeded; the root is cast again for the private
      // rootView field.
      return new FragmentPairCompleteBinding((ConstraintLayout) rootView, pairIpCameraCompleteButton,
          pairIpCameraCompleteContainer, pairIpCameraCompleteHeader,
          pairIpCameraCompleteHeaderImage, pairIpCameraCompleteHeaderTitle,
          pairIpCameraCompleteMessage1, pairIpCameraCompleteMessage2, pairIpCameraCompleteProgress,
          pairIpCameraCompleteSubtitle, pairIpCameraCompleteTitle);
    }
    // Converts the last assigned ID to its full resource name. For example, if the button and
    // header are found but the header image is not, id still holds
    // R.id.pair_ip_camera_complete_header_image, which resolves to a name of the form
    // package:id/pair_ip_camera_complete_header_image.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view ends binding here, so a partially filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
