/*
 * Binds the dialog_sensor_control layout to typed fields: a header row with image and title, a
 * dialog title, a status text, a progress bar, a siren row holding a switch with its title and
 * status text, and save and cancel buttons. Both inflate overloads create the view tree and hand
 * its root to bind. bind looks up the twelve child views in a fixed order and either returns a
 * binding holding all of them or throws with the resource name of the first one missing.
 * sensorControlDialogContainer and getRoot both return the root ConstraintLayout.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norrazo.R;

/**
 * Instances come only from bind, after every lookup has found its view, so each public field is
 * non-null in any binding a caller holds.
 */
public final class DialogSensorControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button sensorControlCancelButton;

  /**
   * Same object as rootView, obtained in bind by casting the root.
   */
  @NonNull
  public final ConstraintLayout sensorControlDialogContainer;

  @NonNull
  public final TextView sensorControlDialogTitle;

  /**
   * The header and siren rows are held both as containers and through their children, so a row can
   * be handled as a whole while its image, titles, status text and switch are also reachable
   * directly.
   */
  @NonNull
  public final LinearLayout sensorControlHeader;

  @NonNull
  public final ImageView sensorControlHeaderImage;

  @NonNull
  public final TextView sensorControlHeaderTitle;

  @NonNull
  public final ProgressBar sensorControlProgress;

  @NonNull
  public final Button sensorControlSaveButton;

  @NonNull
  public final LinearLayout sensorControlSirenContainer;

  @NonNull
  public final TextView sensorControlSirenStatus;

  @NonNull
  public final SwitchMaterial sensorControlSirenSwitch;

  @NonNull
  public final TextView sensorControlSirenSwitchTitle;

  @NonNull
  public final TextView sensorControlStatus;

  private DialogSensorControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button sensorControlCancelButton,
      @NonNull ConstraintLayout sensorControlDialogContainer,
      @NonNull TextView sensorControlDialogTitle, @NonNull LinearLayout sensorControlHeader,
      @NonNull ImageView sensorControlHeaderImage,
      @NonNull TextView sensorControlHeaderTitle, @NonNull ProgressBar sensorControlProgress,
      @NonNull Button sensorControlSaveButton,
      @NonNull LinearLayout sensorControlSirenContainer,
      @NonNull TextView sensorControlSirenStatus, @NonNull SwitchMaterial sensorControlSirenSwitch,
      @NonNull TextView sensorControlSirenSwitchTitle,
      @NonNull TextView sensorControlStatus) {
    this.rootView = rootView;
    this.sensorControlCancelButton = sensorControlCancelButton;
    this.sensorControlDialogContainer = sensorControlDialogContainer;
    this.sensorControlDialogTitle = sensorControlDialogTitle;
    this.sensorControlHeader = sensorControlHeader;
    this.sensorControlHeaderImage = sensorControlHeaderImage;
    this.sensorControlHeaderTitle = sensorControlHeaderTitle;
    this.sensorControlProgress = sensorControlProgress;
    this.sensorControlSaveButton = sensorControlSaveButton;
    this.sensorControlSirenContainer = sensorControlSirenContainer;
    this.sensorControlSirenStatus = sensorControlSirenStatus;
    this.sensorControlSirenSwitch = sensorControlSirenSwitch;
    this.sensorControlSirenSwitchTitle = sensorControlSirenSwitchTitle;
    this.sensorControlStatus = sensorControlStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout given to bind.
    return rootView;
  }

  @NonNull
  public static DialogSensorControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSensorControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's own root rather than the parent,
    // which is the view bind needs to cast.
    View root = inflater.inflate(R.layout.dialog_sensor_control, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSensorControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Each failed lookup breaks out of the labelled block with id left at the view being sought;
    // reaching the return means all twelve lookups succeeded.
    missingId: {
      id = R.id.sensor_control_cancel_button;
      // findChildViewById searches every descendant of rootView at any depth, so views nested
      // inside the header or siren rows are found the same way as direct children; null means no
      // view has the id.
      Button sensorControlCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlCancelButton == null) {
        break missingId;
      }

      // This cast runs after only the cancel-button lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here unless the cancel button is already missing, in
      // which case the missing-view error comes first.
      ConstraintLayout sensorControlDialogContainer = (ConstraintLayout) rootView;

      id = R.id.sensor_control_dialog_title;
      TextView sensorControlDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlDialogTitle == null) {
        break missingId;
      }

      id = R.id.sensor_control_header;
      // The header row is looked up before its image and title, so if the whole row were absent
      // the error would name the row itself.
      LinearLayout sensorControlHeader = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlHeader == null) {
        break missingId;
      }

      id = R.id.sensor_control_header_image;
      ImageView sensorControlHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlHeaderImage == null) {
        break missingId;
      }

      id = R.id.sensor_control_header_title;
      TextView sensorControlHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlHeaderTitle == null) {
        break missingId;
      }

      id = R.id.sensor_control_progress;
      ProgressBar sensorControlProgress = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlProgress == null) {
        break missingId;
      }

      id = R.id.sensor_control_save_button;
      Button sensorControlSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlSaveButton == null) {
        break missingId;
      }

      id = R.id.sensor_control_siren_container;
      LinearLayout sensorControlSirenContainer = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlSirenContainer == null) {
        break missingId;
      }

      id = R.id.sensor_control_siren_status;
      TextView sensorControlSirenStatus = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlSirenStatus == null) {
        break missingId;
      }

      id = R.id.sensor_control_siren_switch;
      // The siren switch is a Material switch; a view under this id of another class would fail
      // the assignment with ClassCastException rather than a null.
      SwitchMaterial sensorControlSirenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlSirenSwitch == null) {
        break missingId;
      }

      id = R.id.sensor_control_siren_switch_title;
      TextView sensorControlSirenSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlSirenSwitchTitle == null) {
        break missingId;
      }

      id = R.id.sensor_control_status;
      TextView sensorControlStatus = ViewBindings.findChildViewById(rootView, id);
      if (sensorControlStatus == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, leaving it and
      // sensorControlDialogContainer as one object.
      return new DialogSensorControlBinding((ConstraintLayout) rootView,
          sensorControlCancelButton, sensorControlDialogContainer, sensorControlDialogTitle,
          sensorControlHeader, sensorControlHeaderImage, sensorControlHeaderTitle,
          sensorControlProgress, sensorControlSaveButton, sensorControlSirenContainer,
          sensorControlSirenStatus, sensorControlSirenSwitch, sensorControlSirenSwitchTitle,
          sensorControlStatus);
    }
    // For example, if the progress bar is absent, the five lookups before it pass, id holds
    // R.id.sensor_control_progress, and getResourceName gives its "package:type/entry" name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; anything missing later in the order shows up only
    // after that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
