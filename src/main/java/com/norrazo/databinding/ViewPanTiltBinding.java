/*
 * Binds a layout with a FrameLayout root that holds a container, a progress layout and a view,
 * each fetched by id. Both inflate overloads end in bind. It looks the three views up in
 * declaration order and fails with the first missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewPanTiltBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout panTiltContainer;

  @NonNull
  public final LinearLayout panTiltProgress;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout places under this
   * id.
   */
  @NonNull
  public final View panTiltView;

  private ViewPanTiltBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout panTiltContainer, @NonNull LinearLayout panTiltProgress,
      @NonNull View panTiltView) {
    this.rootView = rootView;
    this.panTiltContainer = panTiltContainer;
    this.panTiltProgress = panTiltProgress;
    this.panTiltView = panTiltView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPanTiltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPanTiltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent, when given, only supplies layout params. The addView
    // call below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pan_tilt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPanTiltBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the view that was not found. For example, if pan_tilt_progress
    // is missing, the container lookup has already succeeded and the error names
    // pan_tilt_progress.
    missingId: {
      id = R.id.pan_tilt_container;
      ConstraintLayout panTiltContainer = ViewBindings.findChildViewById(rootView, id);
      if (panTiltContainer == null) {
        break missingId;
      }

      id = R.id.pan_tilt_progress;
      LinearLayout panTiltProgress = ViewBindings.findChildViewById(rootView, id);
      if (panTiltProgress == null) {
        break missingId;
      }

      id = R.id.pan_tilt_view;
      View panTiltView = ViewBindings.findChildViewById(rootView, id);
      if (panTiltView == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a missing view is reported before a wrong
      // root type can raise ClassCastException.
      return new ViewPanTiltBinding((FrameLayout) rootView, panTiltContainer, panTiltProgress,
          panTiltView);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id; otherwise it returns a
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
