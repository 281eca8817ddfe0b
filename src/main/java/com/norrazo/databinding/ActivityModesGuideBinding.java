/*
 * Binds the modes-guide layout to typed fields: a FrameLayout root exposed both by getRoot and as
 * modesGuideContainer, plus a TabLayout and a ViewPager found beneath it. inflate builds the tree
 * from the layout and passes the root to bind. bind resolves the two children in order and throws
 * a NullPointerException naming the first missing ID.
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

public final class ActivityModesGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout modesGuideContainer;

  @NonNull
  public final TabLayout modesGuideIndicator;

  @NonNull
  public final ViewPager modesGuideViewPager;

  /**
   * Private; bind calls this only after both lookups succeed.
   */
  private ActivityModesGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout modesGuideContainer, @NonNull TabLayout modesGuideIndicator,
      @NonNull ViewPager modesGuideViewPager) {
    this.rootView = rootView;
    this.modesGuideContainer = modesGuideContainer;
    this.modesGuideIndicator = modesGuideIndicator;
    this.modesGuideViewPager = modesGuideViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModesGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModesGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_modes_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModesGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root by cast instead of a lookup, because findChildViewById never matches
      // the root view itself. Because id is not assigned before this step, a break here could not
      // report it, but none can occur here.
      FrameLayout modesGuideContainer = (FrameLayout) rootView;

      id = R.id.modes_guide_indicator;
      // If this returns null, id still equals R.id.modes_guide_indicator, so the message below
      // names the indicator.
      TabLayout modesGuideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (modesGuideIndicator == null) {
        break missingId;
      }

      id = R.id.modes_guide_view_pager;
      ViewPager modesGuideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (modesGuideViewPager == null) {
        break missingId;
      }

      // The root is passed twice, as the getRoot value and as modesGuideContainer, so both refer
      // to one object.
      return new ActivityModesGuideBinding((FrameLayout) rootView, modesGuideContainer,
          modesGuideIndicator, modesGuideViewPager);
    }
    // The resource lookup converts the failing integer ID into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
