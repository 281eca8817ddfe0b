/*
 * Wraps an inflated view_holder_modes_unsupported layout and exposes its card root and four child
 * views as typed final fields. Callers can use either inflate method, since both end in bind, or
 * pass an existing root to bind directly. bind casts the root, then looks up each child by ID in a
 * fixed order. It builds the instance only when every lookup succeeds, and the first absent child
 * aborts with an exception that names it.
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

public final class ViewHolderModesUnsupportedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the very same object as rootView, since bind fills both from the one cast of the root.
   */
  @NonNull
  public final CardView modesUnsupportedContainer;

  @NonNull
  public final ImageView modesUnsupportedImage;

  @NonNull
  public final TextView modesUnsupportedMessage;

  @NonNull
  public final TextView modesUnsupportedName;

  @NonNull
  public final ImageView modesUnsupportedNext;

  private ViewHolderModesUnsupportedBinding(@NonNull CardView rootView,
      @NonNull CardView modesUnsupportedContainer, @NonNull ImageView modesUnsupportedImage,
      @NonNull TextView modesUnsupportedMessage, @NonNull TextView modesUnsupportedName,
      @NonNull ImageView modesUnsupportedNext) {
    this.rootView = rootView;
    this.modesUnsupportedContainer = modesUnsupportedContainer;
    this.modesUnsupportedImage = modesUnsupportedImage;
    this.modesUnsupportedMessage = modesUnsupportedMessage;
    this.modesUnsupportedName = modesUnsupportedName;
    this.modesUnsupportedNext = modesUnsupportedNext;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderModesUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderModesUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Layout params still come from parent when one is
    // given, while adding stays under this method's control.
    View root = inflater.inflate(R.layout.view_holder_modes_unsupported, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderModesUnsupportedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Throws ClassCastException, not the missing-view exception, when the layout's root is not a
      // CardView.
      CardView modesUnsupportedContainer = (CardView) rootView;

      // id is set before each lookup, so after any break it still names the view that was not
      // found.
      id = R.id.modes_unsupported_image;
      ImageView modesUnsupportedImage = ViewBindings.findChildViewById(rootView, id);
      if (modesUnsupportedImage == null) {
        break missingId;
      }

      id = R.id.modes_unsupported_message;
      TextView modesUnsupportedMessage = ViewBindings.findChildViewById(rootView, id);
      if (modesUnsupportedMessage == null) {
        break missingId;
      }

      id = R.id.modes_unsupported_name;
      TextView modesUnsupportedName = ViewBindings.findChildViewById(rootView, id);
      if (modesUnsupportedName == null) {
        break missingId;
      }

      id = R.id.modes_unsupported_next;
      ImageView modesUnsupportedNext = ViewBindings.findChildViewById(rootView, id);
      if (modesUnsupportedNext == null) {
        break missingId;
      }

      return new ViewHolderModesUnsupportedBinding((CardView) rootView,
          modesUnsupportedContainer, modesUnsupportedImage, modesUnsupportedMessage,
          modesUnsupportedName, modesUnsupportedNext);
    }
    // For example, a missing name view leaves id at R.id.modes_unsupported_name, which resolves to
    // a name of the form package:id/modes_unsupported_name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
