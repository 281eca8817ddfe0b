/*
 * Holds typed references to the views of the playback player screen layout, so the screen's code
 * can reach them as fields instead of looking each one up. Both inflate methods end in bind, and
 * bind can also be called directly on a tree that was already inflated. bind looks up each
 * required child by id in a fixed order and stops at the first one that is missing, throwing an
 * exception that names that id. Otherwise it passes all the views to the private constructor,
 * which stores them in final fields. The outer ConstraintLayout serves as both the root returned
 * by getRoot and the container field.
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
import com.google.android.exoplayer2.ui.PlayerView;
import com.otaliastudios.zoom.ZoomLayout;
import com.norrazo.R;
import com.norrazo.avplayer.widget.IjkVideoView;

/**
 * Instances come only from bind, so every field is non-null and refers either to rootView or to a
 * view found beneath it.
 */
public final class ActivityPlaybackPlayerBinding implements ViewBinding {
  /**
   * Same object as playbackPlayerContainer, because bind casts the given root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both player views are required, so bind fails if either one is absent from the layout.
   */
  @NonNull
  public final IjkVideoView playbackCloudPlayer;

  @NonNull
  public final PlayerView playbackExoPlayer;

  @NonNull
  public final ImageView playbackPlayerBack;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same ConstraintLayout.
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

  @NonNull
  public final SpinKitView playbackPlayerSpinner;

  @NonNull
  public final TextView playbackPlayerStateText;

  @NonNull
  public final TextView playbackPlayerTotalTime;

  @NonNull
  public final FrameLayout playbackPlayerVideoContainer;

  @NonNull
  public final ZoomLayout playbackPlayerZoomContainer;

  /**
   * Private, so that bind, which has already null-checked every view, is the only way to build an
   * instance. The arguments follow the order in which bind resolves them, with the root first.
   */
  private ActivityPlaybackPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IjkVideoView playbackCloudPlayer, @NonNull PlayerView playbackExoPlayer,
      @NonNull ImageView playbackPlayerBack, @NonNull ConstraintLayout playbackPlayerContainer,
      @NonNull TextView playbackPlayerCurrentTime, @NonNull ImageView playbackPlayerDownload,
      @NonNull ImageView playbackPlayerError, @NonNull TableLayout playbackPlayerHud,
      @NonNull ImageView playbackPlayerHudBack,
      @NonNull ConstraintLayout playbackPlayerHudContainer,
      @NonNull LinearLayout playbackPlayerHudControlContainer,
      @NonNull ImageView playbackPlayerHudExpand, @NonNull ImageView playbackPlayerHudFast,
      @NonNull ImageView playbackPlayerHudPlay, @NonNull ImageView playbackPlayerHudSlow,
      @NonNull TextView playbackPlayerHudSpeed, @NonNull ProgressBar playbackPlayerProgressBar,
      @NonNull ImageView playbackPlayerRefresh, @NonNull TextView playbackPlayerResolution,
      @NonNull Button playbackPlayerRetry, @NonNull SeekBar playbackPlayerSeekBar,
      @NonNull ImageView playbackPlayerShare, @NonNull ImageView playbackPlayerSnapshot,
      @NonNull SpinKitView playbackPlayerSpinner, @NonNull TextView playbackPlayerStateText,
      @NonNull TextView playbackPlayerTotalTime, @NonNull FrameLayout playbackPlayerVideoContainer,
      @NonNull ZoomLayout playbackPlayerZoomContainer) {
    this.rootView = rootView;
    this.playbackCloudPlayer = playbackCloudPlayer;
    this.playbackExoPlayer = playbackExoPlayer;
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

  /**
   * Returns the whole inflated tree as the ConstraintLayout that bind cast it to; this is the view
   * a caller puts on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout parameters from a container and stays
   * unattached.
   */
  @NonNull
  public static ActivityPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so that the root's layout attributes become layout
   * parameters of the parent's type. Attaching is done below with addView, and only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater would return the parent instead of the
    // inflated root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_playback_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, possibly after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code after it; only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.playback_cloud_player;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself, and
      // returns null when none has the id. A view that has the id but a different class throws
      // ClassCastException at this assignment instead.
      IjkVideoView playbackCloudPlayer = ViewBindings.findChildViewById(rootView, id);
      if (playbackCloudPlayer == null) {
        break missingId;
      }

      id = R.id.playback_exo_player;
      PlayerView playbackExoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (playbackExoPlayer == null) {
        break missingId;
      }

      id = R.id.playback_player_back;
      ImageView playbackPlayerBack = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerBack == null) {
        break missingId;
      }

      // Taken directly because the child search would never find the root. This cast throws
      // ClassCastException, before any later lookup runs, if the root is not a ConstraintLayout.
      ConstraintLayout playbackPlayerContainer = (ConstraintLayout) rootView;

      // The lookups run in order of id name, so the first missing one decides which id is
      // reported. For example, if every view is present except playback_player_hud, the steps stop
      // there and id still holds R.id.playback_player_hud.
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

      id = R.id.playback_player_hud;
      // The layout's view with this id must be a TableLayout or a subclass of it.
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

      id = R.id.playback_player_video_container;
      FrameLayout playbackPlayerVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerVideoContainer == null) {
        break missingId;
      }

      id = R.id.playback_player_zoom_container;
      ZoomLayout playbackPlayerZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackPlayerZoomContainer == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the second cast yields the same object
      // already held in playbackPlayerContainer.
      return new ActivityPlaybackPlayerBinding((ConstraintLayout) rootView, playbackCloudPlayer,
          playbackExoPlayer, playbackPlayerBack, playbackPlayerContainer, playbackPlayerCurrentTime,
          playbackPlayerDownload, playbackPlayerError, playbackPlayerHud, playbackPlayerHudBack,
          playbackPlayerHudContainer, playbackPlayerHudControlContainer, playbackPlayerHudExpand,
          playbackPlayerHudFast, playbackPlayerHudPlay, playbackPlayerHudSlow, playbackPlayerHudSpeed,
          playbackPlayerProgressBar, playbackPlayerRefresh, playbackPlayerResolution,
          playbackPlayerRetry, playbackPlayerSeekBar, playbackPlayerShare, playbackPlayerSnapshot,
          playbackPlayerSpinner, playbackPlayerStateText, playbackPlayerTotalTime,
          playbackPlayerVideoContainer, playbackPlayerZoomContainer);
    }
    // Reached only through a break, so id is the one whose lookup returned null; getResourceName
    // turns it into the full resource name for the message. This local variable does not clash
    // with the label of the same name, because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // In the earlier example the message would end with id/playback_player_hud.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
