/*
 * Holds typed references to the six views of the activity_subscription_learn_more layout. Both
 * inflate overloads end in bind, which looks up each child id in a fixed order and throws a
 * NullPointerException naming the first absent one. Only a complete set reaches the private
 * constructor, so no field of a returned binding is null.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

public final class ActivitySubscriptionLearnMoreBinding implements ViewBinding {
  /**
   * The layout root, cast to CoordinatorLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout subscriptionLearnMoreAppBar;

  /**
   * Held as a ComposeView, so callers can give it composable content directly. A different view
   * class under this id throws ClassCastException at lookup.
   */
  @NonNull
  public final ComposeView subscriptionLearnMoreComposeView;

  @NonNull
  public final ImageView subscriptionLearnMoreDescriptionBanner;

  @NonNull
  public final Toolbar subscriptionLearnMoreToolbar;

  @NonNull
  public final ImageView subscriptionLearnMoreToolbarBack;

  @NonNull
  public final ConstraintLayout subscriptionLearnMoreToolbarContainer;

  /**
   * Only bind calls this, after all six lookups have succeeded. The parameter order matches the
   * field order.
   */
  private ActivitySubscriptionLearnMoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout subscriptionLearnMoreAppBar,
      @NonNull ComposeView subscriptionLearnMoreComposeView,
      @NonNull ImageView subscriptionLearnMoreDescriptionBanner,
      @NonNull Toolbar subscriptionLearnMoreToolbar,
      @NonNull ImageView subscriptionLearnMoreToolbarBack,
      @NonNull ConstraintLayout subscriptionLearnMoreToolbarContainer) {
    this.rootView = rootView;
    this.subscriptionLearnMoreAppBar = subscriptionLearnMoreAppBar;
    this.subscriptionLearnMoreComposeView = subscriptionLearnMoreComposeView;
    this.subscriptionLearnMoreDescriptionBanner = subscriptionLearnMoreDescriptionBanner;
    this.subscriptionLearnMoreToolbar = subscriptionLearnMoreToolbar;
    this.subscriptionLearnMoreToolbarBack = subscriptionLearnMoreToolbarBack;
    this.subscriptionLearnMoreToolbarContainer = subscriptionLearnMoreToolbarContainer;
  }

  /**
   * Returns the exact view given to bind, typed as CoordinatorLayout so no cast is needed.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the caller must place the root itself.
   */
  @NonNull
  public static ActivitySubscriptionLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it without a
   * check.
   */
  @NonNull
  public static ActivitySubscriptionLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching happens just below, and only on
    // request.
    View root = inflater.inflate(R.layout.activity_subscription_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order below decides which id is reported when several are absent. With the compose
   * view and the toolbar both missing, the message names subscription_learn_more_compose_view.
   */
  @NonNull
  public static ActivitySubscriptionLearnMoreBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.subscription_learn_more_app_bar;
      AppBarLayout subscriptionLearnMoreAppBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreAppBar == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_compose_view;
      ComposeView subscriptionLearnMoreComposeView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreComposeView == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_description_banner;
      ImageView subscriptionLearnMoreDescriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreDescriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_toolbar;
      Toolbar subscriptionLearnMoreToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreToolbar == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_toolbar_back;
      ImageView subscriptionLearnMoreToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreToolbarBack == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_toolbar_container;
      ConstraintLayout subscriptionLearnMoreToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreToolbarContainer == null) {
        break missingId;
      }

      // The root cast runs last, so a non-coordinator root throws ClassCastException only after
      // every child was found.
      return new ActivitySubscriptionLearnMoreBinding((CoordinatorLayout) rootView,
          subscriptionLearnMoreAppBar, subscriptionLearnMoreComposeView,
          subscriptionLearnMoreDescriptionBanner, subscriptionLearnMoreToolbar,
          subscriptionLearnMoreToolbarBack, subscriptionLearnMoreToolbarContainer);
    }
    // The message ends in the package:id/entry name of the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
