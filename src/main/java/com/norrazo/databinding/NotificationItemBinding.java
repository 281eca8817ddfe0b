/*
 * Binds one row of the alarm device list: a RelativeLayout root with a name text, an ip text, a
 * push Switch and a status image. Each inflate overload ends in bind, which looks up all four
 * children by ID. It throws a NullPointerException naming the first absent one, so a returned
 * binding always holds every view.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alarmDeviceNameText;

  @NonNull
  public final TextView alarmDeviceip;

  @NonNull
  public final Switch alarmPushSwitch;

  @NonNull
  public final ImageView deviceStatusImg;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private NotificationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alarmDeviceNameText, @NonNull TextView alarmDeviceip,
      @NonNull Switch alarmPushSwitch, @NonNull ImageView deviceStatusImg) {
    this.rootView = rootView;
    this.alarmDeviceNameText = alarmDeviceNameText;
    this.alarmDeviceip = alarmDeviceip;
    this.alarmPushSwitch = alarmPushSwitch;
    this.deviceStatusImg = deviceStatusImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root, and parent, when given, supplies
    // its layout params. Attaching happens below only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // Lookups run name text, ip, switch, status image. If the switch and the image were both
    // missing, the break would leave id as R.id.alarm_push_switch.
    missingId: {
      id = R.id.alarm_device_name_text;
      TextView alarmDeviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (alarmDeviceNameText == null) {
        break missingId;
      }

      id = R.id.alarm_deviceip;
      TextView alarmDeviceip = ViewBindings.findChildViewById(rootView, id);
      if (alarmDeviceip == null) {
        break missingId;
      }

      id = R.id.alarm_push_switch;
      Switch alarmPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmPushSwitch == null) {
        break missingId;
      }

      id = R.id.device_status_img;
      ImageView deviceStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusImg == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and a different root type throws
      // ClassCastException here.
      return new NotificationItemBinding((RelativeLayout) rootView, alarmDeviceNameText,
          alarmDeviceip, alarmPushSwitch, deviceStatusImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
