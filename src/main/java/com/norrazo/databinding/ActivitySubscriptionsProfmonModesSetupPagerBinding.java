/*
 * Gives typed access to the activity_subscriptions_profmon_modes_setup_pager layout, whose
 * LinearLayout root holds a ComposeView and a NonSwipeableViewPager. inflate builds the layout,
 * optionally adds it to a parent, then calls bind. bind looks up both views by id, app bar first,
 * and throws a NullPointerException naming the first id it cannot find, so a returned binding
 * always has both fields set.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.NonSwipeableViewPager;

public final class ActivitySubscriptionsProfmonModesSetupPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class sets no content on the ComposeView; it shows whatever the caller composes into it.
   */
  @NonNull
  public final ComposeView subscriptionProfmonModesSetupAppBar;

  @NonNull
  public final NonSwipeableViewPager subscriptionProfmonModesSetupViewPager;

  private ActivitySubscriptionsProfmonModesSetupPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView subscriptionProfmonModesSetupAppBar,
      @NonNull NonSwipeableViewPager subscriptionProfmonModesSetupViewPager) {
    this.rootView = rootView;
    this.subscriptionProfmonModesSetupAppBar = subscriptionProfmonModesSetupAppBar;
    this.subscriptionProfmonModesSetupViewPager = subscriptionProfmonModesSetupViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsProfmonModesSetupPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonModesSetupPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, reaches bind;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscriptions_profmon_modes_setup_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonModesSetupPagerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The app bar is checked first, so if both views are missing the message names only the app
      // bar id.
      id = R.id.subscription_profmon_modes_setup_app_bar;
      ComposeView subscriptionProfmonModesSetupAppBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonModesSetupAppBar == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_modes_setup_view_pager;
      NonSwipeableViewPager subscriptionProfmonModesSetupViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonModesSetupViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even after
      // both lookups succeed.
      return new ActivitySubscriptionsProfmonModesSetupPagerBinding((LinearLayout) rootView,
          subscriptionProfmonModesSetupAppBar, subscriptionProfmonModesSetupViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
