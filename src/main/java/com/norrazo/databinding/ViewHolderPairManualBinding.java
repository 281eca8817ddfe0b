/*
 * Binds the view_holder_pair_manual layout: a CardView root wrapping a ConstraintLayout container,
 * an image and a title text. inflate builds the root and calls bind. bind resolves the three
 * children by ID in order and creates the binding only when every one is found. Otherwise it
 * throws, naming the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPairManualBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A child of the card found by ID, not the root itself.
   */
  @NonNull
  public final ConstraintLayout pairManualContainer;

  @NonNull
  public final ImageView pairManualImage;

  @NonNull
  public final TextView pairManualTitle;

  private ViewHolderPairManualBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout pairManualContainer, @NonNull ImageView pairManualImage,
      @NonNull TextView pairManualTitle) {
    this.rootView = rootView;
    this.pairManualContainer = pairManualContainer;
    this.pairManualImage = pairManualImage;
    this.pairManualTitle = pairManualTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPairManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPairManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the card, and addView below does the
    // attaching when asked.
    View root = inflater.inflate(R.layout.view_holder_pair_manual, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPairManualBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container lookup comes first. A layout lacking it is reported under
      // pair_manual_container before the image or title is checked.
      id = R.id.pair_manual_container;
      ConstraintLayout pairManualContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairManualContainer == null) {
        break missingId;
      }

      id = R.id.pair_manual_image;
      ImageView pairManualImage = ViewBindings.findChildViewById(rootView, id);
      if (pairManualImage == null) {
        break missingId;
      }

      id = R.id.pair_manual_title;
      TextView pairManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairManualTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only here, so a root of another type passes all lookups and
      // then fails with ClassCastException.
      return new ViewHolderPairManualBinding((CardView) rootView, pairManualContainer,
          pairManualImage, pairManualTitle);
    }
    // getResourceName maps the int in id to a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
