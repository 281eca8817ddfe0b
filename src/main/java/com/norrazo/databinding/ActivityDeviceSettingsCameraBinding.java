/*
 * Wraps one inflated settings screen so callers get typed, non-null references to its views
 * instead of looking each one up by id. Callers either inflate the layout through one of the two
 * inflate methods or hand an existing view tree to bind. bind searches below the root for every
 * required id, in a fixed order, and stops at the first id it cannot find. If all are found, it
 * builds one instance whose final fields hold the views. If one is missing, it throws instead of
 * returning a partly filled object. getRoot hands back the top CoordinatorLayout, the same object
 * that the container field holds.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;
import com.norrazo.widgets.SegmentedGroup;

/**
 * Immutable holder: all of its fields are final and set once in the private constructor, and the
 * only way to get an instance is through bind, directly or via inflate. A binding holds the views
 * it was built from. It does not notice views that are later removed from the tree, replaced, or
 * given new ids. Code that rebuilds the screen must call inflate or bind again to get views that
 * match the new tree.
 */
public final class ActivityDeviceSettingsCameraBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same reference as
   * deviceSettingsCameraContainer, because bind casts the root once for that field and again for
   * this constructor argument.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The first view that bind looks up. If several required views are missing, the error always
   * names this id before any other, because the lookups stop at the first failure.
   */
  @NonNull
  public final AppBarLayout deviceSettingsCameraAppBar;

  /**
   * The declared field type is the type that bind casts the found view to. If the layout gives
   * this id to a view that is not a CardView, bind fails with a ClassCastException, not with the
   * missing-view NullPointerException.
   */
  @NonNull
  public final CardView deviceSettingsCameraAudioContainer;

  /**
   * Declared as plain View, so any view class in the layout satisfies it and no narrower cast can
   * fail. The other separator fields work the same way.
   */
  @NonNull
  public final View deviceSettingsCameraAudioSeparator;

  @NonNull
  public final TextView deviceSettingsCameraAudioTitle;

  /**
   * One of four CardView fields, the others being the audio, image and video containers. Each is
   * checked in bind with the same null test as every other lookup.
   */
  @NonNull
  public final CardView deviceSettingsCameraChimeContainer;

  @NonNull
  public final TextView deviceSettingsCameraChimeTitle;

  /**
   * A ConstraintLayout row. The radio buttons and group that appear to belong to it have their own
   * fields and are located by their own ids from the root, not through this row.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsCameraChimeType;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraChimeVolume;

  /**
   * Not looked up by id: bind fills it by casting the root view itself. For that reason it can
   * never be reported as missing, and it always equals what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsCameraContainer;

  @NonNull
  public final TextView deviceSettingsCameraFlipStatus;

  /**
   * Typed as the platform android.widget.Switch. The layout must place that class, or a subclass
   * of it, under this id, or the cast in bind fails.
   */
  @NonNull
  public final Switch deviceSettingsCameraFlipSwitch;

  @NonNull
  public final TextView deviceSettingsCameraFlipTitle;

  /**
   * A LinearLayout, unlike the ConstraintLayout rows around it. Changing the container class in
   * the layout means changing this field, the matching constructor parameter and the local in bind
   * together.
   */
  @NonNull
  public final LinearLayout deviceSettingsCameraHeader;

  @NonNull
  public final ImageView deviceSettingsCameraHeaderImage;

  @NonNull
  public final TextView deviceSettingsCameraHeaderTitle;

  @NonNull
  public final CardView deviceSettingsCameraImageContainer;

  @NonNull
  public final View deviceSettingsCameraImageSeparator;

  @NonNull
  public final TextView deviceSettingsCameraImageTitle;

  /**
   * One of three SeekBar fields; the others are the speaker and siren duration bars. Only the
   * reference is held here. Range, progress and listeners are whatever the layout and the calling
   * code set.
   */
  @NonNull
  public final SeekBar deviceSettingsCameraMicSeekBar;

  @NonNull
  public final TextView deviceSettingsCameraMicStatus;

  @NonNull
  public final TextView deviceSettingsCameraMicSuggestion;

  @NonNull
  public final TextView deviceSettingsCameraMicTitle;

  @NonNull
  public final TextView deviceSettingsCameraMirrorStatus;

  @NonNull
  public final Switch deviceSettingsCameraMirrorSwitch;

  @NonNull
  public final TextView deviceSettingsCameraMirrorTitle;

  /**
   * ProgressBar reference held like any other view. This binding never changes its visibility or
   * progress.
   */
  @NonNull
  public final ProgressBar deviceSettingsCameraProgress;

  /**
   * Typed as android.widget.Button. A subclass placed in the layout still binds, because the cast
   * only needs the found view to be a Button.
   */
  @NonNull
  public final Button deviceSettingsCameraSaveButton;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraSirenDuration;

  @NonNull
  public final View deviceSettingsCameraSirenDurationTopSeparator;

  @NonNull
  public final SeekBar deviceSettingsCameraSpeakerSeekBar;

  @NonNull
  public final TextView deviceSettingsCameraSpeakerStatus;

  @NonNull
  public final TextView deviceSettingsCameraSpeakerSuggestion;

  @NonNull
  public final TextView deviceSettingsCameraSpeakerTitle;

  /**
   * This is the androidx.appcompat Toolbar imported above, not the platform
   * android.widget.Toolbar. A layout that uses the platform class under this id fails the cast in
   * bind.
   */
  @NonNull
  public final Toolbar deviceSettingsCameraToolbar;

  /**
   * An ImageView, not an ImageButton. Whatever click handling it has is attached by calling code,
   * not here.
   */
  @NonNull
  public final ImageView deviceSettingsCameraToolbarBack;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraToolbarContainer;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoColorVision;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoColorVisionAuto;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoColorVisionDay;

  /**
   * Typed as the app's own SegmentedGroup widget. The radio buttons next to it are bound as
   * separate fields found by their own ids from the root. Holding the group does not by itself
   * give access to them through this binding.
   */
  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoColorVisionGroup;

  @NonNull
  public final View deviceSettingsCameraVideoColorVisionSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoColorVisionTitle;

  @NonNull
  public final CardView deviceSettingsCameraVideoContainer;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoEnvironment;

  /**
   * Field names follow the resource ids, with underscores removed and the next letter or digit run
   * joined. For example device_settings_camera_video_environment_50 becomes
   * deviceSettingsCameraVideoEnvironment50.
   */
  @NonNull
  public final RadioButton deviceSettingsCameraVideoEnvironment50;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoEnvironment60;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup;

  @NonNull
  public final TextView deviceSettingsCameraVideoEnvironmentTitle;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoLayout;

  /**
   * The three layout radio buttons and the layout group are declared in alphabetical order of
   * name, so the group field sits between Dual and Pano. bind looks them up in that same order.
   */
  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutDual;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoLayoutGroup;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutPano;

  @NonNull
  public final View deviceSettingsCameraVideoLayoutSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoLayoutTitle;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoLayoutZoom;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoMode;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoModeGroup;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoModeIndoor;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoModeOutdoor;

  @NonNull
  public final View deviceSettingsCameraVideoModeSeparator;

  @NonNull
  public final TextView deviceSettingsCameraVideoModeTitle;

  @NonNull
  public final ConstraintLayout deviceSettingsCameraVideoQuality;

  @NonNull
  public final SegmentedGroup deviceSettingsCameraVideoQualityGroup;

  /**
   * Declared in the order High, Low, Max because of alphabetical naming, not in any order of the
   * options themselves.
   */
  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityHigh;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityLow;

  @NonNull
  public final RadioButton deviceSettingsCameraVideoQualityMax;

  @NonNull
  public final TextView deviceSettingsCameraVideoQualityTitle;

  @NonNull
  public final TextView deviceSettingsCameraVideoTitle;

  /**
   * Four numbered radio buttons, each a separate field. Adding a fifth needs a new field, a
   * constructor parameter, an assignment, a lookup with a null check in bind, and an argument in
   * the final constructor call, all kept in matching positions.
   */
  @NonNull
  public final RadioButton deviceSettingsChimeType1;

  @NonNull
  public final RadioButton deviceSettingsChimeType2;

  @NonNull
  public final RadioButton deviceSettingsChimeType3;

  @NonNull
  public final RadioButton deviceSettingsChimeType4;

  @NonNull
  public final SegmentedGroup deviceSettingsChimeTypeGroup;

  @NonNull
  public final TextView deviceSettingsChimeTypeTitle;

  @NonNull
  public final ImageView deviceSettingsChimeTypeTooltip;

  /**
   * Only the group, title and tooltip are bound for chime volume. No individual radio buttons are
   * declared, so any buttons inside this group in the layout can only be reached through the group
   * or other lookups.
   */
  @NonNull
  public final SegmentedGroup deviceSettingsChimeVolumeGroup;

  @NonNull
  public final TextView deviceSettingsChimeVolumeTitle;

  @NonNull
  public final ImageView deviceSettingsChimeVolumeTooltip;

  /**
   * The NestedScrollView is looked up like the other children. Only the CoordinatorLayout root is
   * taken without a lookup.
   */
  @NonNull
  public final NestedScrollView deviceSettingsScrollView;

  /**
   * Five numbered radio buttons, each with its own id and its own null check in bind. A layout
   * that drops any one of them makes bind throw for the first one missing.
   */
  @NonNull
  public final RadioButton deviceSettingsSirenDuration1;

  @NonNull
  public final RadioButton deviceSettingsSirenDuration2;

  @NonNull
  public final RadioButton deviceSettingsSirenDuration3;

  @NonNull
  public final RadioButton deviceSettingsSirenDuration4;

  @NonNull
  public final RadioButton deviceSettingsSirenDuration5;

  @NonNull
  public final SegmentedGroup deviceSettingsSirenDurationGroup;

  /**
   * The siren duration row has both a SegmentedGroup and a SeekBar bound. This binding requires
   * both to exist in the layout, whichever one the calling code uses.
   */
  @NonNull
  public final SeekBar deviceSettingsSirenDurationSeekBar;

  @NonNull
  public final TextView deviceSettingsSirenDurationStatus;

  @NonNull
  public final TextView deviceSettingsSirenDurationTitle;

  /**
   * The last field and the last lookup in bind. If its id is missing, all 87 lookups before it
   * succeed first, and the error names this tooltip's id.
   */
  @NonNull
  public final ImageView deviceSettingsSirenDurationTooltip;

  /**
   * Private so that instances come only from bind, after every lookup has passed. The 90
   * parameters are positional and many share a type, such as TextView or RadioButton. Swapping two
   * arguments in the call inside bind would still compile, and would silently put the wrong view
   * into a field.
   */
  private ActivityDeviceSettingsCameraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout deviceSettingsCameraAppBar,
      @NonNull CardView deviceSettingsCameraAudioContainer,
      @NonNull View deviceSettingsCameraAudioSeparator,
      @NonNull TextView deviceSettingsCameraAudioTitle,
      @NonNull CardView deviceSettingsCameraChimeContainer,
      @NonNull TextView deviceSettingsCameraChimeTitle,
      @NonNull ConstraintLayout deviceSettingsCameraChimeType,
      @NonNull ConstraintLayout deviceSettingsCameraChimeVolume,
      @NonNull CoordinatorLayout deviceSettingsCameraContainer,
      @NonNull TextView deviceSettingsCameraFlipStatus,
      @NonNull Switch deviceSettingsCameraFlipSwitch,
      @NonNull TextView deviceSettingsCameraFlipTitle,
      @NonNull LinearLayout deviceSettingsCameraHeader,
      @NonNull ImageView deviceSettingsCameraHeaderImage,
      @NonNull TextView deviceSettingsCameraHeaderTitle,
      @NonNull CardView deviceSettingsCameraImageContainer,
      @NonNull View deviceSettingsCameraImageSeparator,
      @NonNull TextView deviceSettingsCameraImageTitle,
      @NonNull SeekBar deviceSettingsCameraMicSeekBar, @NonNull TextView deviceSettingsCameraMicStatus,
      @NonNull TextView deviceSettingsCameraMicSuggestion,
      @NonNull TextView deviceSettingsCameraMicTitle,
      @NonNull TextView deviceSettingsCameraMirrorStatus,
      @NonNull Switch deviceSettingsCameraMirrorSwitch,
      @NonNull TextView deviceSettingsCameraMirrorTitle,
      @NonNull ProgressBar deviceSettingsCameraProgress,
      @NonNull Button deviceSettingsCameraSaveButton,
      @NonNull ConstraintLayout deviceSettingsCameraSirenDuration,
      @NonNull View deviceSettingsCameraSirenDurationTopSeparator,
      @NonNull SeekBar deviceSettingsCameraSpeakerSeekBar,
      @NonNull TextView deviceSettingsCameraSpeakerStatus,
      @NonNull TextView deviceSettingsCameraSpeakerSuggestion,
      @NonNull TextView deviceSettingsCameraSpeakerTitle,
      @NonNull Toolbar deviceSettingsCameraToolbar,
      @NonNull ImageView deviceSettingsCameraToolbarBack,
      @NonNull ConstraintLayout deviceSettingsCameraToolbarContainer,
      @NonNull ConstraintLayout deviceSettingsCameraVideoColorVision,
      @NonNull RadioButton deviceSettingsCameraVideoColorVisionAuto,
      @NonNull RadioButton deviceSettingsCameraVideoColorVisionDay,
      @NonNull SegmentedGroup deviceSettingsCameraVideoColorVisionGroup,
      @NonNull View deviceSettingsCameraVideoColorVisionSeparator,
      @NonNull TextView deviceSettingsCameraVideoColorVisionTitle,
      @NonNull CardView deviceSettingsCameraVideoContainer,
      @NonNull ConstraintLayout deviceSettingsCameraVideoEnvironment,
      @NonNull RadioButton deviceSettingsCameraVideoEnvironment50,
      @NonNull RadioButton deviceSettingsCameraVideoEnvironment60,
      @NonNull SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup,
      @NonNull TextView deviceSettingsCameraVideoEnvironmentTitle,
      @NonNull ConstraintLayout deviceSettingsCameraVideoLayout,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutDual,
      @NonNull SegmentedGroup deviceSettingsCameraVideoLayoutGroup,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutPano,
      @NonNull View deviceSettingsCameraVideoLayoutSeparator,
      @NonNull TextView deviceSettingsCameraVideoLayoutTitle,
      @NonNull RadioButton deviceSettingsCameraVideoLayoutZoom,
      @NonNull ConstraintLayout deviceSettingsCameraVideoMode,
      @NonNull SegmentedGroup deviceSettingsCameraVideoModeGroup,
      @NonNull RadioButton deviceSettingsCameraVideoModeIndoor,
      @NonNull RadioButton deviceSettingsCameraVideoModeOutdoor,
      @NonNull View deviceSettingsCameraVideoModeSeparator,
      @NonNull TextView deviceSettingsCameraVideoModeTitle,
      @NonNull ConstraintLayout deviceSettingsCameraVideoQuality,
      @NonNull SegmentedGroup deviceSettingsCameraVideoQualityGroup,
      @NonNull RadioButton deviceSettingsCameraVideoQualityHigh,
      @NonNull RadioButton deviceSettingsCameraVideoQualityLow,
      @NonNull RadioButton deviceSettingsCameraVideoQualityMax,
      @NonNull TextView deviceSettingsCameraVideoQualityTitle,
      @NonNull TextView deviceSettingsCameraVideoTitle,
      @NonNull RadioButton deviceSettingsChimeType1,
      @NonNull RadioButton deviceSettingsChimeType2,
      @NonNull RadioButton deviceSettingsChimeType3,
      @NonNull RadioButton deviceSettingsChimeType4,
      @NonNull SegmentedGroup deviceSettingsChimeTypeGroup,
      @NonNull TextView deviceSettingsChimeTypeTitle,
      @NonNull ImageView deviceSettingsChimeTypeTooltip,
      @NonNull SegmentedGroup deviceSettingsChimeVolumeGroup,
      @NonNull TextView deviceSettingsChimeVolumeTitle,
      @NonNull ImageView deviceSettingsChimeVolumeTooltip,
      @NonNull NestedScrollView deviceSettingsScrollView,
      @NonNull RadioButton deviceSettingsSirenDuration1,
      @NonNull RadioButton deviceSettingsSirenDuration2,
      @NonNull RadioButton deviceSettingsSirenDuration3,
      @NonNull RadioButton deviceSettingsSirenDuration4,
      @NonNull RadioButton deviceSettingsSirenDuration5,
      @NonNull SegmentedGroup deviceSettingsSirenDurationGroup,
      @NonNull SeekBar deviceSettingsSirenDurationSeekBar,
      @NonNull TextView deviceSettingsSirenDurationStatus,
      @NonNull TextView deviceSettingsSirenDurationTitle,
      @NonNull ImageView deviceSettingsSirenDurationTooltip) {
    // Each field is assigned exactly once here, which the final modifier requires. Every public
    // field is therefore set before the instance is returned.
    this.rootView = rootView;
    this.deviceSettingsCameraAppBar = deviceSettingsCameraAppBar;
    this.deviceSettingsCameraAudioContainer = deviceSettingsCameraAudioContainer;
    this.deviceSettingsCameraAudioSeparator = deviceSettingsCameraAudioSeparator;
    this.deviceSettingsCameraAudioTitle = deviceSettingsCameraAudioTitle;
    this.deviceSettingsCameraChimeContainer = deviceSettingsCameraChimeContainer;
    this.deviceSettingsCameraChimeTitle = deviceSettingsCameraChimeTitle;
    this.deviceSettingsCameraChimeType = deviceSettingsCameraChimeType;
    this.deviceSettingsCameraChimeVolume = deviceSettingsCameraChimeVolume;
    // Receives the same object as rootView. Both references stay in step for the life of the
    // binding.
    this.deviceSettingsCameraContainer = deviceSettingsCameraContainer;
    this.deviceSettingsCameraFlipStatus = deviceSettingsCameraFlipStatus;
    this.deviceSettingsCameraFlipSwitch = deviceSettingsCameraFlipSwitch;
    this.deviceSettingsCameraFlipTitle = deviceSettingsCameraFlipTitle;
    this.deviceSettingsCameraHeader = deviceSettingsCameraHeader;
    this.deviceSettingsCameraHeaderImage = deviceSettingsCameraHeaderImage;
    this.deviceSettingsCameraHeaderTitle = deviceSettingsCameraHeaderTitle;
    this.deviceSettingsCameraImageContainer = deviceSettingsCameraImageContainer;
    this.deviceSettingsCameraImageSeparator = deviceSettingsCameraImageSeparator;
    this.deviceSettingsCameraImageTitle = deviceSettingsCameraImageTitle;
    this.deviceSettingsCameraMicSeekBar = deviceSettingsCameraMicSeekBar;
    this.deviceSettingsCameraMicStatus = deviceSettingsCameraMicStatus;
    this.deviceSettingsCameraMicSuggestion = deviceSettingsCameraMicSuggestion;
    this.deviceSettingsCameraMicTitle = deviceSettingsCameraMicTitle;
    this.deviceSettingsCameraMirrorStatus = deviceSettingsCameraMirrorStatus;
    this.deviceSettingsCameraMirrorSwitch = deviceSettingsCameraMirrorSwitch;
    this.deviceSettingsCameraMirrorTitle = deviceSettingsCameraMirrorTitle;
    this.deviceSettingsCameraProgress = deviceSettingsCameraProgress;
    this.deviceSettingsCameraSaveButton = deviceSettingsCameraSaveButton;
    this.deviceSettingsCameraSirenDuration = deviceSettingsCameraSirenDuration;
    this.deviceSettingsCameraSirenDurationTopSeparator = deviceSettingsCameraSirenDurationTopSeparator;
    this.deviceSettingsCameraSpeakerSeekBar = deviceSettingsCameraSpeakerSeekBar;
    this.deviceSettingsCameraSpeakerStatus = deviceSettingsCameraSpeakerStatus;
    this.deviceSettingsCameraSpeakerSuggestion = deviceSettingsCameraSpeakerSuggestion;
    this.deviceSettingsCameraSpeakerTitle = deviceSettingsCameraSpeakerTitle;
    this.deviceSettingsCameraToolbar = deviceSettingsCameraToolbar;
    this.deviceSettingsCameraToolbarBack = deviceSettingsCameraToolbarBack;
    this.deviceSettingsCameraToolbarContainer = deviceSettingsCameraToolbarContainer;
    this.deviceSettingsCameraVideoColorVision = deviceSettingsCameraVideoColorVision;
    this.deviceSettingsCameraVideoColorVisionAuto = deviceSettingsCameraVideoColorVisionAuto;
    this.deviceSettingsCameraVideoColorVisionDay = deviceSettingsCameraVideoColorVisionDay;
    this.deviceSettingsCameraVideoColorVisionGroup = deviceSettingsCameraVideoColorVisionGroup;
    this.deviceSettingsCameraVideoColorVisionSeparator = deviceSettingsCameraVideoColorVisionSeparator;
    this.deviceSettingsCameraVideoColorVisionTitle = deviceSettingsCameraVideoColorVisionTitle;
    this.deviceSettingsCameraVideoContainer = deviceSettingsCameraVideoContainer;
    this.deviceSettingsCameraVideoEnvironment = deviceSettingsCameraVideoEnvironment;
    this.deviceSettingsCameraVideoEnvironment50 = deviceSettingsCameraVideoEnvironment50;
    this.deviceSettingsCameraVideoEnvironment60 = deviceSettingsCameraVideoEnvironment60;
    this.deviceSettingsCameraVideoEnvironmentGroup = deviceSettingsCameraVideoEnvironmentGroup;
    this.deviceSettingsCameraVideoEnvironmentTitle = deviceSettingsCameraVideoEnvironmentTitle;
    this.deviceSettingsCameraVideoLayout = deviceSettingsCameraVideoLayout;
    this.deviceSettingsCameraVideoLayoutDual = deviceSettingsCameraVideoLayoutDual;
    this.deviceSettingsCameraVideoLayoutGroup = deviceSettingsCameraVideoLayoutGroup;
    this.deviceSettingsCameraVideoLayoutPano = deviceSettingsCameraVideoLayoutPano;
    this.deviceSettingsCameraVideoLayoutSeparator = deviceSettingsCameraVideoLayoutSeparator;
    this.deviceSettingsCameraVideoLayoutTitle = deviceSettingsCameraVideoLayoutTitle;
    this.deviceSettingsCameraVideoLayoutZoom = deviceSettingsCameraVideoLayoutZoom;
    this.deviceSettingsCameraVideoMode = deviceSettingsCameraVideoMode;
    this.deviceSettingsCameraVideoModeGroup = deviceSettingsCameraVideoModeGroup;
    this.deviceSettingsCameraVideoModeIndoor = deviceSettingsCameraVideoModeIndoor;
    this.deviceSettingsCameraVideoModeOutdoor = deviceSettingsCameraVideoModeOutdoor;
    this.deviceSettingsCameraVideoModeSeparator = deviceSettingsCameraVideoModeSeparator;
    this.deviceSettingsCameraVideoModeTitle = deviceSettingsCameraVideoModeTitle;
    this.deviceSettingsCameraVideoQuality = deviceSettingsCameraVideoQuality;
    this.deviceSettingsCameraVideoQualityGroup = deviceSettingsCameraVideoQualityGroup;
    this.deviceSettingsCameraVideoQualityHigh = deviceSettingsCameraVideoQualityHigh;
    this.deviceSettingsCameraVideoQualityLow = deviceSettingsCameraVideoQualityLow;
    this.deviceSettingsCameraVideoQualityMax = deviceSettingsCameraVideoQualityMax;
    this.deviceSettingsCameraVideoQualityTitle = deviceSettingsCameraVideoQualityTitle;
    this.deviceSettingsCameraVideoTitle = deviceSettingsCameraVideoTitle;
    this.deviceSettingsChimeType1 = deviceSettingsChimeType1;
    this.deviceSettingsChimeType2 = deviceSettingsChimeType2;
    this.deviceSettingsChimeType3 = deviceSettingsChimeType3;
    this.deviceSettingsChimeType4 = deviceSettingsChimeType4;
    this.deviceSettingsChimeTypeGroup = deviceSettingsChimeTypeGroup;
    this.deviceSettingsChimeTypeTitle = deviceSettingsChimeTypeTitle;
    this.deviceSettingsChimeTypeTooltip = deviceSettingsChimeTypeTooltip;
    this.deviceSettingsChimeVolumeGroup = deviceSettingsChimeVolumeGroup;
    this.deviceSettingsChimeVolumeTitle = deviceSettingsChimeVolumeTitle;
    this.deviceSettingsChimeVolumeTooltip = deviceSettingsChimeVolumeTooltip;
    this.deviceSettingsScrollView = deviceSettingsScrollView;
    this.deviceSettingsSirenDuration1 = deviceSettingsSirenDuration1;
    this.deviceSettingsSirenDuration2 = deviceSettingsSirenDuration2;
    this.deviceSettingsSirenDuration3 = deviceSettingsSirenDuration3;
    this.deviceSettingsSirenDuration4 = deviceSettingsSirenDuration4;
    this.deviceSettingsSirenDuration5 = deviceSettingsSirenDuration5;
    this.deviceSettingsSirenDurationGroup = deviceSettingsSirenDurationGroup;
    this.deviceSettingsSirenDurationSeekBar = deviceSettingsSirenDurationSeekBar;
    this.deviceSettingsSirenDurationStatus = deviceSettingsSirenDurationStatus;
    this.deviceSettingsSirenDurationTitle = deviceSettingsSirenDurationTitle;
    this.deviceSettingsSirenDurationTooltip = deviceSettingsSirenDurationTooltip;
  }

  /**
   * Returns the narrower CoordinatorLayout type. The ViewBinding interface declares View, and Java
   * allows an override to narrow the return type, so callers that need CoordinatorLayout methods
   * can skip a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the stored reference on every call, never a fresh lookup. Repeated calls give the
    // identical object.
    return rootView;
  }

  /**
   * Convenience entry for the case with no parent, for example content that is set on a screen
   * directly.
   */
  @NonNull
  public static ActivityDeviceSettingsCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no parent to build layout parameters from. With
    // attachToParent false, the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds the result to parent, then binds it. When attachToParent
   * is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityDeviceSettingsCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment even when attachToParent is true. With a non-null parent
    // and false, LayoutInflater still uses the parent to create layout parameters for the root,
    // but returns the inflated root itself rather than the parent. That keeps root pointing at the
    // layout's own top view, which bind needs.
    View root = inflater.inflate(R.layout.activity_device_settings_camera, parent, false);
    // Attachment is done here, separately, so that the view passed to bind is always the inflated
    // root and never the parent.
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout parameters the inflater
      // already produced from that parent.
      parent.addView(root);
    }
    // A layout that lacks a required id makes inflate throw from bind. The root may already have
    // been added to parent by the time that happens.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a CoordinatorLayout and that contains all 88 required ids
   * below it. That includes views inflated elsewhere, not only by inflate above. Either every
   * lookup succeeds and an instance is returned, or it throws.
   */
  @NonNull
  public static ActivityDeviceSettingsCameraBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: the only normal exit from it is the return at its end. Any break skips that
    // return and lands on the code after the block, so reaching that code always means a lookup
    // failed.
    missingId: {
      // id is written before each lookup, so after a break it still holds the id that was being
      // searched for.
      id = R.id.device_settings_camera_app_bar;
      // findChildViewById is generic, so its result is cast to the type of the local it is
      // assigned to. A view with the right id but the wrong class raises ClassCastException here,
      // before the null test runs. The search covers the root's descendants, not the root view
      // itself.
      AppBarLayout deviceSettingsCameraAppBar = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below the root carries this id. The break hands that id to the
      // error path without running any later lookups.
      if (deviceSettingsCameraAppBar == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_audio_container;
      CardView deviceSettingsCameraAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraAudioContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_audio_separator;
      View deviceSettingsCameraAudioSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraAudioSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_audio_title;
      TextView deviceSettingsCameraAudioTitle = ViewBindings.findChildViewById(rootView, id);
      // Worked trace: if the audio title id is absent, the app bar, audio container and audio
      // separator are found, then this test is true. The break leaves id equal to
      // R.id.device_settings_camera_audio_title, the remaining 84 lookups never run, and the error
      // names that id.
      if (deviceSettingsCameraAudioTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_chime_container;
      CardView deviceSettingsCameraChimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraChimeContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_chime_title;
      TextView deviceSettingsCameraChimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraChimeTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_chime_type;
      ConstraintLayout deviceSettingsCameraChimeType = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraChimeType == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_chime_volume;
      ConstraintLayout deviceSettingsCameraChimeVolume = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraChimeVolume == null) {
        break missingId;
      }

      // The root itself serves as this container, so there is no lookup and no null check. If the
      // root is not a CoordinatorLayout, this cast throws ClassCastException before any later view
      // is checked. The app bar and chime lookups above have already run by then.
      CoordinatorLayout deviceSettingsCameraContainer = (CoordinatorLayout) rootView;

      // id still holds the chime volume id from the previous step, but it is overwritten here
      // before the next null test. A failure from here on therefore always reports its own id,
      // never a stale one.
      id = R.id.device_settings_camera_flip_status;
      TextView deviceSettingsCameraFlipStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraFlipStatus == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_flip_switch;
      Switch deviceSettingsCameraFlipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraFlipSwitch == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_flip_title;
      TextView deviceSettingsCameraFlipTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraFlipTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_header;
      LinearLayout deviceSettingsCameraHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_header_image;
      ImageView deviceSettingsCameraHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_header_title;
      TextView deviceSettingsCameraHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_image_container;
      CardView deviceSettingsCameraImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraImageContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_image_separator;
      View deviceSettingsCameraImageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraImageSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_image_title;
      TextView deviceSettingsCameraImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraImageTitle == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order as the fields. This order alone decides which
      // id is reported when more than one view is missing, for example the mic seek bar before the
      // speaker seek bar.
      id = R.id.device_settings_camera_mic_seek_bar;
      SeekBar deviceSettingsCameraMicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMicSeekBar == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mic_status;
      TextView deviceSettingsCameraMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMicStatus == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mic_suggestion;
      TextView deviceSettingsCameraMicSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMicSuggestion == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mic_title;
      TextView deviceSettingsCameraMicTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMicTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mirror_status;
      TextView deviceSettingsCameraMirrorStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMirrorStatus == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mirror_switch;
      Switch deviceSettingsCameraMirrorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMirrorSwitch == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_mirror_title;
      TextView deviceSettingsCameraMirrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraMirrorTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_progress;
      ProgressBar deviceSettingsCameraProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraProgress == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_save_button;
      Button deviceSettingsCameraSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSaveButton == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_siren_duration;
      ConstraintLayout deviceSettingsCameraSirenDuration = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSirenDuration == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_siren_duration_top_separator;
      View deviceSettingsCameraSirenDurationTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSirenDurationTopSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_speaker_seek_bar;
      SeekBar deviceSettingsCameraSpeakerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSpeakerSeekBar == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_speaker_status;
      TextView deviceSettingsCameraSpeakerStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSpeakerStatus == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_speaker_suggestion;
      TextView deviceSettingsCameraSpeakerSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSpeakerSuggestion == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_speaker_title;
      TextView deviceSettingsCameraSpeakerTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraSpeakerTitle == null) {
        break missingId;
      }

      // If both this toolbar and the scroll view were missing, only the toolbar's id would be
      // reported, because its lookup comes first and stops the rest.
      id = R.id.device_settings_camera_toolbar;
      Toolbar deviceSettingsCameraToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_toolbar_back;
      ImageView deviceSettingsCameraToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_toolbar_container;
      ConstraintLayout deviceSettingsCameraToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraToolbarContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision;
      ConstraintLayout deviceSettingsCameraVideoColorVision = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVision == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_auto;
      RadioButton deviceSettingsCameraVideoColorVisionAuto = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionAuto == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_day;
      RadioButton deviceSettingsCameraVideoColorVisionDay = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionDay == null) {
        break missingId;
      }

      // The group is found directly from the root, the same as its radio buttons. Nothing here
      // checks that the buttons actually sit inside this group in the layout.
      id = R.id.device_settings_camera_video_color_vision_group;
      SegmentedGroup deviceSettingsCameraVideoColorVisionGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_separator;
      View deviceSettingsCameraVideoColorVisionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_color_vision_title;
      TextView deviceSettingsCameraVideoColorVisionTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoColorVisionTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_container;
      CardView deviceSettingsCameraVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment;
      ConstraintLayout deviceSettingsCameraVideoEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment == null) {
        break missingId;
      }

      // Digit suffixes in ids are kept exactly as written. This lookup needs an id named
      // device_settings_camera_video_environment_50 in the layout.
      id = R.id.device_settings_camera_video_environment_50;
      RadioButton deviceSettingsCameraVideoEnvironment50 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment50 == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_60;
      RadioButton deviceSettingsCameraVideoEnvironment60 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironment60 == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_group;
      SegmentedGroup deviceSettingsCameraVideoEnvironmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironmentGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_environment_title;
      TextView deviceSettingsCameraVideoEnvironmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoEnvironmentTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout;
      ConstraintLayout deviceSettingsCameraVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayout == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_dual;
      RadioButton deviceSettingsCameraVideoLayoutDual = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutDual == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_group;
      SegmentedGroup deviceSettingsCameraVideoLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_pano;
      RadioButton deviceSettingsCameraVideoLayoutPano = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutPano == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_separator;
      View deviceSettingsCameraVideoLayoutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_title;
      TextView deviceSettingsCameraVideoLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_layout_zoom;
      RadioButton deviceSettingsCameraVideoLayoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoLayoutZoom == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode;
      ConstraintLayout deviceSettingsCameraVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoMode == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_group;
      SegmentedGroup deviceSettingsCameraVideoModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_indoor;
      RadioButton deviceSettingsCameraVideoModeIndoor = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeIndoor == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_outdoor;
      RadioButton deviceSettingsCameraVideoModeOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeOutdoor == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_separator;
      View deviceSettingsCameraVideoModeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeSeparator == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_mode_title;
      TextView deviceSettingsCameraVideoModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoModeTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality;
      ConstraintLayout deviceSettingsCameraVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQuality == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_group;
      SegmentedGroup deviceSettingsCameraVideoQualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_high;
      RadioButton deviceSettingsCameraVideoQualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityHigh == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_low;
      RadioButton deviceSettingsCameraVideoQualityLow = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityLow == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_max;
      RadioButton deviceSettingsCameraVideoQualityMax = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityMax == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_quality_title;
      TextView deviceSettingsCameraVideoQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoQualityTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_camera_video_title;
      TextView deviceSettingsCameraVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsCameraVideoTitle == null) {
        break missingId;
      }

      // The four chime type buttons are checked one after another. Removing a middle one, such as
      // type 2, fails at its own lookup, after type 1 has been found.
      id = R.id.device_settings_chime_type_1;
      RadioButton deviceSettingsChimeType1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeType1 == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_2;
      RadioButton deviceSettingsChimeType2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeType2 == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_3;
      RadioButton deviceSettingsChimeType3 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeType3 == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_4;
      RadioButton deviceSettingsChimeType4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeType4 == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_group;
      SegmentedGroup deviceSettingsChimeTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeTypeGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_title;
      TextView deviceSettingsChimeTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeTypeTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_type_tooltip;
      ImageView deviceSettingsChimeTypeTooltip = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeTypeTooltip == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_volume_group;
      SegmentedGroup deviceSettingsChimeVolumeGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeVolumeGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_volume_title;
      TextView deviceSettingsChimeVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeVolumeTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_chime_volume_tooltip;
      ImageView deviceSettingsChimeVolumeTooltip = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsChimeVolumeTooltip == null) {
        break missingId;
      }

      // The scroll view is searched for like any other view. If the layout made it the root
      // instead, this lookup would not match it, because the search starts below the root.
      id = R.id.device_settings_scroll_view;
      NestedScrollView deviceSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsScrollView == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_1;
      RadioButton deviceSettingsSirenDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDuration1 == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_2;
      RadioButton deviceSettingsSirenDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDuration2 == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_3;
      RadioButton deviceSettingsSirenDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDuration3 == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_4;
      RadioButton deviceSettingsSirenDuration4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDuration4 == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_5;
      RadioButton deviceSettingsSirenDuration5 = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDuration5 == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_group;
      SegmentedGroup deviceSettingsSirenDurationGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDurationGroup == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_seek_bar;
      SeekBar deviceSettingsSirenDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_status;
      TextView deviceSettingsSirenDurationStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDurationStatus == null) {
        break missingId;
      }

      id = R.id.device_settings_siren_duration_title;
      TextView deviceSettingsSirenDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDurationTitle == null) {
        break missingId;
      }

      // Final check. Passing it means all 88 looked-up views are non-null, which is what the
      // @NonNull annotations on the fields rely on.
      id = R.id.device_settings_siren_duration_tooltip;
      ImageView deviceSettingsSirenDurationTooltip = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsSirenDurationTooltip == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. Arguments must follow the constructor's
      // parameter order exactly, and the container argument sits in the tenth position even though
      // its value came from the root cast rather than a lookup.
      return new ActivityDeviceSettingsCameraBinding((CoordinatorLayout) rootView,
          deviceSettingsCameraAppBar, deviceSettingsCameraAudioContainer,
          deviceSettingsCameraAudioSeparator, deviceSettingsCameraAudioTitle,
          deviceSettingsCameraChimeContainer, deviceSettingsCameraChimeTitle,
          deviceSettingsCameraChimeType, deviceSettingsCameraChimeVolume,
          deviceSettingsCameraContainer, deviceSettingsCameraFlipStatus,
          deviceSettingsCameraFlipSwitch, deviceSettingsCameraFlipTitle,
          deviceSettingsCameraHeader, deviceSettingsCameraHeaderImage,
          deviceSettingsCameraHeaderTitle, deviceSettingsCameraImageContainer,
          deviceSettingsCameraImageSeparator, deviceSettingsCameraImageTitle,
          deviceSettingsCameraMicSeekBar, deviceSettingsCameraMicStatus,
          deviceSettingsCameraMicSuggestion, deviceSettingsCameraMicTitle,
          deviceSettingsCameraMirrorStatus, deviceSettingsCameraMirrorSwitch,
          deviceSettingsCameraMirrorTitle, deviceSettingsCameraProgress,
          deviceSettingsCameraSaveButton, deviceSettingsCameraSirenDuration,
          deviceSettingsCameraSirenDurationTopSeparator, deviceSettingsCameraSpeakerSeekBar,
          deviceSettingsCameraSpeakerStatus, deviceSettingsCameraSpeakerSuggestion,
          deviceSettingsCameraSpeakerTitle, deviceSettingsCameraToolbar,
          deviceSettingsCameraToolbarBack, deviceSettingsCameraToolbarContainer,
          deviceSettingsCameraVideoColorVision, deviceSettingsCameraVideoColorVisionAuto,
          deviceSettingsCameraVideoColorVisionDay, deviceSettingsCameraVideoColorVisionGroup,
          deviceSettingsCameraVideoColorVisionSeparator, deviceSettingsCameraVideoColorVisionTitle,
          deviceSettingsCameraVideoContainer, deviceSettingsCameraVideoEnvironment,
          deviceSettingsCameraVideoEnvironment50, deviceSettingsCameraVideoEnvironment60,
          deviceSettingsCameraVideoEnvironmentGroup, deviceSettingsCameraVideoEnvironmentTitle,
          deviceSettingsCameraVideoLayout, deviceSettingsCameraVideoLayoutDual,
          deviceSettingsCameraVideoLayoutGroup, deviceSettingsCameraVideoLayoutPano,
          deviceSettingsCameraVideoLayoutSeparator, deviceSettingsCameraVideoLayoutTitle,
          deviceSettingsCameraVideoLayoutZoom, deviceSettingsCameraVideoMode,
          deviceSettingsCameraVideoModeGroup, deviceSettingsCameraVideoModeIndoor,
          deviceSettingsCameraVideoModeOutdoor, deviceSettingsCameraVideoModeSeparator,
          deviceSettingsCameraVideoModeTitle, deviceSettingsCameraVideoQuality,
          deviceSettingsCameraVideoQualityGroup, deviceSettingsCameraVideoQualityHigh,
          deviceSettingsCameraVideoQualityLow, deviceSettingsCameraVideoQualityMax,
          deviceSettingsCameraVideoQualityTitle, deviceSettingsCameraVideoTitle,
          deviceSettingsChimeType1, deviceSettingsChimeType2, deviceSettingsChimeType3,
          deviceSettingsChimeType4, deviceSettingsChimeTypeGroup, deviceSettingsChimeTypeTitle,
          deviceSettingsChimeTypeTooltip, deviceSettingsChimeVolumeGroup,
          deviceSettingsChimeVolumeTitle, deviceSettingsChimeVolumeTooltip,
          deviceSettingsScrollView, deviceSettingsSirenDuration1, deviceSettingsSirenDuration2,
          deviceSettingsSirenDuration3, deviceSettingsSirenDuration4, deviceSettingsSirenDuration5,
          deviceSettingsSirenDurationGroup, deviceSettingsSirenDurationSeekBar,
          deviceSettingsSirenDurationStatus, deviceSettingsSirenDurationTitle,
          deviceSettingsSirenDurationTooltip);
    }
    // Only reached after a break. id holds the failing id, and getResourceName turns it into the
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not returned as null. Callers
    // therefore get either a fully populated binding or no binding at all. The message carries the
    // full resource name of the id, for example
    // "com.norrazo:id/device_settings_camera_toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
