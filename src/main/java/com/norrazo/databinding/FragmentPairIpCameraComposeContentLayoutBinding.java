/*
 * Binds the fragment_pair_ip_camera_compose_content_layout views (a ComposeView plus a button, a
 * header and text views) to typed fields. Inflation produces the tree and hands its root to bind.
 * bind resolves the six required children in order and either returns a complete holder or throws,
 * naming the first one that is missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Every field is final and assigned once in the private constructor, so the set of views never
 * changes after bind returns.
 */
public final class FragmentPairIpCameraComposeContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final Button pairIpCameraComposeLayoutButton;

  @NonNull
  public final ImageView pairIpCameraComposeLayoutHeaderImage;

  @NonNull
  public final TextView pairIpCameraComposeLayoutHeaderTitle;

  @NonNull
  public final TextView pairIpCameraSdCardTitle;

  @NonNull
  public final LinearLayout pairIpCameraStartHeader;

  private FragmentPairIpCameraComposeContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull Button pairIpCameraComposeLayoutButton,
      @NonNull ImageView pairIpCameraComposeLayoutHeaderImage,
      @NonNull TextView pairIpCameraComposeLayoutHeaderTitle,
      @NonNull TextView pairIpCameraSdCardTitle, @NonNull LinearLayout pairIpCameraStartHeader) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.pairIpCameraComposeLayoutButton = pairIpCameraComposeLayoutButton;
    this.pairIpCameraComposeLayoutHeaderImage = pairIpCameraComposeLayoutHeaderImage;
    this.pairIpCameraComposeLayoutHeaderTitle = pairIpCameraComposeLayoutHeaderTitle;
    this.pairIpCameraSdCardTitle = pairIpCameraSdCardTitle;
    this.pairIpCameraStartHeader = pairIpCameraStartHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairIpCameraComposeContentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attachment; the returned root is not added to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraComposeContentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false regardless of the flag, so the returned view is always this
    // layout's root. The parent, when given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_compose_content_layout, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairIpCameraComposeContentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always reflects the lookup in progress. Breaking out skips the constructor and falls
    // through to the error path with that ID.
    missingId: {
      // The search is scoped to the descendants of rootView, so only a compose_view inside this
      // layout's tree can match.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_compose_layout_button;
      Button pairIpCameraComposeLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraComposeLayoutButton == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_compose_layout_header_image;
      ImageView pairIpCameraComposeLayoutHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraComposeLayoutHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_compose_layout_header_title;
      TextView pairIpCameraComposeLayoutHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraComposeLayoutHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_sd_card_title;
      TextView pairIpCameraSdCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraSdCardTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_header;
      LinearLayout pairIpCameraStartHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartHeader == null) {
        break missingId;
      }

      // All six children are present at this point; the root is cast to ConstraintLayout for the
      // stored root field.
      return new FragmentPairIpCameraComposeContentLayoutBinding((ConstraintLayout) rootView,
          composeView, pairIpCameraComposeLayoutButton, pairIpCameraComposeLayoutHeaderImage,
          pairIpCameraComposeLayoutHeaderTitle, pairIpCameraSdCardTitle, pairIpCameraStartHeader);
    }
    // For example, if only pair_ip_camera_sd_card_title is missing, the first four lookups
    // succeed, id is then set to that ID, and the message names it in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
