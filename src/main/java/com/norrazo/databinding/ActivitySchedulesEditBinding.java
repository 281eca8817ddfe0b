/*
 * Inflates the activity_schedules_edit layout and keeps typed references to two Compose hosts, the
 * root LinearLayout and a RecyclerView. Both inflate overloads end in bind. bind looks up each
 * required view by id in a fixed order. It either returns a fully populated instance or throws an
 * exception naming the first id it could not find. All fields are final and set once in the
 * private constructor.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivitySchedulesEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView schedulesEditAppBar;

  @NonNull
  public final ComposeView schedulesEditComposeView;

  @NonNull
  public final LinearLayout schedulesEditContainer;

  @NonNull
  public final RecyclerView schedulesEditRecyclerView;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each view exists.
   */
  private ActivitySchedulesEditBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView schedulesEditAppBar, @NonNull ComposeView schedulesEditComposeView,
      @NonNull LinearLayout schedulesEditContainer,
      @NonNull RecyclerView schedulesEditRecyclerView) {
    this.rootView = rootView;
    this.schedulesEditAppBar = schedulesEditAppBar;
    this.schedulesEditComposeView = schedulesEditComposeView;
    this.schedulesEditContainer = schedulesEditContainer;
    this.schedulesEditRecyclerView = schedulesEditRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params for the root.
    // Attaching is done separately through addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_schedules_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.schedules_edit_app_bar;
      ComposeView schedulesEditAppBar = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditAppBar == null) {
        break missingId;
      }

      id = R.id.schedules_edit_compose_view;
      ComposeView schedulesEditComposeView = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditComposeView == null) {
        break missingId;
      }

      // The root itself serves as the container. The cast throws ClassCastException, not the
      // missing-view exception, if the layout root is not a LinearLayout.
      LinearLayout schedulesEditContainer = (LinearLayout) rootView;

      id = R.id.schedules_edit_recycler_view;
      RecyclerView schedulesEditRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (schedulesEditRecyclerView == null) {
        break missingId;
      }

      return new ActivitySchedulesEditBinding((LinearLayout) rootView, schedulesEditAppBar,
          schedulesEditComposeView, schedulesEditContainer, schedulesEditRecyclerView);
    }
    // Example: the app bar is found but schedules_edit_compose_view is absent. id still holds that
    // second id, and getResourceName turns it into a name of the form
    // package:id/schedules_edit_compose_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
