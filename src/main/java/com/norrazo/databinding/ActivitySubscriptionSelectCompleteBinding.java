/*
 * Wraps the activity_subscription_select_complete layout, whose only bound view is its root
 * ConstraintLayout; inflate creates the layout and bind casts the root without looking up any
 * child.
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

public final class ActivitySubscriptionSelectCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySubscriptionSelectCompleteBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionSelectCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionSelectCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; it is added to parent afterward
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subscription_select_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionSelectCompleteBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null argument fail with the
    // message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are checked, so any ConstraintLayout is accepted; another view type throws
    // ClassCastException.
    return new ActivitySubscriptionSelectCompleteBinding((ConstraintLayout) rootView);
  }
}
