/*
 * Binds the view_holder_nfs_edit layout, a card holding a checkbox, an icon, a name label and a
 * switch, to typed fields so callers need no lookups of their own. Both inflate overloads finish
 * by calling bind, which also works on a root inflated elsewhere. bind checks the four children
 * one after another in declaration order and throws on the first that is absent. Because the
 * private constructor is reached only after every check passes, an instance always carries
 * non-null references for every field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderNfsEditBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView; bind derives both from a single cast.
   */
  @NonNull
  public final CardView nfsSettingsViewHolderContainer;

  @NonNull
  public final CheckBox viewHolderNfsEditDeviceCheckbox;

  @NonNull
  public final ImageView viewHolderNfsEditDeviceIcon;

  @NonNull
  public final TextView viewHolderNfsEditDeviceName;

  @NonNull
  public final SwitchCompat viewHolderNfsEditDeviceSwitch;

  private ViewHolderNfsEditBinding(@NonNull CardView rootView,
      @NonNull CardView nfsSettingsViewHolderContainer,
      @NonNull CheckBox viewHolderNfsEditDeviceCheckbox,
      @NonNull ImageView viewHolderNfsEditDeviceIcon, @NonNull TextView viewHolderNfsEditDeviceName,
      @NonNull SwitchCompat viewHolderNfsEditDeviceSwitch) {
    this.rootView = rootView;
    this.nfsSettingsViewHolderContainer = nfsSettingsViewHolderContainer;
    this.viewHolderNfsEditDeviceCheckbox = viewHolderNfsEditDeviceCheckbox;
    this.viewHolderNfsEditDeviceIcon = viewHolderNfsEditDeviceIcon;
    this.viewHolderNfsEditDeviceName = viewHolderNfsEditDeviceName;
    this.viewHolderNfsEditDeviceSwitch = viewHolderNfsEditDeviceSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNfsEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNfsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned view equal to
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_holder_nfs_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNfsEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a CardView fails this cast with ClassCastException before any child
      // lookup runs.
      CardView nfsSettingsViewHolderContainer = (CardView) rootView;

      // Updating id ahead of every lookup lets the code after the block report exactly which
      // lookup broke out.
      id = R.id.view_holder_nfs_edit_device_checkbox;
      CheckBox viewHolderNfsEditDeviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderNfsEditDeviceCheckbox == null) {
        break missingId;
      }

      id = R.id.view_holder_nfs_edit_device_icon;
      ImageView viewHolderNfsEditDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderNfsEditDeviceIcon == null) {
        break missingId;
      }

      id = R.id.view_holder_nfs_edit_device_name;
      TextView viewHolderNfsEditDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderNfsEditDeviceName == null) {
        break missingId;
      }

      id = R.id.view_holder_nfs_edit_device_switch;
      // findChildViewById returns the found view as the declared type. A view with this ID that is
      // not a SwitchCompat would therefore fail with ClassCastException rather than be reported as
      // missing.
      SwitchCompat viewHolderNfsEditDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderNfsEditDeviceSwitch == null) {
        break missingId;
      }

      return new ViewHolderNfsEditBinding((CardView) rootView, nfsSettingsViewHolderContainer,
          viewHolderNfsEditDeviceCheckbox, viewHolderNfsEditDeviceIcon, viewHolderNfsEditDeviceName,
          viewHolderNfsEditDeviceSwitch);
    }
    // If the switch alone were absent, id would still be R.id.view_holder_nfs_edit_device_switch,
    // and its resource name would end the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
