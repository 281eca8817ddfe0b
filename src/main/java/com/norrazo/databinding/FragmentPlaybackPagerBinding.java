/*
 * Binds the pager page layout, R.layout.fragment_playback_pager, whose root must be a FrameLayout,
 * to typed fields for three required views. inflate builds the tree and passes its root to bind,
 * which looks up each id in turn and either returns an instance or throws, naming the first id it
 * did not find.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentPlaybackPagerBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as the FrameLayout produced from the layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so bind accepts a view of any class under playback_blocker.
   */
  @NonNull
  public final View playbackBlocker;

  @NonNull
  public final RecyclerView playbackRecyclerView;

  @NonNull
  public final SwipeRefreshLayout playbackSwipeRefresh;

  private FragmentPlaybackPagerBinding(@NonNull FrameLayout rootView,
      @NonNull View playbackBlocker, @NonNull RecyclerView playbackRecyclerView,
      @NonNull SwipeRefreshLayout playbackSwipeRefresh) {
    this.rootView = rootView;
    this.playbackBlocker = playbackBlocker;
    this.playbackRecyclerView = playbackRecyclerView;
    this.playbackSwipeRefresh = playbackSwipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root instead of parent; parent
    // still supplies layout params, and attaching, which needs a non-null parent, is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_playback_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go blocker, recycler view, then swipe refresh; if both of the last two are
      // missing, id still holds playback_recycler_view at the break, so that is the name reported.
      id = R.id.playback_blocker;
      View playbackBlocker = ViewBindings.findChildViewById(rootView, id);
      if (playbackBlocker == null) {
        break missingId;
      }

      id = R.id.playback_recycler_view;
      RecyclerView playbackRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playbackRecyclerView == null) {
        break missingId;
      }

      id = R.id.playback_swipe_refresh;
      SwipeRefreshLayout playbackSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (playbackSwipeRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, and it runs only
      // after all three lookups have passed.
      return new FragmentPlaybackPagerBinding((FrameLayout) rootView, playbackBlocker,
          playbackRecyclerView, playbackSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
