/*
 * Holds typed references to 24 child views of the activity_playback_filter layout and to its
 * NestedScrollView root, so screen code can reach them without its own id lookups. Callers get an
 * instance from either inflate overload or from bind on a view that is already inflated, and both
 * inflate overloads end in bind. bind resolves every required child by id in a fixed order, then
 * either builds the binding with all of them or throws and names the first id it could not find.
 * Every reference is final and set once in the private constructor, so a binding never changes
 * after bind returns it.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norrazo.R;

/**
 * An instance exists only when all 24 lookups in bind have succeeded, so each public field can be
 * used without a null check.
 */
public final class ActivityPlaybackFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is typed through the cast that bind applies to
   * the view it was given.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView playbackFilterAlertContainer;

  @NonNull
  public final ImageView playbackFilterAlertExpand;

  /**
   * Nothing here sets an adapter or a layout manager on either RecyclerView; whoever uses the
   * binding must set them up before items can show.
   */
  @NonNull
  public final RecyclerView playbackFilterAlertRecyclerView;

  @NonNull
  public final TextView playbackFilterAlertTitle;

  @NonNull
  public final TextView playbackFilterAscending;

  @NonNull
  public final LinearLayout playbackFilterContainer;

  @NonNull
  public final TextView playbackFilterDescending;

  @NonNull
  public final ImageView playbackFilterDeviceExpand;

  @NonNull
  public final RecyclerView playbackFilterDeviceRecyclerView;

  @NonNull
  public final TextView playbackFilterDeviceTitle;

  @NonNull
  public final SwitchMaterial playbackFilterDirectionSwitch;

  @NonNull
  public final TextView playbackFilterEndTime;

  /**
   * Neither NumberPicker is given a range or displayed values here, so both keep their widget
   * defaults until callers configure them.
   */
  @NonNull
  public final NumberPicker playbackFilterEndTimePicker;

  @NonNull
  public final Button playbackFilterReset;

  @NonNull
  public final TextView playbackFilterStartTime;

  @NonNull
  public final NumberPicker playbackFilterStartTimePicker;

  @NonNull
  public final CardView playbackFilterStreamTypeContainer;

  @NonNull
  public final RadioGroup playbackFilterStreamTypeGroup;

  @NonNull
  public final ImageView playbackFilterStreamTypeInfo;

  @NonNull
  public final RadioButton playbackFilterStreamTypeMain;

  @NonNull
  public final RadioButton playbackFilterStreamTypeSub;

  @NonNull
  public final TextView playbackFilterStreamTypeTitle;

  @NonNull
  public final ImageView playbackFilterTimeExpand;

  @NonNull
  public final TextView playbackFilterTimeTitle;

  /**
   * Private, so bind is the only way to build a binding. It does no null checks of its own and
   * relies on bind having rejected any lookup that returned null.
   */
  private ActivityPlaybackFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView playbackFilterAlertContainer,
      @NonNull ImageView playbackFilterAlertExpand,
      @NonNull RecyclerView playbackFilterAlertRecyclerView,
      @NonNull TextView playbackFilterAlertTitle, @NonNull TextView playbackFilterAscending,
      @NonNull LinearLayout playbackFilterContainer, @NonNull TextView playbackFilterDescending,
      @NonNull ImageView playbackFilterDeviceExpand,
      @NonNull RecyclerView playbackFilterDeviceRecyclerView,
      @NonNull TextView playbackFilterDeviceTitle,
      @NonNull SwitchMaterial playbackFilterDirectionSwitch, @NonNull TextView playbackFilterEndTime,
      @NonNull NumberPicker playbackFilterEndTimePicker, @NonNull Button playbackFilterReset,
      @NonNull TextView playbackFilterStartTime,
      @NonNull NumberPicker playbackFilterStartTimePicker,
      @NonNull CardView playbackFilterStreamTypeContainer,
      @NonNull RadioGroup playbackFilterStreamTypeGroup,
      @NonNull ImageView playbackFilterStreamTypeInfo,
      @NonNull RadioButton playbackFilterStreamTypeMain,
      @NonNull RadioButton playbackFilterStreamTypeSub,
      @NonNull TextView playbackFilterStreamTypeTitle, @NonNull ImageView playbackFilterTimeExpand,
      @NonNull TextView playbackFilterTimeTitle) {
    this.rootView = rootView;
    this.playbackFilterAlertContainer = playbackFilterAlertContainer;
    this.playbackFilterAlertExpand = playbackFilterAlertExpand;
    this.playbackFilterAlertRecyclerView = playbackFilterAlertRecyclerView;
    this.playbackFilterAlertTitle = playbackFilterAlertTitle;
    this.playbackFilterAscending = playbackFilterAscending;
    this.playbackFilterContainer = playbackFilterContainer;
    this.playbackFilterDescending = playbackFilterDescending;
    this.playbackFilterDeviceExpand = playbackFilterDeviceExpand;
    this.playbackFilterDeviceRecyclerView = playbackFilterDeviceRecyclerView;
    this.playbackFilterDeviceTitle = playbackFilterDeviceTitle;
    this.playbackFilterDirectionSwitch = playbackFilterDirectionSwitch;
    this.playbackFilterEndTime = playbackFilterEndTime;
    this.playbackFilterEndTimePicker = playbackFilterEndTimePicker;
    this.playbackFilterReset = playbackFilterReset;
    this.playbackFilterStartTime = playbackFilterStartTime;
    this.playbackFilterStartTimePicker = playbackFilterStartTimePicker;
    this.playbackFilterStreamTypeContainer = playbackFilterStreamTypeContainer;
    this.playbackFilterStreamTypeGroup = playbackFilterStreamTypeGroup;
    this.playbackFilterStreamTypeInfo = playbackFilterStreamTypeInfo;
    this.playbackFilterStreamTypeMain = playbackFilterStreamTypeMain;
    this.playbackFilterStreamTypeSub = playbackFilterStreamTypeSub;
    this.playbackFilterStreamTypeTitle = playbackFilterStreamTypeTitle;
    this.playbackFilterTimeExpand = playbackFilterTimeExpand;
    this.playbackFilterTimeTitle = playbackFilterTimeTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to NestedScrollView, so callers can use
   * scroll-view methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater has no parent type
   * to build LayoutParams from, so layout attributes on the layout's root are not applied until
   * the view is added somewhere.
   */
  @NonNull
  public static ActivityPlaybackFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   * When parent is given but attachToParent is false, parent only supplies LayoutParams and is not
   * changed.
   */
  @NonNull
  public static ActivityPlaybackFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the layout's own root and not the
    // parent, and bind then receives the view it expects.
    View root = inflater.inflate(R.layout.activity_playback_filter, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so the view added to parent is the same root that bind
      // inspects and that getRoot later returns.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, not only one created by inflate. The view must be
   * a NestedScrollView, but that cast is only reached after all 24 lookups succeed, so a missing
   * child is reported before a wrong root type is.
   */
  @NonNull
  public static ActivityPlaybackFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block turns each null check into a jump past the return, so the statements after
    // the block run only when a lookup has failed, and id still holds the id of that lookup.
    missingId: {
      id = R.id.playback_filter_alert_container;
      // findChildViewById searches the views beneath rootView. Its result is cast to the declared
      // local type, so a view with a matching id but of an incompatible class throws
      // ClassCastException here and does not take the missing-view path.
      CardView playbackFilterAlertContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterAlertContainer == null) {
        break missingId;
      }

      id = R.id.playback_filter_alert_expand;
      ImageView playbackFilterAlertExpand = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterAlertExpand == null) {
        break missingId;
      }

      id = R.id.playback_filter_alert_recycler_view;
      RecyclerView playbackFilterAlertRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterAlertRecyclerView == null) {
        break missingId;
      }

      id = R.id.playback_filter_alert_title;
      TextView playbackFilterAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterAlertTitle == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the ids, not their position in the layout. When
      // several views are missing, this order decides which one the error names, for example
      // alert_container before time_title.
      id = R.id.playback_filter_ascending;
      TextView playbackFilterAscending = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterAscending == null) {
        break missingId;
      }

      id = R.id.playback_filter_container;
      LinearLayout playbackFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterContainer == null) {
        break missingId;
      }

      id = R.id.playback_filter_descending;
      TextView playbackFilterDescending = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterDescending == null) {
        break missingId;
      }

      id = R.id.playback_filter_device_expand;
      ImageView playbackFilterDeviceExpand = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterDeviceExpand == null) {
        break missingId;
      }

      id = R.id.playback_filter_device_recycler_view;
      RecyclerView playbackFilterDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.playback_filter_device_title;
      TextView playbackFilterDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterDeviceTitle == null) {
        break missingId;
      }

      // The switch is looked up as SwitchMaterial. A layout that declares a plain switch under
      // this id would fail the cast.
      id = R.id.playback_filter_direction_switch;
      SwitchMaterial playbackFilterDirectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterDirectionSwitch == null) {
        break missingId;
      }

      id = R.id.playback_filter_end_time;
      TextView playbackFilterEndTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterEndTime == null) {
        break missingId;
      }

      id = R.id.playback_filter_end_time_picker;
      NumberPicker playbackFilterEndTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterEndTimePicker == null) {
        break missingId;
      }

      // Only one Button is bound. The other clickable-looking views here, such as the expand
      // icons, are plain ImageViews, and their click handling has to be set by callers.
      id = R.id.playback_filter_reset;
      Button playbackFilterReset = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterReset == null) {
        break missingId;
      }

      id = R.id.playback_filter_start_time;
      TextView playbackFilterStartTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStartTime == null) {
        break missingId;
      }

      id = R.id.playback_filter_start_time_picker;
      NumberPicker playbackFilterStartTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStartTimePicker == null) {
        break missingId;
      }

      id = R.id.playback_filter_stream_type_container;
      CardView playbackFilterStreamTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeContainer == null) {
        break missingId;
      }

      id = R.id.playback_filter_stream_type_group;
      RadioGroup playbackFilterStreamTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeGroup == null) {
        break missingId;
      }

      id = R.id.playback_filter_stream_type_info;
      ImageView playbackFilterStreamTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeInfo == null) {
        break missingId;
      }

      // Both radio buttons are resolved from rootView by their own ids and not through the
      // RadioGroup, so this code does not check that they sit inside that group.
      id = R.id.playback_filter_stream_type_main;
      RadioButton playbackFilterStreamTypeMain = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeMain == null) {
        break missingId;
      }

      id = R.id.playback_filter_stream_type_sub;
      RadioButton playbackFilterStreamTypeSub = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeSub == null) {
        break missingId;
      }

      id = R.id.playback_filter_stream_type_title;
      TextView playbackFilterStreamTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterStreamTypeTitle == null) {
        break missingId;
      }

      id = R.id.playback_filter_time_expand;
      ImageView playbackFilterTimeExpand = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterTimeExpand == null) {
        break missingId;
      }

      id = R.id.playback_filter_time_title;
      TextView playbackFilterTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterTimeTitle == null) {
        break missingId;
      }

      // The root cast happens only here. Passing a root that is not a NestedScrollView still costs
      // all 24 lookups before it fails.
      return new ActivityPlaybackFilterBinding((NestedScrollView) rootView,
          playbackFilterAlertContainer, playbackFilterAlertExpand, playbackFilterAlertRecyclerView,
          playbackFilterAlertTitle, playbackFilterAscending, playbackFilterContainer,
          playbackFilterDescending, playbackFilterDeviceExpand, playbackFilterDeviceRecyclerView,
          playbackFilterDeviceTitle, playbackFilterDirectionSwitch, playbackFilterEndTime,
          playbackFilterEndTimePicker, playbackFilterReset, playbackFilterStartTime,
          playbackFilterStartTimePicker, playbackFilterStreamTypeContainer,
          playbackFilterStreamTypeGroup, playbackFilterStreamTypeInfo, playbackFilterStreamTypeMain,
          playbackFilterStreamTypeSub, playbackFilterStreamTypeTitle, playbackFilterTimeExpand,
          playbackFilterTimeTitle);
    }
    // Turns the numeric id into its full resource name so that the message is readable. If the id
    // does not exist in rootView's resources, getResourceName throws Resources.NotFoundException
    // in place of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout, or a variant of it for some
    // configuration, lacks a view that this binding requires. Adding or removing ids therefore
    // means changing the fields, the constructor and this lookup sequence together.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
