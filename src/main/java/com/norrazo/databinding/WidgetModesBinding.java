/*
 * Binds a layout whose LinearLayout root holds four parallel groups: away, home, night and paused.
 * Each group has a background image, a LinearLayout button, an icon and a text, and the layout
 * adds app and update image/text pairs. Both inflate overloads end in bind, which resolves twenty
 * views by id in field order. It takes the root itself as widgetContainer and passes all
 * twenty-one views to the private constructor. A layout missing any of those ids cannot be bound;
 * bind throws before any binding object exists.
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

public final class WidgetModesBinding implements ViewBinding {
  /**
   * Same view as widgetContainer; it is returned through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The app and update entries are ImageView and TextView pairs, with no LinearLayout wrapper
   * field like the four mode groups have.
   */
  @NonNull
  public final ImageView widgetAppButton;

  @NonNull
  public final TextView widgetAppButtonText;

  /**
   * Each mode group repeats this shape. The background and icon are ImageViews, the button is a
   * LinearLayout rather than a Button, and the label is a TextView. The four groups differ only in
   * their ids.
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
   * Not looked up: bind assigns the cast root here, since findChildViewById searches only the
   * root's descendants and cannot return the root.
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
   * Private; only bind builds instances, and it passes views it has already null-checked.
   */
  private WidgetModesBinding(@NonNull LinearLayout rootView, @NonNull ImageView widgetAppButton,
      @NonNull TextView widgetAppButtonText, @NonNull ImageView widgetAwayBackground,
      @NonNull LinearLayout widgetAwayButton, @NonNull ImageView widgetAwayIcon,
      @NonNull TextView widgetAwayText, @NonNull LinearLayout widgetContainer,
      @NonNull ImageView widgetHomeBackground, @NonNull LinearLayout widgetHomeButton,
      @NonNull ImageView widgetHomeIcon, @NonNull TextView widgetHomeText,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetModesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true, the root is added to parent afterwards,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetModesBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere in this block skips the constructor call and lands on the error path,
    // with id naming the lookup that failed.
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

      // Cast mid-sequence, after the six app and away lookups. A root that is not a LinearLayout
      // throws ClassCastException here, but a missing view among the first six is reported as a
      // missing id first.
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

      // The root is cast again for the private rootView field, so getRoot and widgetContainer
      // return the same object.
      return new WidgetModesBinding((LinearLayout) rootView, widgetAppButton, widgetAppButtonText,
          widgetAwayBackground, widgetAwayButton, widgetAwayIcon, widgetAwayText, widgetContainer,
          widgetHomeBackground, widgetHomeButton, widgetHomeIcon, widgetHomeText,
          widgetNightBackground, widgetNightButton, widgetNightIcon, widgetNightText,
          widgetPausedBackground, widgetPausedButton, widgetPausedIcon, widgetPausedText,
          widgetUpdateButton, widgetUpdateText);
    }
    // For example, with every view present except widget_night_icon, the twelve lookups before it
    // succeed. id is left at R.id.widget_night_icon, and the message ends with its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the caller gets this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
