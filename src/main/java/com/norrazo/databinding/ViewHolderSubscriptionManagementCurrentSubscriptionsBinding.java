/*
 * Inflates the view_holder_subscription_management_current_subscriptions layout and exposes ten
 * views as typed final fields. These are the CardView root, exposed a second time under a
 * container name, and nine children found by id, one Button and one ImageView among them. Both
 * inflate overloads pass the inflated root to bind, which casts the root first and then finds the
 * nine children in field order. Only when every lookup succeeds does bind call the private
 * constructor; otherwise the first missing id ends it with a NullPointerException carrying that
 * id's resource name. The container field and the root are therefore always the same CardView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * All fields are final and assigned once in the private constructor, which only bind calls.
 */
public final class ViewHolderSubscriptionManagementCurrentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from the root by a cast rather than by an id lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CardView subscriptionManagementCurrentSubscriptionsContainer;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceBilling;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceBillingTitle;

  /**
   * The only Button among the children; its class is checked where bind assigns the lookup result.
   */
  @NonNull
  public final Button subscriptionManagementCurrentSubscriptionsDeviceEdit;

  @NonNull
  public final ImageView subscriptionManagementCurrentSubscriptionsDeviceIcon;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceName;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceStatusTitle;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceSubscription;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsStatus;

  private ViewHolderSubscriptionManagementCurrentSubscriptionsBinding(@NonNull CardView rootView,
      @NonNull CardView subscriptionManagementCurrentSubscriptionsContainer,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceBilling,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceBillingTitle,
      @NonNull Button subscriptionManagementCurrentSubscriptionsDeviceEdit,
      @NonNull ImageView subscriptionManagementCurrentSubscriptionsDeviceIcon,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceName,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceStatusTitle,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceSubscription,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsStatus) {
    this.rootView = rootView;
    this.subscriptionManagementCurrentSubscriptionsContainer = subscriptionManagementCurrentSubscriptionsContainer;
    this.subscriptionManagementCurrentSubscriptionsDeviceBilling = subscriptionManagementCurrentSubscriptionsDeviceBilling;
    this.subscriptionManagementCurrentSubscriptionsDeviceBillingTitle = subscriptionManagementCurrentSubscriptionsDeviceBillingTitle;
    this.subscriptionManagementCurrentSubscriptionsDeviceEdit = subscriptionManagementCurrentSubscriptionsDeviceEdit;
    this.subscriptionManagementCurrentSubscriptionsDeviceIcon = subscriptionManagementCurrentSubscriptionsDeviceIcon;
    this.subscriptionManagementCurrentSubscriptionsDeviceName = subscriptionManagementCurrentSubscriptionsDeviceName;
    this.subscriptionManagementCurrentSubscriptionsDeviceStatusTitle = subscriptionManagementCurrentSubscriptionsDeviceStatusTitle;
    this.subscriptionManagementCurrentSubscriptionsDeviceSubscription = subscriptionManagementCurrentSubscriptionsDeviceSubscription;
    this.subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle = subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle;
    this.subscriptionManagementCurrentSubscriptionsStatus = subscriptionManagementCurrentSubscriptionsStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Narrows the View return type of ViewBinding to CardView, so no cast is needed by callers.
    return rootView;
  }

  @NonNull
  public static ViewHolderSubscriptionManagementCurrentSubscriptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubscriptionManagementCurrentSubscriptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching waits so that bind gets
    // the inflated root rather than the parent, which an inflate call that attached would return.
    View root = inflater.inflate(R.layout.view_holder_subscription_management_current_subscriptions, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubscriptionManagementCurrentSubscriptionsBinding bind(
      @NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Each break leaves id set to the lookup that failed, and the code after this block turns that
    // id into a readable name.
    missingId: {
      // This cast runs before any lookup, so a root of another class fails with ClassCastException
      // even when children are also missing.
      CardView subscriptionManagementCurrentSubscriptionsContainer = (CardView) rootView;

      // Lookups follow the field order. If billing and billing title are present but the edit
      // button is absent, the exception names the edit id, and the six later lookups are skipped.
      id = R.id.subscription_management_current_subscriptions_device_billing;
      TextView subscriptionManagementCurrentSubscriptionsDeviceBilling = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceBilling == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_billing_title;
      TextView subscriptionManagementCurrentSubscriptionsDeviceBillingTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceBillingTitle == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_edit;
      // The lookup result is cast to Button at this assignment, so a view with this id but another
      // class throws ClassCastException here instead of yielding null.
      Button subscriptionManagementCurrentSubscriptionsDeviceEdit = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceEdit == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_icon;
      ImageView subscriptionManagementCurrentSubscriptionsDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceIcon == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_name;
      TextView subscriptionManagementCurrentSubscriptionsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceName == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_status_title;
      TextView subscriptionManagementCurrentSubscriptionsDeviceStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceStatusTitle == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_subscription;
      TextView subscriptionManagementCurrentSubscriptionsDeviceSubscription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceSubscription == null) {
        break missingId;
      }

      id = R.id.subscription_management_current_subscriptions_device_subscription_title;
      TextView subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle == null) {
        break missingId;
      }

      // Last of the nine lookups; reaching the constructor below means every child was found.
      id = R.id.subscription_management_current_subscriptions_status;
      TextView subscriptionManagementCurrentSubscriptionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsStatus == null) {
        break missingId;
      }

      // rootView fills both the root and the container parameter, giving two fields for one
      // CardView.
      return new ViewHolderSubscriptionManagementCurrentSubscriptionsBinding((CardView) rootView,
          subscriptionManagementCurrentSubscriptionsContainer,
          subscriptionManagementCurrentSubscriptionsDeviceBilling,
          subscriptionManagementCurrentSubscriptionsDeviceBillingTitle,
          subscriptionManagementCurrentSubscriptionsDeviceEdit,
          subscriptionManagementCurrentSubscriptionsDeviceIcon,
          subscriptionManagementCurrentSubscriptionsDeviceName,
          subscriptionManagementCurrentSubscriptionsDeviceStatusTitle,
          subscriptionManagementCurrentSubscriptionsDeviceSubscription,
          subscriptionManagementCurrentSubscriptionsDeviceSubscriptionTitle,
          subscriptionManagementCurrentSubscriptionsStatus);
    }
    // getResourceName yields the package:type/entry form of the id left by the failed lookup, so
    // the message ends with a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
