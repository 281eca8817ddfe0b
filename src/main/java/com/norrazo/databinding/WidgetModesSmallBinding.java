/*
 * Binds the views of the widget_modes_small layout to typed final fields so callers can reach each
 * one without their own lookups. The inflate methods build the view tree from that layout and hand
 * its root to bind. bind can also be called alone on a tree that was already inflated. It finds
 * each required child by id and passes them all, with the root, to the private constructor. If any
 * id is absent, binding stops with a NullPointerException naming that id, so no instance is ever
 * built with a view missing.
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

import com.norrazo.R;

public final class WidgetModesSmallBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to LinearLayout, so a
   * layout whose root is another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetAppButton;

  @NonNull
  public final TextView widgetAppButtonText;

  /**
   * The away, home, night and paused groups each have the same four fields: a LinearLayout button,
   * an ImageView background, an ImageView icon and a TextView text.
   */
  @NonNull
  public final ImageView widgetAwayBackground;

  @NonNull
  public final LinearLayout widgetAwayButton;

  @NonNull
  public final ImageView widgetAwayIcon;

  @NonNull
  public final TextView widgetAwayText;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a lookup by id,
   * so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final ImageView widgetHomeBackground;

  @NonNull
  public final LinearLayout widgetHomeButton;

  @NonNull
  public final ImageView widgetHomeIcon;

  @NonNull
  public final TextView widgetHomeText;

  @NonNull
  public final LinearLayout widgetModeButtons;

  @NonNull
  public final ImageView widgetNightBackground;

  @NonNull
  public final LinearLayout widgetNightButton;

  @NonNull
  public final ImageView widgetNightIcon;

  @NonNull
  public final TextView widgetNightText;

  @NonNull
  public final ImageView widgetPausedBackground;

  @NonNull
  public final LinearLayout widgetPausedButton;

  @NonNull
  public final ImageView widgetPausedIcon;

  @NonNull
  public final TextView widgetPausedText;

  @NonNull
  public final ImageView widgetUpdateButton;

  @NonNull
  public final TextView widgetUpdateText;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found; it only stores the references.
   */
  private WidgetModesSmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView widgetAppButton, @NonNull TextView widgetAppButtonText,
      @NonNull ImageView widgetAwayBackground, @NonNull LinearLayout widgetAwayButton,
      @NonNull ImageView widgetAwayIcon, @NonNull TextView widgetAwayText,
      @NonNull LinearLayout widgetContainer, @NonNull ImageView widgetHomeBackground,
      @NonNull LinearLayout widgetHomeButton, @NonNull ImageView widgetHomeIcon,
      @NonNull TextView widgetHomeText, @NonNull LinearLayout widgetModeButtons,
      @NonNull ImageView widgetNightBackground, @NonNull LinearLayout widgetNightButton,
      @NonNull ImageView widgetNightIcon, @NonNull TextView widgetNightText,
      @NonNull ImageView widgetPausedBackground, @NonNull LinearLayout widgetPausedButton,
      @NonNull ImageView widgetPausedIcon, @NonNull TextView widgetPausedText,
      @NonNull ImageView widgetUpdateButton, @NonNull TextView widgetUpdateText) {
    this.rootView = rootView;
    this.widgetAppButton = widgetAppButton;
    this.widgetAppButtonText = widgetAppButtonText;
    this.widgetAwayBackground = widgetAwayBackground;
    this.widgetAwayButton = widgetAwayButton;
    this.widgetAwayIcon = widgetAwayIcon;
    this.widgetAwayText = widgetAwayText;
    this.widgetContainer = widgetContainer;
    this.widgetHomeBackground = widgetHomeBackground;
    this.widgetHomeButton = widgetHomeButton;
    this.widgetHomeIcon = widgetHomeIcon;
    this.widgetHomeText = widgetHomeText;
    this.widgetModeButtons = widgetModeButtons;
    this.widgetNightBackground = widgetNightBackground;
    this.widgetNightButton = widgetNightButton;
    this.widgetNightIcon = widgetNightIcon;
    this.widgetNightText = widgetNightText;
    this.widgetPausedBackground = widgetPausedBackground;
    this.widgetPausedButton = widgetPausedButton;
    this.widgetPausedIcon = widgetPausedIcon;
    this.widgetPausedText = widgetPausedText;
    this.widgetUpdateButton = widgetUpdateButton;
    this.widgetUpdateText = widgetUpdateText;
  }

  /**
   * Narrows the View declared by ViewBinding to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetModesSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetModesSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the root by hand. Inflating
    // with attachToRoot true would return the parent rather than the layout's own root, and bind
    // would then get the wrong view.
    View root = inflater.inflate(R.layout.widget_modes_small, parent, false);
    // A true attachToParent requires a non-null parent, which receives the root as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetModesSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, while the
    // views found so far stay in scope as locals for the constructor call. For example, if
    // widget_home_icon is absent, id holds R.id.widget_home_icon at the break, and the exception
    // names that resource.
    missingId: {
      id = R.id.widget_app_button;
      ImageView widgetAppButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetAppButton == null) {
        break missingId;
      }

      id = R.id.widget_app_button_text;
      TextView widgetAppButtonText = ViewBindings.findChildViewById(rootView, id);
      if (widgetAppButtonText == null) {
        break missingId;
      }

      id = R.id.widget_away_background;
      ImageView widgetAwayBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetAwayBackground == null) {
        break missingId;
      }

      id = R.id.widget_away_button;
      LinearLayout widgetAwayButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetAwayButton == null) {
        break missingId;
      }

      id = R.id.widget_away_icon;
      ImageView widgetAwayIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetAwayIcon == null) {
        break missingId;
      }

      id = R.id.widget_away_text;
      TextView widgetAwayText = ViewBindings.findChildViewById(rootView, id);
      if (widgetAwayText == null) {
        break missingId;
      }

      // Needs no lookup because the container is the root view. The cast runs only after the first
      // six lookups have succeeded.
      LinearLayout widgetContainer = (LinearLayout) rootView;

      id = R.id.widget_home_background;
      ImageView widgetHomeBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetHomeBackground == null) {
        break missingId;
      }

      id = R.id.widget_home_button;
      LinearLayout widgetHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetHomeButton == null) {
        break missingId;
      }

      id = R.id.widget_home_icon;
      ImageView widgetHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetHomeIcon == null) {
        break missingId;
      }

      id = R.id.widget_home_text;
      TextView widgetHomeText = ViewBindings.findChildViewById(rootView, id);
      if (widgetHomeText == null) {
        break missingId;
      }

      id = R.id.widget_mode_buttons;
      LinearLayout widgetModeButtons = ViewBindings.findChildViewById(rootView, id);
      if (widgetModeButtons == null) {
        break missingId;
      }

      id = R.id.widget_night_background;
      ImageView widgetNightBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetNightBackground == null) {
        break missingId;
      }

      id = R.id.widget_night_button;
      LinearLayout widgetNightButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetNightButton == null) {
        break missingId;
      }

      id = R.id.widget_night_icon;
      ImageView widgetNightIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetNightIcon == null) {
        break missingId;
      }

      id = R.id.widget_night_text;
      TextView widgetNightText = ViewBindings.findChildViewById(rootView, id);
      if (widgetNightText == null) {
        break missingId;
      }

      id = R.id.widget_paused_background;
      ImageView widgetPausedBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetPausedBackground == null) {
        break missingId;
      }

      id = R.id.widget_paused_button;
      LinearLayout widgetPausedButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetPausedButton == null) {
        break missingId;
      }

      id = R.id.widget_paused_icon;
      ImageView widgetPausedIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetPausedIcon == null) {
        break missingId;
      }

      id = R.id.widget_paused_text;
      TextView widgetPausedText = ViewBindings.findChildViewById(rootView, id);
      if (widgetPausedText == null) {
        break missingId;
      }

      id = R.id.widget_update_button;
      ImageView widgetUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetUpdateButton == null) {
        break missingId;
      }

      id = R.id.widget_update_text;
      TextView widgetUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (widgetUpdateText == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found their view. The root is passed twice: once as
      // rootView and once as widgetContainer.
      return new WidgetModesSmallBinding((LinearLayout) rootView, widgetAppButton,
          widgetAppButtonText, widgetAwayBackground, widgetAwayButton, widgetAwayIcon, widgetAwayText,
          widgetContainer, widgetHomeBackground, widgetHomeButton, widgetHomeIcon, widgetHomeText,
          widgetModeButtons, widgetNightBackground, widgetNightButton, widgetNightIcon,
          widgetNightText, widgetPausedBackground, widgetPausedButton, widgetPausedIcon,
          widgetPausedText, widgetUpdateButton, widgetUpdateText);
    }
    // Converts the failing integer id into its full resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every binding that exists carries all of its views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
