/*
 * Gives typed access to the TabLayout and ViewPager of the fragment_notifications_activities
 * layout, whose root must be a FrameLayout. The inflate overloads inflate the layout and hand its
 * root to bind, which looks up both children by id and throws if either is missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class FragmentNotificationsActivitiesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout notificationsActivitiesTab;

  @NonNull
  public final ViewPager notificationsActivitiesViewPager;

  private FragmentNotificationsActivitiesBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout notificationsActivitiesTab,
      @NonNull ViewPager notificationsActivitiesViewPager) {
    this.rootView = rootView;
    this.notificationsActivitiesTab = notificationsActivitiesTab;
    this.notificationsActivitiesViewPager = notificationsActivitiesViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.fragment_notifications_activities, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsActivitiesBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // A break out of this block skips the constructor, leaving id at the view that was not found,
    // with the tab checked before the pager.
    missingId: {
      id = R.id.notifications_activities_tab;
      TabLayout notificationsActivitiesTab = ViewBindings.findChildViewById(rootView, id);
      if (notificationsActivitiesTab == null) {
        break missingId;
      }

      id = R.id.notifications_activities_view_pager;
      ViewPager notificationsActivitiesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (notificationsActivitiesViewPager == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind is handed a root of another
      // type.
      return new FragmentNotificationsActivitiesBinding((FrameLayout) rootView,
          notificationsActivitiesTab, notificationsActivitiesViewPager);
    }
    // Example: a layout holding the tab but no pager leaves id as
    // R.id.notifications_activities_view_pager, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
