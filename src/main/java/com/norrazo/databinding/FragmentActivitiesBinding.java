/*
 * Gives typed access to the views of the fragment_activities layout, whose root is a
 * SwipeRefreshLayout. A binding comes from inflate, which builds the view tree and passes its root
 * to bind, or from bind on a view that is already inflated. bind looks up ten child views by id in
 * a fixed order and stops at the first id not found, throwing a NullPointerException that names
 * it. The root itself is not looked up; it is cast and stored as both rootView and
 * activitiesSwipeRefresh.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Instances come only from bind, through the private constructor, and every field is final, so the
 * set of views is fixed once bound.
 */
public final class FragmentActivitiesBinding implements ViewBinding {
  /**
   * Same object as activitiesSwipeRefresh, since bind passes the one cast root for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The five past-week fields match the five today fields below in type and order: a CardView, a
   * FrameLayout, a RecyclerView and two TextViews.
   */
  @NonNull
  public final CardView activitiesSummaryPastWeekContainer;

  @NonNull
  public final FrameLayout activitiesSummaryPastWeekGraph;

  @NonNull
  public final RecyclerView activitiesSummaryPastWeekRecyclerView;

  @NonNull
  public final TextView activitiesSummaryPastWeekSubtitle;

  @NonNull
  public final TextView activitiesSummaryPastWeekTitle;

  @NonNull
  public final CardView activitiesSummaryTodayContainer;

  @NonNull
  public final FrameLayout activitiesSummaryTodayGraph;

  @NonNull
  public final RecyclerView activitiesSummaryTodayRecyclerView;

  @NonNull
  public final TextView activitiesSummaryTodaySubtitle;

  @NonNull
  public final TextView activitiesSummaryTodayTitle;

  @NonNull
  public final SwipeRefreshLayout activitiesSwipeRefresh;

  /**
   * Stores the views as given with no checks; bind has already found each one.
   */
  private FragmentActivitiesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView activitiesSummaryPastWeekContainer,
      @NonNull FrameLayout activitiesSummaryPastWeekGraph,
      @NonNull RecyclerView activitiesSummaryPastWeekRecyclerView,
      @NonNull TextView activitiesSummaryPastWeekSubtitle,
      @NonNull TextView activitiesSummaryPastWeekTitle,
      @NonNull CardView activitiesSummaryTodayContainer,
      @NonNull FrameLayout activitiesSummaryTodayGraph,
      @NonNull RecyclerView activitiesSummaryTodayRecyclerView,
      @NonNull TextView activitiesSummaryTodaySubtitle,
      @NonNull TextView activitiesSummaryTodayTitle,
      @NonNull SwipeRefreshLayout activitiesSwipeRefresh) {
    this.rootView = rootView;
    this.activitiesSummaryPastWeekContainer = activitiesSummaryPastWeekContainer;
    this.activitiesSummaryPastWeekGraph = activitiesSummaryPastWeekGraph;
    this.activitiesSummaryPastWeekRecyclerView = activitiesSummaryPastWeekRecyclerView;
    this.activitiesSummaryPastWeekSubtitle = activitiesSummaryPastWeekSubtitle;
    this.activitiesSummaryPastWeekTitle = activitiesSummaryPastWeekTitle;
    this.activitiesSummaryTodayContainer = activitiesSummaryTodayContainer;
    this.activitiesSummaryTodayGraph = activitiesSummaryTodayGraph;
    this.activitiesSummaryTodayRecyclerView = activitiesSummaryTodayRecyclerView;
    this.activitiesSummaryTodaySubtitle = activitiesSummaryTodaySubtitle;
    this.activitiesSummaryTodayTitle = activitiesSummaryTodayTitle;
    this.activitiesSwipeRefresh = activitiesSwipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false, so the root
   * gets no layout params from a parent.
   */
  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater take layout params from parent
    // without adding the root, so adding happens only below and only on request.
    View root = inflater.inflate(R.layout.fragment_activities, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent stays attached.
    return bind(root);
  }

  /**
   * The root must be a SwipeRefreshLayout; the cast runs only after all ten lookups succeed, so a
   * missing view is reported before a wrong root type.
   */
  @NonNull
  public static FragmentActivitiesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw; the block ends in a
    // return, so the throw is reached only through a break.
    missingId: {
      id = R.id.activities_summary_past_week_container;
      CardView activitiesSummaryPastWeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryPastWeekContainer == null) {
        break missingId;
      }

      id = R.id.activities_summary_past_week_graph;
      FrameLayout activitiesSummaryPastWeekGraph = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryPastWeekGraph == null) {
        break missingId;
      }

      id = R.id.activities_summary_past_week_recycler_view;
      RecyclerView activitiesSummaryPastWeekRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryPastWeekRecyclerView == null) {
        break missingId;
      }

      id = R.id.activities_summary_past_week_subtitle;
      TextView activitiesSummaryPastWeekSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryPastWeekSubtitle == null) {
        break missingId;
      }

      id = R.id.activities_summary_past_week_title;
      TextView activitiesSummaryPastWeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryPastWeekTitle == null) {
        break missingId;
      }

      id = R.id.activities_summary_today_container;
      CardView activitiesSummaryTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTodayContainer == null) {
        break missingId;
      }

      id = R.id.activities_summary_today_graph;
      FrameLayout activitiesSummaryTodayGraph = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTodayGraph == null) {
        break missingId;
      }

      id = R.id.activities_summary_today_recycler_view;
      RecyclerView activitiesSummaryTodayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTodayRecyclerView == null) {
        break missingId;
      }

      id = R.id.activities_summary_today_subtitle;
      TextView activitiesSummaryTodaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTodaySubtitle == null) {
        break missingId;
      }

      id = R.id.activities_summary_today_title;
      TextView activitiesSummaryTodayTitle = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTodayTitle == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id lookup, and the same object as rootView.
      SwipeRefreshLayout activitiesSwipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentActivitiesBinding((SwipeRefreshLayout) rootView,
          activitiesSummaryPastWeekContainer, activitiesSummaryPastWeekGraph,
          activitiesSummaryPastWeekRecyclerView, activitiesSummaryPastWeekSubtitle,
          activitiesSummaryPastWeekTitle, activitiesSummaryTodayContainer,
          activitiesSummaryTodayGraph, activitiesSummaryTodayRecyclerView,
          activitiesSummaryTodaySubtitle, activitiesSummaryTodayTitle, activitiesSwipeRefresh);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry; if the
    // first lookup fails, the message ends in id/activities_summary_past_week_container, and no
    // later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
