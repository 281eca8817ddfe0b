/*
 * Binds a face list card: the CardView root, which also serves as the container, plus an image and
 * a name text found by id. inflate creates the tree from view_holder_face_recognition_faces and
 * hands the root to bind. bind casts the root first, then resolves the two children in order, and
 * either returns the complete binding or throws, naming the first missing id.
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

public final class ViewHolderFaceRecognitionFacesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root card itself, the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final CardView deviceSettingsFrFaceListContainer;

  @NonNull
  public final ImageView deviceSettingsFrFaceListImage;

  @NonNull
  public final TextView deviceSettingsFrFaceListName;

  private ViewHolderFaceRecognitionFacesBinding(@NonNull CardView rootView,
      @NonNull CardView deviceSettingsFrFaceListContainer,
      @NonNull ImageView deviceSettingsFrFaceListImage,
      @NonNull TextView deviceSettingsFrFaceListName) {
    this.rootView = rootView;
    this.deviceSettingsFrFaceListContainer = deviceSettingsFrFaceListContainer;
    this.deviceSettingsFrFaceListImage = deviceSettingsFrFaceListImage;
    this.deviceSettingsFrFaceListName = deviceSettingsFrFaceListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderFaceRecognitionFacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a card that is not attached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderFaceRecognitionFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the inflater returns the card; if attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_holder_face_recognition_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderFaceRecognitionFacesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a non-CardView root fails with ClassCastException
      // before any id is checked. No break precedes the first assignment to id, which keeps id
      // definitely assigned at the throw.
      CardView deviceSettingsFrFaceListContainer = (CardView) rootView;

      // Only the image and name are looked up. If the image is missing, the break leaves id as
      // R.id.device_settings_fr_face_list_image and the name is never searched.
      id = R.id.device_settings_fr_face_list_image;
      ImageView deviceSettingsFrFaceListImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrFaceListImage == null) {
        break missingId;
      }

      id = R.id.device_settings_fr_face_list_name;
      TextView deviceSettingsFrFaceListName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsFrFaceListName == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; both arguments refer to the
      // same card.
      return new ViewHolderFaceRecognitionFacesBinding((CardView) rootView,
          deviceSettingsFrFaceListContainer, deviceSettingsFrFaceListImage,
          deviceSettingsFrFaceListName);
    }
    // Turns the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
