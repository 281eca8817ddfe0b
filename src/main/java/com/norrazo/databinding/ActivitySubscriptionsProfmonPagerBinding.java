/*
 * Gives typed access to the activity_subscriptions_profmon_pager layout: a LinearLayout root
 * holding a ComposeView toolbar and a NonSwipeableViewPager. inflate builds the layout, adds it to
 * a parent only when asked, and passes the root to bind. bind resolves both ids in order and
 * throws a NullPointerException naming the first id it cannot find.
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

public final class ActivitySubscriptionsProfmonPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class puts no composable content into the toolbar; the caller has to supply it.
   */
  @NonNull
  public final ComposeView profmonToolbar;

  @NonNull
  public final NonSwipeableViewPager profmonViewPager;

  private ActivitySubscriptionsProfmonPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView profmonToolbar, @NonNull NonSwipeableViewPager profmonViewPager) {
    this.rootView = rootView;
    this.profmonToolbar = profmonToolbar;
    this.profmonViewPager = profmonViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsProfmonPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root; it is added by hand below,
    // and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subscriptions_profmon_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonPagerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // profmon_toolbar is looked up before profmon_view_pager, so with both absent only the
      // toolbar id appears in the message.
      id = R.id.profmon_toolbar;
      ComposeView profmonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profmonToolbar == null) {
        break missingId;
      }

      id = R.id.profmon_view_pager;
      NonSwipeableViewPager profmonViewPager = ViewBindings.findChildViewById(rootView, id);
      if (profmonViewPager == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast fails if the root is not a LinearLayout.
      return new ActivitySubscriptionsProfmonPagerBinding((LinearLayout) rootView, profmonToolbar,
          profmonViewPager);
    }
    // The full resource name, in the form package:id/entry, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
