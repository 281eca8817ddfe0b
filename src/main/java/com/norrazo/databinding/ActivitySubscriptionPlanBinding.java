/*
 * Connects the subscription plan screen's inflated layout to typed fields, so callers reach its
 * fourteen child views without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.activity_subscription_plan and hands the root to bind. bind looks up each required
 * child by ID in a fixed order. Only when all are found does it build one immutable holder through
 * the private constructor. A single missing child stops binding with a NullPointerException that
 * names the absent ID, so a layout edit that drops or renames an ID fails at bind time rather than
 * later at use.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Each instance is tied to one inflated view tree and its fields are final, so every new inflation
 * needs a new binding.
 */
public final class ActivitySubscriptionPlanBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout subscriptionPlanAppBar;

  @NonNull
  public final TextView subscriptionPlanClose;

  @NonNull
  public final ImageView subscriptionPlanDescriptionBanner;

  @NonNull
  public final ConstraintLayout subscriptionPlanDescriptionContainer;

  /**
   * A View that can host Compose content inside this otherwise View-based layout.
   */
  @NonNull
  public final ComposeView subscriptionPlanDescriptionFeaturesComposeView;

  @NonNull
  public final TextView subscriptionPlanDescriptionPromotionText;

  @NonNull
  public final TextView subscriptionPlanDescriptionSubtitle;

  @NonNull
  public final TextView subscriptionPlanDescriptionTitle;

  @NonNull
  public final ConstraintLayout subscriptionPlanParentContainer;

  @NonNull
  public final RecyclerView subscriptionPlanRecyclerView;

  @NonNull
  public final NestedScrollView subscriptionPlanScrollView;

  @NonNull
  public final Toolbar subscriptionPlanToolbar;

  @NonNull
  public final ImageView subscriptionPlanToolbarBack;

  @NonNull
  public final ConstraintLayout subscriptionPlanToolbarContainer;

  private ActivitySubscriptionPlanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout subscriptionPlanAppBar, @NonNull TextView subscriptionPlanClose,
      @NonNull ImageView subscriptionPlanDescriptionBanner,
      @NonNull ConstraintLayout subscriptionPlanDescriptionContainer,
      @NonNull ComposeView subscriptionPlanDescriptionFeaturesComposeView,
      @NonNull TextView subscriptionPlanDescriptionPromotionText,
      @NonNull TextView subscriptionPlanDescriptionSubtitle,
      @NonNull TextView subscriptionPlanDescriptionTitle,
      @NonNull ConstraintLayout subscriptionPlanParentContainer,
      @NonNull RecyclerView subscriptionPlanRecyclerView,
      @NonNull NestedScrollView subscriptionPlanScrollView, @NonNull Toolbar subscriptionPlanToolbar,
      @NonNull ImageView subscriptionPlanToolbarBack,
      @NonNull ConstraintLayout subscriptionPlanToolbarContainer) {
    this.rootView = rootView;
    this.subscriptionPlanAppBar = subscriptionPlanAppBar;
    this.subscriptionPlanClose = subscriptionPlanClose;
    this.subscriptionPlanDescriptionBanner = subscriptionPlanDescriptionBanner;
    this.subscriptionPlanDescriptionContainer = subscriptionPlanDescriptionContainer;
    this.subscriptionPlanDescriptionFeaturesComposeView = subscriptionPlanDescriptionFeaturesComposeView;
    this.subscriptionPlanDescriptionPromotionText = subscriptionPlanDescriptionPromotionText;
    this.subscriptionPlanDescriptionSubtitle = subscriptionPlanDescriptionSubtitle;
    this.subscriptionPlanDescriptionTitle = subscriptionPlanDescriptionTitle;
    this.subscriptionPlanParentContainer = subscriptionPlanParentContainer;
    this.subscriptionPlanRecyclerView = subscriptionPlanRecyclerView;
    this.subscriptionPlanScrollView = subscriptionPlanScrollView;
    this.subscriptionPlanToolbar = subscriptionPlanToolbar;
    this.subscriptionPlanToolbarBack = subscriptionPlanToolbarBack;
    this.subscriptionPlanToolbarContainer = subscriptionPlanToolbarContainer;
  }

  /**
   * Satisfies ViewBinding; the returned CoordinatorLayout is the root of the whole hierarchy that
   * the other fields belong to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout params are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the inflater returns the layout root itself rather than the
    // parent. Attaching is then done by hand below, which keeps root pointing at the
    // CoordinatorLayout that bind expects.
    View root = inflater.inflate(R.layout.activity_subscription_plan, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as it came from this same layout and rootView
   * is its top-level CoordinatorLayout.
   */
  @NonNull
  public static ActivitySubscriptionPlanBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is declared outside the labeled block so the
    // error path after it still knows which ID failed.
    int id;
    // Each break missingId skips the return and lands on the error path below. The block returns a
    // binding only when it runs to its end, which needs every lookup to succeed.
    missingId: {
      // Lookups run in this order, and the first null stops the rest. For example, if
      // subscription_plan_toolbar is absent, the eleven lookups before it succeed, id is left as
      // the toolbar ID, and the last two are never tried.
      id = R.id.subscription_plan_app_bar;
      AppBarLayout subscriptionPlanAppBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanAppBar == null) {
        break missingId;
      }

      id = R.id.subscription_plan_close;
      TextView subscriptionPlanClose = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanClose == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_banner;
      ImageView subscriptionPlanDescriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_container;
      ConstraintLayout subscriptionPlanDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_features_compose_view;
      ComposeView subscriptionPlanDescriptionFeaturesComposeView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionFeaturesComposeView == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_promotion_text;
      TextView subscriptionPlanDescriptionPromotionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionPromotionText == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_subtitle;
      TextView subscriptionPlanDescriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.subscription_plan_description_title;
      TextView subscriptionPlanDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.subscription_plan_parent_container;
      ConstraintLayout subscriptionPlanParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanParentContainer == null) {
        break missingId;
      }

      id = R.id.subscription_plan_recycler_view;
      RecyclerView subscriptionPlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanRecyclerView == null) {
        break missingId;
      }

      id = R.id.subscription_plan_scroll_view;
      NestedScrollView subscriptionPlanScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanScrollView == null) {
        break missingId;
      }

      id = R.id.subscription_plan_toolbar;
      Toolbar subscriptionPlanToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanToolbar == null) {
        break missingId;
      }

      id = R.id.subscription_plan_toolbar_back;
      ImageView subscriptionPlanToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanToolbarBack == null) {
        break missingId;
      }

      id = R.id.subscription_plan_toolbar_container;
      ConstraintLayout subscriptionPlanToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanToolbarContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout. Any other root type throws
      // ClassCastException here, after all the child lookups have already passed.
      return new ActivitySubscriptionPlanBinding((CoordinatorLayout) rootView, subscriptionPlanAppBar,
          subscriptionPlanClose, subscriptionPlanDescriptionBanner, subscriptionPlanDescriptionContainer,
          subscriptionPlanDescriptionFeaturesComposeView, subscriptionPlanDescriptionPromotionText,
          subscriptionPlanDescriptionSubtitle, subscriptionPlanDescriptionTitle,
          subscriptionPlanParentContainer, subscriptionPlanRecyclerView, subscriptionPlanScrollView,
          subscriptionPlanToolbar, subscriptionPlanToolbarBack, subscriptionPlanToolbarContainer);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message
    // names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to signal that a field declared non-null could not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
