/*
 * Wraps the views of the activity_subscription_management layout in one object, with a typed,
 * final field for each required view. Either inflate overload inflates the layout without
 * attaching it, adds the result to a parent only when asked, and hands the root to bind. bind
 * looks up each child by resource id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names its id. When all are found it calls the private
 * constructor, so a binding exists only with every field filled, and the fields never change
 * afterward.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Holds references only; it adds no behavior to the views and keeps no state beyond the fields set
 * in the constructor.
 */
public final class ActivitySubscriptionManagementBinding implements ViewBinding {
  /**
   * Same object as subscriptionManagementContainer, because bind casts the root view to
   * CoordinatorLayout for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout subscriptionManagementAppBar;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout subscriptionManagementContainer;

  @NonNull
  public final RecyclerView subscriptionManagementCurrentSubscriptionsRecyclerView;

  @NonNull
  public final TextView subscriptionManagementCurrentSubscriptionsTitle;

  @NonNull
  public final ImageView subscriptionManagementDescriptionBanner;

  @NonNull
  public final LinearLayout subscriptionManagementLoadingContainer;

  @NonNull
  public final NestedScrollView subscriptionManagementScrollView;

  @NonNull
  public final Toolbar subscriptionManagementToolbar;

  @NonNull
  public final ImageView subscriptionManagementToolbarBack;

  @NonNull
  public final ConstraintLayout subscriptionManagementToolbarContainer;

  @NonNull
  public final Button subscriptionManagementUpgradeButton;

  @NonNull
  public final CardView subscriptionManagementUpgradeContainer;

  @NonNull
  public final TextView subscriptionManagementUpgradeMessage;

  @NonNull
  public final TextView subscriptionManagementUpgradeTitle;

  @NonNull
  public final RecyclerView subscriptionManagementWithoutSubscriptionsRecyclerView;

  @NonNull
  public final TextView subscriptionManagementWithoutSubscriptionsTitle;

  private ActivitySubscriptionManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout subscriptionManagementAppBar,
      @NonNull CoordinatorLayout subscriptionManagementContainer,
      @NonNull RecyclerView subscriptionManagementCurrentSubscriptionsRecyclerView,
      @NonNull TextView subscriptionManagementCurrentSubscriptionsTitle,
      @NonNull ImageView subscriptionManagementDescriptionBanner,
      @NonNull LinearLayout subscriptionManagementLoadingContainer,
      @NonNull NestedScrollView subscriptionManagementScrollView,
      @NonNull Toolbar subscriptionManagementToolbar,
      @NonNull ImageView subscriptionManagementToolbarBack,
      @NonNull ConstraintLayout subscriptionManagementToolbarContainer,
      @NonNull Button subscriptionManagementUpgradeButton,
      @NonNull CardView subscriptionManagementUpgradeContainer,
      @NonNull TextView subscriptionManagementUpgradeMessage,
      @NonNull TextView subscriptionManagementUpgradeTitle,
      @NonNull RecyclerView subscriptionManagementWithoutSubscriptionsRecyclerView,
      @NonNull TextView subscriptionManagementWithoutSubscriptionsTitle) {
    this.rootView = rootView;
    this.subscriptionManagementAppBar = subscriptionManagementAppBar;
    this.subscriptionManagementContainer = subscriptionManagementContainer;
    this.subscriptionManagementCurrentSubscriptionsRecyclerView = subscriptionManagementCurrentSubscriptionsRecyclerView;
    this.subscriptionManagementCurrentSubscriptionsTitle = subscriptionManagementCurrentSubscriptionsTitle;
    this.subscriptionManagementDescriptionBanner = subscriptionManagementDescriptionBanner;
    this.subscriptionManagementLoadingContainer = subscriptionManagementLoadingContainer;
    this.subscriptionManagementScrollView = subscriptionManagementScrollView;
    this.subscriptionManagementToolbar = subscriptionManagementToolbar;
    this.subscriptionManagementToolbarBack = subscriptionManagementToolbarBack;
    this.subscriptionManagementToolbarContainer = subscriptionManagementToolbarContainer;
    this.subscriptionManagementUpgradeButton = subscriptionManagementUpgradeButton;
    this.subscriptionManagementUpgradeContainer = subscriptionManagementUpgradeContainer;
    this.subscriptionManagementUpgradeMessage = subscriptionManagementUpgradeMessage;
    this.subscriptionManagementUpgradeTitle = subscriptionManagementUpgradeTitle;
    this.subscriptionManagementWithoutSubscriptionsRecyclerView = subscriptionManagementWithoutSubscriptionsRecyclerView;
    this.subscriptionManagementWithoutSubscriptionsTitle = subscriptionManagementWithoutSubscriptionsTitle;
  }

  /**
   * Returns the top view of the layout, the one that inflate created or that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent the inflater builds no
   * LayoutParams for the root, so whoever adds it somewhere supplies them.
   */
  @NonNull
  public static ActivitySubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it is used for the root's LayoutParams; attachToParent decides whether
   * the root is also added to it.
   */
  @NonNull
  public static ActivitySubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because LayoutInflater.inflate returns the
    // parent rather than the inflated view when it attaches, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_subscription_management, parent, false);
    // Requires a non-null parent when true; with parent null and attachToParent true, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; the root must be a CoordinatorLayout or the
   * cast below throws ClassCastException, and every listed id must exist under it with a matching
   * view type.
   */
  @NonNull
  public static ActivitySubscriptionManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Every break leaves this block and falls through to the exception code; only the complete
    // path returns from inside it.
    missingId: {
      id = R.id.subscription_management_app_bar;
      // findChildViewById returns null when no view under the root has the id; the result is
      // assigned to the declared type, so a view of another class with the same id throws
      // ClassCastException here instead.
      AppBarLayout subscriptionManagementAppBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementAppBar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout gets past the app bar lookup and then fails here
      // with ClassCastException.
      CoordinatorLayout subscriptionManagementContainer = (CoordinatorLayout) rootView;

      id = R.id.subscription_management_current_subscriptions_recycler_view;
      RecyclerView subscriptionManagementCurrentSubscriptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsRecyclerView == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several views are absent: if both this
      // title and the upgrade button are missing, this id, checked earlier, is the one named.
      id = R.id.subscription_management_current_subscriptions_title;
      TextView subscriptionManagementCurrentSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementCurrentSubscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.subscription_management_description_banner;
      ImageView subscriptionManagementDescriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementDescriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscription_management_loading_container;
      LinearLayout subscriptionManagementLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementLoadingContainer == null) {
        break missingId;
      }

