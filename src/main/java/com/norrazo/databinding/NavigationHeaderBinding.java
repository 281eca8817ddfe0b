/*
 * Binds the navigation header layout, a ConstraintLayout root with an image and a name text.
 * inflate creates the tree and passes it to bind, which requires both children and throws a
 * NullPointerException naming the first absent ID.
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

public final class NavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView navigationHeaderImage;

  @NonNull
  public final TextView navigationHeaderName;

  private NavigationHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView navigationHeaderImage, @NonNull TextView navigationHeaderName) {
    this.rootView = rootView;
    this.navigationHeaderImage = navigationHeaderImage;
    this.navigationHeaderName = navigationHeaderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is left to addView so the
    // returned view is the header root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // The image is checked before the name, so when both are absent the message names
    // navigation_header_image.
    missingId: {
      id = R.id.navigation_header_image;
      ImageView navigationHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderImage == null) {
        break missingId;
      }

      id = R.id.navigation_header_name;
      TextView navigationHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderName == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded, and the cast requires a ConstraintLayout
      // root.
      return new NavigationHeaderBinding((ConstraintLayout) rootView, navigationHeaderImage,
          navigationHeaderName);
    }
    // getResourceName resolves the saved id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
