/*
 * Binds a preset list card whose CardView root also serves as the preset list container, and
 * exposes an image and a name. Both inflate methods end in bind. bind casts the root, then
 * requires the image and name views and throws NullPointerException naming the first one missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPresetSettingsListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, assigned from the cast in bind.
   */
  @NonNull
  public final CardView presetListContainer;

  @NonNull
  public final ImageView presetListImage;

  @NonNull
  public final TextView presetListName;

  private ViewHolderPresetSettingsListBinding(@NonNull CardView rootView,
      @NonNull CardView presetListContainer, @NonNull ImageView presetListImage,
      @NonNull TextView presetListName) {
    this.rootView = rootView;
    this.presetListContainer = presetListContainer;
    this.presetListImage = presetListImage;
    this.presetListName = presetListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPresetSettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPresetSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; the addView below attaches the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_preset_settings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPresetSettingsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any id is checked.
      CardView presetListContainer = (CardView) rootView;

      id = R.id.preset_list_image;
      ImageView presetListImage = ViewBindings.findChildViewById(rootView, id);
      if (presetListImage == null) {
        break missingId;
      }

      id = R.id.preset_list_name;
      TextView presetListName = ViewBindings.findChildViewById(rootView, id);
      if (presetListName == null) {
        break missingId;
      }

      return new ViewHolderPresetSettingsListBinding((CardView) rootView, presetListContainer,
          presetListImage, presetListName);
    }
    // Example: with the image present and no name view, id is R.id.preset_list_name, so that
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
