/*
 * Gives typed access to the fragment_activities_graph layout: a BarChart, a SpinKitView and a
 * TextView under a ConstraintLayout root. inflate builds the tree and hands the root to bind,
 * which finds the three children by id in order and throws a NullPointerException naming the first
 * id it cannot find. The root itself is cast and kept as both rootView and
 * activitiesGraphContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

public final class FragmentActivitiesGraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart activitiesGraph;

  /**
   * Same object as rootView; bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout activitiesGraphContainer;

  @NonNull
  public final SpinKitView activitiesGraphSpinner;

  @NonNull
  public final TextView activitiesGraphSpinnerText;

  private FragmentActivitiesGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart activitiesGraph, @NonNull ConstraintLayout activitiesGraphContainer,
      @NonNull SpinKitView activitiesGraphSpinner,
      @NonNull TextView activitiesGraphSpinnerText) {
    this.rootView = rootView;
    this.activitiesGraph = activitiesGraph;
    this.activitiesGraphContainer = activitiesGraphContainer;
    this.activitiesGraphSpinner = activitiesGraphSpinner;
    this.activitiesGraphSpinnerText = activitiesGraphSpinnerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitiesGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater takes only layout params from parent here; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activities_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitiesGraphBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activities_graph;
      BarChart activitiesGraph = ViewBindings.findChildViewById(rootView, id);
      if (activitiesGraph == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once activities_graph has been found, before the spinner lookups
      // run.
      ConstraintLayout activitiesGraphContainer = (ConstraintLayout) rootView;

      id = R.id.activities_graph_spinner;
      SpinKitView activitiesGraphSpinner = ViewBindings.findChildViewById(rootView, id);
      if (activitiesGraphSpinner == null) {
        break missingId;
      }

      id = R.id.activities_graph_spinner_text;
      TextView activitiesGraphSpinnerText = ViewBindings.findChildViewById(rootView, id);
      if (activitiesGraphSpinnerText == null) {
        break missingId;
      }

      return new FragmentActivitiesGraphBinding((ConstraintLayout) rootView, activitiesGraph,
          activitiesGraphContainer, activitiesGraphSpinner, activitiesGraphSpinnerText);
    }
    // id still holds the failed lookup, for example activities_graph_spinner_text when only that
    // view is absent, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
