/*
 * Wraps the views of the activity_subscription_select_device layout in typed, final fields so
 * callers can use them without looking them up by id. Both inflate overloads create the view tree
 * and hand it to bind. bind looks up each required child by id in a fixed order, uses the root
 * ConstraintLayout itself as the container, and builds the binding through the private constructor
 * only when every lookup has succeeded. If any view is absent, no binding is created and a
 * NullPointerException names the first missing id.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

/**
 * Instances come only from bind, so every public field is already non-null when a caller sees it,
 * and no field can be reassigned later.
 */
public final class ActivitySubscriptionSelectDeviceBinding implements ViewBinding {
  /**
   * This is the same object as subscriptionSelectDeviceContainer, because bind passes the root
   * view into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five payment-type views are found by id as descendants of the root, so each is a child
   * view and never the root itself.
   */
  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeChange;

  @NonNull
  public final CardView subscriptionConfirmationPaymentTypeContainer;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeDetails;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypeName;

  @NonNull
  public final TextView subscriptionConfirmationPaymentTypePrice;

  /**
   * The annual and monthly plan groups have the same shape: a button, a card container, a price, a
   * full price and a title. A change to one group's ids usually needs the matching change in the
   * other and in bind.
   */
  @NonNull
  public final Button subscriptionPaymentPlanAnnualButton;

  @NonNull
  public final CardView subscriptionPaymentPlanAnnualContainer;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualPriceFullPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanAnnualTitle;

  @NonNull
  public final Button subscriptionPaymentPlanMonthlyButton;

  @NonNull
  public final CardView subscriptionPaymentPlanMonthlyContainer;

  @NonNull
  public final TextView subscriptionPaymentPlanMonthlyPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanMonthlyPriceFullPrice;

  @NonNull
  public final TextView subscriptionPaymentPlanMonthlyTitle;

  @NonNull
  public final TextView subscriptionPaymentPlanTitle;

  @NonNull
  public final ImageView subscriptionSelectDeviceCompleteLearnMore;

  /**
   * Both RecyclerView fields are only references to views. No adapter or layout manager is set
   * here, so the screen code must attach them before any items appear.
   */
  @NonNull
  public final RecyclerView subscriptionSelectDeviceCompleteRecyclerView;

  @NonNull
  public final Button subscriptionSelectDeviceConfirm;

  /**
   * This holds the root view itself after a cast, not a child found by id, so it shares identity
   * with rootView.
   */
  @NonNull
  public final ConstraintLayout subscriptionSelectDeviceContainer;

  @NonNull
  public final TextView subscriptionSelectDeviceNotes;

  /**
   * Unlike the container, this ConstraintLayout is found with a child lookup, so it is a
   * descendant of the root and not the root.
   */
  @NonNull
  public final ConstraintLayout subscriptionSelectDeviceParent;

