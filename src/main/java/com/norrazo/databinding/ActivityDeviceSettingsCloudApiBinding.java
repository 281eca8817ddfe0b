/*
 * Wraps the activity_device_settings_cloud_api layout in one object that holds a typed, final
 * reference to each named view, so callers look views up once instead of by id on every use.
 * Control runs from either inflate overload, through the three-argument inflate that builds the
 * view tree and optionally attaches it, into bind, which finds each view under the root and passes
 * them all to the private constructor. Bind is the only path that creates an instance, and it
 * either succeeds with every view present or throws naming the first id it could not find. The
 * root view must be a CoordinatorLayout, and that one object serves as both getRoot's result and
 * deviceSettingsCameraContainer. The views form a header, a toolbar with a back image and save
 * button, a progress bar, a scroll view, and five settings rows, each a ConstraintLayout holding a
 * title and a SegmentedGroup of RadioButtons.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;
import com.norrazo.widgets.SegmentedGroup;

public final class ActivityDeviceSettingsCloudApiBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; bind casts the same object for
   * deviceSettingsCameraContainer, so both fields refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout deviceSettingsCameraAppBar;

  /**
   * Not found by id: bind assigns the root itself here after a cast, so this is always the same
   * object as rootView and getRoot.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsCameraContainer;

  @NonNull
  public final LinearLayout deviceSettingsCameraHeader;

  @NonNull
  public final ImageView deviceSettingsCameraHeaderImage;

  @NonNull
  public final TextView deviceSettingsCameraHeaderTitle;

  /**
   * Like every field here, this holds the view as found at bind time; the binding keeps no other
   * state, so showing or hiding it is left entirely to the caller.
   */
  @NonNull
  public final ProgressBar deviceSettingsCameraProgress;

  @NonNull
  public final Button deviceSettingsCameraSaveButton;

  @NonNull
  public final Toolbar deviceSettingsCameraToolbar;

  @NonNull
  public final ImageView deviceSettingsCameraToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraToolbarContainer;

  /**
   * First of five settings rows; this one pairs a title, a separator and a SegmentedGroup with the
   * Auto and Day buttons, each found separately by its own id.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoColorVision;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoColorVisionAuto;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoColorVisionDay;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoColorVisionGroup;

  @NonNull
  public final View deviceSettingsCameraVideoColorVisionSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoColorVisionTitle;

  /**
   * The environment row has buttons for 50 and 60 plus a group and title, and unlike the color
   * vision, layout and mode rows it has no separator view.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoEnvironment;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoEnvironment50;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoEnvironment60;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup;

  @NonNull
  public final TextView deviceSettingsCameraVideoEnvironmentTitle;

  /**
   * The layout row offers three choices, Dual, Pano and Zoom; the group field sits between them
   * because fields follow alphabetical id order, not screen order.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoLayout;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutDual;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoLayoutGroup;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutPano;

  @NonNull
  public final View deviceSettingsCameraVideoLayoutSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoLayoutTitle;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutZoom;

  /**
   * The mode row holds an Indoor and an Outdoor button, a group, a separator and a title.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoMode;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoModeGroup;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoModeIndoor;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoModeOutdoor;

  @NonNull
  public final View deviceSettingsCameraVideoModeSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoModeTitle;

  /**
   * The quality row offers High, Low and Max and, like the environment row, has no separator.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoQuality;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoQualityGroup;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityHigh;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityLow;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityMax;

  @NonNull
  public final TextView deviceSettingsCameraVideoQualityTitle;

  @NonNull
  public final NestedScrollView deviceSettingsScrollView;

  /**
   * Private, so bind is the only caller. Many parameters share a type, such as the RadioButtons
   * and ConstraintLayouts, so swapping two arguments in the call in bind would still compile but
   * wire fields to the wrong views; keep the argument order there matched to this list.
   */
  private ActivityDeviceSettingsCloudApiBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsCameraAppBar,
      @NonNull CoordinatorLayout deviceSettingsCameraContainer,
      @NonNull LinearLayout deviceSettingsCameraHeader,
      @NonNull ImageView deviceSettingsCameraHeaderImage,
      @NonNull TextView deviceSettingsCameraHeaderTitle,
      @NonNull ProgressBar deviceSettingsCameraProgress,
      @NonNull Button deviceSettingsCameraSaveButton, @NonNull Toolbar deviceSettingsCameraToolbar,
      @NonNull ImageView deviceSettingsCameraToolbarBack,
      @NonNull ConstraintLayout deviceSettingsCameraToolbarContainer,
      @NonNull ConstraintLayout deviceSettingsCameraVideoColorVision,
      @NonNull RadioButton deviceSettingsCameraVideoColorVisionAuto,
      @NonNull RadioButton deviceSettingsCameraVideoColorVisionDay,
      @NonNull SegmentedGroup deviceSettingsCameraVideoColorVisionGroup,
      @NonNull View deviceSettingsCameraVideoColorVisionSeparator,
      @NonNull TextView deviceSettingsCameraVideoColorVisionTitle,
      @NonNull ConstraintLayout deviceSettingsCameraVideoEnvironment,
      @NonNull RadioButton deviceSettingsCameraVideoEnvironment50,
      @NonNull RadioButton deviceSettingsCameraVideoEnvironment60,
      @NonNull SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup,
      @NonNull TextView deviceSettingsCameraVideoEnvironmentTitle,
      @NonNull ConstraintLayout deviceSettingsCameraVideoLayout,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutDual,
      @NonNull SegmentedGroup deviceSettingsCameraVideoLayoutGroup,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutPano,
      @NonNull View deviceSettingsCameraVideoLayoutSeparator,
      @NonNull TextView deviceSettingsCameraVideoLayoutTitle,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutZoom,
      @NonNull ConstraintLayout deviceSettingsCameraVideoMode,
      @NonNull SegmentedGroup deviceSettingsCameraVideoModeGroup,
      @NonNull RadioButton deviceSettingsCameraVideoModeIndoor,
      @NonNull RadioButton deviceSettingsCameraVideoModeOutdoor,
      @NonNull View deviceSettingsCameraVideoModeSeparator,
      @NonNull TextView deviceSettingsCameraVideoModeTitle,
      @NonNull ConstraintLayout deviceSettingsCameraVideoQuality,
      @NonNull SegmentedGroup deviceSettingsCameraVideoQualityGroup,
      @NonNull RadioButton deviceSettingsCameraVideoQualityHigh,
      @NonNull RadioButton deviceSettingsCameraVideoQualityLow,
      @NonNull RadioButton deviceSettingsCameraVideoQualityMax,
      @NonNull TextView deviceSettingsCameraVideoQualityTitle,
      @NonNull NestedScrollView deviceSettingsScrollView) {
    // Stores each reference as given with no null check; bind guarantees every argument was found
    // before it calls here.
    this.rootView = rootView;
    this.deviceSettingsCameraAppBar = deviceSettingsCameraAppBar;
    this.deviceSettingsCameraContainer = deviceSettingsCameraContainer;
    this.deviceSettingsCameraHeader = deviceSettingsCameraHeader;
    this.deviceSettingsCameraHeaderImage = deviceSettingsCameraHeaderImage;
    this.deviceSettingsCameraHeaderTitle = deviceSettingsCameraHeaderTitle;
    this.deviceSettingsCameraProgress = deviceSettingsCameraProgress;
    this.deviceSettingsCameraSaveButton = deviceSettingsCameraSaveButton;
    this.deviceSettingsCameraToolbar = deviceSettingsCameraToolbar;
    this.deviceSettingsCameraToolbarBack = deviceSettingsCameraToolbarBack;
    this.deviceSettingsCameraToolbarContainer = deviceSettingsCameraToolbarContainer;
    this.deviceSettingsCameraVideoColorVision = deviceSettingsCameraVideoColorVision;
    this.deviceSettingsCameraVideoColorVisionAuto = deviceSettingsCameraVideoColorVisionAuto;
    this.deviceSettingsCameraVideoColorVisionDay = deviceSettingsCameraVideoColorVisionDay;
    this.deviceSettingsCameraVideoColorVisionGroup = deviceSettingsCameraVideoColorVisionGroup;
    this.deviceSettingsCameraVideoColorVisionSeparator = deviceSettingsCameraVideoColorVisionSeparator;
    this.deviceSettingsCameraVideoColorVisionTitle = deviceSettingsCameraVideoColorVisionTitle;
    this.deviceSettingsCameraVideoEnvironment = deviceSettingsCameraVideoEnvironment;
    this.deviceSettingsCameraVideoEnvironment50 = deviceSettingsCameraVideoEnvironment50;
    this.deviceSettingsCameraVideoEnvironment60 = deviceSettingsCameraVideoEnvironment60;
    this.deviceSettingsCameraVideoEnvironmentGroup = deviceSettingsCameraVideoEnvironmentGroup;
    this.deviceSettingsCameraVideoEnvironmentTitle = deviceSettingsCameraVideoEnvironmentTitle;
    this.deviceSettingsCameraVideoLayout = deviceSettingsCameraVideoLayout;
    this.deviceSettingsCameraVideoLayoutDual = deviceSettingsCameraVideoLayoutDual;
    this.deviceSettingsCameraVideoLayoutGroup = deviceSettingsCameraVideoLayoutGroup;
    this.deviceSettingsCameraVideoLayoutPano = deviceSettingsCameraVideoLayoutPano;
    this.deviceSettingsCameraVideoLayoutSeparator = deviceSettingsCameraVideoLayoutSeparator;
    this.deviceSettingsCameraVideoLayoutTitle = deviceSettingsCameraVideoLayoutTitle;
    this.deviceSettingsCameraVideoLayoutZoom = deviceSettingsCameraVideoLayoutZoom;
    this.deviceSettingsCameraVideoMode = deviceSettingsCameraVideoMode;
    this.deviceSettingsCameraVideoModeGroup = deviceSettingsCameraVideoModeGroup;
    this.deviceSettingsCameraVideoModeIndoor = deviceSettingsCameraVideoModeIndoor;
    this.deviceSettingsCameraVideoModeOutdoor = deviceSettingsCameraVideoModeOutdoor;
    this.deviceSettingsCameraVideoModeSeparator = deviceSettingsCameraVideoModeSeparator;
    this.deviceSettingsCameraVideoModeTitle = deviceSettingsCameraVideoModeTitle;
    this.deviceSettingsCameraVideoQuality = deviceSettingsCameraVideoQuality;
    this.deviceSettingsCameraVideoQualityGroup = deviceSettingsCameraVideoQualityGroup;
    this.deviceSettingsCameraVideoQualityHigh = deviceSettingsCameraVideoQualityHigh;
    this.deviceSettingsCameraVideoQualityLow = deviceSettingsCameraVideoQualityLow;
    this.deviceSettingsCameraVideoQualityMax = deviceSettingsCameraVideoQualityMax;
    this.deviceSettingsCameraVideoQualityTitle = deviceSettingsCameraVideoQualityTitle;
    this.deviceSettingsScrollView = deviceSettingsScrollView;
  }

  /**
   * Returns the CoordinatorLayout given to bind; an activity passes this to setContentView, and it
   * is the parent of every other view held here.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout_ attributes on the root element are
   * not resolved against any parent container.
   */
  @NonNull
  public static ActivityDeviceSettingsCloudApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced for addView;
   * when false, parent may be null and only supplies layout parameters to the inflater.
   */
  @NonNull
  public static ActivityDeviceSettingsCloudApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent, which is what bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_device_settings_cloud_api, parent, false);
    // Adds the root as the parent's last child, giving the same result attach-at-inflate would
    // have given while keeping root pointing at the layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as the NullPointerException thrown by bind, after the root
    // may already have been added to the parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a CoordinatorLayout holding every id looked up below as a descendant;
   * works on a tree from inflate or on one the caller built, such as an activity's content view.
   */
  @NonNull
  public static ActivityDeviceSettingsCloudApiBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error below.
    int id;
    // A labeled block instead of a method per view: each failed check breaks to the code after the
    // block, skipping the return, with id still holding the id that was not found.
    missingId: {
      id = R.id.device_settings_camera_app_bar;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // none has this id; its result is cast to the declared type, so a view with the right id but
      // another class throws ClassCastException instead of the missing-view error.
      AppBarLayout deviceSettingsCameraAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraAppBar == null) {
        break missingId;
      }

      // The cast happens only after the app bar check passes, so a layout with a
      // non-CoordinatorLayout root and no app bar reports the missing app bar first, otherwise a
      // ClassCastException.
      CoordinatorLayout deviceSettingsCameraContainer = (CoordinatorLayout) rootView;

      // Checks run in field order, which is alphabetical by id, so the error names the first
      // missing view in that order, not the first in screen order.
      id = R.id.device_settings_camera_header;
      LinearLayout deviceSettingsCameraHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_header_image;
      ImageView deviceSettingsCameraHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeaderImage == null) {
        break missingId;
      }

      // Example of the failure path: if the header title is absent, id holds
      // device_settings_camera_header_title's id, the lookup returns null, control leaves the
      // block, and the exception message ends with that view's full resource name.
      id = R.id.device_settings_camera_header_title;
      TextView deviceSettingsCameraHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_progress;
      ProgressBar deviceSettingsCameraProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_save_button;
      Button deviceSettingsCameraSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSaveButton == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_toolbar;
      Toolbar deviceSettingsCameraToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_toolbar_back;
      ImageView deviceSettingsCameraToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbarBack == null) {
        break missingId;
      }

      // The toolbar container is looked up on its own; bind does not check that it, the toolbar or
      // the back image are nested inside each other, only that each id exists under the root.
      id = R.id.device_settings_camera_toolbar_container;
      ConstraintLayout deviceSettingsCameraToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbarContainer == null) {
        break missingId;
      }

      // The five settings rows start here; each row container and each of its children are found
      // independently, so a button need not sit inside its SegmentedGroup for bind to succeed.
      id = R.id.device_settings_camera_video_color_vision;
      ConstraintLayout deviceSettingsCameraVideoColorVision = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVision == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_auto;
      RadioButton deviceSettingsCameraVideoColorVisionAuto = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionAuto == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_day;
      RadioButton deviceSettingsCameraVideoColorVisionDay = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionDay == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_group;
      SegmentedGroup deviceSettingsCameraVideoColorVisionGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_separator;
      View deviceSettingsCameraVideoColorVisionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_title;
      TextView deviceSettingsCameraVideoColorVisionTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment;
      ConstraintLayout deviceSettingsCameraVideoEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment == null) {
        break missingId;
      }

      // The two environment buttons must both be present even though only one can be chosen at a
      // time inside the group.
      id = R.id.device_settings_camera_video_environment_50;
      RadioButton deviceSettingsCameraVideoEnvironment50 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment50 == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_60;
      RadioButton deviceSettingsCameraVideoEnvironment60 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment60 == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_group;
      SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironmentGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_title;
      TextView deviceSettingsCameraVideoEnvironmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironmentTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout;
      ConstraintLayout deviceSettingsCameraVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_dual;
      RadioButton deviceSettingsCameraVideoLayoutDual = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutDual == null) {
        break missingId;
      }

      // Looked up between the Dual and Pano buttons, following the same alphabetical id order as
      // the fields.
      id = R.id.device_settings_camera_video_layout_group;
      SegmentedGroup deviceSettingsCameraVideoLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_pano;
      RadioButton deviceSettingsCameraVideoLayoutPano = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutPano == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_separator;
      View deviceSettingsCameraVideoLayoutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_title;
      TextView deviceSettingsCameraVideoLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_zoom;
      RadioButton deviceSettingsCameraVideoLayoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutZoom == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode;
      ConstraintLayout deviceSettingsCameraVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoMode == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_group;
      SegmentedGroup deviceSettingsCameraVideoModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_indoor;
      RadioButton deviceSettingsCameraVideoModeIndoor = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeIndoor == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_outdoor;
      RadioButton deviceSettingsCameraVideoModeOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeOutdoor == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_separator;
      View deviceSettingsCameraVideoModeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_title;
      TextView deviceSettingsCameraVideoModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality;
      ConstraintLayout deviceSettingsCameraVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQuality == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_group;
      SegmentedGroup deviceSettingsCameraVideoQualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_high;
      RadioButton deviceSettingsCameraVideoQualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityHigh == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_low;
      RadioButton deviceSettingsCameraVideoQualityLow = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityLow == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_max;
      RadioButton deviceSettingsCameraVideoQualityMax = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityMax == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_title;
      TextView deviceSettingsCameraVideoQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityTitle == null) {
        break missingId;
      }

      // Last check; reaching past it means all forty lookups succeeded.
      id = R.id.device_settings_scroll_view;
      NestedScrollView deviceSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsScrollView == null) {
        break missingId;
      }

      // Passes rootView cast again, so the rootView field and deviceSettingsCameraContainer
      // receive the same object.
      return new ActivityDeviceSettingsCloudApiBinding((CoordinatorLayout) rootView,
          deviceSettingsCameraAppBar, deviceSettingsCameraContainer, deviceSettingsCameraHeader,
          deviceSettingsCameraHeaderImage, deviceSettingsCameraHeaderTitle,
          deviceSettingsCameraProgress, deviceSettingsCameraSaveButton, deviceSettingsCameraToolbar,
          deviceSettingsCameraToolbarBack, deviceSettingsCameraToolbarContainer,
          deviceSettingsCameraVideoColorVision, deviceSettingsCameraVideoColorVisionAuto,
          deviceSettingsCameraVideoColorVisionDay, deviceSettingsCameraVideoColorVisionGroup,
          deviceSettingsCameraVideoColorVisionSeparator, deviceSettingsCameraVideoColorVisionTitle,
          deviceSettingsCameraVideoEnvironment, deviceSettingsCameraVideoEnvironment50,
          deviceSettingsCameraVideoEnvironment60, deviceSettingsCameraVideoEnvironmentGroup,
          deviceSettingsCameraVideoEnvironmentTitle, deviceSettingsCameraVideoLayout,
          deviceSettingsCameraVideoLayoutDual, deviceSettingsCameraVideoLayoutGroup,
          deviceSettingsCameraVideoLayoutPano, deviceSettingsCameraVideoLayoutSeparator,
          deviceSettingsCameraVideoLayoutTitle, deviceSettingsCameraVideoLayoutZoom,
          deviceSettingsCameraVideoMode, deviceSettingsCameraVideoModeGroup,
          deviceSettingsCameraVideoModeIndoor, deviceSettingsCameraVideoModeOutdoor,
          deviceSettingsCameraVideoModeSeparator, deviceSettingsCameraVideoModeTitle,
          deviceSettingsCameraVideoQuality, deviceSettingsCameraVideoQualityGroup,
          deviceSettingsCameraVideoQualityHigh, deviceSettingsCameraVideoQualityLow,
          deviceSettingsCameraVideoQualityMax, deviceSettingsCameraVideoQualityTitle,
          deviceSettingsScrollView);
    }
    // Reached only through a break, so id is always one of the ids set above; getResourceName
    // turns it into its full package, type and entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with a NullPointerException rather than returning a binding with null fields, so
    // every @NonNull field on a returned binding holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
