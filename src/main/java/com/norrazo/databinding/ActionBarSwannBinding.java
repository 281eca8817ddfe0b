/*
 * Binds the action_bar_swann layout to typed fields so callers can reach its views without their
 * own lookups. Both inflate overloads build the view tree and pass its root to bind. bind resolves
 * nine child views by id in a fixed sequence and then uses the root itself as a MaterialToolbar.
 * The first id that cannot be found stops the lookups and is reported by resource name in a
 * NullPointerException, so a binding object exists only when every lookup succeeded.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.norrazo.R;

public final class ActionBarSwannBinding implements ViewBinding {
  /**
   * Holds the same object as the public toolbar field, and getRoot returns it as the ViewBinding
   * root.
   */
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView actionBarImgTitle;

  @NonNull
  public final LinearLayout actionBarModesContainer;

  @NonNull
  public final ImageView actionBarModesImage;

  @NonNull
  public final TextView actionBarModesText;

  @NonNull
  public final ImageView actionBarRightItem;

  @NonNull
  public final ImageView actionBarSecondRightItem;

  @NonNull
  public final ImageView actionBarStartMargin;

  @NonNull
  public final TextView actionBarTextTitle;

  @NonNull
  public final ImageView actionBarThirdRightItem;

  /**
   * Holds the layout's root rather than a child: bind fills it by casting rootView, not by an id
   * lookup.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this constructor, and it does so after every lookup returned non-null, so no
   * field is ever null.
   */
  private ActionBarSwannBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageView actionBarImgTitle, @NonNull LinearLayout actionBarModesContainer,
      @NonNull ImageView actionBarModesImage, @NonNull TextView actionBarModesText,
      @NonNull ImageView actionBarRightItem, @NonNull ImageView actionBarSecondRightItem,
      @NonNull ImageView actionBarStartMargin, @NonNull TextView actionBarTextTitle,
      @NonNull ImageView actionBarThirdRightItem, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionBarImgTitle = actionBarImgTitle;
    this.actionBarModesContainer = actionBarModesContainer;
    this.actionBarModesImage = actionBarModesImage;
    this.actionBarModesText = actionBarModesText;
    this.actionBarRightItem = actionBarRightItem;
    this.actionBarSecondRightItem = actionBarSecondRightItem;
    this.actionBarStartMargin = actionBarStartMargin;
    this.actionBarTextTitle = actionBarTextTitle;
    this.actionBarThirdRightItem = actionBarThirdRightItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarSwannBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout parameters and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarSwannBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters; attaching happens solely through the
    // addView below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.action_bar_swann, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarSwannBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // A break leaves this labeled block, skips the return and lands on the throw, with id still
    // holding the lookup that failed. For example, if action_bar_modes_text is absent, the first
    // three lookups succeed, id is set to R.id.action_bar_modes_text, and that name is the one
    // reported.
    missingId: {
      id = R.id.action_bar_img_title;
      ImageView actionBarImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarImgTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_modes_container;
      LinearLayout actionBarModesContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarModesContainer == null) {
        break missingId;
      }

      id = R.id.action_bar_modes_image;
      ImageView actionBarModesImage = ViewBindings.findChildViewById(rootView, id);
      if (actionBarModesImage == null) {
        break missingId;
      }

      id = R.id.action_bar_modes_text;
      TextView actionBarModesText = ViewBindings.findChildViewById(rootView, id);
      if (actionBarModesText == null) {
        break missingId;
      }

      id = R.id.action_bar_right_item;
      ImageView actionBarRightItem = ViewBindings.findChildViewById(rootView, id);
      if (actionBarRightItem == null) {
        break missingId;
      }

      id = R.id.action_bar_second_right_item;
      ImageView actionBarSecondRightItem = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSecondRightItem == null) {
        break missingId;
      }

      id = R.id.action_bar_start_margin;
      ImageView actionBarStartMargin = ViewBindings.findChildViewById(rootView, id);
      if (actionBarStartMargin == null) {
        break missingId;
      }

      id = R.id.action_bar_text_title;
      TextView actionBarTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTextTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_third_right_item;
      ImageView actionBarThirdRightItem = ViewBindings.findChildViewById(rootView, id);
      if (actionBarThirdRightItem == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialToolbar; any other root type ends in a
      // ClassCastException instead of the missing-view error.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      // rootView and toolbar receive the same object, cast twice.
      return new ActionBarSwannBinding((MaterialToolbar) rootView, actionBarImgTitle,
          actionBarModesContainer, actionBarModesImage, actionBarModesText, actionBarRightItem,
          actionBarSecondRightItem, actionBarStartMargin, actionBarTextTitle,
          actionBarThirdRightItem, toolbar);
    }
    // getResourceName maps the int id back to its "package:id/entry" name, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
