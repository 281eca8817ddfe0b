/*
 * Holds typed references to the views of the fragment_modes_schedules layout so callers need no
 * per-view lookups. Either inflate overload inflates the layout and passes its root to bind, and
 * bind can also be called on a view that is already inflated. bind looks up each required child by
 * id and only then calls the private constructor. The root must be a LinearLayout, because both
 * rootView and modesSchedulesContainer are that same root cast to LinearLayout.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class FragmentModesSchedulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView modesSchedulesAlarmHeader;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child by
   * id.
   */
  @NonNull
  public final LinearLayout modesSchedulesContainer;

  @NonNull
  public final TabLayout modesSchedulesTab;

  @NonNull
  public final LinearLayout modesSchedulesTimezoneMismatch;

  @NonNull
  public final Button modesSchedulesTimezoneMismatchButton;

  @NonNull
  public final ViewPager modesSchedulesViewPager;

  private FragmentModesSchedulesBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView modesSchedulesAlarmHeader, @NonNull LinearLayout modesSchedulesContainer,
      @NonNull TabLayout modesSchedulesTab, @NonNull LinearLayout modesSchedulesTimezoneMismatch,
      @NonNull Button modesSchedulesTimezoneMismatchButton,
      @NonNull ViewPager modesSchedulesViewPager) {
    this.rootView = rootView;
    this.modesSchedulesAlarmHeader = modesSchedulesAlarmHeader;
    this.modesSchedulesContainer = modesSchedulesContainer;
    this.modesSchedulesTab = modesSchedulesTab;
    this.modesSchedulesTimezoneMismatch = modesSchedulesTimezoneMismatch;
    this.modesSchedulesTimezoneMismatchButton = modesSchedulesTimezoneMismatchButton;
    this.modesSchedulesViewPager = modesSchedulesViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModesSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModesSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attachToRoot is always false so the inflater never adds the view itself.
    View root = inflater.inflate(R.layout.fragment_modes_schedules, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModesSchedulesBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup breaks out of this label past the constructor call, and id still holds the
    // id that was being looked up at that moment.
    missingId: {
      id = R.id.modes_schedules_alarm_header;
      ComposeView modesSchedulesAlarmHeader = ViewBindings.findChildViewById(rootView, id);
      if (modesSchedulesAlarmHeader == null) {
        break missingId;
      }

      // No lookup is made because the container is the root, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout modesSchedulesContainer = (LinearLayout) rootView;

      id = R.id.modes_schedules_tab;
      TabLayout modesSchedulesTab = ViewBindings.findChildViewById(rootView, id);
      if (modesSchedulesTab == null) {
        break missingId;
      }

      id = R.id.modes_schedules_timezone_mismatch;
      LinearLayout modesSchedulesTimezoneMismatch = ViewBindings.findChildViewById(rootView, id);
      if (modesSchedulesTimezoneMismatch == null) {
        break missingId;
      }

      id = R.id.modes_schedules_timezone_mismatch_button;
      Button modesSchedulesTimezoneMismatchButton = ViewBindings.findChildViewById(rootView, id);
      if (modesSchedulesTimezoneMismatchButton == null) {
        break missingId;
      }

      id = R.id.modes_schedules_view_pager;
      ViewPager modesSchedulesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (modesSchedulesViewPager == null) {
        break missingId;
      }

      return new FragmentModesSchedulesBinding((LinearLayout) rootView, modesSchedulesAlarmHeader,
          modesSchedulesContainer, modesSchedulesTab, modesSchedulesTimezoneMismatch,
          modesSchedulesTimezoneMismatchButton, modesSchedulesViewPager);
    }
    // Example: if the tab is absent, the break happens while id is R.id.modes_schedules_tab, so
    // the message names that resource and the three later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
