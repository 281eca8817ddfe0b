/*
 * Collects the views of the activity_subscription_payment_plan layout into typed final fields
 * under a NestedScrollView root. Both inflate overloads inflate the layout detached, add it to the
 * parent only when asked, and pass the root to bind. bind walks a fixed list of resource ids,
 * retrieving each view from under the root; the first missing id ends the walk with a
 * NullPointerException naming it. Otherwise the private constructor receives all the views. The
 * scroll container field is taken from the root itself rather than looked up, so it and getRoot
 * refer to one view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Instances come only from bind, since the constructor is private, and expose the views as public
 * final fields for callers to read and configure.
 */
public final class ActivitySubscriptionPaymentPlanBinding implements ViewBinding {
  /**
   * Identical to subscriptionPaymentPlanScrollContainer; bind supplies the same cast root for
   * both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button subscriptionPaymentPlanAnnualButton;

  @NonNull
  public final CardView subscriptionPaymentPlanAnnualContainer;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualDescription;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualTitle;

  @NonNull
  public final ImageView subscriptionPaymentPlanBenefitsExpand;

  @NonNull
  public final TextView subscriptionPaymentPlanBenefitsTitle;

  /**
   * Found by id under the root, unlike the scroll container, so this ConstraintLayout is a
   * descendant of the NestedScrollView rather than the root.
   */
  @NonNull
  public final ConstraintLayout subscriptionPaymentPlanContainer;

  @NonNull
  public final Button subscriptionPaymentPlanMonthlyButton;

  @NonNull
  public final CardView subscriptionPaymentPlanMonthlyContainer;

  @NonNull
  public final TextView subscriptionPaymentPlanMonthlyPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanMonthlyTitle;

  @NonNull
  public final RecyclerView subscriptionPaymentPlanRecyclerView;

  /**
   * The root view itself, assigned in bind without an id lookup.
   */
  @NonNull
  public final NestedScrollView subscriptionPaymentPlanScrollContainer;

  @NonNull
  public final TextView subscriptionPaymentPlanSelectedDeviceChange;

  @NonNull
  public final CardView subscriptionPaymentPlanSelectedDeviceContainer;

  @NonNull
  public final ImageView subscriptionPaymentPlanSelectedDeviceImage;

  @NonNull
  public final TextView subscriptionPaymentPlanSelectedDeviceName;

  @NonNull
  public final TextView subscriptionPaymentPlanSelectedDeviceTitle;

  @NonNull
  public final TextView subscriptionPaymentPlanTitle;

