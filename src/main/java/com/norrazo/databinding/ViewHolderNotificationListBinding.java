/*
 * Binds the view_holder_notification_list layout, whose root is a CardView, to nine typed child
 * views: text fields, an icon, two Guideline views and three containers. inflate loads the layout
 * and hands the root to bind, which can also be called on a root obtained elsewhere. bind looks up
 * the nine children by ID in the order the fields are declared. It constructs the binding only
 * after all are found; otherwise it throws, naming the first missing ID.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderNotificationListBinding implements ViewBinding {
  /**
   * No public field aliases the root here, so callers reach the card only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationInfo;

  @NonNull
  public final LinearLayout notificationInfoContainer;

  /**
   * Guidelines are bound like any other child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline notificationItemGuideline1;

  @NonNull
  public final Guideline notificationItemGuideline2;

  /**
   * This container is a descendant found by ID, not the CardView root itself.
   */
  @NonNull
  public final ConstraintLayout notificationListContainer;

  @NonNull
  public final RelativeLayout notificationStatusContainer;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Takes ten views with the root first; within this class only bind calls it.
   */
  private ViewHolderNotificationListBinding(@NonNull CardView rootView,
      @NonNull TextView notificationDescription, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationInfo, @NonNull LinearLayout notificationInfoContainer,
      @NonNull Guideline notificationItemGuideline1, @NonNull Guideline notificationItemGuideline2,
      @NonNull ConstraintLayout notificationListContainer,
      @NonNull RelativeLayout notificationStatusContainer, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationDescription = notificationDescription;
    this.notificationIcon = notificationIcon;
    this.notificationInfo = notificationInfo;
    this.notificationInfoContainer = notificationInfoContainer;
    this.notificationItemGuideline1 = notificationItemGuideline1;
    this.notificationItemGuideline2 = notificationItemGuideline2;
    this.notificationListContainer = notificationListContainer;
    this.notificationStatusContainer = notificationStatusContainer;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the inflated CardView rather
    // than parent, which bind needs as its root.
    View root = inflater.inflate(R.layout.view_holder_notification_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNotificationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No root cast happens before the lookups here, so a non-CardView root is caught only at the
      // constructor call, after every child is found.
      id = R.id.notification_description;
      TextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_info;
      TextView notificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfo == null) {
        break missingId;
      }

      id = R.id.notification_info_container;
      LinearLayout notificationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoContainer == null) {
        break missingId;
      }

      // Each lookup overwrites id first. If both guidelines were missing, the break happens at
      // guideline1, so the message names notification_item_guideline1 and never guideline2.
      id = R.id.notification_item_guideline1;
      Guideline notificationItemGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemGuideline1 == null) {
        break missingId;
      }

      id = R.id.notification_item_guideline2;
      Guideline notificationItemGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemGuideline2 == null) {
        break missingId;
      }

      id = R.id.notification_list_container;
      ConstraintLayout notificationListContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationListContainer == null) {
        break missingId;
      }

      id = R.id.notification_status_container;
      RelativeLayout notificationStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatusContainer == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The CardView cast of the root happens here and throws ClassCastException if the layout
      // root has another type.
      return new ViewHolderNotificationListBinding((CardView) rootView, notificationDescription,
          notificationIcon, notificationInfo, notificationInfoContainer, notificationItemGuideline1,
          notificationItemGuideline2, notificationListContainer, notificationStatusContainer,
          notificationTitle);
    }
    // getResourceName turns the int ID into a readable name, such as
    // package:id/notification_title, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
