/*
 * Gives typed access to the views of the activity_pantilt_preset_settings_list layout. inflate
 * builds the view tree and passes the root to bind. bind resolves the thirteen fields in a fixed
 * order, twelve of them by child lookup, and builds the binding only when all twelve lookups
 * succeed. The first failed lookup ends the search and raises a NullPointerException that carries
 * that id's resource name. The root doubles as pantiltPresetSettingsContainer, so it must be a
 * ConstraintLayout.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrazo.R;

/**
 * Instances come only from bind, because the constructor is private; fields are final and never
 * reassigned.
 */
public final class ActivityPantiltPresetSettingsListBinding implements ViewBinding {
  /**
   * Same object as pantiltPresetSettingsContainer, reached from outside through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by its own id like the other children; bind checks it first.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppBarLayout pantiltPresetSettingsAppBar;

  /**
   * Set from the root itself rather than from a lookup, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout pantiltPresetSettingsContainer;

  @NonNull
  public final FloatingActionButton pantiltPresetSettingsDelete;

  @NonNull
  public final TextView pantiltPresetSettingsDescription;

  @NonNull
  public final LinearLayout pantiltPresetSettingsHeader;

  @NonNull
  public final ImageView pantiltPresetSettingsHeaderImage;

  @NonNull
  public final TextView pantiltPresetSettingsHeaderTitle;

  @NonNull
  public final RecyclerView pantiltPresetSettingsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout pantiltPresetSettingsSwipeRefresh;

  @NonNull
  public final Toolbar pantiltPresetSettingsToolbar;

  @NonNull
  public final ImageView pantiltPresetSettingsToolbarBack;

  @NonNull
  public final ConstraintLayout pantiltPresetSettingsToolbarContainer;

  /**
   * Called only from bind, once every argument has been checked non-null.
   */
  private ActivityPantiltPresetSettingsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppBarLayout pantiltPresetSettingsAppBar,
      @NonNull ConstraintLayout pantiltPresetSettingsContainer,
      @NonNull FloatingActionButton pantiltPresetSettingsDelete,
      @NonNull TextView pantiltPresetSettingsDescription,
      @NonNull LinearLayout pantiltPresetSettingsHeader,
      @NonNull ImageView pantiltPresetSettingsHeaderImage,
      @NonNull TextView pantiltPresetSettingsHeaderTitle,
      @NonNull RecyclerView pantiltPresetSettingsRecyclerView,
      @NonNull SwipeRefreshLayout pantiltPresetSettingsSwipeRefresh,
      @NonNull Toolbar pantiltPresetSettingsToolbar,
      @NonNull ImageView pantiltPresetSettingsToolbarBack,
      @NonNull ConstraintLayout pantiltPresetSettingsToolbarContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.pantiltPresetSettingsAppBar = pantiltPresetSettingsAppBar;
    this.pantiltPresetSettingsContainer = pantiltPresetSettingsContainer;
    this.pantiltPresetSettingsDelete = pantiltPresetSettingsDelete;
    this.pantiltPresetSettingsDescription = pantiltPresetSettingsDescription;
    this.pantiltPresetSettingsHeader = pantiltPresetSettingsHeader;
    this.pantiltPresetSettingsHeaderImage = pantiltPresetSettingsHeaderImage;
    this.pantiltPresetSettingsHeaderTitle = pantiltPresetSettingsHeaderTitle;
    this.pantiltPresetSettingsRecyclerView = pantiltPresetSettingsRecyclerView;
    this.pantiltPresetSettingsSwipeRefresh = pantiltPresetSettingsSwipeRefresh;
    this.pantiltPresetSettingsToolbar = pantiltPresetSettingsToolbar;
    this.pantiltPresetSettingsToolbarBack = pantiltPresetSettingsToolbarBack;
    this.pantiltPresetSettingsToolbarContainer = pantiltPresetSettingsToolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPantiltPresetSettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPantiltPresetSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted; the parent only shapes layout
    // params, and inflate hands back the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_pantilt_preset_settings_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPantiltPresetSettingsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so that, after a break, it names the view that was
      // missing; only the first miss in this order is reported.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_app_bar;
      AppBarLayout pantiltPresetSettingsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsAppBar == null) {
        break missingId;
      }

      // Both lookups above run before this cast, so a missing coordinator or app bar is reported
      // as a NullPointerException even when the root has the wrong type; otherwise a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout pantiltPresetSettingsContainer = (ConstraintLayout) rootView;

      id = R.id.pantilt_preset_settings_delete;
      // The lookup result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException rather than counting as missing.
      FloatingActionButton pantiltPresetSettingsDelete = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsDelete == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_description;
      TextView pantiltPresetSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsDescription == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_header;
      LinearLayout pantiltPresetSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsHeader == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_header_image;
      ImageView pantiltPresetSettingsHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsHeaderImage == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_header_title;
      TextView pantiltPresetSettingsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_recycler_view;
      RecyclerView pantiltPresetSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_swipe_refresh;
      SwipeRefreshLayout pantiltPresetSettingsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_toolbar;
      Toolbar pantiltPresetSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_toolbar_back;
      ImageView pantiltPresetSettingsToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsToolbarBack == null) {
        break missingId;
      }

      id = R.id.pantilt_preset_settings_toolbar_container;
      // This lookup is typed as ConstraintLayout, so the toolbar container is held to the same
      // class rule as the root.
      ConstraintLayout pantiltPresetSettingsToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (pantiltPresetSettingsToolbarContainer == null) {
        break missingId;
      }

      // The root is cast once more, so the rootView and pantiltPresetSettingsContainer fields
      // point to the same view.
      return new ActivityPantiltPresetSettingsListBinding((ConstraintLayout) rootView,
          coordinatorLayout, pantiltPresetSettingsAppBar, pantiltPresetSettingsContainer,
          pantiltPresetSettingsDelete, pantiltPresetSettingsDescription, pantiltPresetSettingsHeader,
          pantiltPresetSettingsHeaderImage, pantiltPresetSettingsHeaderTitle,
          pantiltPresetSettingsRecyclerView, pantiltPresetSettingsSwipeRefresh,
          pantiltPresetSettingsToolbar, pantiltPresetSettingsToolbarBack,
          pantiltPresetSettingsToolbarContainer);
    }
    // Reached only by a break. For example, a layout lacking pantilt_preset_settings_delete leaves
    // id set to that id, and the message ends with its full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
