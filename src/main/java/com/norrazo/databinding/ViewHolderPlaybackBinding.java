/*
 * Binds a playback list item whose root is a CardView and exposes eleven child views, such as the
 * container, image, name, date, type icon and the delete, select and metadata controls. The
 * inflate methods inflate the item layout and hand its root to bind. bind checks the children one
 * after another in a fixed order and builds the binding only when every one exists. The first
 * missing child ends the checks with a NullPointerException whose message carries that child's
 * resource name.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPlaybackBinding implements ViewBinding {
  /**
   * The item's root view, returned by getRoot; bind obtains it by casting the view it receives.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout playbackViewHolderContainer;

  @NonNull
  public final FrameLayout playbackViewHolderContainerFrame;

  @NonNull
  public final TextView playbackViewHolderDate;

  @NonNull
  public final ImageView playbackViewHolderDelete;

  @NonNull
  public final ImageView playbackViewHolderImage;

  @NonNull
  public final TextView playbackViewHolderMetadataInfo;

  @NonNull
  public final ImageView playbackViewHolderMetadataPlay;

  @NonNull
  public final TextView playbackViewHolderName;

  @NonNull
  public final FrameLayout playbackViewHolderPreviewContainer;

  @NonNull
  public final ImageView playbackViewHolderSelect;

  @NonNull
  public final ImageView playbackViewHolderType;

  private ViewHolderPlaybackBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout playbackViewHolderContainer,
      @NonNull FrameLayout playbackViewHolderContainerFrame,
      @NonNull TextView playbackViewHolderDate, @NonNull ImageView playbackViewHolderDelete,
      @NonNull ImageView playbackViewHolderImage,
      @NonNull TextView playbackViewHolderMetadataInfo,
      @NonNull ImageView playbackViewHolderMetadataPlay, @NonNull TextView playbackViewHolderName,
      @NonNull FrameLayout playbackViewHolderPreviewContainer,
      @NonNull ImageView playbackViewHolderSelect, @NonNull ImageView playbackViewHolderType) {
    this.rootView = rootView;
    this.playbackViewHolderContainer = playbackViewHolderContainer;
    this.playbackViewHolderContainerFrame = playbackViewHolderContainerFrame;
    this.playbackViewHolderDate = playbackViewHolderDate;
    this.playbackViewHolderDelete = playbackViewHolderDelete;
    this.playbackViewHolderImage = playbackViewHolderImage;
    this.playbackViewHolderMetadataInfo = playbackViewHolderMetadataInfo;
    this.playbackViewHolderMetadataPlay = playbackViewHolderMetadataPlay;
    this.playbackViewHolderName = playbackViewHolderName;
    this.playbackViewHolderPreviewContainer = playbackViewHolderPreviewContainer;
    this.playbackViewHolderSelect = playbackViewHolderSelect;
    this.playbackViewHolderType = playbackViewHolderType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; passing false keeps the inflater from adding the
    // root, so the addView below is the only attachment.
    View root = inflater.inflate(R.layout.view_holder_playback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPlaybackBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails and the block is left, id still holds
    // the id that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // exception; the block's only normal exit is the return.
    missingId: {
      id = R.id.playback_view_holder_container;
      // Lookups run in the same order as the constructor's parameters; when several children are
      // missing, only the first in this order is reported.
      ConstraintLayout playbackViewHolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderContainer == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_container_frame;
      FrameLayout playbackViewHolderContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderContainerFrame == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_date;
      TextView playbackViewHolderDate = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderDate == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_delete;
      ImageView playbackViewHolderDelete = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderDelete == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_image;
      ImageView playbackViewHolderImage = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderImage == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_metadata_info;
      TextView playbackViewHolderMetadataInfo = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderMetadataInfo == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_metadata_play;
      ImageView playbackViewHolderMetadataPlay = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderMetadataPlay == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_name;
      TextView playbackViewHolderName = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderName == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_preview_container;
      FrameLayout playbackViewHolderPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderPreviewContainer == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_select;
      ImageView playbackViewHolderSelect = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderSelect == null) {
        break missingId;
      }

      id = R.id.playback_view_holder_type;
      ImageView playbackViewHolderType = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewHolderType == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views; the root cast throws
      // ClassCastException if the view passed to bind is not a CardView.
      return new ViewHolderPlaybackBinding((CardView) rootView, playbackViewHolderContainer,
          playbackViewHolderContainerFrame, playbackViewHolderDate, playbackViewHolderDelete,
          playbackViewHolderImage, playbackViewHolderMetadataInfo, playbackViewHolderMetadataPlay,
          playbackViewHolderName, playbackViewHolderPreviewContainer, playbackViewHolderSelect,
          playbackViewHolderType);
    }
    // Example: if the container and frame are found but the date view is not, id equals
    // R.id.playback_view_holder_date here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
