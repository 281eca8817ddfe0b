/*
 * Wraps an inflated schedule layout and gives typed access to its container, seven day labels and
 * seven time labels. The two inflate overloads create the view tree, optionally attach it to a
 * parent, and then hand it to bind. bind looks up each child by id and builds the instance through
 * the private constructor. It either returns a fully populated object or throws, so each public
 * view field is set once and is non-null afterwards. The root returned by getRoot is the same
 * object as the container field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Holds only final references, so each instance stays tied to the one view tree it was bound from.
 */
public final class CustomViewSchedulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, because bind passes the same ConstraintLayout for both this field
   * and rootView.
   */
  @NonNull
  public final ConstraintLayout schedulesCustomViewContainer;

  @NonNull
  public final TextView schedulesDaysFriday;

  @NonNull
  public final TextView schedulesDaysMonday;

  @NonNull
  public final TextView schedulesDaysSaturday;

  @NonNull
  public final TextView schedulesDaysSunday;

  @NonNull
  public final TextView schedulesDaysThursday;

  @NonNull
  public final TextView schedulesDaysTuesday;

  @NonNull
  public final TextView schedulesDaysWednesday;

  /**
   * The six numbered time labels plus schedulesTimeLast make seven time views, and bind requires
   * every one of them.
   */
  @NonNull
  public final TextView schedulesTime0;

  @NonNull
  public final TextView schedulesTime1;

  @NonNull
  public final TextView schedulesTime2;

  @NonNull
  public final TextView schedulesTime3;

  @NonNull
  public final TextView schedulesTime4;

  @NonNull
  public final TextView schedulesTime5;

  @NonNull
  public final TextView schedulesTimeLast;

  /**
   * Private, so instances come only from bind, which has already null-checked each view it passes
   * in.
   */
  private CustomViewSchedulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout schedulesCustomViewContainer,
      @NonNull TextView schedulesDaysFriday, @NonNull TextView schedulesDaysMonday,
      @NonNull TextView schedulesDaysSaturday, @NonNull TextView schedulesDaysSunday,
      @NonNull TextView schedulesDaysThursday, @NonNull TextView schedulesDaysTuesday,
      @NonNull TextView schedulesDaysWednesday, @NonNull TextView schedulesTime0,
      @NonNull TextView schedulesTime1, @NonNull TextView schedulesTime2,
      @NonNull TextView schedulesTime3, @NonNull TextView schedulesTime4,
      @NonNull TextView schedulesTime5, @NonNull TextView schedulesTimeLast) {
    this.rootView = rootView;
    this.schedulesCustomViewContainer = schedulesCustomViewContainer;
    this.schedulesDaysFriday = schedulesDaysFriday;
    this.schedulesDaysMonday = schedulesDaysMonday;
    this.schedulesDaysSaturday = schedulesDaysSaturday;
    this.schedulesDaysSunday = schedulesDaysSunday;
    this.schedulesDaysThursday = schedulesDaysThursday;
    this.schedulesDaysTuesday = schedulesDaysTuesday;
    this.schedulesDaysWednesday = schedulesDaysWednesday;
    this.schedulesTime0 = schedulesTime0;
    this.schedulesTime1 = schedulesTime1;
    this.schedulesTime2 = schedulesTime2;
    this.schedulesTime3 = schedulesTime3;
    this.schedulesTime4 = schedulesTime4;
    this.schedulesTime5 = schedulesTime5;
    this.schedulesTimeLast = schedulesTimeLast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout parameters are not applied until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout parameters are built for it, but attaching is
    // done separately below. With attach set to true, the inflater would return the parent instead
    // of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.custom_view_schedules, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSchedulesBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails with ClassCastException
    // before any id is checked.
    ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, and the throw below reports it.
    int id;
    // Each break out of this labeled block skips the return and falls through to the throw. The
    // object is built only when all fourteen lookups succeed.
    missingId: {
      id = R.id.schedules_days_friday;
      // findChildViewById returns null when no view with this id is found under the root. The
      // generic result is cast to TextView on assignment, so a view of another type with this id
      // throws ClassCastException instead.
      TextView schedulesDaysFriday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysFriday == null) {
        break missingId;
      }

      id = R.id.schedules_days_monday;
      TextView schedulesDaysMonday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysMonday == null) {
        break missingId;
      }

      id = R.id.schedules_days_saturday;
      TextView schedulesDaysSaturday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysSaturday == null) {
        break missingId;
      }

      id = R.id.schedules_days_sunday;
      TextView schedulesDaysSunday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysSunday == null) {
        break missingId;
      }

      id = R.id.schedules_days_thursday;
      TextView schedulesDaysThursday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysThursday == null) {
        break missingId;
      }

      id = R.id.schedules_days_tuesday;
      TextView schedulesDaysTuesday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysTuesday == null) {
        break missingId;
      }

      id = R.id.schedules_days_wednesday;
      TextView schedulesDaysWednesday = ViewBindings.findChildViewById(rootView, id);
      if (schedulesDaysWednesday == null) {
        break missingId;
      }

      id = R.id.schedules_time_0;
      TextView schedulesTime0 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime0 == null) {
        break missingId;
      }

      id = R.id.schedules_time_1;
      TextView schedulesTime1 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime1 == null) {
        break missingId;
      }

      id = R.id.schedules_time_2;
      TextView schedulesTime2 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime2 == null) {
        break missingId;
      }

      id = R.id.schedules_time_3;
      TextView schedulesTime3 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime3 == null) {
        break missingId;
      }

      id = R.id.schedules_time_4;
      TextView schedulesTime4 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime4 == null) {
        break missingId;
      }

      id = R.id.schedules_time_5;
      TextView schedulesTime5 = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTime5 == null) {
        break missingId;
      }

      id = R.id.schedules_time_last;
      TextView schedulesTimeLast = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTimeLast == null) {
        break missingId;
      }

      // rootView_ is passed twice, once as the root and once as schedulesCustomViewContainer.
      return new CustomViewSchedulesBinding(rootView_, rootView_, schedulesDaysFriday,
          schedulesDaysMonday, schedulesDaysSaturday, schedulesDaysSunday, schedulesDaysThursday,
          schedulesDaysTuesday, schedulesDaysWednesday, schedulesTime0, schedulesTime1,
          schedulesTime2, schedulesTime3, schedulesTime4, schedulesTime5, schedulesTimeLast);
    }
    // Converts the numeric id into its resource name for the message. Only the first missing view
    // in lookup order is reported: if Friday and a time label are both absent, Friday is named
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
