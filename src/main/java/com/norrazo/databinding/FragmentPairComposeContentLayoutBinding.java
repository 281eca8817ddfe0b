/*
 * Binds the fragment_pair_compose_content_layout views, including a ComposeView that hosts Jetpack
 * Compose content, to typed fields. The inflate overloads produce the view tree and pass its root
 * to bind. bind checks the four required children in order and throws on the first missing one
 * before it builds the holder.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Constructed only through bind, since the constructor is private, so all four view fields are
 * known to be present.
 */
public final class FragmentPairComposeContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView pairComposeLayoutHeaderImage;

  @NonNull
  public final TextView pairComposeLayoutHeaderTitle;

  @NonNull
  public final LinearLayout pairIpCameraStartHeader;

  private FragmentPairComposeContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView pairComposeLayoutHeaderImage,
      @NonNull TextView pairComposeLayoutHeaderTitle,
      @NonNull LinearLayout pairIpCameraStartHeader) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.pairComposeLayoutHeaderImage = pairComposeLayoutHeaderImage;
    this.pairComposeLayoutHeaderTitle = pairComposeLayoutHeaderTitle;
    this.pairIpCameraStartHeader = pairIpCameraStartHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairComposeContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no layout parameters from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairComposeContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent only supplies layout parameters.
    // addView below attaches the root when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pair_compose_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairComposeContentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that, after a break, it holds the ID of the first
    // child that was missing.
    missingId: {
      // compose_view is checked first. If it is absent, the other three IDs are never searched and
      // the error names compose_view.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.pair_compose_layout_header_image;
      ImageView pairComposeLayoutHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairComposeLayoutHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_compose_layout_header_title;
      TextView pairComposeLayoutHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairComposeLayoutHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_header;
      LinearLayout pairIpCameraStartHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of any other class fails at this
      // point with a ClassCastException.
      return new FragmentPairComposeContentLayoutBinding((ConstraintLayout) rootView, composeView,
          pairComposeLayoutHeaderImage, pairComposeLayoutHeaderTitle, pairIpCameraStartHeader);
    }
    // For example, if all children are present except pair_ip_camera_start_header, id holds that
    // ID when the block is left, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
