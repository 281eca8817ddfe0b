/*
 * Gives typed access to the fragment_live layout: a ConstraintLayout root holding a ComposeView
 * header, a NestedScrollView with a LinearLayout, a RecyclerView, two nested bindings and groups
 * of mode views. The inflate methods build the tree and pass the root to bind, which looks up
 * twenty-seven children by id in a fixed order. The first id not found ends the lookups with a
 * NullPointerException naming it; otherwise the views go to the private constructor. The root
 * itself is cast and stored as both rootView and liveContainer.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norrazo.R;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Compose host view; bind finds it like the others and sets no content on it.
   */
  @NonNull
  public final ComposeView liveAlarmHeader;

  /**
   * Same object as rootView: bind stores the cast root in both.
   */
  @NonNull
  public final ConstraintLayout liveContainer;

  /**
   * A nested binding built from the view with id live_error, not the view itself.
   */
  @NonNull
  public final ViewHolderErrorBinding liveError;

  /**
   * Away, home and night each have the same four fields in the same order: a ShimmerFrameLayout
   * background, a badge TextView, an ImageView and a TextView.
   */
  @NonNull
  public final ShimmerFrameLayout liveModesAwayBackground;

  @NonNull
  public final TextView liveModesAwayBadge;

  @NonNull
  public final ImageView liveModesAwayImage;

  @NonNull
  public final TextView liveModesAwayText;

  @NonNull
  public final ImageView liveModesClose;

  @NonNull
  public final ConstraintLayout liveModesContainer;

  @NonNull
  public final ShimmerFrameLayout liveModesHomeBackground;

  @NonNull
  public final TextView liveModesHomeBadge;

  @NonNull
  public final ImageView liveModesHomeImage;

  @NonNull
  public final TextView liveModesHomeText;

  @NonNull
  public final ShimmerFrameLayout liveModesNightBackground;

  @NonNull
  public final TextView liveModesNightBadge;

  @NonNull
  public final ImageView liveModesNightImage;

  @NonNull
  public final TextView liveModesNightText;

  /**
   * Settings has only an image and a text, with no background or badge, unlike the three groups
   * above.
   */
  @NonNull
  public final ImageView liveModesSettingsImage;

  @NonNull
  public final TextView liveModesSettingsText;

  @NonNull
  public final ConstraintLayout liveModesSimpleContainer;

  @NonNull
  public final TextView liveModesText;

  @NonNull
  public final TextView liveModesTextChange;

  @NonNull
  public final ImageView liveModesTextImage;

  @NonNull
  public final TextView liveModesTextPlaceholder;

  /**
   * Same binding type as FragmentDevicesBinding.devicesPair, built here from the view with id
   * live_pair.
   */
  @NonNull
  public final ViewHolderPairDeviceBinding livePair;

  @NonNull
  public final RecyclerView liveRecyclerView;

  /**
   * liveScrollView and liveScrollViewContainer are looked up separately from the root, so bind
   * does not check that one sits inside the other.
   */
  @NonNull
  public final NestedScrollView liveScrollView;

  @NonNull
  public final LinearLayout liveScrollViewContainer;

  /**
   * After rootView, takes the views in alphabetical order of their ids, as bind finds them; many
   * neighbouring parameters share a type, so swapping two would still compile, and the call in
   * bind must stay aligned with this list.
   */
  private FragmentLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView liveAlarmHeader, @NonNull ConstraintLayout liveContainer,
      @NonNull ViewHolderErrorBinding liveError,
      @NonNull ShimmerFrameLayout liveModesAwayBackground, @NonNull TextView liveModesAwayBadge,
      @NonNull ImageView liveModesAwayImage, @NonNull TextView liveModesAwayText,
      @NonNull ImageView liveModesClose, @NonNull ConstraintLayout liveModesContainer,
      @NonNull ShimmerFrameLayout liveModesHomeBackground, @NonNull TextView liveModesHomeBadge,
      @NonNull ImageView liveModesHomeImage, @NonNull TextView liveModesHomeText,
      @NonNull ShimmerFrameLayout liveModesNightBackground, @NonNull TextView liveModesNightBadge,
      @NonNull ImageView liveModesNightImage, @NonNull TextView liveModesNightText,
      @NonNull ImageView liveModesSettingsImage, @NonNull TextView liveModesSettingsText,
      @NonNull ConstraintLayout liveModesSimpleContainer, @NonNull TextView liveModesText,
      @NonNull TextView liveModesTextChange, @NonNull ImageView liveModesTextImage,
      @NonNull TextView liveModesTextPlaceholder, @NonNull ViewHolderPairDeviceBinding livePair,
      @NonNull RecyclerView liveRecyclerView, @NonNull NestedScrollView liveScrollView,
      @NonNull LinearLayout liveScrollViewContainer) {
    this.rootView = rootView;
    this.liveAlarmHeader = liveAlarmHeader;
    this.liveContainer = liveContainer;
    this.liveError = liveError;
    this.liveModesAwayBackground = liveModesAwayBackground;
    this.liveModesAwayBadge = liveModesAwayBadge;
    this.liveModesAwayImage = liveModesAwayImage;
    this.liveModesAwayText = liveModesAwayText;
    this.liveModesClose = liveModesClose;
    this.liveModesContainer = liveModesContainer;
    this.liveModesHomeBackground = liveModesHomeBackground;
    this.liveModesHomeBadge = liveModesHomeBadge;
    this.liveModesHomeImage = liveModesHomeImage;
    this.liveModesHomeText = liveModesHomeText;
    this.liveModesNightBackground = liveModesNightBackground;
    this.liveModesNightBadge = liveModesNightBadge;
    this.liveModesNightImage = liveModesNightImage;
    this.liveModesNightText = liveModesNightText;
    this.liveModesSettingsImage = liveModesSettingsImage;
    this.liveModesSettingsText = liveModesSettingsText;
    this.liveModesSimpleContainer = liveModesSimpleContainer;
    this.liveModesText = liveModesText;
    this.liveModesTextChange = liveModesTextChange;
    this.liveModesTextImage = liveModesTextImage;
    this.liveModesTextPlaceholder = liveModesTextPlaceholder;
    this.livePair = livePair;
    this.liveRecyclerView = liveRecyclerView;
    this.liveScrollView = liveScrollView;
    this.liveScrollViewContainer = liveScrollViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is given parent only for layout params; attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays there.
    return bind(root);
  }

  /**
   * Expects a view inflated from fragment_live or one with the same ids; lookups run in the order
   * shown and stop at the first id not found.
   */
  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // First lookup; if this header is absent, nothing else is checked and the message names
      // live_alarm_header.
      id = R.id.live_alarm_header;
      ComposeView liveAlarmHeader = ViewBindings.findChildViewById(rootView, id);
      if (liveAlarmHeader == null) {
        break missingId;
      }

      // The cast runs after the header lookup, so a root of the wrong type throws
      // ClassCastException only when the header was found.
      ConstraintLayout liveContainer = (ConstraintLayout) rootView;

      id = R.id.live_error;
      // Found as a plain View, since only the nested binding built from it is stored.
      View liveError = ViewBindings.findChildViewById(rootView, id);
      if (liveError == null) {
        break missingId;
      }
      // Built only once live_error is known to exist, so the nested bind is not handed null from
      // here.
      ViewHolderErrorBinding binding_liveError = ViewHolderErrorBinding.bind(liveError);

      id = R.id.live_modes_away_background;
      ShimmerFrameLayout liveModesAwayBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveModesAwayBackground == null) {
        break missingId;
      }

      id = R.id.live_modes_away_badge;
      TextView liveModesAwayBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveModesAwayBadge == null) {
        break missingId;
      }

      id = R.id.live_modes_away_image;
      ImageView liveModesAwayImage = ViewBindings.findChildViewById(rootView, id);
      if (liveModesAwayImage == null) {
        break missingId;
      }

      id = R.id.live_modes_away_text;
      TextView liveModesAwayText = ViewBindings.findChildViewById(rootView, id);
      if (liveModesAwayText == null) {
        break missingId;
      }

      id = R.id.live_modes_close;
      ImageView liveModesClose = ViewBindings.findChildViewById(rootView, id);
      if (liveModesClose == null) {
        break missingId;
      }

      // live_modes_container and live_modes_simple_container are both found from the root, not
      // from each other, so their nesting in the layout is not checked here.
      id = R.id.live_modes_container;
      ConstraintLayout liveModesContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveModesContainer == null) {
        break missingId;
      }

      id = R.id.live_modes_home_background;
      ShimmerFrameLayout liveModesHomeBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveModesHomeBackground == null) {
        break missingId;
      }

      id = R.id.live_modes_home_badge;
      TextView liveModesHomeBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveModesHomeBadge == null) {
        break missingId;
      }

      id = R.id.live_modes_home_image;
      ImageView liveModesHomeImage = ViewBindings.findChildViewById(rootView, id);
      if (liveModesHomeImage == null) {
        break missingId;
      }

      id = R.id.live_modes_home_text;
      TextView liveModesHomeText = ViewBindings.findChildViewById(rootView, id);
      if (liveModesHomeText == null) {
        break missingId;
      }

      id = R.id.live_modes_night_background;
      ShimmerFrameLayout liveModesNightBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveModesNightBackground == null) {
        break missingId;
      }

      id = R.id.live_modes_night_badge;
      TextView liveModesNightBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveModesNightBadge == null) {
        break missingId;
      }

      id = R.id.live_modes_night_image;
      ImageView liveModesNightImage = ViewBindings.findChildViewById(rootView, id);
      if (liveModesNightImage == null) {
        break missingId;
      }

      id = R.id.live_modes_night_text;
      TextView liveModesNightText = ViewBindings.findChildViewById(rootView, id);
      if (liveModesNightText == null) {
        break missingId;
      }

      id = R.id.live_modes_settings_image;
      ImageView liveModesSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (liveModesSettingsImage == null) {
        break missingId;
      }

      id = R.id.live_modes_settings_text;
      TextView liveModesSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (liveModesSettingsText == null) {
        break missingId;
      }

      id = R.id.live_modes_simple_container;
      ConstraintLayout liveModesSimpleContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveModesSimpleContainer == null) {
        break missingId;
      }

      id = R.id.live_modes_text;
      TextView liveModesText = ViewBindings.findChildViewById(rootView, id);
      if (liveModesText == null) {
        break missingId;
      }

      id = R.id.live_modes_text_change;
      TextView liveModesTextChange = ViewBindings.findChildViewById(rootView, id);
      if (liveModesTextChange == null) {
        break missingId;
      }

      id = R.id.live_modes_text_image;
      ImageView liveModesTextImage = ViewBindings.findChildViewById(rootView, id);
      if (liveModesTextImage == null) {
        break missingId;
      }

      id = R.id.live_modes_text_placeholder;
      TextView liveModesTextPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (liveModesTextPlaceholder == null) {
        break missingId;
      }

      id = R.id.live_pair;
      // Like live_error, found as a plain View and wrapped in a nested binding once known to
      // exist.
      View livePair = ViewBindings.findChildViewById(rootView, id);
      if (livePair == null) {
        break missingId;
      }
      ViewHolderPairDeviceBinding binding_livePair = ViewHolderPairDeviceBinding.bind(livePair);

      id = R.id.live_recycler_view;
      RecyclerView liveRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveRecyclerView == null) {
        break missingId;
      }

      id = R.id.live_scroll_view;
      NestedScrollView liveScrollView = ViewBindings.findChildViewById(rootView, id);
      if (liveScrollView == null) {
        break missingId;
      }

      id = R.id.live_scroll_view_container;
      // Last lookup; reaching the return means all twenty-seven ids were found.
      LinearLayout liveScrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveScrollViewContainer == null) {
        break missingId;
      }

      // The cast root goes in first as rootView and again as liveContainer, and binding_liveError
      // and binding_livePair take the places of their views.
      return new FragmentLiveBinding((ConstraintLayout) rootView, liveAlarmHeader, liveContainer,
          binding_liveError, liveModesAwayBackground, liveModesAwayBadge, liveModesAwayImage,
          liveModesAwayText, liveModesClose, liveModesContainer, liveModesHomeBackground,
          liveModesHomeBadge, liveModesHomeImage, liveModesHomeText, liveModesNightBackground,
          liveModesNightBadge, liveModesNightImage, liveModesNightText, liveModesSettingsImage,
          liveModesSettingsText, liveModesSimpleContainer, liveModesText, liveModesTextChange,
          liveModesTextImage, liveModesTextPlaceholder, binding_livePair, liveRecyclerView,
          liveScrollView, liveScrollViewContainer);
    }
    // The message gives the full resource name of the first missing id, for example one ending in
    // id/live_modes_close when every lookup before it succeeded; views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
