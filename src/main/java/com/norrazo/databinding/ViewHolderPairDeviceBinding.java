/*
 * Binds the view_holder_pair_device layout, whose root is a ConstraintLayout, and exposes that
 * root again as pairDeviceContainer alongside an image and a text view. inflate creates the root
 * and delegates to bind. bind casts the root, finds the two children by ID and throws a
 * NullPointerException naming the first one absent.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPairDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases rootView; both come from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout pairDeviceContainer;

  @NonNull
  public final ImageView pairDeviceImage;

  @NonNull
  public final TextView pairDeviceText;

  private ViewHolderPairDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pairDeviceContainer, @NonNull ImageView pairDeviceImage,
      @NonNull TextView pairDeviceText) {
    this.rootView = rootView;
    this.pairDeviceContainer = pairDeviceContainer;
    this.pairDeviceImage = pairDeviceImage;
    this.pairDeviceText = pairDeviceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPairDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPairDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the inflater's return value as the
    // ConstraintLayout root that bind expects.
    View root = inflater.inflate(R.layout.view_holder_pair_device, parent, false);
    if (attachToParent) {
      // A null parent combined with a true attachToParent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPairDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of any other type fails here with ClassCastException.
      ConstraintLayout pairDeviceContainer = (ConstraintLayout) rootView;

      // The image is looked up before the text, which decides which ID is reported when both are
      // missing.
      id = R.id.pair_device_image;
      ImageView pairDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (pairDeviceImage == null) {
        break missingId;
      }

      id = R.id.pair_device_text;
      TextView pairDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (pairDeviceText == null) {
        break missingId;
      }

      return new ViewHolderPairDeviceBinding((ConstraintLayout) rootView, pairDeviceContainer,
          pairDeviceImage, pairDeviceText);
    }
    // If only the text were missing, id would be R.id.pair_device_text at this point, and its name
    // would close the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
