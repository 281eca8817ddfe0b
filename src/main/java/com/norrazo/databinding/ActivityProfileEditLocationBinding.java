/*
 * Binds the location-editing layout, whose only bound view is its root FrameLayout, exposed both
 * through getRoot and as profileEditLocationContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrazo.R;

public final class ActivityProfileEditLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout profileEditLocationContainer;

  private ActivityProfileEditLocationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout profileEditLocationContainer) {
    this.rootView = rootView;
    this.profileEditLocationContainer = profileEditLocationContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_edit_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditLocationBinding bind(@NonNull View rootView) {
    // With no child lookups, this check and the cast below are the only ways bind can fail; a null
    // root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a FrameLayout; the same object fills both
    // fields.
    FrameLayout profileEditLocationContainer = (FrameLayout) rootView;

    return new ActivityProfileEditLocationBinding((FrameLayout) rootView,
        profileEditLocationContainer);
  }
}
