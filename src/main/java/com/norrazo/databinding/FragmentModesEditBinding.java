/*
 * Binds the views of the fragment_modes_edit layout to typed final fields, using the same flow as
 * the modes binding: inflate inflates the layout and passes its root to bind, which looks up each
 * required child and fails fast with a NullPointerException naming the first missing id. This
 * binding carries a smaller set of views than FragmentModesBinding, with no badges, banner, info
 * image, edit image or edit text, Compose view or simple/advanced button. The root is both what
 * getRoot returns and modesContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norrazo.R;
import com.norrazo.widgets.modes.SimpleModesSetting;

/**
 * Only holds references found once in bind; it sets no listeners and changes no view state.
 */
public final class FragmentModesEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is also the object stored in modesContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout modesAwayBackground;

  @NonNull
  public final ImageView modesAwayImage;

  @NonNull
  public final TextView modesAwayText;

  /**
   * Not searched for by id; bind takes the root itself as this container, so a layout whose root
   * is not a ConstraintLayout cannot be bound.
   */
  @NonNull
  public final ConstraintLayout modesContainer;

  @NonNull
  public final Button modesEditCancel;

  @NonNull
  public final Button modesEditSave;

  @NonNull
  public final TextView modesEditTip;

  @NonNull
  public final ShimmerFrameLayout modesHomeBackground;

  @NonNull
  public final ImageView modesHomeImage;

  @NonNull
  public final TextView modesHomeText;

  @NonNull
  public final ConstraintLayout modesInnerContainer;

  @NonNull
  public final ShimmerFrameLayout modesNightBackground;

  @NonNull
  public final ImageView modesNightImage;

  @NonNull
  public final TextView modesNightText;

  @NonNull
  public final RecyclerView modesRecyclerView;

  @NonNull
  public final NestedScrollView modesScrollView;

  @NonNull
  public final SimpleModesSetting simpleModeContainer;

  /**
   * Private, so the only way to get an instance is through bind once all lookups succeed.
   */
  private FragmentModesEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout modesAwayBackground, @NonNull ImageView modesAwayImage,
      @NonNull TextView modesAwayText, @NonNull ConstraintLayout modesContainer,
      @NonNull Button modesEditCancel, @NonNull Button modesEditSave, @NonNull TextView modesEditTip,
      @NonNull ShimmerFrameLayout modesHomeBackground, @NonNull ImageView modesHomeImage,
      @NonNull TextView modesHomeText, @NonNull ConstraintLayout modesInnerContainer,
      @NonNull ShimmerFrameLayout modesNightBackground, @NonNull ImageView modesNightImage,
      @NonNull TextView modesNightText, @NonNull RecyclerView modesRecyclerView,
      @NonNull NestedScrollView modesScrollView, @NonNull SimpleModesSetting simpleModeContainer) {
    this.rootView = rootView;
    this.modesAwayBackground = modesAwayBackground;
    this.modesAwayImage = modesAwayImage;
    this.modesAwayText = modesAwayText;
    this.modesContainer = modesContainer;
    this.modesEditCancel = modesEditCancel;
    this.modesEditSave = modesEditSave;
    this.modesEditTip = modesEditTip;
    this.modesHomeBackground = modesHomeBackground;
    this.modesHomeImage = modesHomeImage;
    this.modesHomeText = modesHomeText;
    this.modesInnerContainer = modesInnerContainer;
    this.modesNightBackground = modesNightBackground;
    this.modesNightImage = modesNightImage;
    this.modesNightText = modesNightText;
    this.modesRecyclerView = modesRecyclerView;
    this.modesScrollView = modesScrollView;
    this.simpleModeContainer = simpleModeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout attributes that need a parent are dropped and the root stays
   * detached until the caller adds it.
   */
  @NonNull
  public static FragmentModesEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; attaching happens afterwards
   * through addView, and only when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static FragmentModesEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_modes_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null, so a layout missing several ids reports
   * only the earliest one; a view of the wrong type fails with ClassCastException instead.
   */
  @NonNull
  public static FragmentModesEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from this block skips the constructor call and lands on the error path with id
    // holding the failed lookup.
    missingId: {
      id = R.id.modes_away_background;
      ShimmerFrameLayout modesAwayBackground = ViewBindings.findChildViewById(rootView, id);
      if (modesAwayBackground == null) {
        break missingId;
      }

      id = R.id.modes_away_image;
      ImageView modesAwayImage = ViewBindings.findChildViewById(rootView, id);
      if (modesAwayImage == null) {
        break missingId;
      }

      id = R.id.modes_away_text;
      TextView modesAwayText = ViewBindings.findChildViewById(rootView, id);
      if (modesAwayText == null) {
        break missingId;
      }

      // Uses the root directly without updating id; a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout modesContainer = (ConstraintLayout) rootView;

      id = R.id.modes_edit_cancel;
      Button modesEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (modesEditCancel == null) {
        break missingId;
      }

      id = R.id.modes_edit_save;
      Button modesEditSave = ViewBindings.findChildViewById(rootView, id);
      if (modesEditSave == null) {
        break missingId;
      }

      id = R.id.modes_edit_tip;
      TextView modesEditTip = ViewBindings.findChildViewById(rootView, id);
      if (modesEditTip == null) {
        break missingId;
      }

      id = R.id.modes_home_background;
      ShimmerFrameLayout modesHomeBackground = ViewBindings.findChildViewById(rootView, id);
      if (modesHomeBackground == null) {
        break missingId;
      }

      id = R.id.modes_home_image;
      ImageView modesHomeImage = ViewBindings.findChildViewById(rootView, id);
      if (modesHomeImage == null) {
        break missingId;
      }

      id = R.id.modes_home_text;
      TextView modesHomeText = ViewBindings.findChildViewById(rootView, id);
      if (modesHomeText == null) {
        break missingId;
      }

      id = R.id.modes_innerContainer;
      ConstraintLayout modesInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesInnerContainer == null) {
        break missingId;
      }

      id = R.id.modes_night_background;
      ShimmerFrameLayout modesNightBackground = ViewBindings.findChildViewById(rootView, id);
      if (modesNightBackground == null) {
        break missingId;
      }

      id = R.id.modes_night_image;
      ImageView modesNightImage = ViewBindings.findChildViewById(rootView, id);
      if (modesNightImage == null) {
        break missingId;
      }

      id = R.id.modes_night_text;
      TextView modesNightText = ViewBindings.findChildViewById(rootView, id);
      if (modesNightText == null) {
        break missingId;
      }

      id = R.id.modes_recyclerView;
      RecyclerView modesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (modesRecyclerView == null) {
        break missingId;
      }

      id = R.id.modes_scroll_view;
      NestedScrollView modesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (modesScrollView == null) {
        break missingId;
      }

      id = R.id.simple_mode_container;
      SimpleModesSetting simpleModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeContainer == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; the root is passed again as rootView, so it and
      // modesContainer are one object.
      return new FragmentModesEditBinding((ConstraintLayout) rootView, modesAwayBackground,
          modesAwayImage, modesAwayText, modesContainer, modesEditCancel, modesEditSave,
          modesEditTip, modesHomeBackground, modesHomeImage, modesHomeText, modesInnerContainer,
          modesNightBackground, modesNightImage, modesNightText, modesRecyclerView, modesScrollView,
          simpleModeContainer);
    }
    // Converts the numeric id to its full resource name, for example one ending in
    // id/modes_edit_save when the save button is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
