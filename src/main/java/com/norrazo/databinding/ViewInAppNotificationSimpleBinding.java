/*
 * Wraps one inflated in-app notification view tree and exposes eleven descendant views, found by
 * id, plus the root itself as typed final fields. Callers either inflate the notification layout
 * through one of the two inflate overloads or pass an already inflated root to bind. Both routes
 * end in bind, which resolves every view once and hands them to the private constructor. Nothing
 * is looked up again later, so the fields keep pointing at the views found at bind time.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.SwannNotificationLayout;

public final class ViewInAppNotificationSimpleBinding implements ViewBinding {
  /**
   * Same object as inAppNotificationRoot; it is kept private and returned through getRoot to meet
   * the ViewBinding contract.
   */
  @NonNull
  private final SwannNotificationLayout rootView;

  @NonNull
  public final Button inAppNotificationButton;

  @NonNull
  public final CardView inAppNotificationCardView;

  @NonNull
  public final ConstraintLayout inAppNotificationContainer;

  @NonNull
  public final TextView inAppNotificationDate;

  @NonNull
  public final TextView inAppNotificationDismiss;

  @NonNull
  public final ImageView inAppNotificationIcon;

  @NonNull
  public final ImageView inAppNotificationImage;

  @NonNull
  public final TextView inAppNotificationMessage;

  /**
   * Not found by id: bind casts the root itself into this field, because findChildViewById
   * searches only below the root and never matches the root's own id.
   */
  @NonNull
  public final SwannNotificationLayout inAppNotificationRoot;

  @NonNull
  public final Button inAppNotificationSecondButton;

  @NonNull
  public final Button inAppNotificationThirdButton;

  @NonNull
  public final TextView inAppNotificationTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is already known to
   * be non-null when stored.
   */
  private ViewInAppNotificationSimpleBinding(@NonNull SwannNotificationLayout rootView,
      @NonNull Button inAppNotificationButton, @NonNull CardView inAppNotificationCardView,
      @NonNull ConstraintLayout inAppNotificationContainer, @NonNull TextView inAppNotificationDate,
      @NonNull TextView inAppNotificationDismiss, @NonNull ImageView inAppNotificationIcon,
      @NonNull ImageView inAppNotificationImage, @NonNull TextView inAppNotificationMessage,
      @NonNull SwannNotificationLayout inAppNotificationRoot,
      @NonNull Button inAppNotificationSecondButton, @NonNull Button inAppNotificationThirdButton,
      @NonNull TextView inAppNotificationTitle) {
    this.rootView = rootView;
    this.inAppNotificationButton = inAppNotificationButton;
    this.inAppNotificationCardView = inAppNotificationCardView;
    this.inAppNotificationContainer = inAppNotificationContainer;
    this.inAppNotificationDate = inAppNotificationDate;
    this.inAppNotificationDismiss = inAppNotificationDismiss;
    this.inAppNotificationIcon = inAppNotificationIcon;
    this.inAppNotificationImage = inAppNotificationImage;
    this.inAppNotificationMessage = inAppNotificationMessage;
    this.inAppNotificationRoot = inAppNotificationRoot;
    this.inAppNotificationSecondButton = inAppNotificationSecondButton;
    this.inAppNotificationThirdButton = inAppNotificationThirdButton;
    this.inAppNotificationTitle = inAppNotificationTitle;
  }

  @Override
  @NonNull
  public SwannNotificationLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInAppNotificationSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInAppNotificationSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so parent only supplies
    // layout params here and the returned view is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.view_in_app_notification_simple, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, parent must be non-null
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInAppNotificationSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path below, with id still holding the value
    // whose lookup just failed.
    missingId: {
      id = R.id.in_app_notification_button;
      // findChildViewById returns null when no descendant carries the id, and that null is the
      // only failure each step checks for.
      Button inAppNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationButton == null) {
        break missingId;
      }

      id = R.id.in_app_notification_card_view;
      CardView inAppNotificationCardView = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationCardView == null) {
        break missingId;
      }

      id = R.id.in_app_notification_container;
      ConstraintLayout inAppNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationContainer == null) {
        break missingId;
      }

      id = R.id.in_app_notification_date;
      TextView inAppNotificationDate = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationDate == null) {
        break missingId;
      }

      id = R.id.in_app_notification_dismiss;
      TextView inAppNotificationDismiss = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationDismiss == null) {
        break missingId;
      }

      id = R.id.in_app_notification_icon;
      ImageView inAppNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationIcon == null) {
        break missingId;
      }

      id = R.id.in_app_notification_image;
      ImageView inAppNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationImage == null) {
        break missingId;
      }

      id = R.id.in_app_notification_message;
      TextView inAppNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationMessage == null) {
        break missingId;
      }

      // This cast runs only after the eight lookups above succeed; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      SwannNotificationLayout inAppNotificationRoot = (SwannNotificationLayout) rootView;

      id = R.id.in_app_notification_second_button;
      Button inAppNotificationSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationSecondButton == null) {
        break missingId;
      }

      id = R.id.in_app_notification_third_button;
      Button inAppNotificationThirdButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationThirdButton == null) {
        break missingId;
      }

      id = R.id.in_app_notification_title;
      TextView inAppNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so rootView and inAppNotificationRoot refer to the same view.
      return new ViewInAppNotificationSimpleBinding((SwannNotificationLayout) rootView,
          inAppNotificationButton, inAppNotificationCardView, inAppNotificationContainer,
          inAppNotificationDate, inAppNotificationDismiss, inAppNotificationIcon,
          inAppNotificationImage, inAppNotificationMessage, inAppNotificationRoot,
          inAppNotificationSecondButton, inAppNotificationThirdButton, inAppNotificationTitle);
    }
    // Reached only through a break. For example, if the date view is absent, the button, card view
    // and container lookups succeed, id is left at R.id.in_app_notification_date, and
    // getResourceName turns it into a name of the form package:id/in_app_notification_date.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is returned; the failure surfaces as a NullPointerException whose message
    // carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
