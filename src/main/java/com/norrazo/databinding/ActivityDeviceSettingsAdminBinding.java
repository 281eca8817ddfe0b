/*
 * Gives typed access to the views of the activity_device_settings_admin layout, whose root is a
 * CoordinatorLayout. The inflate overloads build the view tree and pass its root to bind. bind
 * resolves thirteen child views by id in a fixed order and uses the root itself as the container
 * field. If any lookup returns null, the loop of checks stops at once and a NullPointerException
 * names that resource. The private constructor therefore only ever receives a complete set of
 * views.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

public final class ActivityDeviceSettingsAdminBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by id below the root in bind; a missing app bar is the first failure bind can report.
   */
  @NonNull
  public final AppBarLayout deviceSettingsAdminAppBar;

  /**
   * Holds the same object as rootView, because bind obtains it by casting the root rather than by
   * a lookup.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsAdminContainer;

  @NonNull
  public final Button deviceSettingsAdminFactoryReset;

  @NonNull
  public final Button deviceSettingsAdminFormat;

  @NonNull
  public final LinearLayout deviceSettingsAdminHeader;

  @NonNull
  public final ImageView deviceSettingsAdminHeaderImage;

  @NonNull
  public final TextView deviceSettingsAdminHeaderTitle;

  @NonNull
  public final Button deviceSettingsAdminReboot;

  @NonNull
  public final Button deviceSettingsAdminRemoveDevice;

  @NonNull
  public final Button deviceSettingsAdminResetSettings;

  @NonNull
  public final NestedScrollView deviceSettingsAdminScrollView;

  /**
   * This is the androidx.appcompat Toolbar type, so the layout must declare that class or a
   * subclass of it for the field type to match.
   */
  @NonNull
  public final Toolbar deviceSettingsAdminToolbar;

  @NonNull
  public final ImageView deviceSettingsAdminToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsAdminToolbarContainer;

  /**
   * bind is the only caller, and it passes the root twice: once as rootView and once as
   * deviceSettingsAdminContainer.
   */
  private ActivityDeviceSettingsAdminBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsAdminAppBar,
      @NonNull CoordinatorLayout deviceSettingsAdminContainer,
      @NonNull Button deviceSettingsAdminFactoryReset, @NonNull Button deviceSettingsAdminFormat,
      @NonNull LinearLayout deviceSettingsAdminHeader,
      @NonNull ImageView deviceSettingsAdminHeaderImage,
      @NonNull TextView deviceSettingsAdminHeaderTitle, @NonNull Button deviceSettingsAdminReboot,
      @NonNull Button deviceSettingsAdminRemoveDevice,
      @NonNull Button deviceSettingsAdminResetSettings,
      @NonNull NestedScrollView deviceSettingsAdminScrollView,
      @NonNull Toolbar deviceSettingsAdminToolbar,
      @NonNull ImageView deviceSettingsAdminToolbarBack,
      @NonNull ConstraintLayout deviceSettingsAdminToolbarContainer) {
    this.rootView = rootView;
    this.deviceSettingsAdminAppBar = deviceSettingsAdminAppBar;
    this.deviceSettingsAdminContainer = deviceSettingsAdminContainer;
    this.deviceSettingsAdminFactoryReset = deviceSettingsAdminFactoryReset;
    this.deviceSettingsAdminFormat = deviceSettingsAdminFormat;
    this.deviceSettingsAdminHeader = deviceSettingsAdminHeader;
    this.deviceSettingsAdminHeaderImage = deviceSettingsAdminHeaderImage;
    this.deviceSettingsAdminHeaderTitle = deviceSettingsAdminHeaderTitle;
    this.deviceSettingsAdminReboot = deviceSettingsAdminReboot;
    this.deviceSettingsAdminRemoveDevice = deviceSettingsAdminRemoveDevice;
    this.deviceSettingsAdminResetSettings = deviceSettingsAdminResetSettings;
    this.deviceSettingsAdminScrollView = deviceSettingsAdminScrollView;
    this.deviceSettingsAdminToolbar = deviceSettingsAdminToolbar;
    this.deviceSettingsAdminToolbarBack = deviceSettingsAdminToolbarBack;
    this.deviceSettingsAdminToolbarContainer = deviceSettingsAdminToolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout type rather than View, which is allowed as a covariant
    // override of the ViewBinding method.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false here, so the parent only supplies layout parameters and attaching is
    // left to the flag check below.
    View root = inflater.inflate(R.layout.activity_device_settings_admin, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call fails before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsAdminBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.device_settings_admin_app_bar;
      // Each lookup starts from rootView, so the order of these blocks only decides which missing
      // id gets reported, not which views can be found.
      AppBarLayout deviceSettingsAdminAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminAppBar == null) {
        break missingId;
      }

      // No id is assigned for the container, so id still refers to the app bar at this point. A
      // root of any type other than CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout deviceSettingsAdminContainer = (CoordinatorLayout) rootView;

      id = R.id.device_settings_admin_factory_reset;
      Button deviceSettingsAdminFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminFactoryReset == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_format;
      Button deviceSettingsAdminFormat = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminFormat == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_header;
      LinearLayout deviceSettingsAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_header_image;
      ImageView deviceSettingsAdminHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminHeaderImage == null) {
        break missingId;
      }

      // The header image and header title are looked up from the root like every other view, not
      // from the header container found above.
      id = R.id.device_settings_admin_header_title;
      TextView deviceSettingsAdminHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_reboot;
      Button deviceSettingsAdminReboot = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminReboot == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_remove_device;
      Button deviceSettingsAdminRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminRemoveDevice == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_reset_settings;
      Button deviceSettingsAdminResetSettings = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminResetSettings == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_scroll_view;
      NestedScrollView deviceSettingsAdminScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminScrollView == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_toolbar;
      Toolbar deviceSettingsAdminToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_admin_toolbar_back;
      ImageView deviceSettingsAdminToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminToolbarBack == null) {
        break missingId;
      }

      // This is the last lookup. If only device_settings_admin_toolbar_container is missing, the
      // twelve earlier lookups succeed, id is set here, and the exception names
      // device_settings_admin_toolbar_container.
      id = R.id.device_settings_admin_toolbar_container;
      ConstraintLayout deviceSettingsAdminToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsAdminToolbarContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null, which keeps every @NonNull
      // field filled.
      return new ActivityDeviceSettingsAdminBinding((CoordinatorLayout) rootView,
          deviceSettingsAdminAppBar, deviceSettingsAdminContainer, deviceSettingsAdminFactoryReset,
          deviceSettingsAdminFormat, deviceSettingsAdminHeader, deviceSettingsAdminHeaderImage,
          deviceSettingsAdminHeaderTitle, deviceSettingsAdminReboot, deviceSettingsAdminRemoveDevice,
          deviceSettingsAdminResetSettings, deviceSettingsAdminScrollView,
          deviceSettingsAdminToolbar, deviceSettingsAdminToolbarBack,
          deviceSettingsAdminToolbarContainer);
    }
    // getResourceName maps the failing int id to its "package:id/entry" form, so the message names
    // the view and not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
