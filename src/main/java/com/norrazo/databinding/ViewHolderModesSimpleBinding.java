/*
 * Binds a simple mode device card to typed public fields: a checkbox image and its text, an inner
 * frame, a device image and a title. inflate feeds the new layout to bind, which looks up five
 * children by id, takes the container from the root by cast and then calls the private
 * constructor. The first child not found ends bind with a NullPointerException that names its id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderModesSimpleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView modesSimpleDeviceCheckbox;

  @NonNull
  public final TextView modesSimpleDeviceCheckboxText;

  /**
   * Refers to the same CardView as rootView, since bind takes both from the root view.
   */
  @NonNull
  public final CardView modesSimpleDeviceContainer;

  @NonNull
  public final FrameLayout modesSimpleDeviceContainerFrame;

  @NonNull
  public final ImageView modesSimpleDeviceImage;

  @NonNull
  public final TextView modesSimpleDeviceTitle;

  private ViewHolderModesSimpleBinding(@NonNull CardView rootView,
      @NonNull ImageView modesSimpleDeviceCheckbox,
      @NonNull TextView modesSimpleDeviceCheckboxText,
      @NonNull CardView modesSimpleDeviceContainer,
      @NonNull FrameLayout modesSimpleDeviceContainerFrame,
      @NonNull ImageView modesSimpleDeviceImage, @NonNull TextView modesSimpleDeviceTitle) {
    this.rootView = rootView;
    this.modesSimpleDeviceCheckbox = modesSimpleDeviceCheckbox;
    this.modesSimpleDeviceCheckboxText = modesSimpleDeviceCheckboxText;
    this.modesSimpleDeviceContainer = modesSimpleDeviceContainer;
    this.modesSimpleDeviceContainerFrame = modesSimpleDeviceContainerFrame;
    this.modesSimpleDeviceImage = modesSimpleDeviceImage;
    this.modesSimpleDeviceTitle = modesSimpleDeviceTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderModesSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied until it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderModesSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the new root, not parent; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_holder_modes_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderModesSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child; if the
    // checkbox image is found but its text is not, the message names
    // modes_simple_device_checkbox_text.
    missingId: {
      id = R.id.modes_simple_device_checkbox;
      ImageView modesSimpleDeviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleDeviceCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_simple_device_checkbox_text;
      TextView modesSimpleDeviceCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleDeviceCheckboxText == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up; this cast runs
      // after the first two lookups, so a missing checkbox is reported before a non-CardView root
      // throws ClassCastException.
      CardView modesSimpleDeviceContainer = (CardView) rootView;

      id = R.id.modes_simple_device_container_frame;
      FrameLayout modesSimpleDeviceContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleDeviceContainerFrame == null) {
        break missingId;
      }

      id = R.id.modes_simple_device_image;
      ImageView modesSimpleDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleDeviceImage == null) {
        break missingId;
      }

      id = R.id.modes_simple_device_title;
      TextView modesSimpleDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesSimpleDeviceTitle == null) {
        break missingId;
      }

      return new ViewHolderModesSimpleBinding((CardView) rootView, modesSimpleDeviceCheckbox,
          modesSimpleDeviceCheckboxText, modesSimpleDeviceContainer,
          modesSimpleDeviceContainerFrame, modesSimpleDeviceImage, modesSimpleDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
