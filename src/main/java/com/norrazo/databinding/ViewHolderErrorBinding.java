/*
 * Binds the error layout: a filter button, an image and a text inside a ConstraintLayout root.
 * inflate produces the tree from view_holder_error and passes it to bind. bind resolves the three
 * children in order and throws, naming the first missing id; otherwise it returns the binding with
 * all three set.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so the view carrying this id must be a Button or a subclass, or the implicit
   * cast in bind fails.
   */
  @NonNull
  public final Button viewHolderErrorFilterButton;

  @NonNull
  public final ImageView viewHolderErrorImage;

  @NonNull
  public final TextView viewHolderErrorText;

  private ViewHolderErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button viewHolderErrorFilterButton, @NonNull ImageView viewHolderErrorImage,
      @NonNull TextView viewHolderErrorText) {
    this.rootView = rootView;
    this.viewHolderErrorFilterButton = viewHolderErrorFilterButton;
    this.viewHolderErrorImage = viewHolderErrorImage;
    this.viewHolderErrorText = viewHolderErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching inside the inflater keeps the returned view the error layout's root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_holder_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderErrorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if the button resolves but the image does
    // not, the break leaves id as R.id.view_holder_error_image and the throw names it, without
    // trying the text.
    missingId: {
      id = R.id.view_holder_error_filter_button;
      Button viewHolderErrorFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderErrorFilterButton == null) {
        break missingId;
      }

      id = R.id.view_holder_error_image;
      ImageView viewHolderErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderErrorImage == null) {
        break missingId;
      }

      id = R.id.view_holder_error_text;
      TextView viewHolderErrorText = ViewBindings.findChildViewById(rootView, id);
      if (viewHolderErrorText == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root other than ConstraintLayout
      // throws ClassCastException here.
      return new ViewHolderErrorBinding((ConstraintLayout) rootView, viewHolderErrorFilterButton,
          viewHolderErrorImage, viewHolderErrorText);
    }
    // Builds the message from the full resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
