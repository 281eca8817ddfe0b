/*
 * Binds the schedule day header: a FrameLayout root holding one title TextView. With only one view
 * to find, bind checks it directly and throws, with no labelled block, then builds the binding
 * from the cast root and the title.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderEditSchedulesDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView schedulesEditDayTitle;

  private ViewHolderEditSchedulesDayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView schedulesEditDayTitle) {
    this.rootView = rootView;
    this.schedulesEditDayTitle = schedulesEditDayTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEditSchedulesDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied, so a caller that attaches the
    // view later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderEditSchedulesDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_edit_schedules_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderEditSchedulesDayBinding bind(@NonNull View rootView) {
    // The single lookup decides success; if the title is absent, the message ends in
    // id/schedules_edit_day_title.
    int id = R.id.schedules_edit_day_title;
    TextView schedulesEditDayTitle = ViewBindings.findChildViewById(rootView, id);
    if (schedulesEditDayTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root other than FrameLayout throws ClassCastException here, after the title lookup has
    // passed.
    return new ViewHolderEditSchedulesDayBinding((FrameLayout) rootView, schedulesEditDayTitle);
  }
}
