/*
 * Binds the notification manager screen: a ConstraintLayout root with the alarm ListView, a
 * Guideline and a battery optimisation button. inflate creates the tree and passes it to bind,
 * which resolves the three children by ID. bind either returns a binding holding them or throws a
 * NullPointerException naming the first absent ID.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class NotificationManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView alarmlistview;

  @NonNull
  public final Guideline bottomGuideLine;

  @NonNull
  public final Button checkBatteryOptimisationBtn;

  /**
   * Reached only from bind after all three views were found, so every field is non-null.
   */
  private NotificationManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView alarmlistview, @NonNull Guideline bottomGuideLine,
      @NonNull Button checkBatteryOptimisationBtn) {
    this.rootView = rootView;
    this.alarmlistview = alarmlistview;
    this.bottomGuideLine = bottomGuideLine;
    this.checkBatteryOptimisationBtn = checkBatteryOptimisationBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only lends layout params. addView below attaches the root when
    // asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // The Guideline is looked up like any other child, so the layout must keep bottom_guide_line
    // for bind to succeed.
    missingId: {
      id = R.id.alarmlistview;
      ListView alarmlistview = ViewBindings.findChildViewById(rootView, id);
      if (alarmlistview == null) {
        break missingId;
      }

      id = R.id.bottom_guide_line;
      Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideLine == null) {
        break missingId;
      }

      id = R.id.check_battery_optimisation_btn;
      Button checkBatteryOptimisationBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBatteryOptimisationBtn == null) {
        break missingId;
      }

      return new NotificationManagerBinding((ConstraintLayout) rootView, alarmlistview,
          bottomGuideLine, checkBatteryOptimisationBtn);
    }
    // id names whichever lookup failed first, in the order list view, guideline, button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
