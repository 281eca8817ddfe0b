/*
 * Gives typed access to the views of the activity_activities_detail layout. The inflate overloads
 * create the tree and pass its root to bind. bind looks up four child views by id in order and
 * uses the root itself as the container. It throws a NullPointerException naming the first id it
 * cannot find, so an instance is built only when every lookup succeeded.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityActivitiesDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView activitiesDetailAppBar;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root instead of
   * searching for an id.
   */
  @NonNull
  public final ConstraintLayout activitiesDetailContainer;

  @NonNull
  public final FrameLayout activitiesDetailGraph;

  @NonNull
  public final CardView activitiesDetailGraphContainer;

  @NonNull
  public final RecyclerView activitiesDetailRecyclerView;

  /**
   * bind is the only caller, passing views that were all found under one inflated root.
   */
  private ActivityActivitiesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView activitiesDetailAppBar,
      @NonNull ConstraintLayout activitiesDetailContainer,
      @NonNull FrameLayout activitiesDetailGraph, @NonNull CardView activitiesDetailGraphContainer,
      @NonNull RecyclerView activitiesDetailRecyclerView) {
    this.rootView = rootView;
    this.activitiesDetailAppBar = activitiesDetailAppBar;
    this.activitiesDetailContainer = activitiesDetailContainer;
    this.activitiesDetailGraph = activitiesDetailGraph;
    this.activitiesDetailGraphContainer = activitiesDetailGraphContainer;
    this.activitiesDetailRecyclerView = activitiesDetailRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is attached only through addView when
    // attachToParent is true, and that call then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_activities_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivitiesDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.activities_detail_app_bar;
      ComposeView activitiesDetailAppBar = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailAppBar == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.activities_detail_app_bar. The cast requires a
      // ConstraintLayout root, or it throws ClassCastException.
      ConstraintLayout activitiesDetailContainer = (ConstraintLayout) rootView;

      id = R.id.activities_detail_graph;
      FrameLayout activitiesDetailGraph = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailGraph == null) {
        break missingId;
      }

      id = R.id.activities_detail_graph_container;
      CardView activitiesDetailGraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailGraphContainer == null) {
        break missingId;
      }

      // The lookups run in sequence, so if both the graph container and the recycler view are
      // missing, only activities_detail_graph_container is reported.
      id = R.id.activities_detail_recycler_view;
      RecyclerView activitiesDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailRecyclerView == null) {
        break missingId;
      }

      // rootView and activitiesDetailContainer are the same object here.
      return new ActivityActivitiesDetailBinding((ConstraintLayout) rootView, activitiesDetailAppBar, activitiesDetailContainer, activitiesDetailGraph, activitiesDetailGraphContainer, activitiesDetailRecyclerView);
    }
    // getResourceName turns the failing int id into its "package:id/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
