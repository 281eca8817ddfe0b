/*
 * Binds the views of the activity_expanded_sensor layout to typed fields under a ConstraintLayout
 * root: a line chart with its card and title, and a recycler view with its title. Both inflate
 * methods end in bind, which looks up every child and only then calls the private constructor. A
 * binding therefore never holds a null view, and a missing child makes bind throw instead of
 * returning a partial binding.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.norrazo.R;

@SuppressWarnings("all")
public final class ActivityExpandedSensorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart expandedSensorGraph;

  @NonNull
  public final CardView expandedSensorGraphContainer;

  @NonNull
  public final TextView expandedSensorGraphTitle;

  @NonNull
  public final RecyclerView expandedSensorRecyclerView;

  @NonNull
  public final TextView expandedSensorRecyclerViewTitle;

  private ActivityExpandedSensorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineChart expandedSensorGraph, @NonNull CardView expandedSensorGraphContainer,
      @NonNull TextView expandedSensorGraphTitle, @NonNull RecyclerView expandedSensorRecyclerView,
      @NonNull TextView expandedSensorRecyclerViewTitle) {
    this.rootView = rootView;
    this.expandedSensorGraph = expandedSensorGraph;
    this.expandedSensorGraphContainer = expandedSensorGraphContainer;
    this.expandedSensorGraphTitle = expandedSensorGraphTitle;
    this.expandedSensorRecyclerView = expandedSensorRecyclerView;
    this.expandedSensorRecyclerViewTitle = expandedSensorRecyclerViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpandedSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpandedSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach set it would return the parent
    // rather than the layout's root. The parent is still passed so the root's layout params are
    // built for it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_expanded_sensor, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpandedSensorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this block skips the constructor and reaches the throw below with id still
    // naming the failed lookup. Lookups run in this order, so only the first missing view is
    // reported: with the chart and card found but no graph title, id is
    // R.id.expanded_sensor_graph_title.
    missingId: {
      id = R.id.expanded_sensor_graph;
      LineChart expandedSensorGraph = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorGraph == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_graph_container;
      CardView expandedSensorGraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorGraphContainer == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_graph_title;
      TextView expandedSensorGraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorGraphTitle == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_recycler_view;
      RecyclerView expandedSensorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorRecyclerView == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_recycler_view_title;
      TextView expandedSensorRecyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorRecyclerViewTitle == null) {
        break missingId;
      }

      // The unchecked cast means a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException, not with the missing-view message.
      return new ActivityExpandedSensorBinding((ConstraintLayout) rootView, expandedSensorGraph,
          expandedSensorGraphContainer, expandedSensorGraphTitle, expandedSensorRecyclerView,
          expandedSensorRecyclerViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
