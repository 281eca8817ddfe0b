/*
 * Gives typed access to the three children of the horizontal device list card: an error icon, an
 * image and a name text. Both inflate overloads end in bind, which looks each child up by id and
 * builds the instance through the private constructor only when all three are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class ViewHolderHorizontalDeviceListBinding implements ViewBinding {
  /**
   * The card at the top of the layout, returned by getRoot; bind casts the view it is given to
   * CardView, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView horizontalDeviceListError;

  @NonNull
  public final ImageView horizontalDeviceListImage;

  @NonNull
  public final TextView horizontalDeviceListName;

  private ViewHolderHorizontalDeviceListBinding(@NonNull CardView rootView,
      @NonNull ImageView horizontalDeviceListError, @NonNull ImageView horizontalDeviceListImage,
      @NonNull TextView horizontalDeviceListName) {
    this.rootView = rootView;
    this.horizontalDeviceListError = horizontalDeviceListError;
    this.horizontalDeviceListImage = horizontalDeviceListImage;
    this.horizontalDeviceListName = horizontalDeviceListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHorizontalDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHorizontalDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets fitting layout params, but never attaches here,
    // since inflating with attach true returns the parent instead of the new root that bind needs.
    View root = inflater.inflate(R.layout.view_holder_horizontal_device_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHorizontalDeviceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child in lookup
    // order; if the error icon exists but the image and name do not, the message names the image
    // id.
    missingId: {
      id = R.id.horizontal_device_list_error;
      ImageView horizontalDeviceListError = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDeviceListError == null) {
        break missingId;
      }

      id = R.id.horizontal_device_list_image;
      ImageView horizontalDeviceListImage = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDeviceListImage == null) {
        break missingId;
      }

      id = R.id.horizontal_device_list_name;
      TextView horizontalDeviceListName = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDeviceListName == null) {
        break missingId;
      }

      return new ViewHolderHorizontalDeviceListBinding((CardView) rootView,
          horizontalDeviceListError, horizontalDeviceListImage, horizontalDeviceListName);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