  /**
   * Receives only views that passed their null checks in bind, which keeps every field non-null
   * for the life of the binding.
   */
  private ActivitySubscriptionPaymentPlanBinding(@NonNull NestedScrollView rootView,
      @NonNull Button subscriptionPaymentPlanAnnualButton,
      @NonNull CardView subscriptionPaymentPlanAnnualContainer,
      @NonNull TextView subscriptionPaymentPlanAnnualDescription,
      @NonNull TextView subscriptionPaymentPlanAnnualPrice,
      @NonNull TextView subscriptionPaymentPlanAnnualTitle,
      @NonNull ImageView subscriptionPaymentPlanBenefitsExpand,
      @NonNull TextView subscriptionPaymentPlanBenefitsTitle,
      @NonNull ConstraintLayout subscriptionPaymentPlanContainer,
      @NonNull Button subscriptionPaymentPlanMonthlyButton,
      @NonNull CardView subscriptionPaymentPlanMonthlyContainer,
      @NonNull TextView subscriptionPaymentPlanMonthlyPrice,
      @NonNull TextView subscriptionPaymentPlanMonthlyTitle,
      @NonNull RecyclerView subscriptionPaymentPlanRecyclerView,
      @NonNull NestedScrollView subscriptionPaymentPlanScrollContainer,
      @NonNull TextView subscriptionPaymentPlanSelectedDeviceChange,
      @NonNull CardView subscriptionPaymentPlanSelectedDeviceContainer,
      @NonNull ImageView subscriptionPaymentPlanSelectedDeviceImage,
      @NonNull TextView subscriptionPaymentPlanSelectedDeviceName,
      @NonNull TextView subscriptionPaymentPlanSelectedDeviceTitle,
      @NonNull TextView subscriptionPaymentPlanTitle) {
    this.rootView = rootView;
    this.subscriptionPaymentPlanAnnualButton = subscriptionPaymentPlanAnnualButton;
    this.subscriptionPaymentPlanAnnualContainer = subscriptionPaymentPlanAnnualContainer;
    this.subscriptionPaymentPlanAnnualDescription = subscriptionPaymentPlanAnnualDescription;
    this.subscriptionPaymentPlanAnnualPrice = subscriptionPaymentPlanAnnualPrice;
    this.subscriptionPaymentPlanAnnualTitle = subscriptionPaymentPlanAnnualTitle;
    this.subscriptionPaymentPlanBenefitsExpand = subscriptionPaymentPlanBenefitsExpand;
    this.subscriptionPaymentPlanBenefitsTitle = subscriptionPaymentPlanBenefitsTitle;
    this.subscriptionPaymentPlanContainer = subscriptionPaymentPlanContainer;
    this.subscriptionPaymentPlanMonthlyButton = subscriptionPaymentPlanMonthlyButton;
    this.subscriptionPaymentPlanMonthlyContainer = subscriptionPaymentPlanMonthlyContainer;
    this.subscriptionPaymentPlanMonthlyPrice = subscriptionPaymentPlanMonthlyPrice;
    this.subscriptionPaymentPlanMonthlyTitle = subscriptionPaymentPlanMonthlyTitle;
    this.subscriptionPaymentPlanRecyclerView = subscriptionPaymentPlanRecyclerView;
    this.subscriptionPaymentPlanScrollContainer = subscriptionPaymentPlanScrollContainer;
    this.subscriptionPaymentPlanSelectedDeviceChange = subscriptionPaymentPlanSelectedDeviceChange;
    this.subscriptionPaymentPlanSelectedDeviceContainer = subscriptionPaymentPlanSelectedDeviceContainer;
    this.subscriptionPaymentPlanSelectedDeviceImage = subscriptionPaymentPlanSelectedDeviceImage;
    this.subscriptionPaymentPlanSelectedDeviceName = subscriptionPaymentPlanSelectedDeviceName;
    this.subscriptionPaymentPlanSelectedDeviceTitle = subscriptionPaymentPlanSelectedDeviceTitle;
    this.subscriptionPaymentPlanTitle = subscriptionPaymentPlanTitle;
  }

