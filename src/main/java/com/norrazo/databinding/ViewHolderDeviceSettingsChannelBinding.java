/*
 * Wraps the view_holder_device_settings_channel layout, whose root is a CardView that also fills
 * the deviceSettingsChannelEditContainer field. bind casts the root, then finds the name and title
 * TextViews in that order. If either is absent, it throws a NullPointerException carrying the
 * resource name of the first missing one. inflate creates the card detached and adds it to parent
 * only when asked.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderDeviceSettingsChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same CardView as the root, taken by a cast in bind and not found as a child.
   */
  @NonNull
  public final CardView deviceSettingsChannelEditContainer;

  @NonNull
  public final TextView deviceSettingsChannelEditName;

  @NonNull
  public final TextView deviceSettingsChannelEditTitle;

  private ViewHolderDeviceSettingsChannelBinding(@NonNull CardView rootView,
      @NonNull CardView deviceSettingsChannelEditContainer,
      @NonNull TextView deviceSettingsChannelEditName,
      @NonNull TextView deviceSettingsChannelEditTitle) {
    this.rootView = rootView;
    this.deviceSettingsChannelEditContainer = deviceSettingsChannelEditContainer;
    this.deviceSettingsChannelEditName = deviceSettingsChannelEditName;
    this.deviceSettingsChannelEditTitle = deviceSettingsChannelEditTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDeviceSettingsChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDeviceSettingsChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the card itself comes back for bind, and parent only supplies layout
    // parameters. A later addView runs only when attachToParent is true and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_holder_device_settings_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDeviceSettingsChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast precedes the lookups, so a root of another type throws ClassCastException before
      // any missing child is checked.
      CardView deviceSettingsChannelEditContainer = (CardView) rootView;

      // id is updated before each search. For example, if name is present and title absent, id
      // ends at R.id.device_settings_channel_edit_title, and that entry's resource name goes into
      // the error.
      id = R.id.device_settings_channel_edit_name;
      TextView deviceSettingsChannelEditName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelEditName == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_edit_title;
      TextView deviceSettingsChannelEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelEditTitle == null) {
        break missingId;
      }

      // The second cast of rootView gives the root field, so the root and
      // deviceSettingsChannelEditContainer refer to one object.
      return new ViewHolderDeviceSettingsChannelBinding((CardView) rootView,
          deviceSettingsChannelEditContainer, deviceSettingsChannelEditName,
          deviceSettingsChannelEditTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
