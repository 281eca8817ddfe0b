/*
 * Wraps the dropbox settings row, a CardView whose name text and next image are looked up once and
 * kept as fields. Both inflate paths end in bind, which checks the two children and builds the
 * binding from them and the root.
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

public final class ViewHolderDropboxSettingsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind sets both from the root view passed in.
   */
  @NonNull
  public final CardView dropboxSettingsContainer;

  @NonNull
  public final TextView dropboxSettingsName;

  @NonNull
  public final ImageView dropboxSettingsNext;

  private ViewHolderDropboxSettingsBinding(@NonNull CardView rootView,
      @NonNull CardView dropboxSettingsContainer, @NonNull TextView dropboxSettingsName,
      @NonNull ImageView dropboxSettingsNext) {
    this.rootView = rootView;
    this.dropboxSettingsContainer = dropboxSettingsContainer;
    this.dropboxSettingsName = dropboxSettingsName;
    this.dropboxSettingsNext = dropboxSettingsNext;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDropboxSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached row whose root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDropboxSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so a true attachToParent with a
    // null parent throws.
    View root = inflater.inflate(R.layout.view_holder_dropbox_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDropboxSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a non-CardView root throws ClassCastException before
      // any id is checked. No break comes before the first assignment to id, which the compiler
      // requires for id to be definitely assigned at the throw.
      CardView dropboxSettingsContainer = (CardView) rootView;

      // Only two ids are checked. If one is missing, id holds it; for example, it holds
      // R.id.dropbox_settings_next when the name is present but the next image is not.
      id = R.id.dropbox_settings_name;
      TextView dropboxSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (dropboxSettingsName == null) {
        break missingId;
      }

      id = R.id.dropbox_settings_next;
      ImageView dropboxSettingsNext = ViewBindings.findChildViewById(rootView, id);
      if (dropboxSettingsNext == null) {
        break missingId;
      }

      return new ViewHolderDropboxSettingsBinding((CardView) rootView, dropboxSettingsContainer,
          dropboxSettingsName, dropboxSettingsNext);
    }
    // Converts the failing id to its resource name so that the NullPointerException message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
