/*
 * Binds the simple-modes settings layout, which holds five sensitivity radio buttons, a
 * SegmentedGroup, a seek bar with its container, and status and text labels. It also holds two
 * card sections, one for motion detection and one for push settings, each with its own
 * RecyclerView. inflate creates the view tree and optionally attaches it, then bind resolves
 * eighteen children by id in a fixed order and passes them to the private constructor. Each
 * instance keeps only final references, so it is tied to one view tree. Unlike the schedules
 * binding, the root is reached only through getRoot and is not repeated as a field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.SegmentedGroup;

public final class CustomViewSimpleModesSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the five sensitivity buttons is a separate required field, so removing any one of them
   * from the layout makes bind throw.
   */
  @NonNull
  public final RadioButton modesMotionSensitivity1;

  @NonNull
  public final RadioButton modesMotionSensitivity2;

  @NonNull
  public final RadioButton modesMotionSensitivity3;

  @NonNull
  public final RadioButton modesMotionSensitivity4;

  @NonNull
  public final RadioButton modesMotionSensitivity5;

  /**
   * Typed as the app's own SegmentedGroup widget, so the view with this id must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SegmentedGroup simpleModeMotionDetectionSettingsButtonsContainer;

  @NonNull
  public final CardView simpleModeMotionDetectionSettingsContainer;

  @NonNull
  public final TextView simpleModeMotionDetectionSettingsDescription;

  /**
   * Exposed only as a view: bind sets no adapter or layout manager, so the caller must configure
   * both RecyclerViews before they show anything.
   */
  @NonNull
  public final RecyclerView simpleModeMotionDetectionSettingsDevices;

  @NonNull
  public final SeekBar simpleModeMotionDetectionSettingsSeekbar;

  @NonNull
  public final LinearLayout simpleModeMotionDetectionSettingsSeekbarContainer;

  @NonNull
  public final TextView simpleModeMotionDetectionSettingsStatus;

  @NonNull
  public final TextView simpleModeMotionDetectionSettingsTitle;

  @NonNull
  public final CardView simpleModePushSettingsContainer;

  @NonNull
  public final TextView simpleModePushSettingsDescription;

  @NonNull
  public final RecyclerView simpleModePushSettingsDevices;

  @NonNull
  public final TextView simpleModePushSettingsTitle;

  /**
   * Looked up by id like the other children rather than taken from the root, so it is not the
   * object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout simpleModesMotionSensitivityContainer;

  /**
   * Private; bind is the caller shown here, and it passes only views that have each passed a null
   * check.
   */
  private CustomViewSimpleModesSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton modesMotionSensitivity1, @NonNull RadioButton modesMotionSensitivity2,
      @NonNull RadioButton modesMotionSensitivity3, @NonNull RadioButton modesMotionSensitivity4,
      @NonNull RadioButton modesMotionSensitivity5,
      @NonNull SegmentedGroup simpleModeMotionDetectionSettingsButtonsContainer,
      @NonNull CardView simpleModeMotionDetectionSettingsContainer,
      @NonNull TextView simpleModeMotionDetectionSettingsDescription,
      @NonNull RecyclerView simpleModeMotionDetectionSettingsDevices,
      @NonNull SeekBar simpleModeMotionDetectionSettingsSeekbar,
      @NonNull LinearLayout simpleModeMotionDetectionSettingsSeekbarContainer,
      @NonNull TextView simpleModeMotionDetectionSettingsStatus,
      @NonNull TextView simpleModeMotionDetectionSettingsTitle,
      @NonNull CardView simpleModePushSettingsContainer,
      @NonNull TextView simpleModePushSettingsDescription,
      @NonNull RecyclerView simpleModePushSettingsDevices,
      @NonNull TextView simpleModePushSettingsTitle,
      @NonNull ConstraintLayout simpleModesMotionSensitivityContainer) {
    this.rootView = rootView;
    this.modesMotionSensitivity1 = modesMotionSensitivity1;
    this.modesMotionSensitivity2 = modesMotionSensitivity2;
    this.modesMotionSensitivity3 = modesMotionSensitivity3;
    this.modesMotionSensitivity4 = modesMotionSensitivity4;
    this.modesMotionSensitivity5 = modesMotionSensitivity5;
    this.simpleModeMotionDetectionSettingsButtonsContainer = simpleModeMotionDetectionSettingsButtonsContainer;
    this.simpleModeMotionDetectionSettingsContainer = simpleModeMotionDetectionSettingsContainer;
    this.simpleModeMotionDetectionSettingsDescription = simpleModeMotionDetectionSettingsDescription;
    this.simpleModeMotionDetectionSettingsDevices = simpleModeMotionDetectionSettingsDevices;
    this.simpleModeMotionDetectionSettingsSeekbar = simpleModeMotionDetectionSettingsSeekbar;
    this.simpleModeMotionDetectionSettingsSeekbarContainer = simpleModeMotionDetectionSettingsSeekbarContainer;
    this.simpleModeMotionDetectionSettingsStatus = simpleModeMotionDetectionSettingsStatus;
    this.simpleModeMotionDetectionSettingsTitle = simpleModeMotionDetectionSettingsTitle;
    this.simpleModePushSettingsContainer = simpleModePushSettingsContainer;
    this.simpleModePushSettingsDescription = simpleModePushSettingsDescription;
    this.simpleModePushSettingsDevices = simpleModePushSettingsDevices;
    this.simpleModePushSettingsTitle = simpleModePushSettingsTitle;
    this.simpleModesMotionSensitivityContainer = simpleModesMotionSensitivityContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSimpleModesSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout parameters are not applied until the
    // caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSimpleModesSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only, with attach set to false, so the inflater
    // returns the inflated root rather than the parent; bind needs that root.
    View root = inflater.inflate(R.layout.custom_view_simple_modes_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSimpleModesSettingBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // The eighteen lookups run in the order written, and the first null leaves this labeled block,
    // skipping the return and reaching the throw.
    missingId: {
      id = R.id.modes_motion_sensitivity_1;
      // The generic result is cast to RadioButton on assignment, so a view of another type with
      // this id throws ClassCastException rather than returning null.
      RadioButton modesMotionSensitivity1 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity1 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_2;
      RadioButton modesMotionSensitivity2 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity2 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_3;
      RadioButton modesMotionSensitivity3 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity3 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_4;
      RadioButton modesMotionSensitivity4 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity4 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_5;
      RadioButton modesMotionSensitivity5 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity5 == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_buttons_container;
      // Same lookup with the result cast to the custom SegmentedGroup type; a plain RadioGroup or
      // other view under this id would fail the cast.
      SegmentedGroup simpleModeMotionDetectionSettingsButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsButtonsContainer == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_container;
      CardView simpleModeMotionDetectionSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsContainer == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_description;
      TextView simpleModeMotionDetectionSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsDescription == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_devices;
      // Cast to RecyclerView; the same rule applies to the push-settings list looked up further
      // down.
      RecyclerView simpleModeMotionDetectionSettingsDevices = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsDevices == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_seekbar;
      SeekBar simpleModeMotionDetectionSettingsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsSeekbar == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_seekbar_container;
      LinearLayout simpleModeMotionDetectionSettingsSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsSeekbarContainer == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_status;
      TextView simpleModeMotionDetectionSettingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsStatus == null) {
        break missingId;
      }

      id = R.id.simple_mode_motion_detection_settings_title;
      TextView simpleModeMotionDetectionSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeMotionDetectionSettingsTitle == null) {
        break missingId;
      }

      id = R.id.simple_mode_push_settings_container;
      CardView simpleModePushSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModePushSettingsContainer == null) {
        break missingId;
      }

      id = R.id.simple_mode_push_settings_description;
      TextView simpleModePushSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (simpleModePushSettingsDescription == null) {
        break missingId;
      }

      id = R.id.simple_mode_push_settings_devices;
      RecyclerView simpleModePushSettingsDevices = ViewBindings.findChildViewById(rootView, id);
      if (simpleModePushSettingsDevices == null) {
        break missingId;
      }

      id = R.id.simple_mode_push_settings_title;
      TextView simpleModePushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleModePushSettingsTitle == null) {
        break missingId;
      }

      // The last lookup: if every earlier view exists but this one does not, the message names
      // simple_modes_motion_sensitivity_container.
      id = R.id.simple_modes_motion_sensitivity_container;
      ConstraintLayout simpleModesMotionSensitivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModesMotionSensitivityContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has passed. A missing
      // child is therefore reported before a root of the wrong type.
      return new CustomViewSimpleModesSettingBinding((ConstraintLayout) rootView,
          modesMotionSensitivity1, modesMotionSensitivity2, modesMotionSensitivity3,
          modesMotionSensitivity4, modesMotionSensitivity5,
          simpleModeMotionDetectionSettingsButtonsContainer,
          simpleModeMotionDetectionSettingsContainer, simpleModeMotionDetectionSettingsDescription,
          simpleModeMotionDetectionSettingsDevices, simpleModeMotionDetectionSettingsSeekbar,
          simpleModeMotionDetectionSettingsSeekbarContainer,
          simpleModeMotionDetectionSettingsStatus, simpleModeMotionDetectionSettingsTitle,
          simpleModePushSettingsContainer, simpleModePushSettingsDescription,
          simpleModePushSettingsDevices, simpleModePushSettingsTitle,
          simpleModesMotionSensitivityContainer);
    }
    // Resolves the id to its resource name for the message. If both modes_motion_sensitivity_1 and
    // the push title are missing, only the first is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
