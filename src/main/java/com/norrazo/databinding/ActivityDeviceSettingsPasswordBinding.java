/*
 * Wraps the device password layout in an object holding the password and confirm TextInputEditText
 * fields with their TextInputLayouts, a header image and title, a title text and a save button.
 * Both inflate methods inflate the layout and hand the root to bind, which callers can also use
 * directly on an existing view. bind looks up nine ids in a fixed order. The first one it cannot
 * find ends the search with a NullPointerException naming that id; otherwise the ConstraintLayout
 * root is also used as the container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class ActivityDeviceSettingsPasswordBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot and also stored as
   * deviceSettingsPasswordContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout deviceSettingsConfirmPasswordLayout;

  @NonNull
  public final TextInputEditText deviceSettingsPassword;

  @NonNull
  public final TextInputEditText deviceSettingsPasswordConfirm;

  /**
   * Refers to the same object as rootView; no lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsPasswordContainer;

  @NonNull
  public final LinearLayout deviceSettingsPasswordHeader;

  @NonNull
  public final ImageView deviceSettingsPasswordHeaderImage;

  @NonNull
  public final TextView deviceSettingsPasswordHeaderTitle;

  @NonNull
  public final TextInputLayout deviceSettingsPasswordLayout;

  @NonNull
  public final Button deviceSettingsPasswordSave;

  @NonNull
  public final TextView deviceSettingsPasswordTitle;

  /**
   * Private and only called from bind after all nine lookups have succeeded, so every field is
   * non-null.
   */
  private ActivityDeviceSettingsPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout deviceSettingsConfirmPasswordLayout,
      @NonNull TextInputEditText deviceSettingsPassword,
      @NonNull TextInputEditText deviceSettingsPasswordConfirm,
      @NonNull ConstraintLayout deviceSettingsPasswordContainer,
      @NonNull LinearLayout deviceSettingsPasswordHeader,
      @NonNull ImageView deviceSettingsPasswordHeaderImage,
      @NonNull TextView deviceSettingsPasswordHeaderTitle,
      @NonNull TextInputLayout deviceSettingsPasswordLayout, @NonNull Button deviceSettingsPasswordSave,
      @NonNull TextView deviceSettingsPasswordTitle) {
    this.rootView = rootView;
    this.deviceSettingsConfirmPasswordLayout = deviceSettingsConfirmPasswordLayout;
    this.deviceSettingsPassword = deviceSettingsPassword;
    this.deviceSettingsPasswordConfirm = deviceSettingsPasswordConfirm;
    this.deviceSettingsPasswordContainer = deviceSettingsPasswordContainer;
    this.deviceSettingsPasswordHeader = deviceSettingsPasswordHeader;
    this.deviceSettingsPasswordHeaderImage = deviceSettingsPasswordHeaderImage;
    this.deviceSettingsPasswordHeaderTitle = deviceSettingsPasswordHeaderTitle;
    this.deviceSettingsPasswordLayout = deviceSettingsPasswordLayout;
    this.deviceSettingsPasswordSave = deviceSettingsPasswordSave;
    this.deviceSettingsPasswordTitle = deviceSettingsPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only gives layout params, and addView below attaches the
    // root once when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_settings_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsPasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below, so when several ids are missing, only the first one in this
    // order is reported. For example, if both the password field and the save button are absent,
    // the message names device_settings_password.
    missingId: {
      id = R.id.device_settings_confirm_password_layout;
      // findChildViewById returns null when no view below the root has the id. A view with the id
      // but of another class throws ClassCastException on this assignment instead.
      TextInputLayout deviceSettingsConfirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsConfirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_password;
      TextInputEditText deviceSettingsPassword = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPassword == null) {
        break missingId;
      }

      id = R.id.device_settings_password_confirm;
      TextInputEditText deviceSettingsPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordConfirm == null) {
        break missingId;
      }

      // The container is the root cast to ConstraintLayout, so a root of another type throws
      // ClassCastException here, between the confirm field lookup and the header lookup.
      ConstraintLayout deviceSettingsPasswordContainer = (ConstraintLayout) rootView;

      id = R.id.device_settings_password_header;
      LinearLayout deviceSettingsPasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_password_header_image;
      ImageView deviceSettingsPasswordHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_password_header_title;
      TextView deviceSettingsPasswordHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_password_layout;
      TextInputLayout deviceSettingsPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_password_save;
      Button deviceSettingsPasswordSave = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordSave == null) {
        break missingId;
      }

      id = R.id.device_settings_password_title;
      TextView deviceSettingsPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsPasswordTitle == null) {
        break missingId;
      }

      return new ActivityDeviceSettingsPasswordBinding((ConstraintLayout) rootView,
          deviceSettingsConfirmPasswordLayout, deviceSettingsPassword, deviceSettingsPasswordConfirm,
          deviceSettingsPasswordContainer, deviceSettingsPasswordHeader,
          deviceSettingsPasswordHeaderImage, deviceSettingsPasswordHeaderTitle,
          deviceSettingsPasswordLayout, deviceSettingsPasswordSave, deviceSettingsPasswordTitle);
    }
    // id still holds the failed lookup, and getResourceName expands it into a full name such as
    // com.norrazo:id/device_settings_password_save for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
