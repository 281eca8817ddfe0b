/*
 * Holds typed references to the views of the change-Wi-Fi device settings layout so callers need
 * no repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated view to bind directly. bind
 * resolves nine required ids under the root in a fixed order and fails on the first one that is
 * absent. Every view is set once in the private constructor and exposed as a final field, with the
 * root available through getRoot.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class ActivityDeviceSettingsChangeWifiBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the supplied view to CoordinatorLayout without
   * checking its type first.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsChangeWifiAppBar;

  @NonNull
  public final FrameLayout deviceSettingsChangeWifiChildContainer;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child id.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsChangeWifiContainer;

  @NonNull
  public final LinearLayout deviceSettingsChangeWifiHeader;

  @NonNull
  public final ImageView deviceSettingsChangeWifiHeaderImage;

  @NonNull
  public final TextView deviceSettingsChangeWifiHeaderTitle;

  @NonNull
  public final Toolbar deviceSettingsChangeWifiToolbar;

  @NonNull
  public final ImageView deviceSettingsChangeWifiToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsChangeWifiToolbarContainer;

  @NonNull
  public final NestedScrollView deviceSettingsScrollView;

  /**
   * Stores the views resolved by bind and checks none of them, so the non-null fields rely on bind
   * having rejected any missing view.
   */
  private ActivityDeviceSettingsChangeWifiBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsChangeWifiAppBar,
      @NonNull FrameLayout deviceSettingsChangeWifiChildContainer,
      @NonNull CoordinatorLayout deviceSettingsChangeWifiContainer,
      @NonNull LinearLayout deviceSettingsChangeWifiHeader,
      @NonNull ImageView deviceSettingsChangeWifiHeaderImage,
      @NonNull TextView deviceSettingsChangeWifiHeaderTitle,
      @NonNull Toolbar deviceSettingsChangeWifiToolbar,
      @NonNull ImageView deviceSettingsChangeWifiToolbarBack,
      @NonNull ConstraintLayout deviceSettingsChangeWifiToolbarContainer,
      @NonNull NestedScrollView deviceSettingsScrollView) {
    this.rootView = rootView;
    this.deviceSettingsChangeWifiAppBar = deviceSettingsChangeWifiAppBar;
    this.deviceSettingsChangeWifiChildContainer = deviceSettingsChangeWifiChildContainer;
    this.deviceSettingsChangeWifiContainer = deviceSettingsChangeWifiContainer;
    this.deviceSettingsChangeWifiHeader = deviceSettingsChangeWifiHeader;
    this.deviceSettingsChangeWifiHeaderImage = deviceSettingsChangeWifiHeaderImage;
    this.deviceSettingsChangeWifiHeaderTitle = deviceSettingsChangeWifiHeaderTitle;
    this.deviceSettingsChangeWifiToolbar = deviceSettingsChangeWifiToolbar;
    this.deviceSettingsChangeWifiToolbarBack = deviceSettingsChangeWifiToolbarBack;
    this.deviceSettingsChangeWifiToolbarContainer = deviceSettingsChangeWifiToolbarContainer;
    this.deviceSettingsScrollView = deviceSettingsScrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityDeviceSettingsChangeWifiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityDeviceSettingsChangeWifiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_device_settings_change_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind runs, so a bind failure still leaves the root inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsChangeWifiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Ids are checked in this order, so when several are absent the error names the earliest, for
    // example the app bar before the scroll view.
    missingId: {
      id = R.id.device_settings_change_wifi_app_bar;
      AppBarLayout deviceSettingsChangeWifiAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiAppBar == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_child_container;
      FrameLayout deviceSettingsChangeWifiChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiChildContainer == null) {
        break missingId;
      }

      // The container is the root itself; if rootView is not a CoordinatorLayout this cast throws
      // ClassCastException before the remaining ids are checked.
      CoordinatorLayout deviceSettingsChangeWifiContainer = (CoordinatorLayout) rootView;

      id = R.id.device_settings_change_wifi_header;
      LinearLayout deviceSettingsChangeWifiHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_header_image;
      ImageView deviceSettingsChangeWifiHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_header_title;
      TextView deviceSettingsChangeWifiHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_toolbar;
      Toolbar deviceSettingsChangeWifiToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_toolbar_back;
      ImageView deviceSettingsChangeWifiToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_change_wifi_toolbar_container;
      ConstraintLayout deviceSettingsChangeWifiToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChangeWifiToolbarContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_scroll_view;
      NestedScrollView deviceSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsScrollView == null) {
        break missingId;
      }

      // Reached only when all nine looked-up views were found; the root is cast again to fill the
      // rootView field.
      return new ActivityDeviceSettingsChangeWifiBinding((CoordinatorLayout) rootView,
          deviceSettingsChangeWifiAppBar, deviceSettingsChangeWifiChildContainer,
          deviceSettingsChangeWifiContainer, deviceSettingsChangeWifiHeader,
          deviceSettingsChangeWifiHeaderImage, deviceSettingsChangeWifiHeaderTitle,
          deviceSettingsChangeWifiToolbar, deviceSettingsChangeWifiToolbarBack,
          deviceSettingsChangeWifiToolbarContainer, deviceSettingsScrollView);
    }
    // The id variable still holds the id whose lookup failed, and getResourceName turns it into a
    // readable name, so a missing toolbar yields a name ending in
    // id/device_settings_change_wifi_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so code that handles
    // a missing layout view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
