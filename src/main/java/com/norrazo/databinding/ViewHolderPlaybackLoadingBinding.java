/*
 * Binds a loading placeholder whose whole layout is a ShimmerFrameLayout with no child views
 * exposed, so bind only checks for null and casts the root.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norrazo.R;

public final class ViewHolderPlaybackLoadingBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private ViewHolderPlaybackLoadingBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPlaybackLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPlaybackLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params; attaching, when asked, happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_playback_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPlaybackLoadingBinding bind(@NonNull View rootView) {
    // With no children to look up, an explicit null check stands in for per-child checks; a null
    // root throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHolderPlaybackLoadingBinding((ShimmerFrameLayout) rootView);
  }
}
