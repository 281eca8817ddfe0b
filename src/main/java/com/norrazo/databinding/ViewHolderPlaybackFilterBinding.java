/*
 * Binds a device filter row whose root LinearLayout also serves as the device container, and
 * exposes a checkbox, an icon and a name. Both inflate methods pass the inflated root to bind,
 * which checks the checkbox, icon and name in that order. It throws NullPointerException naming
 * the first missing one; the container needs no lookup because it is the root.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPlaybackFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox playbackFilterViewHolderDeviceCheckbox;

  @NonNull
  public final LinearLayout playbackFilterViewHolderDeviceContainer;

  @NonNull
  public final ImageView playbackFilterViewHolderDeviceIcon;

  @NonNull
  public final TextView playbackFilterViewHolderDeviceName;

  private ViewHolderPlaybackFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox playbackFilterViewHolderDeviceCheckbox,
      @NonNull LinearLayout playbackFilterViewHolderDeviceContainer,
      @NonNull ImageView playbackFilterViewHolderDeviceIcon,
      @NonNull TextView playbackFilterViewHolderDeviceName) {
    this.rootView = rootView;
    this.playbackFilterViewHolderDeviceCheckbox = playbackFilterViewHolderDeviceCheckbox;
    this.playbackFilterViewHolderDeviceContainer = playbackFilterViewHolderDeviceContainer;
    this.playbackFilterViewHolderDeviceIcon = playbackFilterViewHolderDeviceIcon;
    this.playbackFilterViewHolderDeviceName = playbackFilterViewHolderDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPlaybackFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPlaybackFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params for the root, while the addView below stays the only
    // attachment and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_playback_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPlaybackFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checkbox is looked up first, so if it is missing the exception names it even when the
      // icon and name are missing too.
      id = R.id.playback_filter_view_holder_device_checkbox;
      CheckBox playbackFilterViewHolderDeviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterViewHolderDeviceCheckbox == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup is needed; the cast throws
      // ClassCastException for a non-LinearLayout root, but only after the checkbox was found.
      LinearLayout playbackFilterViewHolderDeviceContainer = (LinearLayout) rootView;

      id = R.id.playback_filter_view_holder_device_icon;
      ImageView playbackFilterViewHolderDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterViewHolderDeviceIcon == null) {
        break missingId;
      }

      id = R.id.playback_filter_view_holder_device_name;
      TextView playbackFilterViewHolderDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterViewHolderDeviceName == null) {
        break missingId;
      }

      return new ViewHolderPlaybackFilterBinding((LinearLayout) rootView,
          playbackFilterViewHolderDeviceCheckbox, playbackFilterViewHolderDeviceContainer,
          playbackFilterViewHolderDeviceIcon, playbackFilterViewHolderDeviceName);
    }
    // For a row with a checkbox and icon but no name view, id here is
    // playback_filter_view_holder_device_name, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
