/*
 * Binds the live sensor item to typed public fields. The item is a frame with a background
 * container, name, activity and status texts, an icon, expand and notification images, a
 * fullscreen view and a SpinKit pulse. inflate creates the layout from view_holder_live_sensor and
 * passes it to bind, which finds nine children by id and only then calls the private constructor.
 * A child that is not found ends bind with a NullPointerException that names its resource id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

public final class ViewHolderLiveSensorBinding implements ViewBinding {
  /**
   * Root frame returned by getRoot; it comes from casting the view passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView liveViewSensorActivity;

  @NonNull
  public final ConstraintLayout liveViewSensorBackground;

  @NonNull
  public final ImageView liveViewSensorExpand;

  /**
   * Declared as View, so only the presence of this id is checked, not the widget class.
   */
  @NonNull
  public final View liveViewSensorFullscreen;

  @NonNull
  public final ImageView liveViewSensorIcon;

  @NonNull
  public final TextView liveViewSensorIconStatus;

  @NonNull
  public final TextView liveViewSensorName;

  @NonNull
  public final ImageView liveViewSensorNotificationStatus;

  /**
   * Pulse indicator view from the SpinKit library.
   */
  @NonNull
  public final SpinKitView liveViewSensorPulse;

  private ViewHolderLiveSensorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView liveViewSensorActivity,
      @NonNull ConstraintLayout liveViewSensorBackground,
      @NonNull ImageView liveViewSensorExpand, @NonNull View liveViewSensorFullscreen,
      @NonNull ImageView liveViewSensorIcon, @NonNull TextView liveViewSensorIconStatus,
      @NonNull TextView liveViewSensorName, @NonNull ImageView liveViewSensorNotificationStatus,
      @NonNull SpinKitView liveViewSensorPulse) {
    this.rootView = rootView;
    this.liveViewSensorActivity = liveViewSensorActivity;
    this.liveViewSensorBackground = liveViewSensorBackground;
    this.liveViewSensorExpand = liveViewSensorExpand;
    this.liveViewSensorFullscreen = liveViewSensorFullscreen;
    this.liveViewSensorIcon = liveViewSensorIcon;
    this.liveViewSensorIconStatus = liveViewSensorIconStatus;
    this.liveViewSensorName = liveViewSensorName;
    this.liveViewSensorNotificationStatus = liveViewSensorNotificationStatus;
    this.liveViewSensorPulse = liveViewSensorPulse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return parent instead of the new root, so the root is
    // inflated unattached and added by hand when asked.
    View root = inflater.inflate(R.layout.view_holder_live_sensor, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveSensorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so on break it names the first child not found in this
    // order; with activity and background present but expand missing, the error names
    // live_view_sensor_expand.
    missingId: {
      id = R.id.live_view_sensor_activity;
      TextView liveViewSensorActivity = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorActivity == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_background;
      // The lookup's generic result is cast here, so a view with this id but a different class
      // causes ClassCastException rather than the missing-view error.
      ConstraintLayout liveViewSensorBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorBackground == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_expand;
      ImageView liveViewSensorExpand = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorExpand == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_fullscreen;
      View liveViewSensorFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorFullscreen == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_icon;
      ImageView liveViewSensorIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorIcon == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_icon_status;
      TextView liveViewSensorIconStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorIconStatus == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_name;
      TextView liveViewSensorName = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorName == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_notification_status;
      ImageView liveViewSensorNotificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorNotificationStatus == null) {
        break missingId;
      }

      id = R.id.live_view_sensor_pulse;
      SpinKitView liveViewSensorPulse = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSensorPulse == null) {
        break missingId;
      }

      // Only reached with all nine children found; the root must be a FrameLayout for this cast.
      return new ViewHolderLiveSensorBinding((FrameLayout) rootView, liveViewSensorActivity,
          liveViewSensorBackground, liveViewSensorExpand, liveViewSensorFullscreen,
          liveViewSensorIcon, liveViewSensorIconStatus, liveViewSensorName,
          liveViewSensorNotificationStatus, liveViewSensorPulse);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
