/*
 * Binds the modes-edit layout, a FrameLayout root holding a TabLayout and a ViewPager, to typed
 * fields. inflate builds the tree and hands its root to bind. bind resolves both children by ID
 * and throws a NullPointerException naming the first one that is missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class ActivityModesEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout modesEditTab;

  @NonNull
  public final ViewPager modesEditViewPager;

  /**
   * Private, so only a successful bind creates an instance, and both view fields are then
   * non-null.
   */
  private ActivityModesEditBinding(@NonNull FrameLayout rootView, @NonNull TabLayout modesEditTab,
      @NonNull ViewPager modesEditViewPager) {
    this.rootView = rootView;
    this.modesEditTab = modesEditTab;
    this.modesEditViewPager = modesEditViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModesEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModesEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachment is left to the flag, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_modes_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModesEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the ID that was not found and jumps past the return to the throw.
    missingId: {
      id = R.id.modes_edit_tab;
      TabLayout modesEditTab = ViewBindings.findChildViewById(rootView, id);
      if (modesEditTab == null) {
        break missingId;
      }

      id = R.id.modes_edit_view_pager;
      ViewPager modesEditViewPager = ViewBindings.findChildViewById(rootView, id);
      if (modesEditViewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new ActivityModesEditBinding((FrameLayout) rootView, modesEditTab,
          modesEditViewPager);
    }
    // The resource name turns the failing integer ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
