/*
 * Binds the camera-pairing extra-instruction layout to typed fields: a button, an image, a title
 * and a message, plus the ConstraintLayout root exposed both by getRoot and as a container field.
 * inflate creates the tree from the layout and passes its root to bind. bind resolves the four
 * children in a fixed order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Holds references only; it does not set text, images or click listeners on any view.
 */
public final class ActivityPairIpCameraExtraInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairIpCameraExtraInstructionButton;

  @NonNull
  public final ConstraintLayout pairIpCameraExtraInstructionContainer;

  @NonNull
  public final ImageView pairIpCameraExtraInstructionImage;

  @NonNull
  public final TextView pairIpCameraExtraInstructionMessage;

  @NonNull
  public final TextView pairIpCameraExtraInstructionTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityPairIpCameraExtraInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraExtraInstructionButton,
      @NonNull ConstraintLayout pairIpCameraExtraInstructionContainer,
      @NonNull ImageView pairIpCameraExtraInstructionImage,
      @NonNull TextView pairIpCameraExtraInstructionMessage,
      @NonNull TextView pairIpCameraExtraInstructionTitle) {
    this.rootView = rootView;
    this.pairIpCameraExtraInstructionButton = pairIpCameraExtraInstructionButton;
    this.pairIpCameraExtraInstructionContainer = pairIpCameraExtraInstructionContainer;
    this.pairIpCameraExtraInstructionImage = pairIpCameraExtraInstructionImage;
    this.pairIpCameraExtraInstructionMessage = pairIpCameraExtraInstructionMessage;
    this.pairIpCameraExtraInstructionTitle = pairIpCameraExtraInstructionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairIpCameraExtraInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairIpCameraExtraInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, the next lines attach
    // the root and need a non-null parent.
    View root = inflater.inflate(R.layout.activity_pair_ip_camera_extra_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairIpCameraExtraInstructionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break skips the return, and id holds the ID that was not found when control reaches the
    // throw.
    missingId: {
      id = R.id.pair_ip_camera_extra_instruction_button;
      // A null result breaks at once, so the remaining lookups never run.
      Button pairIpCameraExtraInstructionButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraExtraInstructionButton == null) {
        break missingId;
      }

      // The container is the root itself and is taken by cast, since findChildViewById skips the
      // root; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout pairIpCameraExtraInstructionContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ip_camera_extra_instruction_image;
      ImageView pairIpCameraExtraInstructionImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraExtraInstructionImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_extra_instruction_message;
      TextView pairIpCameraExtraInstructionMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraExtraInstructionMessage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_extra_instruction_title;
      TextView pairIpCameraExtraInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraExtraInstructionTitle == null) {
        break missingId;
      }

      // The root appears twice, as the getRoot value and as the container field, so both name the
      // same object.
      return new ActivityPairIpCameraExtraInstructionBinding((ConstraintLayout) rootView,
          pairIpCameraExtraInstructionButton, pairIpCameraExtraInstructionContainer,
          pairIpCameraExtraInstructionImage, pairIpCameraExtraInstructionMessage,
          pairIpCameraExtraInstructionTitle);
    }
    // Example: if the title view is absent, id holds R.id.pair_ip_camera_extra_instruction_title,
    // and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
