/*
 * Wraps the view_holder_activities_summary layout, whose root is a ConstraintLayout that also
 * serves as the activitiesSummaryContainer field. bind casts the root, then looks up the count and
 * title TextViews in that order. It throws a NullPointerException naming the first one missing.
 * inflate creates the layout detached and adds it to parent only when attachToParent is true.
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

import com.norrazo.R;

public final class ViewHolderActivitiesSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, set by casting in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout activitiesSummaryContainer;

  @NonNull
  public final TextView activitiesSummaryCount;

  @NonNull
  public final TextView activitiesSummaryTitle;

  private ViewHolderActivitiesSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitiesSummaryContainer,
      @NonNull TextView activitiesSummaryCount, @NonNull TextView activitiesSummaryTitle) {
    this.rootView = rootView;
    this.activitiesSummaryContainer = activitiesSummaryContainer;
    this.activitiesSummaryCount = activitiesSummaryCount;
    this.activitiesSummaryTitle = activitiesSummaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the ConstraintLayout root for bind.
    // Attaching happens only through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_activities_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderActivitiesSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before either lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any ID check.
      ConstraintLayout activitiesSummaryContainer = (ConstraintLayout) rootView;

      // count is searched before title. If count is missing, binding stops there and title is
      // never looked up, so the message names activities_summary_count.
      id = R.id.activities_summary_count;
      TextView activitiesSummaryCount = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryCount == null) {
        break missingId;
      }

      id = R.id.activities_summary_title;
      TextView activitiesSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSummaryTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the root field, giving the same instance already held
      // as activitiesSummaryContainer.
      return new ViewHolderActivitiesSummaryBinding((ConstraintLayout) rootView,
          activitiesSummaryContainer, activitiesSummaryCount, activitiesSummaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