      id = R.id.subscription_management_scroll_view;
      NestedScrollView subscriptionManagementScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementScrollView == null) {
        break missingId;
      }

      id = R.id.subscription_management_toolbar;
      Toolbar subscriptionManagementToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementToolbar == null) {
        break missingId;
      }

      id = R.id.subscription_management_toolbar_back;
      ImageView subscriptionManagementToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementToolbarBack == null) {
        break missingId;
      }

      id = R.id.subscription_management_toolbar_container;
      ConstraintLayout subscriptionManagementToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementToolbarContainer == null) {
        break missingId;
      }

      id = R.id.subscription_management_upgrade_button;
      Button subscriptionManagementUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementUpgradeButton == null) {
        break missingId;
      }

      id = R.id.subscription_management_upgrade_container;
      CardView subscriptionManagementUpgradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementUpgradeContainer == null) {
        break missingId;
      }

      id = R.id.subscription_management_upgrade_message;
      TextView subscriptionManagementUpgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementUpgradeMessage == null) {
        break missingId;
      }

      id = R.id.subscription_management_upgrade_title;
      TextView subscriptionManagementUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_recycler_view;
      RecyclerView subscriptionManagementWithoutSubscriptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.subscription_management_without_subscriptions_title;
      TextView subscriptionManagementWithoutSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementWithoutSubscriptionsTitle == null) {
        break missingId;
      }

      // Reached only when all 15 lookups returned views; the root is cast again for rootView, so
      // rootView and subscriptionManagementContainer are one object.
      return new ActivitySubscriptionManagementBinding((CoordinatorLayout) rootView,
          subscriptionManagementAppBar, subscriptionManagementContainer,
          subscriptionManagementCurrentSubscriptionsRecyclerView,
          subscriptionManagementCurrentSubscriptionsTitle, subscriptionManagementDescriptionBanner,
          subscriptionManagementLoadingContainer, subscriptionManagementScrollView,
          subscriptionManagementToolbar, subscriptionManagementToolbarBack,
          subscriptionManagementToolbarContainer, subscriptionManagementUpgradeButton,
          subscriptionManagementUpgradeContainer, subscriptionManagementUpgradeMessage,
          subscriptionManagementUpgradeTitle, subscriptionManagementWithoutSubscriptionsRecyclerView,
          subscriptionManagementWithoutSubscriptionsTitle);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "com.norrazo:id/subscription_management_toolbar". getResourceName throws
    // Resources.NotFoundException if the id is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is an absent view, so code
    // catching it finds which view in the message's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
