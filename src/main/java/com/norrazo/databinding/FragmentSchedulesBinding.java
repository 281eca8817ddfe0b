/*
 * Binds the schedules layout, R.layout.fragment_schedules, to a Compose host view, a Schedules
 * widget and a tip container, with the ConstraintLayout root doubling as schedulesContainer.
 * inflate builds the tree and passes the root to bind, which checks each id in turn and either
 * constructs the binding or throws, naming the missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.schedules.Schedules;

public final class FragmentSchedulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id like the other views; bind checks only that it is present and that it is a
   * ComposeView.
   */
  @NonNull
  public final ComposeView schedulesComposeView;

  /**
   * Not looked up by id: bind stores the root here, so this field and getRoot() are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout schedulesContainer;

  @NonNull
  public final Schedules schedulesCustomView;

  @NonNull
  public final LinearLayout schedulesTipContainer;

  private FragmentSchedulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView schedulesComposeView, @NonNull ConstraintLayout schedulesContainer,
      @NonNull Schedules schedulesCustomView, @NonNull LinearLayout schedulesTipContainer) {
    this.rootView = rootView;
    this.schedulesComposeView = schedulesComposeView;
    this.schedulesContainer = schedulesContainer;
    this.schedulesCustomView = schedulesCustomView;
    this.schedulesTipContainer = schedulesTipContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the inflater returns this layout's root; attaching, which
    // requires a non-null parent, is then done by addView.
    View root = inflater.inflate(R.layout.fragment_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchedulesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.schedules_compose_view;
      ComposeView schedulesComposeView = ViewBindings.findChildViewById(rootView, id);
      if (schedulesComposeView == null) {
        break missingId;
      }

      // This root cast sits between the compose view and custom view lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException after schedules_compose_view has been
      // found but before schedules_custom_view is checked.
      ConstraintLayout schedulesContainer = (ConstraintLayout) rootView;

      id = R.id.schedules_custom_view;
      // Needs a Schedules instance under this id; a view of another class fails the cast here.
      Schedules schedulesCustomView = ViewBindings.findChildViewById(rootView, id);
      if (schedulesCustomView == null) {
        break missingId;
      }

      id = R.id.schedules_tip_container;
      LinearLayout schedulesTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (schedulesTipContainer == null) {
        break missingId;
      }

      return new FragmentSchedulesBinding((ConstraintLayout) rootView, schedulesComposeView,
          schedulesContainer, schedulesCustomView, schedulesTipContainer);
    }
    // If schedules_custom_view and schedules_tip_container are both absent, id still holds
    // schedules_custom_view here, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
