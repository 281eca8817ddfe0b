/*
 * Inflates the view_holder_subscription_management_without_subscription layout and exposes the
 * CardView root, repeated as the container field, plus six children found by id as typed final
 * fields. The inflate overloads hand the inflated root to bind. Bind casts the root first, then
 * searches for the six children in field order and builds the binding only if all are present. The
 * first absent child stops bind with a NullPointerException naming its resource, so a layout
 * change that drops or renames any of these ids fails at bind time.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Instances exist only through bind, and the seven public fields never change after construction.
 */
public final class ViewHolderSubscriptionManagementWithoutSubscriptionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root, because bind fills it from the cast root rather than from a lookup.
   */
  @NonNull
  public final CardView subscriptionManagementWithoutSubscriptionsContainer;

  @NonNull
  public final ImageView subscriptionManagementWithoutSubscriptionsDeviceAdd;

  @NonNull
  public final TextView subscriptionManagementWithoutSubscriptionsDeviceBenefits;

  /**
   * Typed as plain View, so a view of any class with this id is accepted, and only its absence
   * fails.
   */
  @NonNull
  public final View subscriptionManagementWithoutSubscriptionsDeviceDivider;

  @NonNull
  public final ImageView subscriptionManagementWithoutSubscriptionsDeviceIcon;

  @NonNull
  public final TextView subscriptionManagementWithoutSubscriptionsDeviceName;

  @NonNull
  public final TextView subscriptionManagementWithoutSubscriptionsDeviceNotes;

  private ViewHolderSubscriptionManagementWithoutSubscriptionBinding(@NonNull CardView rootView,
      @NonNull CardView subscriptionManagementWithoutSubscriptionsContainer,
      @NonNull ImageView subscriptionManagementWithoutSubscriptionsDeviceAdd,
      @NonNull TextView subscriptionManagementWithoutSubscriptionsDeviceBenefits,
      @NonNull View subscriptionManagementWithoutSubscriptionsDeviceDivider,
      @NonNull ImageView subscriptionManagementWithoutSubscriptionsDeviceIcon,
      @NonNull TextView subscriptionManagementWithoutSubscriptionsDeviceName,
      @NonNull TextView subscriptionManagementWithoutSubscriptionsDeviceNotes) {
    this.rootView = rootView;
    this.subscriptionManagementWithoutSubscriptionsContainer = subscriptionManagementWithoutSubscriptionsContainer;
    this.subscriptionManagementWithoutSubscriptionsDeviceAdd = subscriptionManagementWithoutSubscriptionsDeviceAdd;
    this.subscriptionManagementWithoutSubscriptionsDeviceBenefits = subscriptionManagementWithoutSubscriptionsDeviceBenefits;
    this.subscriptionManagementWithoutSubscriptionsDeviceDivider = subscriptionManagementWithoutSubscriptionsDeviceDivider;
    this.subscriptionManagementWithoutSubscriptionsDeviceIcon = subscriptionManagementWithoutSubscriptionsDeviceIcon;
    this.subscriptionManagementWithoutSubscriptionsDeviceName = subscriptionManagementWithoutSubscriptionsDeviceName;
    this.subscriptionManagementWithoutSubscriptionsDeviceNotes = subscriptionManagementWithoutSubscriptionsDeviceNotes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the root as CardView, narrowing the View return type of the interface.
    return rootView;
  }

  @NonNull
  public static ViewHolderSubscriptionManagementWithoutSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no attaching and no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubscriptionManagementWithoutSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left off here so that the returned view is the inflated root that bind needs, not
    // the parent.
    View root = inflater.inflate(R.layout.view_holder_subscription_management_without_subscription, parent, false);
    // A true flag with a null parent leads to addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubscriptionManagementWithoutSubscriptionBinding bind(
      @NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The cast precedes every lookup, so a root that is not a CardView throws ClassCastException
      // before any missing id can be reported.
      CardView subscriptionManagementWithoutSubscriptionsContainer = (CardView) rootView;

      // If this add icon is missing, id names it, and none of the five later children are
      // searched.
      id = R.id.subscription_management_without_subscriptions_device_add;
      ImageView subscriptionManagementWithoutSubscriptionsDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceAdd == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_device_benefits;
      TextView subscriptionManagementWithoutSubscriptionsDeviceBenefits = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceBenefits == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_device_divider;
      View subscriptionManagementWithoutSubscriptionsDeviceDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceDivider == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_device_icon;
      ImageView subscriptionManagementWithoutSubscriptionsDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceIcon == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_device_name;
      TextView subscriptionManagementWithoutSubscriptionsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceName == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_device_notes;
      TextView subscriptionManagementWithoutSubscriptionsDeviceNotes = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsDeviceNotes == null) {
        break missingId;
      }

      // The same root reference is passed as both root and container.
      return new ViewHolderSubscriptionManagementWithoutSubscriptionBinding((CardView) rootView,
          subscriptionManagementWithoutSubscriptionsContainer,
          subscriptionManagementWithoutSubscriptionsDeviceAdd,
          subscriptionManagementWithoutSubscriptionsDeviceBenefits,
          subscriptionManagementWithoutSubscriptionsDeviceDivider,
          subscriptionManagementWithoutSubscriptionsDeviceIcon,
          subscriptionManagementWithoutSubscriptionsDeviceName,
          subscriptionManagementWithoutSubscriptionsDeviceNotes);
    }
    // Turns the id left by the failed lookup into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
