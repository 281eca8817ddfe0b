/*
 * Turns the playback screen layout into an object that holds a typed reference to each required
 * view. The inflate overloads build the view tree from R.layout.fragment_playback and pass its
 * root to bind. bind looks up every required id below that root and either builds an instance or
 * throws, naming the first id it could not find. The constructor is private and only bind calls
 * it, so every instance holds non-null views, and the root also serves as playbackContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class FragmentPlaybackBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind puts the same object into playbackContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout playbackCalendarContainer;

  @NonNull
  public final FloatingActionButton playbackCalendarFab;

  @NonNull
  public final FloatingActionButton playbackCalendarFab2;

  @NonNull
  public final LinearLayout playbackCalendarFabContainer;

  /**
   * Not looked up by id: bind casts the root itself into this field, so this field and getRoot()
   * are the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout playbackContainer;

  @NonNull
  public final TextView playbackMonthTitle;

  @NonNull
  public final Button playbackMultipleDeleteActionCancel;

  @NonNull
  public final LinearLayout playbackMultipleDeleteActionContainer;

  @NonNull
  public final Button playbackMultipleDeleteActionDelete;

  @NonNull
  public final TabLayout playbackTab;

  @NonNull
  public final ViewPager2 playbackViewPager;

  /**
   * Private so that instances come only from bind, after each view has been found and checked for
   * null.
   */
  private FragmentPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout playbackCalendarContainer,
      @NonNull FloatingActionButton playbackCalendarFab,
      @NonNull FloatingActionButton playbackCalendarFab2,
      @NonNull LinearLayout playbackCalendarFabContainer,
      @NonNull ConstraintLayout playbackContainer, @NonNull TextView playbackMonthTitle,
      @NonNull Button playbackMultipleDeleteActionCancel,
      @NonNull LinearLayout playbackMultipleDeleteActionContainer,
      @NonNull Button playbackMultipleDeleteActionDelete, @NonNull TabLayout playbackTab,
      @NonNull ViewPager2 playbackViewPager) {
    this.rootView = rootView;
    this.playbackCalendarContainer = playbackCalendarContainer;
    this.playbackCalendarFab = playbackCalendarFab;
    this.playbackCalendarFab2 = playbackCalendarFab2;
    this.playbackCalendarFabContainer = playbackCalendarFabContainer;
    this.playbackContainer = playbackContainer;
    this.playbackMonthTitle = playbackMonthTitle;
    this.playbackMultipleDeleteActionCancel = playbackMultipleDeleteActionCancel;
    this.playbackMultipleDeleteActionContainer = playbackMultipleDeleteActionContainer;
    this.playbackMultipleDeleteActionDelete = playbackMultipleDeleteActionDelete;
    this.playbackTab = playbackTab;
    this.playbackViewPager = playbackViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attach, so no parent layout params
    // are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so its layout params shape the root, but always with attachToRoot false,
    // because LayoutInflater would otherwise return the parent instead of the inflated root that
    // bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_playback, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the missing view, which
    // the error message below reports.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only a complete set
    // of views reaches the return inside it.
    missingId: {
      // Lookups run in alphabetical order of id name, so the first absent view in that order is
      // the one reported; for example, with both playback_month_title and playback_tab missing,
      // the message names playback_month_title.
      id = R.id.playback_calendar_container;
      // ViewBindings.findChildViewById searches the views below rootView, and the result is cast
      // to the declared local type, so a view of the wrong class fails with ClassCastException
      // rather than with the missing-id error.
      LinearLayout playbackCalendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarContainer == null) {
        break missingId;
      }

      id = R.id.playback_calendar_fab;
      FloatingActionButton playbackCalendarFab = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarFab == null) {
        break missingId;
      }

      id = R.id.playback_calendar_fab_2;
      FloatingActionButton playbackCalendarFab2 = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarFab2 == null) {
        break missingId;
      }

      id = R.id.playback_calendar_fab_container;
      LinearLayout playbackCalendarFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackCalendarFabContainer == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a ConstraintLayout, or this cast throws
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout playbackContainer = (ConstraintLayout) rootView;

      id = R.id.playback_month_title;
      TextView playbackMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackMonthTitle == null) {
        break missingId;
      }

      id = R.id.playback_multiple_delete_action_cancel;
      Button playbackMultipleDeleteActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (playbackMultipleDeleteActionCancel == null) {
        break missingId;
      }

      id = R.id.playback_multiple_delete_action_container;
      LinearLayout playbackMultipleDeleteActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackMultipleDeleteActionContainer == null) {
        break missingId;
      }

      id = R.id.playback_multiple_delete_action_delete;
      Button playbackMultipleDeleteActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (playbackMultipleDeleteActionDelete == null) {
        break missingId;
      }

      id = R.id.playback_tab;
      TabLayout playbackTab = ViewBindings.findChildViewById(rootView, id);
      if (playbackTab == null) {
        break missingId;
      }

      id = R.id.playback_view_pager;
      ViewPager2 playbackViewPager = ViewBindings.findChildViewById(rootView, id);
      if (playbackViewPager == null) {
        break missingId;
      }

      // Casting rootView again returns the same object stored as playbackContainer, so both fields
      // refer to one view.
      return new FragmentPlaybackBinding((ConstraintLayout) rootView, playbackCalendarContainer,
          playbackCalendarFab, playbackCalendarFab2, playbackCalendarFabContainer, playbackContainer,
          playbackMonthTitle, playbackMultipleDeleteActionCancel,
          playbackMultipleDeleteActionContainer, playbackMultipleDeleteActionDelete, playbackTab,
          playbackViewPager);
    }
    // getResourceName turns the stored id into its full package:id/entry name for the message, and
    // throws Resources.NotFoundException instead if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
