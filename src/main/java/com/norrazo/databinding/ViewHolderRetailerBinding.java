/*
 * Binds a retailer list card whose CardView root is also the list container, with one required
 * name text view. The inflate methods pass the inflated root to bind, which casts it and throws
 * NullPointerException naming retailer_list_name when that view is absent.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderRetailerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView retailerListContainer;

  @NonNull
  public final TextView retailerListName;

  private ViewHolderRetailerBinding(@NonNull CardView rootView,
      @NonNull CardView retailerListContainer, @NonNull TextView retailerListName) {
    this.rootView = rootView;
    this.retailerListContainer = retailerListContainer;
    this.retailerListName = retailerListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderRetailerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderRetailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; when attachToParent is true the addView below attaches
    // the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_retailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderRetailerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup, so a root that is not a CardView fails with ClassCastException
      // rather than the missing-view message.
      CardView retailerListContainer = (CardView) rootView;

      id = R.id.retailer_list_name;
      TextView retailerListName = ViewBindings.findChildViewById(rootView, id);
      if (retailerListName == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container, so both fields refer
      // to one view.
      return new ViewHolderRetailerBinding((CardView) rootView, retailerListContainer,
          retailerListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
