/*
 * Wraps the activity_subscriptions_profmon_contacts_container layout, whose binding exposes only
 * its root ConstraintLayout and no child views. inflate creates the tree and passes it to bind,
 * which rejects a null root and casts it before constructing the binding.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrazo.R;

public final class ActivitySubscriptionsProfmonContactsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySubscriptionsProfmonContactsContainerBinding(
      @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsProfmonContactsContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonContactsContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_subscriptions_profmon_contacts_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsProfmonContactsContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch rootView, and casting null succeeds
    // silently. This check stops a binding from being built around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySubscriptionsProfmonContactsContainerBinding((ConstraintLayout) rootView);
  }
}
