/*
 * Holds typed references to the views of the activity_schedules_add layout, whose root is a
 * ScrollView. The inflate overloads build the tree from that layout and pass its root to bind.
 * bind can also be called on a tree that already exists. bind resolves each required view by id in
 * a fixed order and stops at the first one it cannot find; otherwise it passes them all to the
 * private constructor, so a binding either has every field set or is never created. Fields are
 * final, so re-inflating the layout needs a new binding.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Final, with a private constructor, so bind is the only way an instance comes into being.
 */
public final class ActivitySchedulesAddBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind stores the same ScrollView in
   * schedulesAddContainer.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A Compose host view that bind only finds by id; the binding sets no content on it, so whatever
   * it shows must be set by the caller.
   */
  @NonNull
  public final ComposeView schedulesAddAppBar;

  @NonNull
  public final ImageView schedulesAddAway;

  @NonNull
  public final TextView schedulesAddAwayText;

  @NonNull
  public final Button schedulesAddCancel;

  /**
   * Not found by id: it is the root view cast to ScrollView, so it is identical to getRoot().
   */
  @NonNull
  public final ScrollView schedulesAddContainer;

  @NonNull
  public final TextView schedulesAddDays;

  @NonNull
  public final CheckBox schedulesAddDaysActive;

  /**
   * Seven day fields, one per weekday, which bind looks up in the alphabetical order of their ids
   * rather than in week order.
   */
  @NonNull
  public final TextView schedulesAddDaysFriday;

  @NonNull
  public final TextView schedulesAddDaysMonday;

  @NonNull
  public final TextView schedulesAddDaysSaturday;

  @NonNull
  public final TextView schedulesAddDaysSunday;

  @NonNull
  public final TextView schedulesAddDaysThursday;

  @NonNull
  public final TextView schedulesAddDaysTuesday;

  @NonNull
  public final TextView schedulesAddDaysWednesday;

  @NonNull
  public final ImageView schedulesAddHome;

  @NonNull
  public final TextView schedulesAddHomeText;

  @NonNull
  public final CardView schedulesAddModesContainer;

  @NonNull
  public final ImageView schedulesAddNight;

  @NonNull
  public final TextView schedulesAddNightText;

  @NonNull
  public final ProgressBar schedulesAddProgress;

  @NonNull
  public final Button schedulesAddSave;

  @NonNull
  public final TimePicker schedulesAddTimePicker;

  /**
   * Assigns its arguments without checks; bind has already confirmed that none is null.
   */
  private ActivitySchedulesAddBinding(@NonNull ScrollView rootView,
      @NonNull ComposeView schedulesAddAppBar, @NonNull ImageView schedulesAddAway,
      @NonNull TextView schedulesAddAwayText, @NonNull Button schedulesAddCancel,
      @NonNull ScrollView schedulesAddContainer, @NonNull TextView schedulesAddDays,
      @NonNull CheckBox schedulesAddDaysActive, @NonNull TextView schedulesAddDaysFriday,
      @NonNull TextView schedulesAddDaysMonday, @NonNull TextView schedulesAddDaysSaturday,
      @NonNull TextView schedulesAddDaysSunday, @NonNull TextView schedulesAddDaysThursday,
      @NonNull TextView schedulesAddDaysTuesday, @NonNull TextView schedulesAddDaysWednesday,
      @NonNull ImageView schedulesAddHome, @NonNull TextView schedulesAddHomeText,
      @NonNull CardView schedulesAddModesContainer, @NonNull ImageView schedulesAddNight,
      @NonNull TextView schedulesAddNightText, @NonNull ProgressBar schedulesAddProgress,
      @NonNull Button schedulesAddSave, @NonNull TimePicker schedulesAddTimePicker) {
    this.rootView = rootView;
    this.schedulesAddAppBar = schedulesAddAppBar;
    this.schedulesAddAway = schedulesAddAway;
    this.schedulesAddAwayText = schedulesAddAwayText;
    this.schedulesAddCancel = schedulesAddCancel;
    this.schedulesAddContainer = schedulesAddContainer;
    this.schedulesAddDays = schedulesAddDays;
    this.schedulesAddDaysActive = schedulesAddDaysActive;
    this.schedulesAddDaysFriday = schedulesAddDaysFriday;
    this.schedulesAddDaysMonday = schedulesAddDaysMonday;
    this.schedulesAddDaysSaturday = schedulesAddDaysSaturday;
    this.schedulesAddDaysSunday = schedulesAddDaysSunday;
    this.schedulesAddDaysThursday = schedulesAddDaysThursday;
    this.schedulesAddDaysTuesday = schedulesAddDaysTuesday;
    this.schedulesAddDaysWednesday = schedulesAddDaysWednesday;
    this.schedulesAddHome = schedulesAddHome;
    this.schedulesAddHomeText = schedulesAddHomeText;
    this.schedulesAddModesContainer = schedulesAddModesContainer;
    this.schedulesAddNight = schedulesAddNight;
    this.schedulesAddNightText = schedulesAddNightText;
    this.schedulesAddProgress = schedulesAddProgress;
    this.schedulesAddSave = schedulesAddSave;
    this.schedulesAddTimePicker = schedulesAddTimePicker;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where the root goes.
   */
  @NonNull
  public static ActivitySchedulesAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called directly.
   */
  @NonNull
  public static ActivitySchedulesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps inflate from attaching, so it returns the layout root itself, which bind
    // needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_schedules_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root attached just above stays in the parent.
    return bind(root);
  }

  /**
   * Accepts an existing tree whose root must be a ScrollView; any other root throws
   * ClassCastException at the container step, before the day lookups run.
   */
  @NonNull
  public static ActivitySchedulesAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id set to the failing id; control cannot fall
    // past the end of the block because it ends in a return.
    missingId: {
      id = R.id.schedules_add_app_bar;
      // The local's declared type drives the generic result of findChildViewById; a view of
      // another class under this id throws ClassCastException here instead of breaking out with
      // the missing-view message.
      ComposeView schedulesAddAppBar = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddAppBar == null) {
        break missingId;
      }

      id = R.id.schedules_add_away;
      ImageView schedulesAddAway = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddAway == null) {
        break missingId;
      }

      id = R.id.schedules_add_away_text;
      TextView schedulesAddAwayText = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddAwayText == null) {
        break missingId;
      }

      id = R.id.schedules_add_cancel;
      Button schedulesAddCancel = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddCancel == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing, so id is left unchanged; the next step overwrites
      // it.
      ScrollView schedulesAddContainer = (ScrollView) rootView;

      id = R.id.schedules_add_days;
      TextView schedulesAddDays = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDays == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_active;
      CheckBox schedulesAddDaysActive = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysActive == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_friday;
      TextView schedulesAddDaysFriday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysFriday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_monday;
      TextView schedulesAddDaysMonday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysMonday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_saturday;
      TextView schedulesAddDaysSaturday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysSaturday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_sunday;
      TextView schedulesAddDaysSunday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysSunday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_thursday;
      TextView schedulesAddDaysThursday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysThursday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_tuesday;
      TextView schedulesAddDaysTuesday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysTuesday == null) {
        break missingId;
      }

      id = R.id.schedules_add_days_wednesday;
      TextView schedulesAddDaysWednesday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddDaysWednesday == null) {
        break missingId;
      }

      id = R.id.schedules_add_home;
      ImageView schedulesAddHome = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddHome == null) {
        break missingId;
      }

      id = R.id.schedules_add_home_text;
      TextView schedulesAddHomeText = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddHomeText == null) {
        break missingId;
      }

      // Order decides the report: with both the modes container and the time picker missing, the
      // exception names schedules_add_modes_container, because the checks stop at the first miss
      // and the time picker is never looked up.
      id = R.id.schedules_add_modes_container;
      CardView schedulesAddModesContainer = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddModesContainer == null) {
        break missingId;
      }

      id = R.id.schedules_add_night;
      ImageView schedulesAddNight = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddNight == null) {
        break missingId;
      }

      id = R.id.schedules_add_night_text;
      TextView schedulesAddNightText = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddNightText == null) {
        break missingId;
      }

      id = R.id.schedules_add_progress;
      ProgressBar schedulesAddProgress = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddProgress == null) {
        break missingId;
      }

      id = R.id.schedules_add_save;
      Button schedulesAddSave = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddSave == null) {
        break missingId;
      }

      id = R.id.schedules_add_time_picker;
      TimePicker schedulesAddTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (schedulesAddTimePicker == null) {
        break missingId;
      }

      // Casts the same root a second time for rootView; the container argument passed alongside it
      // is that same object.
      return new ActivitySchedulesAddBinding((ScrollView) rootView, schedulesAddAppBar,
          schedulesAddAway, schedulesAddAwayText, schedulesAddCancel, schedulesAddContainer,
          schedulesAddDays, schedulesAddDaysActive, schedulesAddDaysFriday, schedulesAddDaysMonday,
          schedulesAddDaysSaturday, schedulesAddDaysSunday, schedulesAddDaysThursday,
          schedulesAddDaysTuesday, schedulesAddDaysWednesday, schedulesAddHome, schedulesAddHomeText,
          schedulesAddModesContainer, schedulesAddNight, schedulesAddNightText, schedulesAddProgress,
          schedulesAddSave, schedulesAddTimePicker);
    }
    // Converts the numeric id to its full resource name of the form package:type/entry, so a
    // missing save button reports an entry of schedules_add_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Always throws here; bind never returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
