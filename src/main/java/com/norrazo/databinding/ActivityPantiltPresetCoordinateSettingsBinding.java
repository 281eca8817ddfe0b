/*
 * Binds the activity_pantilt_preset_coordinate_settings layout to final, typed fields. An inflate
 * call creates the views and passes the root to bind. bind resolves every id in a fixed order and
 * builds the binding through the private constructor only when all of them are present. If any
 * lookup fails, it throws a NullPointerException naming the first missing id, and no partial
 * binding is ever returned. The root itself is reused as presetSettingsContainer rather than
 * looked up, so the root must be a ConstraintLayout.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;
import com.norrazo.avplayer.widget.IjkVideoView;

/**
 * The constructor is private, so bind is the only source of instances, and each public field is
 * set exactly once there.
 */
public final class ActivityPantiltPresetCoordinateSettingsBinding implements ViewBinding {
  /**
   * Identical to presetSettingsContainer; it stays private and is exposed through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button presetSettingsCancelButton;

  /**
   * Comes from casting the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout presetSettingsContainer;

  /**
   * The edit text and its TextInputLayout are found by separate ids, so each one must carry its
   * own id in the layout.
   */
  @NonNull
  public final TextInputEditText presetSettingsCoordinateName;

  @NonNull
  public final TextInputLayout presetSettingsCoordinateNameLayout;

  @NonNull
  public final TextView presetSettingsDescription;

  @NonNull
  public final TableLayout presetSettingsHud;

  @NonNull
  public final ConstraintLayout presetSettingsPanTiltContainer;

  /**
   * Declared as a plain View, so callers get only View methods unless they cast it themselves.
   */
  @NonNull
  public final View presetSettingsPanTiltView;

  @NonNull
  public final IjkVideoView presetSettingsPlayer;

  @NonNull
  public final SpinKitView presetSettingsPlayerProgress;

  @NonNull
  public final View presetSettingsPlayerProgressBackground;

  @NonNull
  public final ImageView presetSettingsPlayerRefresh;

  @NonNull
  public final TextView presetSettingsPlayerTitle;

  @NonNull
  public final Button presetSettingsSaveButton;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private ActivityPantiltPresetCoordinateSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button presetSettingsCancelButton,
      @NonNull ConstraintLayout presetSettingsContainer,
      @NonNull TextInputEditText presetSettingsCoordinateName,
      @NonNull TextInputLayout presetSettingsCoordinateNameLayout,
      @NonNull TextView presetSettingsDescription, @NonNull TableLayout presetSettingsHud,
      @NonNull ConstraintLayout presetSettingsPanTiltContainer,
      @NonNull View presetSettingsPanTiltView, @NonNull IjkVideoView presetSettingsPlayer,
      @NonNull SpinKitView presetSettingsPlayerProgress,
      @NonNull View presetSettingsPlayerProgressBackground,
      @NonNull ImageView presetSettingsPlayerRefresh, @NonNull TextView presetSettingsPlayerTitle,
      @NonNull Button presetSettingsSaveButton) {
    this.rootView = rootView;
    this.presetSettingsCancelButton = presetSettingsCancelButton;
    this.presetSettingsContainer = presetSettingsContainer;
    this.presetSettingsCoordinateName = presetSettingsCoordinateName;
    this.presetSettingsCoordinateNameLayout = presetSettingsCoordinateNameLayout;
    this.presetSettingsDescription = presetSettingsDescription;
    this.presetSettingsHud = presetSettingsHud;
    this.presetSettingsPanTiltContainer = presetSettingsPanTiltContainer;
    this.presetSettingsPanTiltView = presetSettingsPanTiltView;
    this.presetSettingsPlayer = presetSettingsPlayer;
    this.presetSettingsPlayerProgress = presetSettingsPlayerProgress;
    this.presetSettingsPlayerProgressBackground = presetSettingsPlayerProgressBackground;
    this.presetSettingsPlayerRefresh = presetSettingsPlayerRefresh;
    this.presetSettingsPlayerTitle = presetSettingsPlayerTitle;
    this.presetSettingsSaveButton = presetSettingsSaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPantiltPresetCoordinateSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPantiltPresetCoordinateSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; the parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.activity_pantilt_preset_coordinate_settings, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPantiltPresetCoordinateSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report exactly the id that
      // broke out; the lookups run top to bottom and stop at the first miss.
      id = R.id.preset_settings_cancel_button;
      Button presetSettingsCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsCancelButton == null) {
        break missingId;
      }

      // A missing cancel button is reported before this cast runs; otherwise a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout presetSettingsContainer = (ConstraintLayout) rootView;

      id = R.id.preset_settings_coordinate_name;
      // The lookup's generic return is cast to the declared type, so a view with this id but a
      // different class throws ClassCastException instead of yielding null.
      TextInputEditText presetSettingsCoordinateName = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsCoordinateName == null) {
        break missingId;
      }

      id = R.id.preset_settings_coordinate_name_layout;
      TextInputLayout presetSettingsCoordinateNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsCoordinateNameLayout == null) {
        break missingId;
      }

      id = R.id.preset_settings_description;
      TextView presetSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsDescription == null) {
        break missingId;
      }

      id = R.id.preset_settings_hud;
      TableLayout presetSettingsHud = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsHud == null) {
        break missingId;
      }

      id = R.id.preset_settings_pan_tilt_container;
      ConstraintLayout presetSettingsPanTiltContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPanTiltContainer == null) {
        break missingId;
      }

      id = R.id.preset_settings_pan_tilt_view;
      // Any view class matches here, since the target type is View.
      View presetSettingsPanTiltView = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPanTiltView == null) {
        break missingId;
      }

      id = R.id.preset_settings_player;
      IjkVideoView presetSettingsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPlayer == null) {
        break missingId;
      }

      id = R.id.preset_settings_player_progress;
      SpinKitView presetSettingsPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPlayerProgress == null) {
        break missingId;
      }

      id = R.id.preset_settings_player_progress_background;
      View presetSettingsPlayerProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPlayerProgressBackground == null) {
        break missingId;
      }

      id = R.id.preset_settings_player_refresh;
      ImageView presetSettingsPlayerRefresh = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPlayerRefresh == null) {
        break missingId;
      }

      id = R.id.preset_settings_player_title;
      TextView presetSettingsPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsPlayerTitle == null) {
        break missingId;
      }

      id = R.id.preset_settings_save_button;
      Button presetSettingsSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (presetSettingsSaveButton == null) {
        break missingId;
      }

      // The same root cast is repeated, so the rootView and presetSettingsContainer fields refer
      // to one object.
      return new ActivityPantiltPresetCoordinateSettingsBinding((ConstraintLayout) rootView,
          presetSettingsCancelButton, presetSettingsContainer, presetSettingsCoordinateName,
          presetSettingsCoordinateNameLayout, presetSettingsDescription, presetSettingsHud,
          presetSettingsPanTiltContainer, presetSettingsPanTiltView, presetSettingsPlayer,
          presetSettingsPlayerProgress, presetSettingsPlayerProgressBackground,
          presetSettingsPlayerRefresh, presetSettingsPlayerTitle, presetSettingsSaveButton);
    }
    // Only a break reaches this point. For example, if preset_settings_hud is absent, id still
    // holds R.id.preset_settings_hud, and the message ends with its resource name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
