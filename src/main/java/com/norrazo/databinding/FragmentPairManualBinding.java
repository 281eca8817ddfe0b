/*
 * Wraps the inflated fragment_pair_manual layout, whose FrameLayout root holds one required
 * RecyclerView. Both inflate overloads end in bind, which looks that view up by ID and throws a
 * NullPointerException naming the ID if it is absent.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentPairManualBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView pairManualRecyclerView;

  private FragmentPairManualBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView pairManualRecyclerView) {
    this.rootView = rootView;
    this.pairManualRecyclerView = pairManualRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and passes parent only for layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pair_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairManualBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block, so the null check and the throw sit inline.
    int id = R.id.pair_manual_recycler_view;
    RecyclerView pairManualRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (pairManualRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout root is not a FrameLayout.
    return new FragmentPairManualBinding((FrameLayout) rootView, pairManualRecyclerView);
  }
}
