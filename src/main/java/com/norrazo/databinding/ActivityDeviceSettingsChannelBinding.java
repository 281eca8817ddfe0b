/*
 * Wraps the device channel settings layout in typed, final view references. Both inflate variants
 * inflate that layout and hand the root to bind, which looks up nine required ids under the root
 * in a fixed order. The binding is built only when every one is found. A missing id ends the
 * lookup at once and becomes a NullPointerException naming that id, so a partly bound instance is
 * never returned. Callers read views from the public fields and use getRoot as the view to
 * display.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * The root is kept only in rootView; no public field aliases it.
 */
public final class ActivityDeviceSettingsChannelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied view to CoordinatorLayout, so any other root type
   * fails with ClassCastException, but only after all nine lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsChannelAppBar;

  @NonNull
  public final LinearLayout deviceSettingsChannelHeader;

  @NonNull
  public final ImageView deviceSettingsChannelHeaderImage;

  @NonNull
  public final TextView deviceSettingsChannelHeaderTitle;

  /**
   * Found by id like every other field; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView deviceSettingsChannelRecyclerView;

  @NonNull
  public final NestedScrollView deviceSettingsChannelScrollView;

  @NonNull
  public final Toolbar deviceSettingsChannelToolbar;

  @NonNull
  public final ImageView deviceSettingsChannelToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsChannelToolbarContainer;

  /**
   * Only bind calls this, after confirming that each view argument is non-null.
   */
  private ActivityDeviceSettingsChannelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsChannelAppBar,
      @NonNull LinearLayout deviceSettingsChannelHeader,
      @NonNull ImageView deviceSettingsChannelHeaderImage,
      @NonNull TextView deviceSettingsChannelHeaderTitle,
      @NonNull RecyclerView deviceSettingsChannelRecyclerView,
      @NonNull NestedScrollView deviceSettingsChannelScrollView,
      @NonNull Toolbar deviceSettingsChannelToolbar,
      @NonNull ImageView deviceSettingsChannelToolbarBack,
      @NonNull ConstraintLayout deviceSettingsChannelToolbarContainer) {
    this.rootView = rootView;
    this.deviceSettingsChannelAppBar = deviceSettingsChannelAppBar;
    this.deviceSettingsChannelHeader = deviceSettingsChannelHeader;
    this.deviceSettingsChannelHeaderImage = deviceSettingsChannelHeaderImage;
    this.deviceSettingsChannelHeaderTitle = deviceSettingsChannelHeaderTitle;
    this.deviceSettingsChannelRecyclerView = deviceSettingsChannelRecyclerView;
    this.deviceSettingsChannelScrollView = deviceSettingsChannelScrollView;
    this.deviceSettingsChannelToolbar = deviceSettingsChannelToolbar;
    this.deviceSettingsChannelToolbarBack = deviceSettingsChannelToolbarBack;
    this.deviceSettingsChannelToolbarContainer = deviceSettingsChannelToolbarContainer;
  }

  /**
   * Returns the same view that was passed to bind, the one to set as content or add to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attaching, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static ActivityDeviceSettingsChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so the two arguments must agree.
   */
  @NonNull
  public static ActivityDeviceSettingsChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_device_settings_channel, parent, false);
    // Attaching happens before binding, so if bind throws, the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups stop at the first miss, so only one missing id is reported per call even when
    // several are absent.
    missingId: {
      id = R.id.device_settings_channel_app_bar;
      AppBarLayout deviceSettingsChannelAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelAppBar == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_header;
      LinearLayout deviceSettingsChannelHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_header_image;
      ImageView deviceSettingsChannelHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_header_title;
      TextView deviceSettingsChannelHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_recycler_view;
      RecyclerView deviceSettingsChannelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelRecyclerView == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_scroll_view;
      NestedScrollView deviceSettingsChannelScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelScrollView == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_toolbar;
      Toolbar deviceSettingsChannelToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_toolbar_back;
      ImageView deviceSettingsChannelToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_channel_toolbar_container;
      ConstraintLayout deviceSettingsChannelToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChannelToolbarContainer == null) {
        break missingId;
      }

      // Reached only with all nine views found; this cast is the single point where the root type
      // is checked.
      return new ActivityDeviceSettingsChannelBinding((CoordinatorLayout) rootView,
          deviceSettingsChannelAppBar, deviceSettingsChannelHeader, deviceSettingsChannelHeaderImage,
          deviceSettingsChannelHeaderTitle, deviceSettingsChannelRecyclerView,
          deviceSettingsChannelScrollView, deviceSettingsChannelToolbar,
          deviceSettingsChannelToolbarBack, deviceSettingsChannelToolbarContainer);
    }
    // The id variable still holds the failed id, and getResourceName turns it into a readable name
    // ending in id/ plus the layout id, such as id/device_settings_channel_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
