/*
 * Wraps the view_holder_activities_detail_header layout: a FrameLayout root holding one TextView
 * found by the activities_detail_header ID. inflate builds the header detached, adds it to parent
 * only on request, and passes it to bind. bind requires that single child and throws a
 * NullPointerException with its resource name if it is missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderActivitiesDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activitiesDetailHeader;

  private ViewHolderActivitiesDetailHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activitiesDetailHeader) {
    this.rootView = rootView;
    this.activitiesDetailHeader = activitiesDetailHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderActivitiesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderActivitiesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the FrameLayout root is returned and bound. attachToParent
    // true with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.view_holder_activities_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderActivitiesDetailHeaderBinding bind(@NonNull View rootView) {
    // Only one ID is looked up, so any break leaves id at R.id.activities_detail_header and the
    // message always names that entry.
    int id;
    missingId: {
      id = R.id.activities_detail_header;
      TextView activitiesDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailHeader == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookup, so a root of another type fails here with
      // ClassCastException once the header view is found.
      return new ViewHolderActivitiesDetailHeaderBinding((FrameLayout) rootView,
          activitiesDetailHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
