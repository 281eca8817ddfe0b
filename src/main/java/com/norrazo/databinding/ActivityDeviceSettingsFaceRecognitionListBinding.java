/*
 * Wraps the face recognition list layout in an object whose final fields hold its app bar, header,
 * refreshable list, delete button and toolbar views. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or hand an existing root straight to bind.
 * bind looks up each required id under the root in a fixed order. On the first one it cannot find,
 * it throws a NullPointerException naming that id, so a binding is only built once all ten
 * looked-up views are present. The root must be a ConstraintLayout, and it also fills the
 * container field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrazo.R;

public final class ActivityDeviceSettingsFaceRecognitionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsFrAppBar;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsFrContainer;

  @NonNull
  public final FloatingActionButton deviceSettingsFrDelete;

  @NonNull
  public final LinearLayout deviceSettingsFrHeader;

  @NonNull
  public final ImageView deviceSettingsFrHeaderImage;

  @NonNull
  public final TextView deviceSettingsFrHeaderTitle;

  @NonNull
  public final RecyclerView deviceSettingsFrRecyclerView;

  @NonNull
  public final SwipeRefreshLayout deviceSettingsFrSwipeRefresh;

  @NonNull
  public final Toolbar deviceSettingsFrToolbar;

  @NonNull
  public final ImageView deviceSettingsFrToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsFrToolbarContainer;

  /**
   * Private, so it is only called from bind, and only after every lookup has succeeded; each field
   * is therefore non-null once the object exists.
   */
  private ActivityDeviceSettingsFaceRecognitionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout deviceSettingsFrAppBar,
      @NonNull ConstraintLayout deviceSettingsFrContainer,
      @NonNull FloatingActionButton deviceSettingsFrDelete,
      @NonNull LinearLayout deviceSettingsFrHeader, @NonNull ImageView deviceSettingsFrHeaderImage,
      @NonNull TextView deviceSettingsFrHeaderTitle,
      @NonNull RecyclerView deviceSettingsFrRecyclerView,
      @NonNull SwipeRefreshLayout deviceSettingsFrSwipeRefresh,
      @NonNull Toolbar deviceSettingsFrToolbar, @NonNull ImageView deviceSettingsFrToolbarBack,
      @NonNull ConstraintLayout deviceSettingsFrToolbarContainer) {
    this.rootView = rootView;
    this.deviceSettingsFrAppBar = deviceSettingsFrAppBar;
    this.deviceSettingsFrContainer = deviceSettingsFrContainer;
    this.deviceSettingsFrDelete = deviceSettingsFrDelete;
    this.deviceSettingsFrHeader = deviceSettingsFrHeader;
    this.deviceSettingsFrHeaderImage = deviceSettingsFrHeaderImage;
    this.deviceSettingsFrHeaderTitle = deviceSettingsFrHeaderTitle;
    this.deviceSettingsFrRecyclerView = deviceSettingsFrRecyclerView;
    this.deviceSettingsFrSwipeRefresh = deviceSettingsFrSwipeRefresh;
    this.deviceSettingsFrToolbar = deviceSettingsFrToolbar;
    this.deviceSettingsFrToolbarBack = deviceSettingsFrToolbarBack;
    this.deviceSettingsFrToolbarContainer = deviceSettingsFrToolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; when
    // attaching is wanted, it happens exactly once, through addView below.
    View root = inflater.inflate(R.layout.activity_device_settings_face_recognition_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated root and a root passed in directly go through
    // the same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and falls through to the throw below.
    // Reaching the return means every lookup found its view.
    missingId: {
      id = R.id.device_settings_fr_app_bar;
      // findChildViewById searches below rootView for the id and yields null when nothing matches,
      // which is what each null check tests.
      AppBarLayout deviceSettingsFrAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrAppBar == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout deviceSettingsFrContainer = (ConstraintLayout) rootView;

      id = R.id.device_settings_fr_delete;
      FloatingActionButton deviceSettingsFrDelete = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrDelete == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_header;
      LinearLayout deviceSettingsFrHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_header_image;
      ImageView deviceSettingsFrHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_header_title;
      TextView deviceSettingsFrHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_recycler_view;
      RecyclerView deviceSettingsFrRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_swipe_refresh;
      SwipeRefreshLayout deviceSettingsFrSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_toolbar;
      Toolbar deviceSettingsFrToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_toolbar_back;
      ImageView deviceSettingsFrToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_toolbar_container;
      ConstraintLayout deviceSettingsFrToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrToolbarContainer == null) {
        break missingId;
      }

      return new ActivityDeviceSettingsFaceRecognitionListBinding((ConstraintLayout) rootView,
          deviceSettingsFrAppBar, deviceSettingsFrContainer, deviceSettingsFrDelete,
          deviceSettingsFrHeader, deviceSettingsFrHeaderImage, deviceSettingsFrHeaderTitle,
          deviceSettingsFrRecyclerView, deviceSettingsFrSwipeRefresh, deviceSettingsFrToolbar,
          deviceSettingsFrToolbarBack, deviceSettingsFrToolbarContainer);
    }
    // id still holds the lookup that failed. If the app bar is found but the delete button is not,
    // id was last set to the delete id, and getResourceName yields
    // com.norrazo:id/device_settings_fr_delete for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