  /**
   * Returns the NestedScrollView at the top of the layout, the same view held in
   * subscriptionPaymentPlanScrollContainer.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived LayoutParams and is not added
   * anywhere.
   */
  @NonNull
  public static ActivitySubscriptionPaymentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when non-null, shapes the root's LayoutParams whether or not attachToParent is
   * true.
   */
  @NonNull
  public static ActivitySubscriptionPaymentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below rather than here because inflating with attachment would return
    // the parent, and bind must receive the layout root to cast it.
    View root = inflater.inflate(R.layout.activity_subscription_payment_plan, parent, false);
    // Calling with parent null and attachToParent true throws a NullPointerException at addView,
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // When the root was added to parent, a failure in bind leaves it attached, since addView has
    // already run.
    return bind(root);
  }

  /**
   * Expects the root of this layout: a NestedScrollView with each listed id beneath it. Lookups
   * run in declaration order and stop at the first miss, so each call reports at most one missing
   * id.
   */
  @NonNull
  public static ActivitySubscriptionPaymentPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Breaking out of this labeled block skips the return and lands on the exception code, with id
    // holding the lookup that failed.
    missingId: {
      id = R.id.subscription_payment_plan_annual_button;
      // Returns null when nothing under the root has the id; the generic result is cast to Button
      // on assignment, so a different view class under this id throws ClassCastException.
      Button subscriptionPaymentPlanAnnualButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualButton == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_container;
      CardView subscriptionPaymentPlanAnnualContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualContainer == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_description;
      TextView subscriptionPaymentPlanAnnualDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualDescription == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_price;
      TextView subscriptionPaymentPlanAnnualPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_title;
      TextView subscriptionPaymentPlanAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualTitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_benefits_expand;
      ImageView subscriptionPaymentPlanBenefitsExpand = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanBenefitsExpand == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_benefits_title;
      TextView subscriptionPaymentPlanBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanBenefitsTitle == null) {
        break missingId;
      }

      // If this id is absent, the annual and benefits views found before it are discarded and no
      // binding is created; the failure names only this id.
      id = R.id.subscription_payment_plan_container;
      ConstraintLayout subscriptionPaymentPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanContainer == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_monthly_button;
      Button subscriptionPaymentPlanMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyButton == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_monthly_container;
      CardView subscriptionPaymentPlanMonthlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyContainer == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_monthly_price;
      TextView subscriptionPaymentPlanMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_monthly_title;
      TextView subscriptionPaymentPlanMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_recycler_view;
      RecyclerView subscriptionPaymentPlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanRecyclerView == null) {
        break missingId;
      }

      // The cast comes after thirteen successful lookups, so a root that is not a NestedScrollView
      // passes those checks and then throws ClassCastException here instead of the missing-view
      // exception.
      NestedScrollView subscriptionPaymentPlanScrollContainer = (NestedScrollView) rootView;

      // Example of order: if both the device change text and the plan title are missing, the
      // device change id is reported because it is checked first.
      id = R.id.subscription_payment_plan_selected_device_change;
      TextView subscriptionPaymentPlanSelectedDeviceChange = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanSelectedDeviceChange == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_selected_device_container;
      CardView subscriptionPaymentPlanSelectedDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanSelectedDeviceContainer == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_selected_device_image;
      ImageView subscriptionPaymentPlanSelectedDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanSelectedDeviceImage == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_selected_device_name;
      TextView subscriptionPaymentPlanSelectedDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanSelectedDeviceName == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_selected_device_title;
      TextView subscriptionPaymentPlanSelectedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanSelectedDeviceTitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_title;
      TextView subscriptionPaymentPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanTitle == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned views; the root is cast once more for rootView.
      return new ActivitySubscriptionPaymentPlanBinding((NestedScrollView) rootView,
          subscriptionPaymentPlanAnnualButton, subscriptionPaymentPlanAnnualContainer,
          subscriptionPaymentPlanAnnualDescription, subscriptionPaymentPlanAnnualPrice,
          subscriptionPaymentPlanAnnualTitle, subscriptionPaymentPlanBenefitsExpand,
          subscriptionPaymentPlanBenefitsTitle, subscriptionPaymentPlanContainer,
          subscriptionPaymentPlanMonthlyButton, subscriptionPaymentPlanMonthlyContainer,
          subscriptionPaymentPlanMonthlyPrice, subscriptionPaymentPlanMonthlyTitle,
          subscriptionPaymentPlanRecyclerView, subscriptionPaymentPlanScrollContainer,
          subscriptionPaymentPlanSelectedDeviceChange, subscriptionPaymentPlanSelectedDeviceContainer,
          subscriptionPaymentPlanSelectedDeviceImage, subscriptionPaymentPlanSelectedDeviceName,
          subscriptionPaymentPlanSelectedDeviceTitle, subscriptionPaymentPlanTitle);
    }
    // Converts the failing id to its resource name, for example
    // "com.norrazo:id/subscription_payment_plan_title", so the message names the view.
    // getResourceName throws Resources.NotFoundException for an id unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException even though no reference was null; the message
    // carries the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
