/*
 * Binds a layout with a LinearLayout root holding an app image, its text and a sign-in text, each
 * found by id in that order. Both inflate overloads end in bind, which throws on the first missing
 * id instead of returning a binding.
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

public final class WidgetModesEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same ids as the app button fields of WidgetModesBinding, so a missing-view message
   * naming one of these ids does not by itself show which of the two layouts was being bound.
   */
  @NonNull
  public final ImageView widgetAppButton;

  @NonNull
  public final TextView widgetAppButtonText;

  @NonNull
  public final TextView widgetSignInText;

  private WidgetModesEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView widgetAppButton, @NonNull TextView widgetAppButtonText,
      @NonNull TextView widgetSignInText) {
    this.rootView = rootView;
    this.widgetAppButton = widgetAppButton;
    this.widgetAppButtonText = widgetAppButtonText;
    this.widgetSignInText = widgetSignInText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetModesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetModesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; parent only lends layout params. attachToParent
    // true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.widget_modes_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetModesEmptyBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout lacking widget_sign_in_text passes the first two lookups and breaks
    // with id set to R.id.widget_sign_in_text, so the error names that id.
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

      id = R.id.widget_sign_in_text;
      TextView widgetSignInText = ViewBindings.findChildViewById(rootView, id);
      if (widgetSignInText == null) {
        break missingId;
      }

      // The cast comes after all three lookups, so a wrong root type raises ClassCastException
      // only when every child was found.
      return new WidgetModesEmptyBinding((LinearLayout) rootView, widgetAppButton,
          widgetAppButtonText, widgetSignInText);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id; otherwise its
    // package:type/entry name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
