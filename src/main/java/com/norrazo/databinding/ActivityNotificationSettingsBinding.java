/*
 * Binds the notification settings layout to typed fields: a master switch with two labels, a
 * floating button, a RecyclerView and the switch's container, all beneath a ConstraintLayout root.
 * Either inflate overload creates the tree from the layout and delegates to bind, or a caller
 * binds an existing root. bind looks the six views up in field order and stops at the first
 * missing one. The error names that view's resource ID, and the constructor runs only when all six
 * are found.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrazo.R;

/**
 * The view fields are final and set once, so a binding keeps referring to the views of the tree it
 * was built from.
 */
public final class ActivityNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The framework Switch widget, not a Material or AppCompat variant; the layout must declare that
   * exact class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch notificationControlSwitch;

  @NonNull
  public final TextView notificationControlSwitchTitleTxt;

  @NonNull
  public final TextView notificationControlSwitchTxt;

  @NonNull
  public final FloatingActionButton notificationSettingsCheckBattery;

  @NonNull
  public final RecyclerView notificationSettingsRecyclerView;

  @NonNull
  public final ConstraintLayout notificationSettingsSwitchContainer;

  /**
   * Private, so instances come only from bind, which guarantees all six arguments are non-null.
   */
  private ActivityNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch notificationControlSwitch,
      @NonNull TextView notificationControlSwitchTitleTxt,
      @NonNull TextView notificationControlSwitchTxt,
      @NonNull FloatingActionButton notificationSettingsCheckBattery,
      @NonNull RecyclerView notificationSettingsRecyclerView,
      @NonNull ConstraintLayout notificationSettingsSwitchContainer) {
    this.rootView = rootView;
    this.notificationControlSwitch = notificationControlSwitch;
    this.notificationControlSwitchTitleTxt = notificationControlSwitchTitleTxt;
    this.notificationControlSwitchTxt = notificationControlSwitchTxt;
    this.notificationSettingsCheckBattery = notificationSettingsCheckBattery;
    this.notificationSettingsRecyclerView = notificationSettingsRecyclerView;
    this.notificationSettingsSwitchContainer = notificationSettingsSwitchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container-derived layout params and no attachment; the caller places the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the flag below decides that, and a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id first; a null result breaks out with id still naming that view, and
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.notification_control_switch;
      // findChildViewById searches only below the root, so the root's own ID is never matched by
      // any of these lookups.
      Switch notificationControlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationControlSwitch == null) {
        break missingId;
      }

      id = R.id.notification_control_switch_title_txt;
      TextView notificationControlSwitchTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (notificationControlSwitchTitleTxt == null) {
        break missingId;
      }

      id = R.id.notification_control_switch_txt;
      TextView notificationControlSwitchTxt = ViewBindings.findChildViewById(rootView, id);
      if (notificationControlSwitchTxt == null) {
        break missingId;
      }

      id = R.id.notification_settings_check_battery;
      // The generic return is cast on assignment, so a view of another class under this ID throws
      // ClassCastException rather than leading to the missing-view error.
      FloatingActionButton notificationSettingsCheckBattery = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsCheckBattery == null) {
        break missingId;
      }

      id = R.id.notification_settings_recycler_view;
      RecyclerView notificationSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.notification_settings_switch_container;
      ConstraintLayout notificationSettingsSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsSwitchContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityNotificationSettingsBinding((ConstraintLayout) rootView,
          notificationControlSwitch, notificationControlSwitchTitleTxt,
          notificationControlSwitchTxt, notificationSettingsCheckBattery,
          notificationSettingsRecyclerView, notificationSettingsSwitchContainer);
    }
    // Example: with the recycler view absent, id is R.id.notification_settings_recycler_view at
    // the break. The exception then reads Missing required view with ID followed by that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
