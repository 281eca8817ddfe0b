/*
 * Binds the timezone row layout by inflating view_holder_device_settings_timezone, or by accepting
 * a view already inflated from it, and resolving its divider, name and offset views into final
 * fields in one pass. Both inflate overloads end in bind, and the private constructor is reached
 * only from bind. bind either returns a binding with every field set or throws, so a caller never
 * holds a partly filled binding.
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

public final class ViewHolderDeviceSettingsTimezoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View deviceSettingsTimezoneDivider;

  @NonNull
  public final TextView deviceSettingsTimezoneName;

  @NonNull
  public final TextView deviceSettingsTimezoneOffset;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsTimezoneViewContainer;

  private ViewHolderDeviceSettingsTimezoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull View deviceSettingsTimezoneDivider, @NonNull TextView deviceSettingsTimezoneName,
      @NonNull TextView deviceSettingsTimezoneOffset,
      @NonNull ConstraintLayout deviceSettingsTimezoneViewContainer) {
    this.rootView = rootView;
    this.deviceSettingsTimezoneDivider = deviceSettingsTimezoneDivider;
    this.deviceSettingsTimezoneName = deviceSettingsTimezoneName;
    this.deviceSettingsTimezoneOffset = deviceSettingsTimezoneOffset;
    this.deviceSettingsTimezoneViewContainer = deviceSettingsTimezoneViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDeviceSettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's XML layout params are not
    // applied; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDeviceSettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching, and it returns the row's own root rather than parent. Attaching happens
    // separately through addView, so attachToParent set to true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.view_holder_device_settings_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDeviceSettingsTimezoneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if the divider and name resolve but the offset does not, the message ends
    // in id/device_settings_timezone_offset.
    missingId: {
      id = R.id.device_settings_timezone_divider;
      View deviceSettingsTimezoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneDivider == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_name;
      TextView deviceSettingsTimezoneName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneName == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_offset;
      TextView deviceSettingsTimezoneOffset = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneOffset == null) {
        break missingId;
      }

      // The root doubles as the container, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than through the missing-id path.
      ConstraintLayout deviceSettingsTimezoneViewContainer = (ConstraintLayout) rootView;

      return new ViewHolderDeviceSettingsTimezoneBinding((ConstraintLayout) rootView,
          deviceSettingsTimezoneDivider, deviceSettingsTimezoneName, deviceSettingsTimezoneOffset,
          deviceSettingsTimezoneViewContainer);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name
    // for the message. The exception type is NullPointerException even though the cause is an
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
