/*
 * Binds the fragment_pair_ip_camera_connect layout, including the app's RippleView widget, to
 * typed fields. Inflation creates the tree and passes its root to bind. bind treats the root
 * itself as the container, looks up the seven other required children in order, and throws on the
 * first absent one before it builds the holder.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.RippleView;

/**
 * Instances exist only after bind succeeds, since the constructor is private.
 */
public final class FragmentPairIpCameraConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairIpCameraConnectButton;

  /**
   * The same object as rootView; bind assigns it from the root rather than searching the children.
   */
  @NonNull
  public final ConstraintLayout pairIpCameraConnectContainer;

  @NonNull
  public final ImageView pairIpCameraConnectImage;

  @NonNull
  public final TextView pairIpCameraConnectMessage;

  @NonNull
  public final ProgressBar pairIpCameraConnectProgress;

  @NonNull
  public final TextView pairIpCameraConnectProgressText;

  @NonNull
  public final RippleView pairIpCameraConnectRipple;

  @NonNull
  public final TextView pairIpCameraConnectTitle;

  private FragmentPairIpCameraConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraConnectButton,
      @NonNull ConstraintLayout pairIpCameraConnectContainer,
      @NonNull ImageView pairIpCameraConnectImage, @NonNull TextView pairIpCameraConnectMessage,
      @NonNull ProgressBar pairIpCameraConnectProgress,
      @NonNull TextView pairIpCameraConnectProgressText,
      @NonNull RippleView pairIpCameraConnectRipple, @NonNull TextView pairIpCameraConnectTitle) {
    this.rootView = rootView;
    this.pairIpCameraConnectButton = pairIpCameraConnectButton;
    this.pairIpCameraConnectContainer = pairIpCameraConnectContainer;
    this.pairIpCameraConnectImage = pairIpCameraConnectImage;
    this.pairIpCameraConnectMessage = pairIpCameraConnectMessage;
    this.pairIpCameraConnectProgress = pairIpCameraConnectProgress;
    this.pairIpCameraConnectProgressText = pairIpCameraConnectProgressText;
    this.pairIpCameraConnectRipple = pairIpCameraConnectRipple;
    this.pairIpCameraConnectTitle = pairIpCameraConnectTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairIpCameraConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without letting the inflater attach, so the returned view is the layout root. A
    // non-null parent only supplies its layout parameters.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_connect, parent, false);
    // Attaches only on request, and in that case parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairIpCameraConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so on a break id names the first missing child and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.pair_ip_camera_connect_button;
      Button pairIpCameraConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectButton == null) {
        break missingId;
      }

      // No lookup is needed here because the container is the root. This cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout pairIpCameraConnectContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ip_camera_connect_image;
      ImageView pairIpCameraConnectImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_connect_message;
      TextView pairIpCameraConnectMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectMessage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_connect_progress;
      ProgressBar pairIpCameraConnectProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectProgress == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_connect_progress_text;
      TextView pairIpCameraConnectProgressText = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectProgressText == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_connect_ripple;
      // findChildViewById is generic, so the cast to RippleView happens at this assignment. A view
      // with this ID that has another class throws ClassCastException instead of yielding null.
      RippleView pairIpCameraConnectRipple = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectRipple == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_connect_title;
      TextView pairIpCameraConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraConnectTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the container argument and the root
      // argument are the same view.
      return new FragmentPairIpCameraConnectBinding((ConstraintLayout) rootView,
          pairIpCameraConnectButton, pairIpCameraConnectContainer, pairIpCameraConnectImage,
          pairIpCameraConnectMessage, pairIpCameraConnectProgress, pairIpCameraConnectProgressText,
          pairIpCameraConnectRipple, pairIpCameraConnectTitle);
    }
    // For example, if every view before the ripple is found but pair_ip_camera_connect_ripple is
    // absent, id holds that ID and the message ends with its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
