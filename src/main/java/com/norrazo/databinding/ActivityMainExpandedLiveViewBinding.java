/*
 * Gives typed, non-null references to the views of the activity_main_expanded_live_view layout, so
 * callers don't repeat findViewById calls and casts. Control runs in one direction: either inflate
 * overload turns the layout into a view tree, then bind walks that tree. For each required child,
 * bind fetches it by resource ID, wraps the child with the expanded_live_view_special ID in a
 * SpecialBinding, and passes everything to the private constructor. bind stops at the first ID it
 * cannot find and throws, so a binding object exists only when every lookup succeeded. Beyond
 * those final references, instances hold no state.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.zoom.ZoomLayout;
import com.norrazo.R;

/**
 * Implements ViewBinding, whose contract is getRoot(). The public field names are the layout IDs
 * turned into camelCase; for example, expanded_live_view_record2 becomes expandedLiveViewRecord2,
 * and expanded_live_view_pan_tilt_location_mark_add_text becomes
 * expandedLiveViewPanTiltLocationMarkAddText. Every field is final and set once, so an instance
 * stays tied to the tree it was built from; a freshly inflated tree needs a new instance from
 * inflate or bind.
 */
public final class ActivityMainExpandedLiveViewBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout, is kept private and handed out only through
   * getRoot. It is the same object as expandedLiveViewContainer, so a change made through either
   * reference shows through the other.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The declared type of each field is enforced only when bind assigns the lookup result, because
   * findChildViewById is generic and the cast happens at that assignment. If the layout put a
   * different view class under this ID, bind fails with ClassCastException instead of the
   * missing-ID exception.
   */
  @NonNull
  public final ComposeView expandedLiveViewAnalogPanTiltControl;

  @NonNull
  public final SpinKitView expandedLiveViewCapabilitiesSpinner;

  @NonNull
  public final TextView expandedLiveViewCapabilitiesTitle;

  /**
   * This field is not looked up by ID. bind takes it straight from rootView, so it is the root
   * itself and not a child container.
   */
  @NonNull
  public final ConstraintLayout expandedLiveViewContainer;

  /**
   * Fields typed as plain View accept whatever view class the layout uses under their ID. Only
   * View methods are available through them without a further cast.
   */
  @NonNull
  public final View expandedLiveViewDim;

  @NonNull
  public final ImageView expandedLiveViewEnforcer;

  @NonNull
  public final ImageView expandedLiveViewExpand;

  @NonNull
  public final View expandedLiveViewFlash;

  @NonNull
  public final ImageView expandedLiveViewLight;

  @NonNull
  public final SeekBar expandedLiveViewLightControl;

  @NonNull
  public final TextView expandedLiveViewLightControlTitle;

  @NonNull
  public final TextView expandedLiveViewLightControlValue;

  @NonNull
  public final ImageView expandedLiveViewPanTilt;

  @NonNull
  public final ConstraintLayout expandedLiveViewPanTiltContainer;

  @NonNull
  public final ImageView expandedLiveViewPanTiltLocationMarkAdd;

  @NonNull
  public final LinearLayout expandedLiveViewPanTiltLocationMarkAddContainer;

  @NonNull
  public final TextView expandedLiveViewPanTiltLocationMarkAddText;

  @NonNull
  public final RecyclerView expandedLiveViewPanTiltPresets;

  @NonNull
  public final ImageView expandedLiveViewPanTiltPrivacyControl;

  @NonNull
  public final ImageView expandedLiveViewPanTiltPrivacyScan;

  @NonNull
  public final ImageView expandedLiveViewPanTiltPrivacySettings;

  @NonNull
  public final View expandedLiveViewPanTiltView;

  @NonNull
  public final FrameLayout expandedLiveViewPlayerContainer;

  @NonNull
  public final TableLayout expandedLiveViewPlayerHud;

  @NonNull
  public final SpinKitView expandedLiveViewProgress;

  @NonNull
  public final TextView expandedLiveViewProgressTitle;

  @NonNull
  public final TextView expandedLiveViewRatio;

  @NonNull
  public final ImageView expandedLiveViewRecord;

  @NonNull
  public final ImageView expandedLiveViewRecord2;

  @NonNull
  public final View expandedLiveViewRecording;

  @NonNull
  public final TextView expandedLiveViewResolution;

  @NonNull
  public final ImageView expandedLiveViewSettings;

  @NonNull
  public final ImageView expandedLiveViewSiren;

  @NonNull
  public final ImageView expandedLiveViewSnapshot;

  @NonNull
  public final ImageView expandedLiveViewSnapshot2;

  /**
   * This field is a nested binding object, not a View. The raw view found under
   * expanded_live_view_special is not kept in any field of this class, so that part of the tree is
   * reached through the SpecialBinding instance.
   */
  @NonNull
  public final SpecialBinding expandedLiveViewSpecial;

  @NonNull
  public final ImageView expandedLiveViewTalk;

  @NonNull
  public final ImageView expandedLiveViewTalkControl;

  @NonNull
  public final TextView expandedLiveViewTalkControlTitle;

  @NonNull
  public final ImageView expandedLiveViewTalkRecordingCircle;

  @NonNull
  public final TextView expandedLiveViewTalkRecordingTitle;

  @NonNull
  public final TextView expandedLiveViewTrackerCamLayout;

  @NonNull
  public final ImageView expandedLiveViewVoicePrompt;

  @NonNull
  public final RecyclerView expandedLiveViewVoicePromptsContainer;

  @NonNull
  public final ZoomLayout expandedLiveViewZoomContainer;

  @NonNull
  public final View expandedLiveViewZoomHint;

  @NonNull
  public final ConstraintLayout expandedLiveViewZoomHintContainer;

  @NonNull
  public final View expandedLiveViewZoomHintContainerBase;

  /**
   * The field and its ID, expended_live_view_edit_audio_amplitude, are spelled with "expended". A
   * search for "expanded" across the layout or this class therefore does not find this view.
   */
  @NonNull
  public final FloatingActionButton expendedLiveViewEditAudioAmplitude;

  private ActivityMainExpandedLiveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView expandedLiveViewAnalogPanTiltControl,
      @NonNull SpinKitView expandedLiveViewCapabilitiesSpinner,
      @NonNull TextView expandedLiveViewCapabilitiesTitle,
      @NonNull ConstraintLayout expandedLiveViewContainer, @NonNull View expandedLiveViewDim,
      @NonNull ImageView expandedLiveViewEnforcer, @NonNull ImageView expandedLiveViewExpand,
      @NonNull View expandedLiveViewFlash, @NonNull ImageView expandedLiveViewLight,
      @NonNull SeekBar expandedLiveViewLightControl,
      @NonNull TextView expandedLiveViewLightControlTitle,
      @NonNull TextView expandedLiveViewLightControlValue,
      @NonNull ImageView expandedLiveViewPanTilt,
      @NonNull ConstraintLayout expandedLiveViewPanTiltContainer,
      @NonNull ImageView expandedLiveViewPanTiltLocationMarkAdd,
      @NonNull LinearLayout expandedLiveViewPanTiltLocationMarkAddContainer,
      @NonNull TextView expandedLiveViewPanTiltLocationMarkAddText,
      @NonNull RecyclerView expandedLiveViewPanTiltPresets,
      @NonNull ImageView expandedLiveViewPanTiltPrivacyControl,
      @NonNull ImageView expandedLiveViewPanTiltPrivacyScan,
      @NonNull ImageView expandedLiveViewPanTiltPrivacySettings,
      @NonNull View expandedLiveViewPanTiltView,
      @NonNull FrameLayout expandedLiveViewPlayerContainer,
      @NonNull TableLayout expandedLiveViewPlayerHud, @NonNull SpinKitView expandedLiveViewProgress,
      @NonNull TextView expandedLiveViewProgressTitle, @NonNull TextView expandedLiveViewRatio,
      @NonNull ImageView expandedLiveViewRecord, @NonNull ImageView expandedLiveViewRecord2,
      @NonNull View expandedLiveViewRecording, @NonNull TextView expandedLiveViewResolution,
      @NonNull ImageView expandedLiveViewSettings, @NonNull ImageView expandedLiveViewSiren,
      @NonNull ImageView expandedLiveViewSnapshot, @NonNull ImageView expandedLiveViewSnapshot2,
      @NonNull SpecialBinding expandedLiveViewSpecial, @NonNull ImageView expandedLiveViewTalk,
      @NonNull ImageView expandedLiveViewTalkControl,
      @NonNull TextView expandedLiveViewTalkControlTitle,
      @NonNull ImageView expandedLiveViewTalkRecordingCircle,
      @NonNull TextView expandedLiveViewTalkRecordingTitle,
      @NonNull TextView expandedLiveViewTrackerCamLayout,
      @NonNull ImageView expandedLiveViewVoicePrompt,
      @NonNull RecyclerView expandedLiveViewVoicePromptsContainer,
      @NonNull ZoomLayout expandedLiveViewZoomContainer, @NonNull View expandedLiveViewZoomHint,
      @NonNull ConstraintLayout expandedLiveViewZoomHintContainer,
      @NonNull View expandedLiveViewZoomHintContainerBase,
      @NonNull FloatingActionButton expendedLiveViewEditAudioAmplitude) {
    // Each assignment stores the reference to a view that stays in the inflated tree. Changing a
    // view through a field changes what that tree shows.
    this.rootView = rootView;
    this.expandedLiveViewAnalogPanTiltControl = expandedLiveViewAnalogPanTiltControl;
    this.expandedLiveViewCapabilitiesSpinner = expandedLiveViewCapabilitiesSpinner;
    this.expandedLiveViewCapabilitiesTitle = expandedLiveViewCapabilitiesTitle;
    this.expandedLiveViewContainer = expandedLiveViewContainer;
    this.expandedLiveViewDim = expandedLiveViewDim;
    this.expandedLiveViewEnforcer = expandedLiveViewEnforcer;
    this.expandedLiveViewExpand = expandedLiveViewExpand;
    this.expandedLiveViewFlash = expandedLiveViewFlash;
    this.expandedLiveViewLight = expandedLiveViewLight;
    this.expandedLiveViewLightControl = expandedLiveViewLightControl;
    this.expandedLiveViewLightControlTitle = expandedLiveViewLightControlTitle;
    this.expandedLiveViewLightControlValue = expandedLiveViewLightControlValue;
    this.expandedLiveViewPanTilt = expandedLiveViewPanTilt;
    this.expandedLiveViewPanTiltContainer = expandedLiveViewPanTiltContainer;
    this.expandedLiveViewPanTiltLocationMarkAdd = expandedLiveViewPanTiltLocationMarkAdd;
    this.expandedLiveViewPanTiltLocationMarkAddContainer = expandedLiveViewPanTiltLocationMarkAddContainer;
    this.expandedLiveViewPanTiltLocationMarkAddText = expandedLiveViewPanTiltLocationMarkAddText;
    this.expandedLiveViewPanTiltPresets = expandedLiveViewPanTiltPresets;
    this.expandedLiveViewPanTiltPrivacyControl = expandedLiveViewPanTiltPrivacyControl;
    this.expandedLiveViewPanTiltPrivacyScan = expandedLiveViewPanTiltPrivacyScan;
    this.expandedLiveViewPanTiltPrivacySettings = expandedLiveViewPanTiltPrivacySettings;
    this.expandedLiveViewPanTiltView = expandedLiveViewPanTiltView;
    this.expandedLiveViewPlayerContainer = expandedLiveViewPlayerContainer;
    this.expandedLiveViewPlayerHud = expandedLiveViewPlayerHud;
    this.expandedLiveViewProgress = expandedLiveViewProgress;
    this.expandedLiveViewProgressTitle = expandedLiveViewProgressTitle;
    this.expandedLiveViewRatio = expandedLiveViewRatio;
    this.expandedLiveViewRecord = expandedLiveViewRecord;
    this.expandedLiveViewRecord2 = expandedLiveViewRecord2;
    this.expandedLiveViewRecording = expandedLiveViewRecording;
    this.expandedLiveViewResolution = expandedLiveViewResolution;
    this.expandedLiveViewSettings = expandedLiveViewSettings;
    this.expandedLiveViewSiren = expandedLiveViewSiren;
    this.expandedLiveViewSnapshot = expandedLiveViewSnapshot;
    this.expandedLiveViewSnapshot2 = expandedLiveViewSnapshot2;
    this.expandedLiveViewSpecial = expandedLiveViewSpecial;
    this.expandedLiveViewTalk = expandedLiveViewTalk;
    this.expandedLiveViewTalkControl = expandedLiveViewTalkControl;
    this.expandedLiveViewTalkControlTitle = expandedLiveViewTalkControlTitle;
    this.expandedLiveViewTalkRecordingCircle = expandedLiveViewTalkRecordingCircle;
    this.expandedLiveViewTalkRecordingTitle = expandedLiveViewTalkRecordingTitle;
    this.expandedLiveViewTrackerCamLayout = expandedLiveViewTrackerCamLayout;
    this.expandedLiveViewVoicePrompt = expandedLiveViewVoicePrompt;
    this.expandedLiveViewVoicePromptsContainer = expandedLiveViewVoicePromptsContainer;
    this.expandedLiveViewZoomContainer = expandedLiveViewZoomContainer;
    this.expandedLiveViewZoomHint = expandedLiveViewZoomHint;
    this.expandedLiveViewZoomHintContainer = expandedLiveViewZoomHintContainer;
    this.expandedLiveViewZoomHintContainerBase = expandedLiveViewZoomHintContainerBase;
    this.expendedLiveViewEditAudioAmplitude = expendedLiveViewEditAudioAmplitude;
  }

  /**
   * Returns the ConstraintLayout root, the view a caller hands to setContentView or adds to a
   * container. It is the same object passed into bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater cannot
   * turn the root's layout_ attributes into layout params, so the returned root has none until
   * something adds it to a parent.
   */
  @NonNull
  public static ActivityMainExpandedLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When parent is non-null but
   * attachToParent is false, parent is used only to build layout params, and the caller is left to
   * add the root.
   */
  @NonNull
  public static ActivityMainExpandedLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return parent instead of
    // the layout root, and bind would then search the parent's tree. Passing parent still lets the
    // inflater create layout params for the root that suit that parent's type.
    View root = inflater.inflate(R.layout.activity_main_expanded_live_view, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
    // parent.addView throws NullPointerException before any binding is attempted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception from bind
    // leaves the root already added to parent, with no binding returned.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it holds every required ID below the root
   * and the root is a ConstraintLayout. A root of another ViewGroup class fails at the cast after
   * the first three lookups. Lookups run in field order, and none after the first failure are
   * tried.
   */
  @NonNull
  public static ActivityMainExpandedLiveViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The only normal exit from this labeled block is the return. Every break missingId jumps to
    // the code after the block. Each id assignment comes before its lookup, so once a break
    // happens, id holds exactly the ID whose lookup returned null.
    missingId: {
      // If this first view is missing, the block exits at once, and the message names
      // expanded_live_view_analog_pan_tilt_control even when later IDs are missing too.
      id = R.id.expanded_live_view_analog_pan_tilt_control;
      ComposeView expandedLiveViewAnalogPanTiltControl = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewAnalogPanTiltControl == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_capabilities_spinner;
      SpinKitView expandedLiveViewCapabilitiesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewCapabilitiesSpinner == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_capabilities_title;
      TextView expandedLiveViewCapabilitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewCapabilitiesTitle == null) {
        break missingId;
      }

      // Taken from rootView with a cast rather than a lookup, so it gets no id assignment and no
      // null check. If rootView is not a ConstraintLayout, ClassCastException escapes bind here
      // instead of the NullPointerException below.
      ConstraintLayout expandedLiveViewContainer = (ConstraintLayout) rootView;

      id = R.id.expanded_live_view_dim;
      View expandedLiveViewDim = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewDim == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_enforcer;
      ImageView expandedLiveViewEnforcer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewEnforcer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_expand;
      ImageView expandedLiveViewExpand = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewExpand == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_flash;
      View expandedLiveViewFlash = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewFlash == null) {
        break missingId;
      }

      // For example, if every view before this one exists but expanded_live_view_light does not,
      // the null check breaks out with id still set to R.id.expanded_live_view_light. The lookups
      // that follow are then skipped.
      id = R.id.expanded_live_view_light;
      ImageView expandedLiveViewLight = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewLight == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_light_control;
      SeekBar expandedLiveViewLightControl = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewLightControl == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_light_control_title;
      TextView expandedLiveViewLightControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewLightControlTitle == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_light_control_value;
      TextView expandedLiveViewLightControlValue = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewLightControlValue == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt;
      ImageView expandedLiveViewPanTilt = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTilt == null) {
        break missingId;
      }

      // This is a separate ConstraintLayout found under its own ID inside the tree. It is distinct
      // from the root, which is cast at the container step above.
      id = R.id.expanded_live_view_pan_tilt_container;
      ConstraintLayout expandedLiveViewPanTiltContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_location_mark_add;
      ImageView expandedLiveViewPanTiltLocationMarkAdd = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltLocationMarkAdd == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_location_mark_add_container;
      LinearLayout expandedLiveViewPanTiltLocationMarkAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltLocationMarkAddContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_location_mark_add_text;
      TextView expandedLiveViewPanTiltLocationMarkAddText = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltLocationMarkAddText == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_presets;
      RecyclerView expandedLiveViewPanTiltPresets = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltPresets == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_privacy_control;
      ImageView expandedLiveViewPanTiltPrivacyControl = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltPrivacyControl == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_privacy_scan;
      ImageView expandedLiveViewPanTiltPrivacyScan = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltPrivacyScan == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_pan_tilt_privacy_settings;
      ImageView expandedLiveViewPanTiltPrivacySettings = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltPrivacySettings == null) {
        break missingId;
      }

      // Typed as plain View, like the dim, flash, recording and zoom-hint views, so this null
      // check is the only requirement the layout must meet for this ID.
      id = R.id.expanded_live_view_pan_tilt_view;
      View expandedLiveViewPanTiltView = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPanTiltView == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_player_container;
      FrameLayout expandedLiveViewPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPlayerContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_player_hud;
      TableLayout expandedLiveViewPlayerHud = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewPlayerHud == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_progress;
      SpinKitView expandedLiveViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewProgress == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_progress_title;
      TextView expandedLiveViewProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewProgressTitle == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_ratio;
      TextView expandedLiveViewRatio = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewRatio == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_record;
      ImageView expandedLiveViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewRecord == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_record2;
      ImageView expandedLiveViewRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewRecord2 == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_recording;
      View expandedLiveViewRecording = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewRecording == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_resolution;
      TextView expandedLiveViewResolution = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewResolution == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_settings;
      ImageView expandedLiveViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewSettings == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_siren;
      ImageView expandedLiveViewSiren = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewSiren == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_snapshot;
      ImageView expandedLiveViewSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewSnapshot == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_snapshot2;
      ImageView expandedLiveViewSnapshot2 = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewSnapshot2 == null) {
        break missingId;
      }

      // The lookup is typed View, so any view class passes this check. The nested binding is then
      // built from it.
      id = R.id.expanded_live_view_special;
      View expandedLiveViewSpecial = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewSpecial == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the sequence, before the remaining lookups
      // run. If SpecialBinding.bind throws, that exception leaves this method directly, and the
      // later IDs are never checked.
      SpecialBinding binding_expandedLiveViewSpecial = SpecialBinding.bind(expandedLiveViewSpecial);

      id = R.id.expanded_live_view_talk;
      ImageView expandedLiveViewTalk = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTalk == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_talk_control;
      ImageView expandedLiveViewTalkControl = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTalkControl == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_talk_control_title;
      TextView expandedLiveViewTalkControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTalkControlTitle == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_talk_recording_circle;
      ImageView expandedLiveViewTalkRecordingCircle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTalkRecordingCircle == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_talk_recording_title;
      TextView expandedLiveViewTalkRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTalkRecordingTitle == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_tracker_cam_layout;
      TextView expandedLiveViewTrackerCamLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewTrackerCamLayout == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_voice_prompt;
      ImageView expandedLiveViewVoicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewVoicePrompt == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_voice_prompts_container;
      RecyclerView expandedLiveViewVoicePromptsContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewVoicePromptsContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_zoom_container;
      ZoomLayout expandedLiveViewZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewZoomContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_zoom_hint;
      View expandedLiveViewZoomHint = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewZoomHint == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_zoom_hint_container;
      ConstraintLayout expandedLiveViewZoomHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewZoomHintContainer == null) {
        break missingId;
      }

      id = R.id.expanded_live_view_zoom_hint_container_base;
      View expandedLiveViewZoomHintContainerBase = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveViewZoomHintContainerBase == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every local handed to the constructor below is
      // non-null.
      id = R.id.expended_live_view_edit_audio_amplitude;
      FloatingActionButton expendedLiveViewEditAudioAmplitude = ViewBindings.findChildViewById(rootView, id);
      if (expendedLiveViewEditAudioAmplitude == null) {
        break missingId;
      }

      // rootView is cast again here. The same cast already succeeded when the container was taken,
      // so it cannot fail at this point. The nested SpecialBinding is passed, not the raw view
      // found under its ID.
      return new ActivityMainExpandedLiveViewBinding((ConstraintLayout) rootView,
          expandedLiveViewAnalogPanTiltControl, expandedLiveViewCapabilitiesSpinner,
          expandedLiveViewCapabilitiesTitle, expandedLiveViewContainer, expandedLiveViewDim,
          expandedLiveViewEnforcer, expandedLiveViewExpand, expandedLiveViewFlash,
          expandedLiveViewLight, expandedLiveViewLightControl, expandedLiveViewLightControlTitle,
          expandedLiveViewLightControlValue, expandedLiveViewPanTilt,
          expandedLiveViewPanTiltContainer, expandedLiveViewPanTiltLocationMarkAdd,
          expandedLiveViewPanTiltLocationMarkAddContainer,
          expandedLiveViewPanTiltLocationMarkAddText, expandedLiveViewPanTiltPresets,
          expandedLiveViewPanTiltPrivacyControl, expandedLiveViewPanTiltPrivacyScan,
          expandedLiveViewPanTiltPrivacySettings, expandedLiveViewPanTiltView,
          expandedLiveViewPlayerContainer, expandedLiveViewPlayerHud, expandedLiveViewProgress,
          expandedLiveViewProgressTitle, expandedLiveViewRatio, expandedLiveViewRecord,
          expandedLiveViewRecord2, expandedLiveViewRecording, expandedLiveViewResolution,
          expandedLiveViewSettings, expandedLiveViewSiren, expandedLiveViewSnapshot,
          expandedLiveViewSnapshot2, binding_expandedLiveViewSpecial, expandedLiveViewTalk,
          expandedLiveViewTalkControl, expandedLiveViewTalkControlTitle,
          expandedLiveViewTalkRecordingCircle, expandedLiveViewTalkRecordingTitle,
          expandedLiveViewTrackerCamLayout, expandedLiveViewVoicePrompt,
          expandedLiveViewVoicePromptsContainer, expandedLiveViewZoomContainer,
          expandedLiveViewZoomHint, expandedLiveViewZoomHintContainer,
          expandedLiveViewZoomHintContainerBase, expendedLiveViewEditAudioAmplitude);
    }
    // Resources.getResourceName turns the numeric id into its full "package:type/entry" form. For
    // a missing siren view, the name ends in id/expanded_live_view_siren, which points at the
    // layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch a missing required
    // view must catch that type. For the siren example above, the message reads "Missing required
    // view with ID: " followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
