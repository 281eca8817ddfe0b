/*
 * Inflates the activity_schedules_pager layout and keeps typed references to an app bar Compose
 * host, a loading Compose host, a TabLayout and a ViewPager. The inflate overloads create the view
 * tree and hand it to bind. bind checks the four ids in the order the fields are declared and
 * builds the instance only when all four are present. Unlike the edit and preview bindings, this
 * one has no container field, so the root is reached only through getRoot.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class ActivitySchedulesPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView schedulesPagerAppBar;

  @NonNull
  public final ComposeView schedulesPagerLoading;

  @NonNull
  public final TabLayout schedulesPagerTab;

  @NonNull
  public final ViewPager schedulesPagerViewPager;

  private ActivitySchedulesPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView schedulesPagerAppBar, @NonNull ComposeView schedulesPagerLoading,
      @NonNull TabLayout schedulesPagerTab, @NonNull ViewPager schedulesPagerViewPager) {
    this.rootView = rootView;
    this.schedulesPagerAppBar = schedulesPagerAppBar;
    this.schedulesPagerLoading = schedulesPagerLoading;
    this.schedulesPagerTab = schedulesPagerTab;
    this.schedulesPagerViewPager = schedulesPagerViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is a detached root with no parent layout params, which the caller must attach
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The manual addView that follows
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_schedules_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesPagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The checks run in the order app bar, loading, tab, then view pager. When several views are
    // missing, only the first in that order is reported.
    missingId: {
      id = R.id.schedules_pager_app_bar;
      ComposeView schedulesPagerAppBar = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPagerAppBar == null) {
        break missingId;
      }

      id = R.id.schedules_pager_loading;
      ComposeView schedulesPagerLoading = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPagerLoading == null) {
        break missingId;
      }

      id = R.id.schedules_pager_tab;
      TabLayout schedulesPagerTab = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPagerTab == null) {
        break missingId;
      }

      id = R.id.schedules_pager_view_pager;
      ViewPager schedulesPagerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPagerViewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed. A different root
      // type fails here with ClassCastException.
      return new ActivitySchedulesPagerBinding((LinearLayout) rootView, schedulesPagerAppBar,
          schedulesPagerLoading, schedulesPagerTab, schedulesPagerViewPager);
    }
    // Example: if schedules_pager_tab is missing, id was last set to that tab id. The message then
    // names it in the form package:id/schedules_pager_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
