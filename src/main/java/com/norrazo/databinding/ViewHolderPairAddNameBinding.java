/*
 * Maps the view_holder_pair_add_name layout onto a CardView root plus an image and a text view.
 * Both inflate overloads route through bind, which finds the two children by ID. It builds the
 * binding when both exist and otherwise throws with the missing ID's resource name.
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

public final class ViewHolderPairAddNameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView pairAddNameIcon;

  @NonNull
  public final TextView pairAddNameText;

  /**
   * No field aliases the root, so getRoot is the only way to reach the card.
   */
  private ViewHolderPairAddNameBinding(@NonNull CardView rootView, @NonNull ImageView pairAddNameIcon,
      @NonNull TextView pairAddNameText) {
    this.rootView = rootView;
    this.pairAddNameIcon = pairAddNameIcon;
    this.pairAddNameText = pairAddNameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPairAddNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPairAddNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned view is the card itself, not
    // parent; a true attachToParent then needs a non-null parent below.
    View root = inflater.inflate(R.layout.view_holder_pair_add_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPairAddNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked before the text, so when both are missing only pair_add_name_icon is
      // named.
      id = R.id.pair_add_name_icon;
      ImageView pairAddNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameIcon == null) {
        break missingId;
      }

      id = R.id.pair_add_name_text;
      TextView pairAddNameText = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameText == null) {
        break missingId;
      }

      // The CardView cast is done only here, after both lookups succeed, and a root of another
      // type throws ClassCastException.
      return new ViewHolderPairAddNameBinding((CardView) rootView, pairAddNameIcon, pairAddNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