  /**
   * The progress view's type comes from the SpinKit library. The layout must declare that exact
   * class at this id, or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final SpinKitView subscriptionSelectDeviceProgress;

  @NonNull
  public final TextView subscriptionSelectDeviceProgressText;

  @NonNull
  public final ImageView subscriptionSelectDevicePurchaseIcon;

  @NonNull
  public final RecyclerView subscriptionSelectDeviceRecyclerView;

  @NonNull
  public final NestedScrollView subscriptionSelectDeviceScrollView;

  @NonNull
  public final TextView subscriptionSelectDeviceSelectedBenefits;

  @NonNull
  public final TextView subscriptionSelectDeviceSelectedChange;

  @NonNull
  public final CardView subscriptionSelectDeviceSelectedContainer;

  @NonNull
  public final ImageView subscriptionSelectDeviceSelectedImage;

  @NonNull
  public final ImageView subscriptionSelectDeviceSelectedLearnMore;

  @NonNull
  public final TextView subscriptionSelectDeviceSelectedName;

  @NonNull
  public final TextView subscriptionSelectDeviceSelectedNotes;

  @NonNull
  public final TextView subscriptionSelectDeviceSelectedTitle;

  /**
   * Private so that bind is the only caller, which keeps the rule that every argument has already
   * been null-checked. The constructor itself does no checking and only stores each reference.
   */
  private ActivitySubscriptionSelectDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionConfirmationPaymentTypeChange,
      @NonNull CardView subscriptionConfirmationPaymentTypeContainer,
      @NonNull TextView subscriptionConfirmationPaymentTypeDetails,
      @NonNull TextView subscriptionConfirmationPaymentTypeName,
      @NonNull TextView subscriptionConfirmationPaymentTypePrice,
      @NonNull Button subscriptionPaymentPlanAnnualButton,
      @NonNull CardView subscriptionPaymentPlanAnnualContainer,
      @NonNull TextView subscriptionPaymentPlanAnnualPrice,
      @NonNull TextView subscriptionPaymentPlanAnnualPriceFullPrice,
      @NonNull TextView subscriptionPaymentPlanAnnualTitle,
      @NonNull Button subscriptionPaymentPlanMonthlyButton,
      @NonNull CardView subscriptionPaymentPlanMonthlyContainer,
      @NonNull TextView subscriptionPaymentPlanMonthlyPrice,
      @NonNull TextView subscriptionPaymentPlanMonthlyPriceFullPrice,
      @NonNull TextView subscriptionPaymentPlanMonthlyTitle,
      @NonNull TextView subscriptionPaymentPlanTitle,
      @NonNull ImageView subscriptionSelectDeviceCompleteLearnMore,
      @NonNull RecyclerView subscriptionSelectDeviceCompleteRecyclerView,
      @NonNull Button subscriptionSelectDeviceConfirm,
      @NonNull ConstraintLayout subscriptionSelectDeviceContainer,
      @NonNull TextView subscriptionSelectDeviceNotes,
      @NonNull ConstraintLayout subscriptionSelectDeviceParent,
      @NonNull SpinKitView subscriptionSelectDeviceProgress,
      @NonNull TextView subscriptionSelectDeviceProgressText,
      @NonNull ImageView subscriptionSelectDevicePurchaseIcon,
      @NonNull RecyclerView subscriptionSelectDeviceRecyclerView,
      @NonNull NestedScrollView subscriptionSelectDeviceScrollView,
      @NonNull TextView subscriptionSelectDeviceSelectedBenefits,
      @NonNull TextView subscriptionSelectDeviceSelectedChange,
      @NonNull CardView subscriptionSelectDeviceSelectedContainer,
      @NonNull ImageView subscriptionSelectDeviceSelectedImage,
      @NonNull ImageView subscriptionSelectDeviceSelectedLearnMore,
      @NonNull TextView subscriptionSelectDeviceSelectedName,
      @NonNull TextView subscriptionSelectDeviceSelectedNotes,
      @NonNull TextView subscriptionSelectDeviceSelectedTitle) {
    this.rootView = rootView;
    this.subscriptionConfirmationPaymentTypeChange = subscriptionConfirmationPaymentTypeChange;
    this.subscriptionConfirmationPaymentTypeContainer = subscriptionConfirmationPaymentTypeContainer;
    this.subscriptionConfirmationPaymentTypeDetails = subscriptionConfirmationPaymentTypeDetails;
    this.subscriptionConfirmationPaymentTypeName = subscriptionConfirmationPaymentTypeName;
    this.subscriptionConfirmationPaymentTypePrice = subscriptionConfirmationPaymentTypePrice;
    this.subscriptionPaymentPlanAnnualButton = subscriptionPaymentPlanAnnualButton;
    this.subscriptionPaymentPlanAnnualContainer = subscriptionPaymentPlanAnnualContainer;
    this.subscriptionPaymentPlanAnnualPrice = subscriptionPaymentPlanAnnualPrice;
    this.subscriptionPaymentPlanAnnualPriceFullPrice = subscriptionPaymentPlanAnnualPriceFullPrice;
    this.subscriptionPaymentPlanAnnualTitle = subscriptionPaymentPlanAnnualTitle;
    this.subscriptionPaymentPlanMonthlyButton = subscriptionPaymentPlanMonthlyButton;
    this.subscriptionPaymentPlanMonthlyContainer = subscriptionPaymentPlanMonthlyContainer;
    this.subscriptionPaymentPlanMonthlyPrice = subscriptionPaymentPlanMonthlyPrice;
    this.subscriptionPaymentPlanMonthlyPriceFullPrice = subscriptionPaymentPlanMonthlyPriceFullPrice;
    this.subscriptionPaymentPlanMonthlyTitle = subscriptionPaymentPlanMonthlyTitle;
    this.subscriptionPaymentPlanTitle = subscriptionPaymentPlanTitle;
    this.subscriptionSelectDeviceCompleteLearnMore = subscriptionSelectDeviceCompleteLearnMore;
    this.subscriptionSelectDeviceCompleteRecyclerView = subscriptionSelectDeviceCompleteRecyclerView;
    this.subscriptionSelectDeviceConfirm = subscriptionSelectDeviceConfirm;
    this.subscriptionSelectDeviceContainer = subscriptionSelectDeviceContainer;
    this.subscriptionSelectDeviceNotes = subscriptionSelectDeviceNotes;
    this.subscriptionSelectDeviceParent = subscriptionSelectDeviceParent;
    this.subscriptionSelectDeviceProgress = subscriptionSelectDeviceProgress;
    this.subscriptionSelectDeviceProgressText = subscriptionSelectDeviceProgressText;
    this.subscriptionSelectDevicePurchaseIcon = subscriptionSelectDevicePurchaseIcon;
    this.subscriptionSelectDeviceRecyclerView = subscriptionSelectDeviceRecyclerView;
    this.subscriptionSelectDeviceScrollView = subscriptionSelectDeviceScrollView;
    this.subscriptionSelectDeviceSelectedBenefits = subscriptionSelectDeviceSelectedBenefits;
    this.subscriptionSelectDeviceSelectedChange = subscriptionSelectDeviceSelectedChange;
    this.subscriptionSelectDeviceSelectedContainer = subscriptionSelectDeviceSelectedContainer;
    this.subscriptionSelectDeviceSelectedImage = subscriptionSelectDeviceSelectedImage;
    this.subscriptionSelectDeviceSelectedLearnMore = subscriptionSelectDeviceSelectedLearnMore;
    this.subscriptionSelectDeviceSelectedName = subscriptionSelectDeviceSelectedName;
    this.subscriptionSelectDeviceSelectedNotes = subscriptionSelectDeviceSelectedNotes;
    this.subscriptionSelectDeviceSelectedTitle = subscriptionSelectDeviceSelectedTitle;
  }

  /**
   * Returns the view that was passed to bind. When the binding came from inflate, this is the top
   * of the freshly inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree is created detached. The caller must place
   * getRoot() into a hierarchy itself, for example as an activity's content view.
   */
  @NonNull
  public static ActivitySubscriptionSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params that match the parent's type.
   * Attaching is still done by hand afterwards.
   */
  @NonNull
  public static ActivitySubscriptionSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root. Passing true would
    // return the parent instead, and bind would then search the wrong view and cast the wrong
    // object.
    View root = inflater.inflate(R.layout.activity_subscription_select_device, parent, false);
    // When attachToParent is true the parent must be non-null. With a null parent, addView is
    // called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added to the parent. If a required view is missing, the
    // exception is thrown while the root is already attached.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry all 34 ids looked up below, each
   * with a compatible type. A layout with fewer views fails here rather than later in screen code.
   */
  @NonNull
  public static ActivitySubscriptionSelectDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, falling through
    // to the error path with id still set. Because the lookups run in a fixed order, only the
    // first missing id is reported. For example, if subscription_payment_plan_title were absent,
    // the 15 lookups before it would succeed, the 16th would break, and the message would name
    // that title id even if later ids were also missing.
    missingId: {
      id = R.id.subscription_confirmation_payment_type_change;
      // The lookup is generic, so if the view at this id has another class, the implicit cast on
      // assignment throws a ClassCastException instead of taking the missing-id path.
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

      id = R.id.subscription_confirmation_payment_type_price;
      TextView subscriptionConfirmationPaymentTypePrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionConfirmationPaymentTypePrice == null) {
        break missingId;
      }

      // Buttons are looked up with the same typed call. A layout that changes one of these to a
      // non-Button view breaks here with a ClassCastException.
      id = R.id.subscription_payment_plan_annual_button;
      Button subscriptionPaymentPlanAnnualButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualButton == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_container;
      CardView subscriptionPaymentPlanAnnualContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualContainer == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_price;
      TextView subscriptionPaymentPlanAnnualPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_price_full_price;
      TextView subscriptionPaymentPlanAnnualPriceFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualPriceFullPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_annual_title;
      TextView subscriptionPaymentPlanAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanAnnualTitle == null) {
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

      id = R.id.subscription_payment_plan_monthly_price_full_price;
      TextView subscriptionPaymentPlanMonthlyPriceFullPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyPriceFullPrice == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_monthly_title;
      TextView subscriptionPaymentPlanMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.subscription_payment_plan_title;
      TextView subscriptionPaymentPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPaymentPlanTitle == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_complete_learn_more;
      ImageView subscriptionSelectDeviceCompleteLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceCompleteLearnMore == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_complete_recycler_view;
      RecyclerView subscriptionSelectDeviceCompleteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceCompleteRecyclerView == null) {
        break missingId;
      }

      // This is the last lookup before the container, and the container step below does not touch
      // id. A failure at any later lookup still reports that later id, because each one sets id
      // before searching.
      id = R.id.subscription_select_device_confirm;
      Button subscriptionSelectDeviceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceConfirm == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by a cast rather than a lookup. A root of
      // another type throws a ClassCastException here, not the missing-view exception.
      ConstraintLayout subscriptionSelectDeviceContainer = (ConstraintLayout) rootView;

      id = R.id.subscription_select_device_notes;
      TextView subscriptionSelectDeviceNotes = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceNotes == null) {
        break missingId;
      }

      // This is a nested ConstraintLayout found by id, so a layout whose root and this child share
      // a type still needs both to exist separately.
      id = R.id.subscription_select_device_parent;
      ConstraintLayout subscriptionSelectDeviceParent = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceParent == null) {
        break missingId;
      }

      // The typed lookup requires the view at this id to be a SpinKitView, with the same cast rule
      // as the other lookups.
      id = R.id.subscription_select_device_progress;
      SpinKitView subscriptionSelectDeviceProgress = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceProgress == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_progress_text;
      TextView subscriptionSelectDeviceProgressText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceProgressText == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_purchase_icon;
      ImageView subscriptionSelectDevicePurchaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDevicePurchaseIcon == null) {
        break missingId;
      }

      // The two RecyclerView lookups are independent, so each id must exist even if one list is
      // hidden at runtime.
      id = R.id.subscription_select_device_recycler_view;
      RecyclerView subscriptionSelectDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_scroll_view;
      NestedScrollView subscriptionSelectDeviceScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceScrollView == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_benefits;
      TextView subscriptionSelectDeviceSelectedBenefits = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedBenefits == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_change;
      TextView subscriptionSelectDeviceSelectedChange = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedChange == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_container;
      CardView subscriptionSelectDeviceSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedContainer == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_image;
      ImageView subscriptionSelectDeviceSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedImage == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_learn_more;
      ImageView subscriptionSelectDeviceSelectedLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedLearnMore == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_name;
      TextView subscriptionSelectDeviceSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedName == null) {
        break missingId;
      }

      id = R.id.subscription_select_device_selected_notes;
      TextView subscriptionSelectDeviceSelectedNotes = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedNotes == null) {
        break missingId;
      }

      // This is the final required lookup. Reaching the line after it means all 34 id lookups
      // returned non-null views.
      id = R.id.subscription_select_device_selected_title;
      TextView subscriptionSelectDeviceSelectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectDeviceSelectedTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView slot. The cast cannot fail here, because the
      // container cast above already succeeded on the same object.
      return new ActivitySubscriptionSelectDeviceBinding((ConstraintLayout) rootView,
          subscriptionConfirmationPaymentTypeChange, subscriptionConfirmationPaymentTypeContainer,
          subscriptionConfirmationPaymentTypeDetails, subscriptionConfirmationPaymentTypeName,
          subscriptionConfirmationPaymentTypePrice, subscriptionPaymentPlanAnnualButton,
          subscriptionPaymentPlanAnnualContainer, subscriptionPaymentPlanAnnualPrice,
          subscriptionPaymentPlanAnnualPriceFullPrice, subscriptionPaymentPlanAnnualTitle,
          subscriptionPaymentPlanMonthlyButton, subscriptionPaymentPlanMonthlyContainer,
          subscriptionPaymentPlanMonthlyPrice, subscriptionPaymentPlanMonthlyPriceFullPrice,
          subscriptionPaymentPlanMonthlyTitle, subscriptionPaymentPlanTitle,
          subscriptionSelectDeviceCompleteLearnMore, subscriptionSelectDeviceCompleteRecyclerView,
          subscriptionSelectDeviceConfirm, subscriptionSelectDeviceContainer,
          subscriptionSelectDeviceNotes, subscriptionSelectDeviceParent,
          subscriptionSelectDeviceProgress, subscriptionSelectDeviceProgressText,
          subscriptionSelectDevicePurchaseIcon, subscriptionSelectDeviceRecyclerView,
          subscriptionSelectDeviceScrollView, subscriptionSelectDeviceSelectedBenefits,
          subscriptionSelectDeviceSelectedChange, subscriptionSelectDeviceSelectedContainer,
          subscriptionSelectDeviceSelectedImage, subscriptionSelectDeviceSelectedLearnMore,
          subscriptionSelectDeviceSelectedName, subscriptionSelectDeviceSelectedNotes,
          subscriptionSelectDeviceSelectedTitle);
    }
    // Only reached through a break, so id holds the id whose lookup returned null. getResourceName
    // turns it into the package-qualified resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing before construction means a caller never receives a binding with some views null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
