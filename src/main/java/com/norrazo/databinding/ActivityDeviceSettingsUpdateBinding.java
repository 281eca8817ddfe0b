/*
 * Gives typed access to the views of the activity_device_settings_update layout: an app bar with a
 * toolbar and back icon, a scrolling area with a header, image, info card and release note text,
 * several progress bars with a progress message, and a button with its own text and progress bars.
 * inflate builds the layout and passes its root to bind; bind can also be called on a view tree
 * that already exists. bind looks the views up in a fixed order and stops at the first one it
 * cannot find, reporting that ID. The root is a CoordinatorLayout, and
 * deviceSettingsUpdateContainer refers to that same root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

public final class ActivityDeviceSettingsUpdateBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind stores the same object in
   * deviceSettingsUpdateContainer.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsUpdateAppBar;

  @NonNull
  public final Button deviceSettingsUpdateButton;

  @NonNull
  public final ProgressBar deviceSettingsUpdateButtonBatteryProgress;

  @NonNull
  public final ProgressBar deviceSettingsUpdateButtonProgress;

  @NonNull
  public final TextView deviceSettingsUpdateButtonText;

  /**
   * Holds the root view itself rather than a child found by ID, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsUpdateContainer;

  @NonNull
  public final LinearLayout deviceSettingsUpdateHeader;

  @NonNull
  public final ImageView deviceSettingsUpdateHeaderImage;

  @NonNull
  public final TextView deviceSettingsUpdateHeaderTitle;

  @NonNull
  public final ImageView deviceSettingsUpdateImage;

  @NonNull
  public final CardView deviceSettingsUpdateInfoContainer;

  @NonNull
  public final ProgressBar deviceSettingsUpdateProgress;

  @NonNull
  public final TextView deviceSettingsUpdateProgressMessage;

  @NonNull
  public final TextView deviceSettingsUpdateReleaseNote;

  @NonNull
  public final NestedScrollView deviceSettingsUpdateScrollView;

  /**
   * Typed as the AndroidX AppCompat Toolbar, so the layout must use that class; a platform
   * android.widget.Toolbar under this ID would fail the cast in bind.
   */
  @NonNull
  public final Toolbar deviceSettingsUpdateToolbar;

  @NonNull
  public final ImageView deviceSettingsUpdateToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsUpdateToolbarContainer;

  /**
   * Private, so instances come only from bind after all seventeen lookups have returned non-null
   * views; the constructor only copies references.
   */
  private ActivityDeviceSettingsUpdateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsUpdateAppBar, @NonNull Button deviceSettingsUpdateButton,
      @NonNull ProgressBar deviceSettingsUpdateButtonBatteryProgress,
      @NonNull ProgressBar deviceSettingsUpdateButtonProgress,
      @NonNull TextView deviceSettingsUpdateButtonText,
      @NonNull CoordinatorLayout deviceSettingsUpdateContainer,
      @NonNull LinearLayout deviceSettingsUpdateHeader,
      @NonNull ImageView deviceSettingsUpdateHeaderImage,
      @NonNull TextView deviceSettingsUpdateHeaderTitle, @NonNull ImageView deviceSettingsUpdateImage,
      @NonNull CardView deviceSettingsUpdateInfoContainer,
      @NonNull ProgressBar deviceSettingsUpdateProgress,
      @NonNull TextView deviceSettingsUpdateProgressMessage,
      @NonNull TextView deviceSettingsUpdateReleaseNote,
      @NonNull NestedScrollView deviceSettingsUpdateScrollView, @NonNull Toolbar deviceSettingsUpdateToolbar,
      @NonNull ImageView deviceSettingsUpdateToolbarBack,
      @NonNull ConstraintLayout deviceSettingsUpdateToolbarContainer) {
    this.rootView = rootView;
    this.deviceSettingsUpdateAppBar = deviceSettingsUpdateAppBar;
    this.deviceSettingsUpdateButton = deviceSettingsUpdateButton;
    this.deviceSettingsUpdateButtonBatteryProgress = deviceSettingsUpdateButtonBatteryProgress;
    this.deviceSettingsUpdateButtonProgress = deviceSettingsUpdateButtonProgress;
    this.deviceSettingsUpdateButtonText = deviceSettingsUpdateButtonText;
    this.deviceSettingsUpdateContainer = deviceSettingsUpdateContainer;
    this.deviceSettingsUpdateHeader = deviceSettingsUpdateHeader;
    this.deviceSettingsUpdateHeaderImage = deviceSettingsUpdateHeaderImage;
    this.deviceSettingsUpdateHeaderTitle = deviceSettingsUpdateHeaderTitle;
    this.deviceSettingsUpdateImage = deviceSettingsUpdateImage;
    this.deviceSettingsUpdateInfoContainer = deviceSettingsUpdateInfoContainer;
    this.deviceSettingsUpdateProgress = deviceSettingsUpdateProgress;
    this.deviceSettingsUpdateProgressMessage = deviceSettingsUpdateProgressMessage;
    this.deviceSettingsUpdateReleaseNote = deviceSettingsUpdateReleaseNote;
    this.deviceSettingsUpdateScrollView = deviceSettingsUpdateScrollView;
    this.deviceSettingsUpdateToolbar = deviceSettingsUpdateToolbar;
    this.deviceSettingsUpdateToolbarBack = deviceSettingsUpdateToolbarBack;
    this.deviceSettingsUpdateToolbarContainer = deviceSettingsUpdateToolbarContainer;
  }

  /**
   * Returns the same root on every call, suitable for setContentView or for adding to a container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityDeviceSettingsUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; when
    // attachToParent is true the root is added by hand below, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_settings_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsUpdateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the last ID tried, so after a break it names the first view that was not
    // found, and the lookups after it never run.
    missingId: {
      id = R.id.device_settings_update_app_bar;
      // findChildViewById searches below rootView and returns null when no view has the ID; its
      // result is cast to the declared type, so a view of a different class throws
      // ClassCastException instead of breaking out.
      AppBarLayout deviceSettingsUpdateAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateAppBar == null) {
        break missingId;
      }

      id = R.id.device_settings_update_button;
      Button deviceSettingsUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateButton == null) {
        break missingId;
      }

      id = R.id.device_settings_update_button_battery_progress;
      ProgressBar deviceSettingsUpdateButtonBatteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateButtonBatteryProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_update_button_progress;
      ProgressBar deviceSettingsUpdateButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateButtonProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_update_button_text;
      TextView deviceSettingsUpdateButtonText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateButtonText == null) {
        break missingId;
      }

      // The root cast sits after the first five lookups, so a missing app bar or button view is
      // reported before a root that is not a CoordinatorLayout would throw ClassCastException
      // here.
      CoordinatorLayout deviceSettingsUpdateContainer = (CoordinatorLayout) rootView;

      id = R.id.device_settings_update_header;
      LinearLayout deviceSettingsUpdateHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_update_header_image;
      ImageView deviceSettingsUpdateHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_update_header_title;
      TextView deviceSettingsUpdateHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_update_image;
      ImageView deviceSettingsUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateImage == null) {
        break missingId;
      }

      id = R.id.device_settings_update_info_container;
      CardView deviceSettingsUpdateInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateInfoContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_update_progress;
      ProgressBar deviceSettingsUpdateProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_update_progress_message;
      TextView deviceSettingsUpdateProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateProgressMessage == null) {
        break missingId;
      }

      id = R.id.device_settings_update_release_note;
      TextView deviceSettingsUpdateReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateReleaseNote == null) {
        break missingId;
      }

      id = R.id.device_settings_update_scroll_view;
      // Found by ID like the rest; nothing here connects it to the app bar.
      NestedScrollView deviceSettingsUpdateScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateScrollView == null) {
        break missingId;
      }

      id = R.id.device_settings_update_toolbar;
      Toolbar deviceSettingsUpdateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_update_toolbar_back;
      ImageView deviceSettingsUpdateToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_update_toolbar_container;
      ConstraintLayout deviceSettingsUpdateToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsUpdateToolbarContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again here and also passed as
      // deviceSettingsUpdateContainer, so both constructor arguments are the same object.
      return new ActivityDeviceSettingsUpdateBinding((CoordinatorLayout) rootView,
          deviceSettingsUpdateAppBar, deviceSettingsUpdateButton,
          deviceSettingsUpdateButtonBatteryProgress, deviceSettingsUpdateButtonProgress,
          deviceSettingsUpdateButtonText, deviceSettingsUpdateContainer, deviceSettingsUpdateHeader,
          deviceSettingsUpdateHeaderImage, deviceSettingsUpdateHeaderTitle,
          deviceSettingsUpdateImage, deviceSettingsUpdateInfoContainer, deviceSettingsUpdateProgress,
          deviceSettingsUpdateProgressMessage, deviceSettingsUpdateReleaseNote,
          deviceSettingsUpdateScrollView, deviceSettingsUpdateToolbar, deviceSettingsUpdateToolbarBack,
          deviceSettingsUpdateToolbarContainer);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
