/*
 * Binds one schedule entry card: day, mode and time texts, a mode icon, a SwitchCompat, and the
 * card itself as a container. inflate creates the tree from view_holder_edit_schedules and hands
 * it to bind, which resolves the five children in order and only then casts the root. The result
 * is either a binding with every field set or a NullPointerException naming the first missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderEditSchedulesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView schedulesEditDay;

  @NonNull
  public final TextView schedulesEditMode;

  @NonNull
  public final ImageView schedulesEditModeIcon;

  /**
   * Typed as SwitchCompat, so if the view with this id is of another type, the generic lookup's
   * implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat schedulesEditSwitch;

  @NonNull
  public final TextView schedulesEditTime;

  /**
   * Set from the root view in bind, so it and getRoot() are the same card.
   */
  @NonNull
  public final CardView schedulesEditViewHolderContainer;

  private ViewHolderEditSchedulesBinding(@NonNull CardView rootView,
      @NonNull TextView schedulesEditDay, @NonNull TextView schedulesEditMode,
      @NonNull ImageView schedulesEditModeIcon, @NonNull SwitchCompat schedulesEditSwitch,
      @NonNull TextView schedulesEditTime,
      @NonNull CardView schedulesEditViewHolderContainer) {
    this.rootView = rootView;
    this.schedulesEditDay = schedulesEditDay;
    this.schedulesEditMode = schedulesEditMode;
    this.schedulesEditModeIcon = schedulesEditModeIcon;
    this.schedulesEditSwitch = schedulesEditSwitch;
    this.schedulesEditTime = schedulesEditTime;
    this.schedulesEditViewHolderContainer = schedulesEditViewHolderContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEditSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card; no parent is consulted for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderEditSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does when asked, and it throws if parent is null.
    View root = inflater.inflate(R.layout.view_holder_edit_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEditSchedulesBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so when a lookup returns null and the block is
    // left, the throw below reports that id. For example, a layout missing both the switch and the
    // time reports R.id.schedules_edit_switch, because lookups stop at the first gap.
    missingId: {
      id = R.id.schedules_edit_day;
      TextView schedulesEditDay = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditDay == null) {
        break missingId;
      }

      id = R.id.schedules_edit_mode;
      TextView schedulesEditMode = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditMode == null) {
        break missingId;
      }

      id = R.id.schedules_edit_mode_icon;
      ImageView schedulesEditModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditModeIcon == null) {
        break missingId;
      }

      id = R.id.schedules_edit_switch;
      SwitchCompat schedulesEditSwitch = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditSwitch == null) {
        break missingId;
      }

      id = R.id.schedules_edit_time;
      TextView schedulesEditTime = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditTime == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      CardView schedulesEditViewHolderContainer = (CardView) rootView;

      return new ViewHolderEditSchedulesBinding((CardView) rootView, schedulesEditDay,
          schedulesEditMode, schedulesEditModeIcon, schedulesEditSwitch, schedulesEditTime,
          schedulesEditViewHolderContainer);
    }
    // Reached only through a break; the resource name of id makes the message point at the exact
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
