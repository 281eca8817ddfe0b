/*
 * Wraps the face recognition training layout in an object holding a HUD table, an IjkVideoView
 * player, a SpinKitView progress indicator with its background and title, a refresh image, and a
 * train button with instruction text inside a card. The two inflate methods inflate the layout and
 * pass its root to bind; callers that already have a root can call bind directly. bind looks up
 * nine ids in order, stops at the first one missing and throws a NullPointerException naming it.
 * Otherwise it builds the binding, using the ConstraintLayout root itself as the training
 * container.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;
import com.norrazo.avplayer.widget.IjkVideoView;

public final class ActivityDeviceSettingsFaceRecognitionTrainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableLayout deviceSettingsFrHud;

  @NonNull
  public final IjkVideoView deviceSettingsFrPlayer;

  @NonNull
  public final SpinKitView deviceSettingsFrPlayerProgress;

  @NonNull
  public final View deviceSettingsFrPlayerProgressBackground;

  @NonNull
  public final TextView deviceSettingsFrPlayerProgressTitle;

  @NonNull
  public final ImageView deviceSettingsFrPlayerRefresh;

  @NonNull
  public final TextView deviceSettingsFrTrainButton;

  @NonNull
  public final TextView deviceSettingsFrTrainInstruction;

  @NonNull
  public final CardView deviceSettingsFrTrainInstructionCard;

  /**
   * Refers to the same object as rootView, because bind takes it from the root and does no lookup
   * for it.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsFrTrainingContainer;

  /**
   * Private and only reached from bind, after every lookup has succeeded, so no field is ever
   * null.
   */
  private ActivityDeviceSettingsFaceRecognitionTrainingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableLayout deviceSettingsFrHud, @NonNull IjkVideoView deviceSettingsFrPlayer,
      @NonNull SpinKitView deviceSettingsFrPlayerProgress,
      @NonNull View deviceSettingsFrPlayerProgressBackground,
      @NonNull TextView deviceSettingsFrPlayerProgressTitle,
      @NonNull ImageView deviceSettingsFrPlayerRefresh,
      @NonNull TextView deviceSettingsFrTrainButton,
      @NonNull TextView deviceSettingsFrTrainInstruction,
      @NonNull CardView deviceSettingsFrTrainInstructionCard,
      @NonNull ConstraintLayout deviceSettingsFrTrainingContainer) {
    this.rootView = rootView;
    this.deviceSettingsFrHud = deviceSettingsFrHud;
    this.deviceSettingsFrPlayer = deviceSettingsFrPlayer;
    this.deviceSettingsFrPlayerProgress = deviceSettingsFrPlayerProgress;
    this.deviceSettingsFrPlayerProgressBackground = deviceSettingsFrPlayerProgressBackground;
    this.deviceSettingsFrPlayerProgressTitle = deviceSettingsFrPlayerProgressTitle;
    this.deviceSettingsFrPlayerRefresh = deviceSettingsFrPlayerRefresh;
    this.deviceSettingsFrTrainButton = deviceSettingsFrTrainButton;
    this.deviceSettingsFrTrainInstruction = deviceSettingsFrTrainInstruction;
    this.deviceSettingsFrTrainInstructionCard = deviceSettingsFrTrainInstructionCard;
    this.deviceSettingsFrTrainingContainer = deviceSettingsFrTrainingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionTrainingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionTrainingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only provides layout params here, and
    // addView below adds the root once when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_settings_face_recognition_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsFaceRecognitionTrainingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return to the throw after this block, carrying the id that
    // was not found.
    missingId: {
      id = R.id.device_settings_fr_hud;
      TableLayout deviceSettingsFrHud = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrHud == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_player;
      // The lookup result is cast to the declared type, so a view with this id but of another
      // class throws ClassCastException instead of taking the missing-view path.
      IjkVideoView deviceSettingsFrPlayer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrPlayer == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_player_progress;
      SpinKitView deviceSettingsFrPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrPlayerProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_player_progress_background;
      // Declared as plain View, so any view with this id passes, whatever its class.
      View deviceSettingsFrPlayerProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrPlayerProgressBackground == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_player_progress_title;
      TextView deviceSettingsFrPlayerProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrPlayerProgressTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_player_refresh;
      ImageView deviceSettingsFrPlayerRefresh = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrPlayerRefresh == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_train_button;
      TextView deviceSettingsFrTrainButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrTrainButton == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_train_instruction;
      TextView deviceSettingsFrTrainInstruction = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrTrainInstruction == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_train_instruction_card;
      CardView deviceSettingsFrTrainInstructionCard = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrTrainInstructionCard == null) {
        break missingId;
      }

      // The container is taken from the root only after all nine lookups, whereas the list binding
      // takes it second; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout deviceSettingsFrTrainingContainer = (ConstraintLayout) rootView;

      return new ActivityDeviceSettingsFaceRecognitionTrainingBinding((ConstraintLayout) rootView,
          deviceSettingsFrHud, deviceSettingsFrPlayer, deviceSettingsFrPlayerProgress,
          deviceSettingsFrPlayerProgressBackground, deviceSettingsFrPlayerProgressTitle,
          deviceSettingsFrPlayerRefresh, deviceSettingsFrTrainButton, deviceSettingsFrTrainInstruction,
          deviceSettingsFrTrainInstructionCard, deviceSettingsFrTrainingContainer);
    }
    // id holds the failed lookup. If the player is missing, id is the player id, and the message
    // ends with com.norrazo:id/device_settings_fr_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
