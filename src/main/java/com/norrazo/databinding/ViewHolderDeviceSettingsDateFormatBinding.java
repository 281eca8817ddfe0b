/*
 * Holds typed references into one date-format row layout. inflate builds the row from its layout
 * resource and passes the root to bind. bind finds the divider and the name by id and reuses the
 * root ConstraintLayout as the container field. If either child is absent, bind throws a
 * NullPointerException naming the missing id, so every field of a built binding is non-null.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderDeviceSettingsDateFormatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View deviceSettingsDateFormatDivider;

  @NonNull
  public final TextView deviceSettingsDateFormatName;

  @NonNull
  public final ConstraintLayout deviceSettingsDateFormatViewContainer;

  private ViewHolderDeviceSettingsDateFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull View deviceSettingsDateFormatDivider,
      @NonNull TextView deviceSettingsDateFormatName,
      @NonNull ConstraintLayout deviceSettingsDateFormatViewContainer) {
    this.rootView = rootView;
    this.deviceSettingsDateFormatDivider = deviceSettingsDateFormatDivider;
    this.deviceSettingsDateFormatName = deviceSettingsDateFormatName;
    this.deviceSettingsDateFormatViewContainer = deviceSettingsDateFormatViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDeviceSettingsDateFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDeviceSettingsDateFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the row root, not the parent, which
    // bind needs when it casts that root.
    View root = inflater.inflate(R.layout.view_holder_device_settings_date_format, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDeviceSettingsDateFormatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.device_settings_date_format_divider;
      View deviceSettingsDateFormatDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsDateFormatDivider == null) {
        break missingId;
      }

      id = R.id.device_settings_date_format_name;
      TextView deviceSettingsDateFormatName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsDateFormatName == null) {
        break missingId;
      }

      // The container is not looked up by id; it is the root itself, so it and rootView are the
      // same object. Because this cast comes after both lookups, a root of the wrong type surfaces
      // as a ClassCastException only once both children are found.
      ConstraintLayout deviceSettingsDateFormatViewContainer = (ConstraintLayout) rootView;

      return new ViewHolderDeviceSettingsDateFormatBinding((ConstraintLayout) rootView,
          deviceSettingsDateFormatDivider, deviceSettingsDateFormatName,
          deviceSettingsDateFormatViewContainer);
    }
    // This is reached only through a break, with id still holding the lookup that returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
