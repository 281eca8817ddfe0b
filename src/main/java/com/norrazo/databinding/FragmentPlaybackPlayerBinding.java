/*
 * Binds the video player screen, R.layout.fragment_playback_player, to typed fields: a player
 * view, its heads-up controls, progress and seek views, status texts and the containers around
 * them. inflate builds the tree and hands the root to bind. bind checks each required id in
 * alphabetical order of its name and casts the root into playbackPlayerContainer. It then either
 * builds an instance through the private constructor or throws, naming the first id it could not
 * find. Since bind alone calls the constructor, code holding an instance can use every field
 * without null checks.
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
import com.norrazo.R;
import com.norrazo.avplayer.widget.IjkVideoView;

public final class FragmentPlaybackPlayerBinding implements ViewBinding {
  /**
   * Same object as playbackPlayerContainer; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as IjkVideoView, so bind needs the view under playback_cloud_player to be that class or
   * a subclass; any other class fails with ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final IjkVideoView playbackCloudPlayer;

  @NonNull
  public final ImageView playbackPlayerBack;

  /**
   * Filled from the root rather than by id, so the layout needs no separate
   * playback_player_container id for bind to succeed.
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

  /**
   * Declared as ProgressBar; because SeekBar extends ProgressBar, a SeekBar under this id would
   * also pass the cast, but a plain ProgressBar under playback_player_seek_bar would not.
   */
  @NonNull
  public final ProgressBar playbackPlayerProgressBar;

  @NonNull
  public final ImageView playbackPlayerRefresh;

  @NonNull
  public final TextView playbackPlayerResolution;

  @NonNull
  public final Button playbackPlayerRetry;

  @NonNull
  public final SeekBar playbackPlayerSeekBar;

  @NonNull
  public final ImageView playbackPlayerShare;

  @NonNull
  public final ImageView playbackPlayerSnapshot;

  /**
   * Typed as SpinKitView; as with the player view, a view of a different class under this id fails
   * the cast in bind.
   */
  @NonNull
  public final SpinKitView playbackPlayerSpinner;

  @NonNull
  public final TextView playbackPlayerStateText;

  @NonNull
  public final TextView playbackPlayerTotalTime;

  @NonNull
  public final FrameLayout playbackPlayerVideoContainer;

  @NonNull
  public final LinearLayout playbackPlayerZoomContainer;

  /**
   * Parameters follow the field order and are stored unchanged; holding the binding keeps every
   * one of these views, including the root, reachable.
   */
  private FragmentPlaybackPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IjkVideoView playbackCloudPlayer, @NonNull ImageView playbackPlayerBack,
      @NonNull ConstraintLayout playbackPlayerContainer,
      @NonNull TextView playbackPlayerCurrentTime,
      @NonNull ImageView playbackPlayerDownload, @NonNull ImageView playbackPlayerError,
      @NonNull TableLayout playbackPlayerHud, @NonNull ImageView playbackPlayerHudBack,
      @NonNull ConstraintLayout playbackPlayerHudContainer,
      @NonNull LinearLayout playbackPlayerHudControlContainer,
      @NonNull ImageView playbackPlayerHudExpand, @NonNull ImageView playbackPlayerHudFast,
      @NonNull ImageView playbackPlayerHudPlay, @NonNull ImageView playbackPlayerHudSlow,
      @NonNull TextView playbackPlayerHudSpeed,
      @NonNull ProgressBar playbackPlayerProgressBar,
      @NonNull ImageView playbackPlayerRefresh, @NonNull TextView playbackPlayerResolution,
      @NonNull Button playbackPlayerRetry, @NonNull SeekBar playbackPlayerSeekBar,
      @NonNull ImageView playbackPlayerShare, @NonNull ImageView playbackPlayerSnapshot,
      @NonNull SpinKitView playbackPlayerSpinner, @NonNull TextView playbackPlayerStateText,
      @NonNull TextView playbackPlayerTotalTime,
      @NonNull FrameLayout playbackPlayerVideoContainer,
      @NonNull LinearLayout playbackPlayerZoomContainer) {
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
    this.playbackPlayerRefresh = playbackPlayerRefresh;
    this.playbackPlayerResolution = playbackPlayerResolution;
    this.playbackPlayerRetry = playbackPlayerRetry;
    this.playbackPlayerSeekBar = playbackPlayerSeekBar;
    this.playbackPlayerShare = playbackPlayerShare;
    this.playbackPlayerSnapshot = playbackPlayerSnapshot;
    this.playbackPlayerSpinner = playbackPlayerSpinner;
    this.playbackPlayerStateText = playbackPlayerStateText;
    this.playbackPlayerTotalTime = playbackPlayerTotalTime;
    this.playbackPlayerVideoContainer = playbackPlayerVideoContainer;
    this.playbackPlayerZoomContainer = playbackPlayerZoomContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater returns the parent when attaching, while
    // bind needs the inflated root; parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_playback_player, parent, false);
    // Attaching needs a non-null parent; addView places the root after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackPlayerBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so that the throw after the block can name the one that
    // failed.
    int id;
    // Every break skips the return, so control leaves this block normally only when a view was
    // missing.
    missingId: {
      // Lookups run alphabetically by id name, so with playback_player_download and
      // playback_player_seek_bar both absent, the break happens at download and that is the name
      // reported.
      id = R.id.playback_cloud_player;
      // findChildViewById searches at any depth below rootView, so these views may sit inside
      // nested containers without any change to this code.
      IjkVideoView playbackCloudPlayer = ViewBindings.findChildViewById(rootView, id);
      if (playbackCloudPlayer == null) {
        break missingId;
      }

      id = R.id.playback_player_back;
      ImageView playbackPlayerBack = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerBack == null) {
        break missingId;
      }

      // The root itself becomes playbackPlayerContainer; if the layout root is not a
      // ConstraintLayout, this cast throws after the cloud player and back lookups have passed but
      // before the remaining ids are checked.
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

      // Each lookup's class check comes from the declared local type, here TableLayout, not from
      // the id.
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

      // A ConstraintLayout found by id below the root, distinct from the root-level
      // playbackPlayerContainer.
      id = R.id.playback_player_hud_container;
      ConstraintLayout playbackPlayerHudContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerHudContainer == null) {
        break missingId;
      }

      // Found independently of the HUD container; bind checks only that each id exists somewhere
      // below the root, not how the views are nested.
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

      id = R.id.playback_player_refresh;
      ImageView playbackPlayerRefresh = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerRefresh == null) {
        break missingId;
      }

      id = R.id.playback_player_resolution;
      TextView playbackPlayerResolution = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerResolution == null) {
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

      // Looked up separately from the IjkVideoView; bind does not check whether one contains the
      // other.
      id = R.id.playback_player_video_container;
      FrameLayout playbackPlayerVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerVideoContainer == null) {
        break missingId;
      }

      id = R.id.playback_player_zoom_container;
      LinearLayout playbackPlayerZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerZoomContainer == null) {
        break missingId;
      }

      // Casting rootView again returns the same object already stored as playbackPlayerContainer,
      // so getRoot and that field are the same view.
      return new FragmentPlaybackPlayerBinding((ConstraintLayout) rootView, playbackCloudPlayer,
          playbackPlayerBack, playbackPlayerContainer, playbackPlayerCurrentTime,
          playbackPlayerDownload, playbackPlayerError, playbackPlayerHud, playbackPlayerHudBack,
          playbackPlayerHudContainer, playbackPlayerHudControlContainer, playbackPlayerHudExpand,
          playbackPlayerHudFast, playbackPlayerHudPlay, playbackPlayerHudSlow, playbackPlayerHudSpeed,
          playbackPlayerProgressBar, playbackPlayerRefresh, playbackPlayerResolution,
          playbackPlayerRetry, playbackPlayerSeekBar, playbackPlayerShare, playbackPlayerSnapshot,
          playbackPlayerSpinner, playbackPlayerStateText, playbackPlayerTotalTime,
          playbackPlayerVideoContainer, playbackPlayerZoomContainer);
    }
    // Reached only after a break; getResourceName gives the package:id/entry name for the message,
    // and throws Resources.NotFoundException instead if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as a NullPointerException, so callers can tell this failure
    // apart from other null errors only by the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
