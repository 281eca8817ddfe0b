/*
 * Exposes the ten child views of the fragment_notifications layout as typed final fields under a
 * ConstraintLayout root: a FloatingActionButton, a SwitchCompat, two ConstraintLayouts, an
 * ImageView, four TextViews and a RecyclerView. inflate inflates the layout and passes its root to
 * bind, and bind resolves every child by id in field order before calling the private constructor.
 * A caller therefore gets either an instance whose fields are all set or a NullPointerException
 * naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrazo.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton notificationDeleteAll;

  @NonNull
  public final ConstraintLayout notificationDoNotDisturbContainer;

  @NonNull
  public final TextView notificationDoNotDisturbStatus;

  @NonNull
  public final SwitchCompat notificationDoNotDisturbSwitch;

  @NonNull
  public final TextView notificationDoNotDisturbSwitchDescription;

  @NonNull
  public final TextView notificationDoNotDisturbSwitchTitle;

  @NonNull
  public final ConstraintLayout notificationEmpty;

  @NonNull
  public final ImageView notificationEmptyImage;

  @NonNull
  public final TextView notificationEmptyText;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton notificationDeleteAll,
      @NonNull ConstraintLayout notificationDoNotDisturbContainer,
      @NonNull TextView notificationDoNotDisturbStatus,
      @NonNull SwitchCompat notificationDoNotDisturbSwitch,
      @NonNull TextView notificationDoNotDisturbSwitchDescription,
      @NonNull TextView notificationDoNotDisturbSwitchTitle,
      @NonNull ConstraintLayout notificationEmpty, @NonNull ImageView notificationEmptyImage,
      @NonNull TextView notificationEmptyText, @NonNull RecyclerView notificationRecyclerView) {
    this.rootView = rootView;
    this.notificationDeleteAll = notificationDeleteAll;
    this.notificationDoNotDisturbContainer = notificationDoNotDisturbContainer;
    this.notificationDoNotDisturbStatus = notificationDoNotDisturbStatus;
    this.notificationDoNotDisturbSwitch = notificationDoNotDisturbSwitch;
    this.notificationDoNotDisturbSwitchDescription = notificationDoNotDisturbSwitchDescription;
    this.notificationDoNotDisturbSwitchTitle = notificationDoNotDisturbSwitchTitle;
    this.notificationEmpty = notificationEmpty;
    this.notificationEmptyImage = notificationEmptyImage;
    this.notificationEmptyText = notificationEmptyText;
    this.notificationRecyclerView = notificationRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching, so the root has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is always false and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed check breaks out here with id already set, so a new lookup must assign id before
    // it runs or the error would name the previous view.
    missingId: {
      id = R.id.notification_delete_all;
      // findChildViewById is generic, so its result is cast to the declared type on assignment,
      // and a view with this id but another class throws ClassCastException instead of reaching
      // the missing-id path.
      FloatingActionButton notificationDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (notificationDeleteAll == null) {
        break missingId;
      }

      id = R.id.notification_do_not_disturb_container;
      ConstraintLayout notificationDoNotDisturbContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoNotDisturbContainer == null) {
        break missingId;
      }

      id = R.id.notification_do_not_disturb_status;
      TextView notificationDoNotDisturbStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoNotDisturbStatus == null) {
        break missingId;
      }

      id = R.id.notification_do_not_disturb_switch;
      SwitchCompat notificationDoNotDisturbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoNotDisturbSwitch == null) {
        break missingId;
      }

      id = R.id.notification_do_not_disturb_switch_description;
      TextView notificationDoNotDisturbSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoNotDisturbSwitchDescription == null) {
        break missingId;
      }

      id = R.id.notification_do_not_disturb_switch_title;
      TextView notificationDoNotDisturbSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoNotDisturbSwitchTitle == null) {
        break missingId;
      }

      id = R.id.notification_empty;
      ConstraintLayout notificationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmpty == null) {
        break missingId;
      }

      id = R.id.notification_empty_image;
      ImageView notificationEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmptyImage == null) {
        break missingId;
      }

      id = R.id.notification_empty_text;
      TextView notificationEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmptyText == null) {
        break missingId;
      }

      id = R.id.notification_recycler_view;
      RecyclerView notificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, and the cast of rootView throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, notificationDeleteAll,
          notificationDoNotDisturbContainer, notificationDoNotDisturbStatus,
          notificationDoNotDisturbSwitch, notificationDoNotDisturbSwitchDescription,
          notificationDoNotDisturbSwitchTitle, notificationEmpty, notificationEmptyImage,
          notificationEmptyText, notificationRecyclerView);
    }
    // Example: if notification_empty_image is absent, the seven earlier lookups succeed and id is
    // R.id.notification_empty_image at the break. The message then ends with that resource's full
    // name, and the last two views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
