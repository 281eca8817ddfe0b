/*
 * Binds a layout whose root is a single FrameLayout and exposes that root both through getRoot and
 * as deviceSettingsName. bind looks up no ids, so its only checks are for a null root and for the
 * FrameLayout cast.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrazo.R;

public final class ActivityDeviceSettingsNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout deviceSettingsName;

  private ActivityDeviceSettingsNameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout deviceSettingsName) {
    // Both fields receive the same view, because bind passes the root twice.
    this.rootView = rootView;
    this.deviceSettingsName = deviceSettingsName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_settings_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsNameBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself becomes deviceSettingsName; a root of any other type throws
    // ClassCastException.
    FrameLayout deviceSettingsName = (FrameLayout) rootView;

    return new ActivityDeviceSettingsNameBinding((FrameLayout) rootView, deviceSettingsName);
  }
}
