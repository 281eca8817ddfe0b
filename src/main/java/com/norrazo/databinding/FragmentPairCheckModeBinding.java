/*
 * Binds the fragment_pair_check_mode layout: two Buttons, two ImageViews, two SpinKitView
 * instances and a TextView under a ConstraintLayout root. The inflate overloads inflate the layout
 * and route its root through bind, which resolves every child by id before building the instance
 * through the private constructor. The fields are final and set once, so a binding always refers
 * to the view tree it was built from.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

public final class FragmentPairCheckModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairCheckModeCancelButton;

  @NonNull
  public final Button pairCheckModeChangeButton;

  @NonNull
  public final ImageView pairCheckModeHeader;

  @NonNull
  public final ImageView pairCheckModeImage;

  @NonNull
  public final SpinKitView pairCheckModeLoading;

  /**
   * Bound from R.id.pair_check_mode_loading_2, a different id from pairCheckModeLoading, and both
   * views must exist for bind to succeed.
   */
  @NonNull
  public final SpinKitView pairCheckModeLoading2;

  @NonNull
  public final TextView pairCheckModeMessage;

  private FragmentPairCheckModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairCheckModeCancelButton, @NonNull Button pairCheckModeChangeButton,
      @NonNull ImageView pairCheckModeHeader, @NonNull ImageView pairCheckModeImage,
      @NonNull SpinKitView pairCheckModeLoading, @NonNull SpinKitView pairCheckModeLoading2,
      @NonNull TextView pairCheckModeMessage) {
    this.rootView = rootView;
    this.pairCheckModeCancelButton = pairCheckModeCancelButton;
    this.pairCheckModeChangeButton = pairCheckModeChangeButton;
    this.pairCheckModeHeader = pairCheckModeHeader;
    this.pairCheckModeImage = pairCheckModeImage;
    this.pairCheckModeLoading = pairCheckModeLoading;
    this.pairCheckModeLoading2 = pairCheckModeLoading2;
    this.pairCheckModeMessage = pairCheckModeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairCheckModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairCheckModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, because attachToRoot is always false here.
    View root = inflater.inflate(R.layout.fragment_pair_check_mode, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairCheckModeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Seven lookups run in field order, and a break leaves id at the failed one, while the return
    // inside the block skips the error path.
    missingId: {
      id = R.id.pair_check_mode_cancel_button;
      Button pairCheckModeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeCancelButton == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_change_button;
      Button pairCheckModeChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeChangeButton == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_header;
      ImageView pairCheckModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeHeader == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_image;
      ImageView pairCheckModeImage = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeImage == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_loading;
      // The layout must declare a SpinKitView at this id, or the cast on assignment throws
      // ClassCastException rather than reporting a missing view.
      SpinKitView pairCheckModeLoading = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeLoading == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_loading_2;
      SpinKitView pairCheckModeLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeLoading2 == null) {
        break missingId;
      }

      id = R.id.pair_check_mode_message;
      TextView pairCheckModeMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairCheckModeMessage == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, and the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentPairCheckModeBinding((ConstraintLayout) rootView, pairCheckModeCancelButton,
          pairCheckModeChangeButton, pairCheckModeHeader, pairCheckModeImage, pairCheckModeLoading,
          pairCheckModeLoading2, pairCheckModeMessage);
    }
    // Example: without pair_check_mode_message, the six earlier views are found and the break
    // leaves id as R.id.pair_check_mode_message. getResourceName then turns that id into the text
    // after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
