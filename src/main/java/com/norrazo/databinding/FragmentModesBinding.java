/*
 * Binds the views of the fragment_modes layout to typed final fields so callers can reach them
 * without repeated id lookups. An instance comes from inflate, which inflates the layout and hands
 * its root to bind, or from bind called directly on an already inflated root. bind looks up each
 * required child in turn and throws a NullPointerException naming the first id it cannot find, so
 * an instance exists only when every view was found. The root is exposed through getRoot and also
 * serves as the modesContainer field.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norrazo.R;
import com.norrazo.widgets.modes.SimpleModesSetting;

/**
 * Holds references only: nothing here sets listeners or changes a view, so all behaviour lives in
 * the code that owns the binding.
 */
public final class FragmentModesBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The away, home and night groups each have a shimmer background, badge, image and text view,
   * each found by its own id.
   */
  @NonNull
  public final ShimmerFrameLayout modesAwayBackground;

  @NonNull
  public final TextView modesAwayBadge;

  @NonNull
  public final ImageView modesAwayImage;

  @NonNull
  public final TextView modesAwayText;

  @NonNull
  public final ImageView modesBanner;

  /**
   * Same object as rootView: bind casts the root instead of searching for it, so this field and
   * getRoot return the one layout.
   */
  @NonNull
  public final ConstraintLayout modesContainer;

  @NonNull
  public final Button modesEditCancel;

  @NonNull
  public final ImageView modesEditImage;

  @NonNull
  public final Button modesEditSave;

  @NonNull
  public final TextView modesEditText;

  @NonNull
  public final TextView modesEditTip;

  @NonNull
  public final ShimmerFrameLayout modesHomeBackground;

  @NonNull
  public final TextView modesHomeBadge;

  @NonNull
  public final ImageView modesHomeImage;

  @NonNull
  public final TextView modesHomeText;

  @NonNull
  public final ImageView modesInfo;

  @NonNull
  public final ConstraintLayout modesInnerContainer;

  @NonNull
  public final ShimmerFrameLayout modesNightBackground;

  @NonNull
  public final TextView modesNightBadge;

  @NonNull
  public final ImageView modesNightImage;

  @NonNull
  public final TextView modesNightText;

  @NonNull
  public final RecyclerView modesRecyclerView;

  @NonNull
  public final NestedScrollView modesScrollView;

  /**
   * The binding only holds this reference and sets no Compose content on it.
   */
  @NonNull
  public final ComposeView modesSelectEditActionSheetComposeView;

  @NonNull
  public final Button modesSimpleAdvancedButton;

  @NonNull
  public final SimpleModesSetting simpleModeContainer;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored as given, with no further checks.
   */
  private FragmentModesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout modesAwayBackground, @NonNull TextView modesAwayBadge,
      @NonNull ImageView modesAwayImage, @NonNull TextView modesAwayText,
      @NonNull ImageView modesBanner, @NonNull ConstraintLayout modesContainer,
      @NonNull Button modesEditCancel, @NonNull ImageView modesEditImage,
      @NonNull Button modesEditSave, @NonNull TextView modesEditText, @NonNull TextView modesEditTip,
      @NonNull ShimmerFrameLayout modesHomeBackground, @NonNull TextView modesHomeBadge,
      @NonNull ImageView modesHomeImage, @NonNull TextView modesHomeText,
      @NonNull ImageView modesInfo, @NonNull ConstraintLayout modesInnerContainer,
      @NonNull ShimmerFrameLayout modesNightBackground, @NonNull TextView modesNightBadge,
      @NonNull ImageView modesNightImage, @NonNull TextView modesNightText,
      @NonNull RecyclerView modesRecyclerView, @NonNull NestedScrollView modesScrollView,
      @NonNull ComposeView modesSelectEditActionSheetComposeView,
      @NonNull Button modesSimpleAdvancedButton, @NonNull SimpleModesSetting simpleModeContainer) {
    this.rootView = rootView;
    this.modesAwayBackground = modesAwayBackground;
    this.modesAwayBadge = modesAwayBadge;
    this.modesAwayImage = modesAwayImage;
    this.modesAwayText = modesAwayText;
    this.modesBanner = modesBanner;
    this.modesContainer = modesContainer;
    this.modesEditCancel = modesEditCancel;
    this.modesEditImage = modesEditImage;
    this.modesEditSave = modesEditSave;
    this.modesEditText = modesEditText;
    this.modesEditTip = modesEditTip;
    this.modesHomeBackground = modesHomeBackground;
    this.modesHomeBadge = modesHomeBadge;
    this.modesHomeImage = modesHomeImage;
    this.modesHomeText = modesHomeText;
    this.modesInfo = modesInfo;
    this.modesInnerContainer = modesInnerContainer;
    this.modesNightBackground = modesNightBackground;
    this.modesNightBadge = modesNightBadge;
    this.modesNightImage = modesNightImage;
    this.modesNightText = modesNightText;
    this.modesRecyclerView = modesRecyclerView;
    this.modesScrollView = modesScrollView;
    this.modesSelectEditActionSheetComposeView = modesSelectEditActionSheetComposeView;
    this.modesSimpleAdvancedButton = modesSimpleAdvancedButton;
    this.simpleModeContainer = simpleModeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes that need a container are dropped and the root stays
   * detached until the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot always false, so it only supplies layout
   * params; attaching is done separately by addView, and bind then runs on the root either way.
   */
  @NonNull
  public static FragmentModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_modes, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout holding every required id below it; a root of another type
   * fails with ClassCastException at the cast, and a found view whose type differs from its field
   * fails the same way.
   */
  @NonNull
  public static FragmentModesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path with
    // id still set to the failed lookup. Lookups run in field order, so when several views are
    // absent only the first is reported.
    missingId: {
      id = R.id.modes_away_background;
      ShimmerFrameLayout modesAwayBackground = ViewBindings.findChildViewById(rootView, id);
      if (modesAwayBackground == null) {
        break missingId;
      }

      id = R.id.modes_away_badge;
      TextView modesAwayBadge = ViewBindings.findChildViewById(rootView, id);
      if (modesAwayBadge == null) {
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

      id = R.id.modes_banner;
      ImageView modesBanner = ViewBindings.findChildViewById(rootView, id);
      if (modesBanner == null) {
        break missingId;
      }

      // The root plays the container role, so there is no lookup and id is not updated here; it
      // keeps the banner's value until the next lookup overwrites it.
      ConstraintLayout modesContainer = (ConstraintLayout) rootView;

      id = R.id.modes_edit_cancel;
      Button modesEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (modesEditCancel == null) {
        break missingId;
      }

      id = R.id.modes_edit_image;
      ImageView modesEditImage = ViewBindings.findChildViewById(rootView, id);
      if (modesEditImage == null) {
        break missingId;
      }

      id = R.id.modes_edit_save;
      Button modesEditSave = ViewBindings.findChildViewById(rootView, id);
      if (modesEditSave == null) {
        break missingId;
      }

      id = R.id.modes_edit_text;
      TextView modesEditText = ViewBindings.findChildViewById(rootView, id);
      if (modesEditText == null) {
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

      id = R.id.modes_home_badge;
      TextView modesHomeBadge = ViewBindings.findChildViewById(rootView, id);
      if (modesHomeBadge == null) {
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

      id = R.id.modes_info;
      ImageView modesInfo = ViewBindings.findChildViewById(rootView, id);
      if (modesInfo == null) {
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

      id = R.id.modes_night_badge;
      TextView modesNightBadge = ViewBindings.findChildViewById(rootView, id);
      if (modesNightBadge == null) {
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

      id = R.id.modes_select_edit_action_sheet_compose_view;
      ComposeView modesSelectEditActionSheetComposeView = ViewBindings.findChildViewById(rootView, id);
      if (modesSelectEditActionSheetComposeView == null) {
        break missingId;
      }

      id = R.id.modes_simple_advanced_button;
      Button modesSimpleAdvancedButton = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleAdvancedButton == null) {
        break missingId;
      }

      id = R.id.simple_mode_container;
      SimpleModesSetting simpleModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for rootView,
      // giving the same object as modesContainer.
      return new FragmentModesBinding((ConstraintLayout) rootView, modesAwayBackground,
          modesAwayBadge, modesAwayImage, modesAwayText, modesBanner, modesContainer,
          modesEditCancel, modesEditImage, modesEditSave, modesEditText, modesEditTip,
          modesHomeBackground, modesHomeBadge, modesHomeImage, modesHomeText, modesInfo,
          modesInnerContainer, modesNightBackground, modesNightBadge, modesNightImage,
          modesNightText, modesRecyclerView, modesScrollView, modesSelectEditActionSheetComposeView,
          modesSimpleAdvancedButton, simpleModeContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing banner gives a message ending in id/modes_banner.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
