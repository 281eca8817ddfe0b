/*
 * Binds the live view item to typed public fields. The item is a frame holding a preview image, a
 * spinner with its title, status icons and texts, a player HUD table and two plain views. inflate
 * builds the layout and delegates to bind, which resolves fourteen children in a fixed order and
 * hands them to the private constructor, so every field of an instance is non-null. If any lookup
 * finds nothing, construction stops and a NullPointerException reports the id of the first missing
 * child.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

public final class ViewHolderLiveBinding implements ViewBinding {
  /**
   * Top FrameLayout of the layout, returned by getRoot; bind obtains it by casting the view it is
   * given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView liveViewArmed;

  /**
   * Typed as plain View, so any view class with this id satisfies the binding.
   */
  @NonNull
  public final View liveViewBlocker;

  @NonNull
  public final TextView liveViewChannelName;

  @NonNull
  public final ConstraintLayout liveViewContainer;

  @NonNull
  public final TextView liveViewDeviceName;

  @NonNull
  public final View liveViewFullscreen;

  @NonNull
  public final ImageView liveViewIcon;

  @NonNull
  public final TextView liveViewIconTitle;

  @NonNull
  public final TableLayout liveViewPlayerHud;

  @NonNull
  public final ImageView liveViewPreview;

  @NonNull
  public final ImageView liveViewRefresh;

  /**
   * Spinner widget from the SpinKit library, resolved by id like the other children.
   */
  @NonNull
  public final SpinKitView liveViewSpinner;

  @NonNull
  public final TextView liveViewSpinnerTitle;

  @NonNull
  public final TextView liveViewUpdate;

  private ViewHolderLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView liveViewArmed,
      @NonNull View liveViewBlocker, @NonNull TextView liveViewChannelName,
      @NonNull ConstraintLayout liveViewContainer, @NonNull TextView liveViewDeviceName,
      @NonNull View liveViewFullscreen, @NonNull ImageView liveViewIcon,
      @NonNull TextView liveViewIconTitle, @NonNull TableLayout liveViewPlayerHud,
      @NonNull ImageView liveViewPreview, @NonNull ImageView liveViewRefresh,
      @NonNull SpinKitView liveViewSpinner, @NonNull TextView liveViewSpinnerTitle,
      @NonNull TextView liveViewUpdate) {
    this.rootView = rootView;
    this.liveViewArmed = liveViewArmed;
    this.liveViewBlocker = liveViewBlocker;
    this.liveViewChannelName = liveViewChannelName;
    this.liveViewContainer = liveViewContainer;
    this.liveViewDeviceName = liveViewDeviceName;
    this.liveViewFullscreen = liveViewFullscreen;
    this.liveViewIcon = liveViewIcon;
    this.liveViewIconTitle = liveViewIconTitle;
    this.liveViewPlayerHud = liveViewPlayerHud;
    this.liveViewPreview = liveViewPreview;
    this.liveViewRefresh = liveViewRefresh;
    this.liveViewSpinner = liveViewSpinner;
    this.liveViewSpinnerTitle = liveViewSpinnerTitle;
    this.liveViewUpdate = liveViewUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached: with attach true LayoutInflater returns the parent, not the new
    // root that bind needs, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_holder_live, parent, false);
    // parent is nullable, yet it must be non-null whenever attachToParent is true, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id first and breaks on a null result, so leaving the block keeps the id of
    // the first missing child; with the armed icon and blocker found but the channel name absent,
    // id holds live_view_channel_name.
    missingId: {
      id = R.id.live_view_armed;
      ImageView liveViewArmed = ViewBindings.findChildViewById(rootView, id);
      if (liveViewArmed == null) {
        break missingId;
      }

      id = R.id.live_view_blocker;
      View liveViewBlocker = ViewBindings.findChildViewById(rootView, id);
      if (liveViewBlocker == null) {
        break missingId;
      }

      id = R.id.live_view_channel_name;
      TextView liveViewChannelName = ViewBindings.findChildViewById(rootView, id);
      if (liveViewChannelName == null) {
        break missingId;
      }

      id = R.id.live_view_container;
      // The generic lookup casts at this assignment, so a child with the right id but another
      // class throws ClassCastException instead of the missing-view error.
      ConstraintLayout liveViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveViewContainer == null) {
        break missingId;
      }

      id = R.id.live_view_device_name;
      TextView liveViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (liveViewDeviceName == null) {
        break missingId;
      }

      id = R.id.live_view_fullscreen;
      View liveViewFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (liveViewFullscreen == null) {
        break missingId;
      }

      id = R.id.live_view_icon;
      ImageView liveViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveViewIcon == null) {
        break missingId;
      }

      id = R.id.live_view_icon_title;
      TextView liveViewIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveViewIconTitle == null) {
        break missingId;
      }

      id = R.id.live_view_player_hud;
      TableLayout liveViewPlayerHud = ViewBindings.findChildViewById(rootView, id);
      if (liveViewPlayerHud == null) {
        break missingId;
      }

      id = R.id.live_view_preview;
      ImageView liveViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (liveViewPreview == null) {
        break missingId;
      }

      id = R.id.live_view_refresh;
      ImageView liveViewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (liveViewRefresh == null) {
        break missingId;
      }

      id = R.id.live_view_spinner;
      SpinKitView liveViewSpinner = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSpinner == null) {
        break missingId;
      }

      id = R.id.live_view_spinner_title;
      TextView liveViewSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveViewSpinnerTitle == null) {
        break missingId;
      }

      id = R.id.live_view_update;
      TextView liveViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (liveViewUpdate == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null; the cast requires the root to
      // be a FrameLayout.
      return new ViewHolderLiveBinding((FrameLayout) rootView, liveViewArmed, liveViewBlocker,
          liveViewChannelName, liveViewContainer, liveViewDeviceName, liveViewFullscreen,
          liveViewIcon, liveViewIconTitle, liveViewPlayerHud, liveViewPreview, liveViewRefresh,
          liveViewSpinner, liveViewSpinnerTitle, liveViewUpdate);
    }
    // Resolves the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
