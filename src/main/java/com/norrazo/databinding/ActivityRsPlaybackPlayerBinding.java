/*
 * Holds typed references to the views of the activity_rs_playback_player layout, so callers reach
 * each widget through a field instead of repeated id lookups. Either inflate overload builds the
 * view tree from that layout and passes its root to bind. bind can also be called directly on a
 * tree that already exists. bind resolves every required child by id in a fixed order and hands
 * them all to the private constructor, so a binding either has every field set or is never
 * created. All fields are final and assigned once, so a fresh binding is needed each time the
 * layout is inflated again.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.otaliastudios.zoom.ZoomLayout;
import com.norrazo.R;
import com.norrazo.avplayer.widget.IjkVideoView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the constructor is
 * private, so instances only come from bind.
 */
public final class ActivityRsPlaybackPlayerBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed through getRoot; it is the same object as
   * playbackPlayerContainer, because bind casts the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field, non-null whenever a binding exists, because bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final IjkVideoView playbackCloudPlayer;

  @NonNull
  public final ImageView playbackPlayerBack;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout playbackPlayerContainer;

  @NonNull
  public final TextView playbackPlayerCurrentTime;

  @NonNull
  public final ImageView playbackPlayerDownload;

  @NonNull
  public final ImageView playbackPlayerError;

  @NonNull
  public final TableLayout playbackPlayerHud;

  @NonNull
  public final ImageView playbackPlayerHudBack;

  @NonNull
  public final ConstraintLayout playbackPlayerHudContainer;

  @NonNull
  public final LinearLayout playbackPlayerHudControlContainer;

  @NonNull
  public final ImageView playbackPlayerHudExpand;

  @NonNull
  public final ImageView playbackPlayerHudFast;

  @NonNull
  public final ImageView playbackPlayerHudPlay;

  @NonNull
  public final ImageView playbackPlayerHudSlow;

  @NonNull
  public final TextView playbackPlayerHudSpeed;

  @NonNull
  public final ProgressBar playbackPlayerProgressBar;

  @NonNull
  public final Button playbackPlayerRetry;

  @NonNull
  public final SeekBar playbackPlayerSeekBar;

  @NonNull
  public final ImageView playbackPlayerShare;

  @NonNull
  public final ImageView playbackPlayerSnapshot;

  @NonNull
  public final SpinKitView playbackPlayerSpinner;

  @NonNull
  public final TextView playbackPlayerStateText;

  @NonNull
  public final TextView playbackPlayerTotalTime;

  @NonNull
  public final ZoomLayout playbackPlayerZoomContainer;

  @NonNull
  public final FrameLayout rsPlaybackPlayerVideoContainer;

  /**
   * Only stores its arguments; all checking happens in bind before this runs, so the constructor
   * assumes each argument is the matching view.
   */
  private ActivityRsPlaybackPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IjkVideoView playbackCloudPlayer, @NonNull ImageView playbackPlayerBack,
      @NonNull ConstraintLayout playbackPlayerContainer, @NonNull TextView playbackPlayerCurrentTime,
      @NonNull ImageView playbackPlayerDownload, @NonNull ImageView playbackPlayerError,
      @NonNull TableLayout playbackPlayerHud, @NonNull ImageView playbackPlayerHudBack,
      @NonNull ConstraintLayout playbackPlayerHudContainer,
      @NonNull LinearLayout playbackPlayerHudControlContainer,
      @NonNull ImageView playbackPlayerHudExpand, @NonNull ImageView playbackPlayerHudFast,
      @NonNull ImageView playbackPlayerHudPlay, @NonNull ImageView playbackPlayerHudSlow,
      @NonNull TextView playbackPlayerHudSpeed, @NonNull ProgressBar playbackPlayerProgressBar,
      @NonNull Button playbackPlayerRetry, @NonNull SeekBar playbackPlayerSeekBar,
      @NonNull ImageView playbackPlayerShare, @NonNull ImageView playbackPlayerSnapshot,
      @NonNull SpinKitView playbackPlayerSpinner, @NonNull TextView playbackPlayerStateText,
      @NonNull TextView playbackPlayerTotalTime, @NonNull ZoomLayout playbackPlayerZoomContainer,
      @NonNull FrameLayout rsPlaybackPlayerVideoContainer) {
    this.rootView = rootView;
    this.playbackCloudPlayer = playbackCloudPlayer;
    this.playbackPlayerBack = playbackPlayerBack;
    this.playbackPlayerContainer = playbackPlayerContainer;
    this.playbackPlayerCurrentTime = playbackPlayerCurrentTime;
    this.playbackPlayerDownload = playbackPlayerDownload;
    this.playbackPlayerError = playbackPlayerError;
    this.playbackPlayerHud = playbackPlayerHud;
    this.playbackPlayerHudBack = playbackPlayerHudBack;
    this.playbackPlayerHudContainer = playbackPlayerHudContainer;
    this.playbackPlayerHudControlContainer = playbackPlayerHudControlContainer;
    this.playbackPlayerHudExpand = playbackPlayerHudExpand;
    this.playbackPlayerHudFast = playbackPlayerHudFast;
    this.playbackPlayerHudPlay = playbackPlayerHudPlay;
    this.playbackPlayerHudSlow = playbackPlayerHudSlow;
    this.playbackPlayerHudSpeed = playbackPlayerHudSpeed;
    this.playbackPlayerProgressBar = playbackPlayerProgressBar;
    this.playbackPlayerRetry = playbackPlayerRetry;
    this.playbackPlayerSeekBar = playbackPlayerSeekBar;
    this.playbackPlayerShare = playbackPlayerShare;
    this.playbackPlayerSnapshot = playbackPlayerSnapshot;
    this.playbackPlayerSpinner = playbackPlayerSpinner;
    this.playbackPlayerStateText = playbackPlayerStateText;
    this.playbackPlayerTotalTime = playbackPlayerTotalTime;
    this.playbackPlayerZoomContainer = playbackPlayerZoomContainer;
    this.rsPlaybackPlayerVideoContainer = rsPlaybackPlayerVideoContainer;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for when there is no parent: inflates with a null parent and never attaches, leaving the
   * caller to place the returned root.
   */
  @NonNull
  public static ActivityRsPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static ActivityRsPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so inflate returns the layout's own root
    // rather than the parent; the parent is still passed so LayoutInflater can build the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.activity_rs_playback_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root may already sit in the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a ConstraintLayout; a root of another type fails with
   * ClassCastException at the container cast instead of with the missing-view message.
   */
  @NonNull
  public static ActivityRsPlaybackPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the success path: its only normal exit is the return at its end, and
    // every failed lookup breaks out to the error code after it, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.playback_cloud_player;
      // findChildViewById is generic, so the local's declared type decides the cast; if the view
      // under this id has another class, the assignment throws ClassCastException rather than
      // breaking out.
      IjkVideoView playbackCloudPlayer = ViewBindings.findChildViewById(rootView, id);
      if (playbackCloudPlayer == null) {
        break missingId;
      }

      id = R.id.playback_player_back;
      ImageView playbackPlayerBack = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerBack == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root itself; this cast comes after two
      // lookups, so a wrong root type is only noticed once those have succeeded.
      ConstraintLayout playbackPlayerContainer = (ConstraintLayout) rootView;

      id = R.id.playback_player_current_time;
      TextView playbackPlayerCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerCurrentTime == null) {
        break missingId;
      }

      id = R.id.playback_player_download;
      ImageView playbackPlayerDownload = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerDownload == null) {
        break missingId;
      }

      id = R.id.playback_player_error;
      ImageView playbackPlayerError = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerError == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss: if both the hud and the seek
      // bar were absent, the exception names only playback_player_hud, and the seek bar is
      // reported only after the layout is corrected.
      id = R.id.playback_player_hud;
      TableLayout playbackPlayerHud = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHud == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_back;
      ImageView playbackPlayerHudBack = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudBack == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_container;
      ConstraintLayout playbackPlayerHudContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudContainer == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_control_container;
      LinearLayout playbackPlayerHudControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudControlContainer == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_expand;
      ImageView playbackPlayerHudExpand = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudExpand == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_fast;
      ImageView playbackPlayerHudFast = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudFast == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_play;
      ImageView playbackPlayerHudPlay = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudPlay == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_slow;
      ImageView playbackPlayerHudSlow = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudSlow == null) {
        break missingId;
      }

      id = R.id.playback_player_hud_speed;
      TextView playbackPlayerHudSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudSpeed == null) {
        break missingId;
      }

      id = R.id.playback_player_progress_bar;
      ProgressBar playbackPlayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerProgressBar == null) {
        break missingId;
      }

      id = R.id.playback_player_retry;
      Button playbackPlayerRetry = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerRetry == null) {
        break missingId;
      }

      id = R.id.playback_player_seek_bar;
      SeekBar playbackPlayerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerSeekBar == null) {
        break missingId;
      }

      id = R.id.playback_player_share;
      ImageView playbackPlayerShare = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerShare == null) {
        break missingId;
      }

      id = R.id.playback_player_snapshot;
      ImageView playbackPlayerSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerSnapshot == null) {
        break missingId;
      }

      id = R.id.playback_player_spinner;
      SpinKitView playbackPlayerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerSpinner == null) {
        break missingId;
      }

      id = R.id.playback_player_state_text;
      TextView playbackPlayerStateText = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerStateText == null) {
        break missingId;
      }

      id = R.id.playback_player_total_time;
      TextView playbackPlayerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerTotalTime == null) {
        break missingId;
      }

      id = R.id.playback_player_zoom_container;
      ZoomLayout playbackPlayerZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerZoomContainer == null) {
        break missingId;
      }

      id = R.id.rs_playback_player_video_container;
      FrameLayout rsPlaybackPlayerVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rsPlaybackPlayerVideoContainer == null) {
        break missingId;
      }

      // Casts the root a second time for the rootView field, so rootView and
      // playbackPlayerContainer end up as the same object.
      return new ActivityRsPlaybackPlayerBinding((ConstraintLayout) rootView, playbackCloudPlayer,
          playbackPlayerBack, playbackPlayerContainer, playbackPlayerCurrentTime,
          playbackPlayerDownload, playbackPlayerError, playbackPlayerHud, playbackPlayerHudBack,
          playbackPlayerHudContainer, playbackPlayerHudControlContainer, playbackPlayerHudExpand,
          playbackPlayerHudFast, playbackPlayerHudPlay, playbackPlayerHudSlow,
          playbackPlayerHudSpeed, playbackPlayerProgressBar, playbackPlayerRetry,
          playbackPlayerSeekBar, playbackPlayerShare, playbackPlayerSnapshot, playbackPlayerSpinner,
          playbackPlayerStateText, playbackPlayerTotalTime, playbackPlayerZoomContainer,
          rsPlaybackPlayerVideoContainer);
    }
    // Reached only through a break, so id is the first id that resolved to null; getResourceName
    // turns it into the package:type/entry form, so a missing spinner yields a name ending in
    // id/playback_player_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
