/*
 * Gives typed access to a device list card: a LinearLayout container, an image and a title inside
 * a CardView root. inflate creates the tree from view_holder_devices and always finishes in bind.
 * bind resolves the three children and either builds the binding or throws, naming the first id it
 * could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderDevicesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A child found by id, not the root card.
   */
  @NonNull
  public final LinearLayout devicesListContainer;

  @NonNull
  public final ImageView devicesListImage;

  @NonNull
  public final TextView devicesListTitle;

  private ViewHolderDevicesBinding(@NonNull CardView rootView,
      @NonNull LinearLayout devicesListContainer, @NonNull ImageView devicesListImage,
      @NonNull TextView devicesListTitle) {
    this.rootView = rootView;
    this.devicesListContainer = devicesListContainer;
    this.devicesListImage = devicesListImage;
    this.devicesListTitle = devicesListTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the card's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params derived from parent while
    // still returning the card itself. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDevicesBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump past the return to the shared throw, with id still
    // set to the id that failed. For example, it holds R.id.devices_list_image when only the
    // container was found.
    missingId: {
      id = R.id.devices_list_container;
      LinearLayout devicesListContainer = ViewBindings.findChildViewById(rootView, id);
      if (devicesListContainer == null) {
        break missingId;
      }

      id = R.id.devices_list_image;
      ImageView devicesListImage = ViewBindings.findChildViewById(rootView, id);
      if (devicesListImage == null) {
        break missingId;
      }

      id = R.id.devices_list_title;
      TextView devicesListTitle = ViewBindings.findChildViewById(rootView, id);
      if (devicesListTitle == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new ViewHolderDevicesBinding((CardView) rootView, devicesListContainer,
          devicesListImage, devicesListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
