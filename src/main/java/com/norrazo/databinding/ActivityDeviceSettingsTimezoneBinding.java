/*
 * Gives typed access to the views of the activity_device_settings_timezone layout: a header, an
 * expand icon, a list card with a RecyclerView, a sync-with-phone card with its checkbox, title
 * texts and a save button. An instance comes either from inflate, which builds the layout and then
 * hands its root to bind, or from bind on a view tree that already exists. bind resolves each
 * child once, in a fixed order, and fails on the first one it cannot find. The fields are final,
 * so they keep pointing at the same views for the binding's whole life.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityDeviceSettingsTimezoneBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; bind stores this same object in deviceSettingsTimezone as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind takes the root view itself, so this is always the same instance as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsTimezone;

  @NonNull
  public final ImageView deviceSettingsTimezoneExpand;

  @NonNull
  public final LinearLayout deviceSettingsTimezoneHeader;

  @NonNull
  public final ImageView deviceSettingsTimezoneHeaderImage;

  @NonNull
  public final TextView deviceSettingsTimezoneHeaderTitle;

  @NonNull
  public final CardView deviceSettingsTimezoneList;

  /**
   * Only the view reference is held here; nothing in this class gives it an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView deviceSettingsTimezoneRecyclerView;

  @NonNull
  public final Button deviceSettingsTimezoneSave;

  @NonNull
  public final TextView deviceSettingsTimezoneSelectedTitle;

  @NonNull
  public final TextView deviceSettingsTimezoneSyncWithPhone;

  @NonNull
  public final CheckBox deviceSettingsTimezoneSyncWithPhoneCheckbox;

  @NonNull
  public final CardView deviceSettingsTimezoneSyncWithPhoneContainer;

  @NonNull
  public final ConstraintLayout deviceSettingsTimezoneSyncWithPhoneLayout;

  @NonNull
  public final TextView deviceSettingsTimezoneSyncWithPhoneTitle;

  @NonNull
  public final TextView deviceSettingsTimezoneTitle;

  /**
   * Private, so instances come only from bind, which has already checked every view for null; the
   * constructor only copies references.
   */
  private ActivityDeviceSettingsTimezoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceSettingsTimezone,
      @NonNull ImageView deviceSettingsTimezoneExpand,
      @NonNull LinearLayout deviceSettingsTimezoneHeader,
      @NonNull ImageView deviceSettingsTimezoneHeaderImage,
      @NonNull TextView deviceSettingsTimezoneHeaderTitle, @NonNull CardView deviceSettingsTimezoneList,
      @NonNull RecyclerView deviceSettingsTimezoneRecyclerView,
      @NonNull Button deviceSettingsTimezoneSave, @NonNull TextView deviceSettingsTimezoneSelectedTitle,
      @NonNull TextView deviceSettingsTimezoneSyncWithPhone,
      @NonNull CheckBox deviceSettingsTimezoneSyncWithPhoneCheckbox,
      @NonNull CardView deviceSettingsTimezoneSyncWithPhoneContainer,
      @NonNull ConstraintLayout deviceSettingsTimezoneSyncWithPhoneLayout,
      @NonNull TextView deviceSettingsTimezoneSyncWithPhoneTitle,
      @NonNull TextView deviceSettingsTimezoneTitle) {
    this.rootView = rootView;
    this.deviceSettingsTimezone = deviceSettingsTimezone;
    this.deviceSettingsTimezoneExpand = deviceSettingsTimezoneExpand;
    this.deviceSettingsTimezoneHeader = deviceSettingsTimezoneHeader;
    this.deviceSettingsTimezoneHeaderImage = deviceSettingsTimezoneHeaderImage;
    this.deviceSettingsTimezoneHeaderTitle = deviceSettingsTimezoneHeaderTitle;
    this.deviceSettingsTimezoneList = deviceSettingsTimezoneList;
    this.deviceSettingsTimezoneRecyclerView = deviceSettingsTimezoneRecyclerView;
    this.deviceSettingsTimezoneSave = deviceSettingsTimezoneSave;
    this.deviceSettingsTimezoneSelectedTitle = deviceSettingsTimezoneSelectedTitle;
    this.deviceSettingsTimezoneSyncWithPhone = deviceSettingsTimezoneSyncWithPhone;
    this.deviceSettingsTimezoneSyncWithPhoneCheckbox = deviceSettingsTimezoneSyncWithPhoneCheckbox;
    this.deviceSettingsTimezoneSyncWithPhoneContainer = deviceSettingsTimezoneSyncWithPhoneContainer;
    this.deviceSettingsTimezoneSyncWithPhoneLayout = deviceSettingsTimezoneSyncWithPhoneLayout;
    this.deviceSettingsTimezoneSyncWithPhoneTitle = deviceSettingsTimezoneSyncWithPhoneTitle;
    this.deviceSettingsTimezoneTitle = deviceSettingsTimezoneTitle;
  }

  /**
   * Returns the same root on every call, ready for setContentView or for adding to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params from a container.
   */
  @NonNull
  public static ActivityDeviceSettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here; if
    // attachToParent is true while parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_settings_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a view throws only after its root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsTimezoneBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the last ID tried, so after a break it names the first view that was not
    // found, and IDs later in the order are never checked.
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child can be reported.
      ConstraintLayout deviceSettingsTimezone = (ConstraintLayout) rootView;

      id = R.id.device_settings_timezone_expand;
      // findChildViewById searches below rootView and gives null when no view carries the ID; its
      // result is cast to the declared type, so a view of another class throws ClassCastException
      // instead of breaking out.
      ImageView deviceSettingsTimezoneExpand = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneExpand == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_header;
      LinearLayout deviceSettingsTimezoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_header_image;
      ImageView deviceSettingsTimezoneHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_header_title;
      TextView deviceSettingsTimezoneHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_list;
      CardView deviceSettingsTimezoneList = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneList == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_recycler_view;
      RecyclerView deviceSettingsTimezoneRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_save;
      Button deviceSettingsTimezoneSave = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSave == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_selected_title;
      TextView deviceSettingsTimezoneSelectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSelectedTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_sync_with_phone;
      TextView deviceSettingsTimezoneSyncWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSyncWithPhone == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_sync_with_phone_checkbox;
      CheckBox deviceSettingsTimezoneSyncWithPhoneCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSyncWithPhoneCheckbox == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_sync_with_phone_container;
      CardView deviceSettingsTimezoneSyncWithPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSyncWithPhoneContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_sync_with_phone_layout;
      ConstraintLayout deviceSettingsTimezoneSyncWithPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSyncWithPhoneLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_sync_with_phone_title;
      TextView deviceSettingsTimezoneSyncWithPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneSyncWithPhoneTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_timezone_title;
      TextView deviceSettingsTimezoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTimezoneTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is cast again rather than
      // reusing deviceSettingsTimezone, which yields the same object.
      return new ActivityDeviceSettingsTimezoneBinding((ConstraintLayout) rootView, deviceSettingsTimezone,
          deviceSettingsTimezoneExpand, deviceSettingsTimezoneHeader, deviceSettingsTimezoneHeaderImage,
          deviceSettingsTimezoneHeaderTitle, deviceSettingsTimezoneList, deviceSettingsTimezoneRecyclerView,
          deviceSettingsTimezoneSave, deviceSettingsTimezoneSelectedTitle, deviceSettingsTimezoneSyncWithPhone,
          deviceSettingsTimezoneSyncWithPhoneCheckbox, deviceSettingsTimezoneSyncWithPhoneContainer,
          deviceSettingsTimezoneSyncWithPhoneLayout, deviceSettingsTimezoneSyncWithPhoneTitle,
          deviceSettingsTimezoneTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never returns a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
