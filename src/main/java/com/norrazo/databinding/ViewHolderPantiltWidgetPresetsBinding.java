/*
 * Binds a preset item layout rooted in a LinearLayout and exposes its icon and name text views.
 * Both inflate methods inflate the layout and pass the root to bind. bind finds each required
 * child by id and throws NullPointerException naming the first one it cannot find.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPantiltWidgetPresetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout presetItemContainer;

  @NonNull
  public final TextView presetItemIcon;

  @NonNull
  public final TextView presetItemName;

  private ViewHolderPantiltWidgetPresetsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout presetItemContainer, @NonNull TextView presetItemIcon,
      @NonNull TextView presetItemName) {
    this.rootView = rootView;
    this.presetItemContainer = presetItemContainer;
    this.presetItemIcon = presetItemIcon;
    this.presetItemName = presetItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPantiltWidgetPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPantiltWidgetPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root the parent's layout params.
    // Attaching happens separately below, and that needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_holder_pantilt_widget_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPantiltWidgetPresetsBinding bind(@NonNull View rootView) {
    // The container field and the root are the same object, so a root that is not a LinearLayout
    // fails here with ClassCastException.
    LinearLayout presetItemContainer = (LinearLayout) rootView;

    // Keeps the id of the current lookup, so after a break it names the missing view; if the icon
    // is found but the name is not, the message names preset_item_name.
    int id;
    missingId: {
      id = R.id.preset_item_icon;
      TextView presetItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (presetItemIcon == null) {
        break missingId;
      }

      id = R.id.preset_item_name;
      TextView presetItemName = ViewBindings.findChildViewById(rootView, id);
      if (presetItemName == null) {
        break missingId;
      }

      return new ViewHolderPantiltWidgetPresetsBinding((LinearLayout) rootView,
          presetItemContainer, presetItemIcon, presetItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
