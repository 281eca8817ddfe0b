/*
 * Wraps the views of the activity_device_settings_storage layout so callers reach each one through
 * a typed field instead of repeated id lookups. Callers either inflate the layout with one of the
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which resolves
 * every required child by id and only then builds the object through the private constructor. An
 * instance holds fixed references and no other state, so it stays meaningful only as long as the
 * view tree it was built from.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Implements ViewBinding, so getRoot gives the view to hand to setContentView or to return from a
 * view-creating callback.
 */
public final class ActivityDeviceSettingsStorageBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind accepts only a root that is a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsStorageAppBar;

  /**
   * Holds the very same object as rootView, because bind casts the root instead of looking it up
   * by id, so anything done through either field affects one view.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsStorageContainer;

  @NonNull
  public final LinearLayout deviceSettingsStorageHeader;

  @NonNull
  public final ImageView deviceSettingsStorageHeaderImage;

  @NonNull
  public final TextView deviceSettingsStorageHeaderTitle;

  @NonNull
  public final Button deviceSettingsStorageMultipleDeleteActionCancel;

  @NonNull
  public final LinearLayout deviceSettingsStorageMultipleDeleteActionContainer;

  @NonNull
  public final Button deviceSettingsStorageMultipleDeleteActionDelete;

  @NonNull
  public final RecyclerView deviceSettingsStorageRecyclerView;

  @NonNull
  public final SwipeRefreshLayout deviceSettingsStorageSwipeRefresh;

  @NonNull
  public final Toolbar deviceSettingsStorageToolbar;

  @NonNull
  public final ImageView deviceSettingsStorageToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsStorageToolbarContainer;

  /**
   * Private so that instances come only from bind, which has already checked every looked-up view
   * for null; the constructor itself just stores the references without checks.
   */
  private ActivityDeviceSettingsStorageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsStorageAppBar,
      @NonNull CoordinatorLayout deviceSettingsStorageContainer,
      @NonNull LinearLayout deviceSettingsStorageHeader,
      @NonNull ImageView deviceSettingsStorageHeaderImage,
      @NonNull TextView deviceSettingsStorageHeaderTitle,
      @NonNull Button deviceSettingsStorageMultipleDeleteActionCancel,
      @NonNull LinearLayout deviceSettingsStorageMultipleDeleteActionContainer,
      @NonNull Button deviceSettingsStorageMultipleDeleteActionDelete,
      @NonNull RecyclerView deviceSettingsStorageRecyclerView,
      @NonNull SwipeRefreshLayout deviceSettingsStorageSwipeRefresh,
      @NonNull Toolbar deviceSettingsStorageToolbar,
      @NonNull ImageView deviceSettingsStorageToolbarBack,
      @NonNull ConstraintLayout deviceSettingsStorageToolbarContainer) {
    this.rootView = rootView;
    this.deviceSettingsStorageAppBar = deviceSettingsStorageAppBar;
    this.deviceSettingsStorageContainer = deviceSettingsStorageContainer;
    this.deviceSettingsStorageHeader = deviceSettingsStorageHeader;
    this.deviceSettingsStorageHeaderImage = deviceSettingsStorageHeaderImage;
    this.deviceSettingsStorageHeaderTitle = deviceSettingsStorageHeaderTitle;
    this.deviceSettingsStorageMultipleDeleteActionCancel = deviceSettingsStorageMultipleDeleteActionCancel;
    this.deviceSettingsStorageMultipleDeleteActionContainer = deviceSettingsStorageMultipleDeleteActionContainer;
    this.deviceSettingsStorageMultipleDeleteActionDelete = deviceSettingsStorageMultipleDeleteActionDelete;
    this.deviceSettingsStorageRecyclerView = deviceSettingsStorageRecyclerView;
    this.deviceSettingsStorageSwipeRefresh = deviceSettingsStorageSwipeRefresh;
    this.deviceSettingsStorageToolbar = deviceSettingsStorageToolbar;
    this.deviceSettingsStorageToolbarBack = deviceSettingsStorageToolbarBack;
    this.deviceSettingsStorageToolbarContainer = deviceSettingsStorageToolbarContainer;
  }

  /**
   * Returns the CoordinatorLayout type rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, as an activity would before calling
   * setContentView with the root.
   */
  @NonNull
  public static ActivityDeviceSettingsStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the root is then added to it
   * with addView.
   */
  @NonNull
  public static ActivityDeviceSettingsStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // what bind needs; parent is still passed so the root gets layout parameters suited to that
    // container.
    View root = inflater.inflate(R.layout.activity_device_settings_storage, parent, false);
    // The root is attached to parent before bind runs, so if a required view is missing the
    // exception is thrown with the root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order, app bar first and toolbar container last, so when several are
   * missing the message names the first one in that order. Each lookup result is also assigned to
   * its field type, so a view of a different class fails with a ClassCastException instead of this
   * method's message.
   */
  @NonNull
  public static ActivityDeviceSettingsStorageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message.
    int id;
    // The block ends in a return, so leaving it without returning happens only through a break and
    // always means a lookup came back null.
    missingId: {
      id = R.id.device_settings_storage_app_bar;
      AppBarLayout deviceSettingsStorageAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageAppBar == null) {
        break missingId;
      }

      // The container is taken from the root by cast, not by id; a root of any other type throws
      // ClassCastException here, after the app bar lookup has already succeeded.
      CoordinatorLayout deviceSettingsStorageContainer = (CoordinatorLayout) rootView;

      id = R.id.device_settings_storage_header;
      LinearLayout deviceSettingsStorageHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_header_image;
      ImageView deviceSettingsStorageHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_header_title;
      TextView deviceSettingsStorageHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_multiple_delete_action_cancel;
      Button deviceSettingsStorageMultipleDeleteActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageMultipleDeleteActionCancel == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_multiple_delete_action_container;
      LinearLayout deviceSettingsStorageMultipleDeleteActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageMultipleDeleteActionContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_multiple_delete_action_delete;
      Button deviceSettingsStorageMultipleDeleteActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageMultipleDeleteActionDelete == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_recycler_view;
      RecyclerView deviceSettingsStorageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_swipe_refresh;
      SwipeRefreshLayout deviceSettingsStorageSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_toolbar;
      Toolbar deviceSettingsStorageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_toolbar_back;
      ImageView deviceSettingsStorageToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_storage_toolbar_container;
      ConstraintLayout deviceSettingsStorageToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsStorageToolbarContainer == null) {
        break missingId;
      }

      // The first argument and deviceSettingsStorageContainer are the same cast of rootView, which
      // is why those two fields refer to one view.
      return new ActivityDeviceSettingsStorageBinding((CoordinatorLayout) rootView,
          deviceSettingsStorageAppBar, deviceSettingsStorageContainer,
          deviceSettingsStorageHeader, deviceSettingsStorageHeaderImage,
          deviceSettingsStorageHeaderTitle, deviceSettingsStorageMultipleDeleteActionCancel,
          deviceSettingsStorageMultipleDeleteActionContainer,
          deviceSettingsStorageMultipleDeleteActionDelete, deviceSettingsStorageRecyclerView,
          deviceSettingsStorageSwipeRefresh, deviceSettingsStorageToolbar,
          deviceSettingsStorageToolbarBack, deviceSettingsStorageToolbarContainer);
    }
    // id still holds the last value assigned before the break, which is the one whose lookup
    // failed; getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout mismatch fail at binding time, naming the id, rather than later
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
