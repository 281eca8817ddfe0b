/*
 * Binds the subscription-confirmation layout. It exposes ten views found by id: two CardView
 * containers, an ImageView and seven TextViews, grouped by name into a payment-type set and a
 * selected-device set. Both inflate overloads inflate the layout resource and pass its root to
 * bind. bind checks the payment-type views first, then the selected-device views, and constructs
 * the binding only after all ten are found. getRoot returns the root, cast to ConstraintLayout. A
 * missing view throws NullPointerException carrying the full resource name of the first id that
 * failed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivitySubscriptionConfirmationBinding implements ViewBinding {
  /**
   * Not looked up by id: bind casts the view it was given, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeChange;

  /**
   * Typed as CardView, so the layout element with this id must be a CardView or a subclass for the
   * lookup's result to be assignable.
   */
  @NonNull
  public final CardView subscriptionConfirmationPaymentTypeContainer;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeDetails;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeName;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeTitle;

  @NonNull
  public final TextView subscriptionConfirmationSelectedDeviceChange;

  @NonNull
  public final CardView subscriptionConfirmationSelectedDeviceContainer;

  @NonNull
  public final ImageView subscriptionConfirmationSelectedDeviceImage;

  @NonNull
  public final TextView subscriptionConfirmationSelectedDeviceName;

  @NonNull
  public final TextView subscriptionConfirmationSelectedDeviceTitle;

  /**
   * Private so that bind is the only way to get an instance, and every argument has already been
   * null-checked there.
   */
  private ActivitySubscriptionConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionConfirmationPaymentTypeChange,
      @NonNull CardView subscriptionConfirmationPaymentTypeContainer,
      @NonNull TextView subscriptionConfirmationPaymentTypeDetails,
      @NonNull TextView subscriptionConfirmationPaymentTypeName,
      @NonNull TextView subscriptionConfirmationPaymentTypeTitle,
      @NonNull TextView subscriptionConfirmationSelectedDeviceChange,
      @NonNull CardView subscriptionConfirmationSelectedDeviceContainer,
      @NonNull ImageView subscriptionConfirmationSelectedDeviceImage,
      @NonNull TextView subscriptionConfirmationSelectedDeviceName,
      @NonNull TextView subscriptionConfirmationSelectedDeviceTitle) {
    this.rootView = rootView;
    this.subscriptionConfirmationPaymentTypeChange = subscriptionConfirmationPaymentTypeChange;
    this.subscriptionConfirmationPaymentTypeContainer = subscriptionConfirmationPaymentTypeContainer;
    this.subscriptionConfirmationPaymentTypeDetails = subscriptionConfirmationPaymentTypeDetails;
    this.subscriptionConfirmationPaymentTypeName = subscriptionConfirmationPaymentTypeName;
    this.subscriptionConfirmationPaymentTypeTitle = subscriptionConfirmationPaymentTypeTitle;
    this.subscriptionConfirmationSelectedDeviceChange = subscriptionConfirmationSelectedDeviceChange;
    this.subscriptionConfirmationSelectedDeviceContainer = subscriptionConfirmationSelectedDeviceContainer;
    this.subscriptionConfirmationSelectedDeviceImage = subscriptionConfirmationSelectedDeviceImage;
    this.subscriptionConfirmationSelectedDeviceName = subscriptionConfirmationSelectedDeviceName;
    this.subscriptionConfirmationSelectedDeviceTitle = subscriptionConfirmationSelectedDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so it returns this layout's root instead of the
    // parent. The parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_subscription_confirmation, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, which needs a non-null parent whenever attachToParent is
      // true.
      parent.addView(root);
    }
    // bind performs all lookups on the freshly inflated root, whether or not it was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionConfirmationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Each id is assigned before its lookup so that, after a break, id still names the view that
    // could not be found. Lookups stop at the first miss, so the payment-type ids are checked
    // before any selected-device id. findChildViewById searches only descendants of rootView,
    // never rootView itself.
    missingId: {
      // Each lookup's result is assigned to a variable of the declared field type, so a view with
      // this id but an incompatible class fails with ClassCastException rather than the
      // missing-view error.
      id = R.id.subscription_confirmation_payment_type_change;
      TextView subscriptionConfirmationPaymentTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypeChange == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_payment_type_container;
      CardView subscriptionConfirmationPaymentTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypeContainer == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_payment_type_details;
      TextView subscriptionConfirmationPaymentTypeDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypeDetails == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_payment_type_name;
      TextView subscriptionConfirmationPaymentTypeName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypeName == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_payment_type_title;
      TextView subscriptionConfirmationPaymentTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypeTitle == null) {
        break missingId;
      }

      // The selected-device group starts here and is checked only after all five payment-type
      // lookups have succeeded.
      id = R.id.subscription_confirmation_selected_device_change;
      TextView subscriptionConfirmationSelectedDeviceChange = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationSelectedDeviceChange == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_selected_device_container;
      CardView subscriptionConfirmationSelectedDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationSelectedDeviceContainer == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_selected_device_image;
      ImageView subscriptionConfirmationSelectedDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationSelectedDeviceImage == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_selected_device_name;
      TextView subscriptionConfirmationSelectedDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationSelectedDeviceName == null) {
        break missingId;
      }

      id = R.id.subscription_confirmation_selected_device_title;
      TextView subscriptionConfirmationSelectedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationSelectedDeviceTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivitySubscriptionConfirmationBinding((ConstraintLayout) rootView,
          subscriptionConfirmationPaymentTypeChange, subscriptionConfirmationPaymentTypeContainer,
          subscriptionConfirmationPaymentTypeDetails, subscriptionConfirmationPaymentTypeName,
          subscriptionConfirmationPaymentTypeTitle, subscriptionConfirmationSelectedDeviceChange,
          subscriptionConfirmationSelectedDeviceContainer, subscriptionConfirmationSelectedDeviceImage,
          subscriptionConfirmationSelectedDeviceName, subscriptionConfirmationSelectedDeviceTitle);
    }
    // Reached only through a break; getResourceName converts the int id into a package:type/entry
    // name so the exception states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
