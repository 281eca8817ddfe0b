/*
 * Gives typed access to the four child views of the simple_snackbar_view layout. The layout's
 * views are placed into a caller-supplied parent, and that parent becomes the binding's root.
 * inflate adds the views to parent and then calls bind on parent. bind looks up each required
 * child by ID in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class SimpleSnackbarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imActionLeft;

  @NonNull
  public final ConstraintLayout snackConstraint;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvMessage;

  private SimpleSnackbarViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imActionLeft, @NonNull ConstraintLayout snackConstraint,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.imActionLeft = imActionLeft;
    this.snackConstraint = snackConstraint;
    this.tvAction = tvAction;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSnackbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before anything is inflated. The views
    // need somewhere to go, and bind uses parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the new views to parent. So
    // bind below searches parent and not a separate root view, and getRoot later returns parent
    // itself.
    inflater.inflate(R.layout.simple_snackbar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SimpleSnackbarViewBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so a break out of the labeled block leaves it holding the
    // first missing ID. For example, if tv_action is absent, the first two lookups succeed, id
    // stays at R.id.tv_action, and the message carries that entry's resource name.
    int id;
    missingId: {
      id = R.id.im_action_left;
      AppCompatImageView imActionLeft = ViewBindings.findChildViewById(rootView, id);
      if (imActionLeft == null) {
        break missingId;
      }

      id = R.id.snack_constraint;
      ConstraintLayout snackConstraint = ViewBindings.findChildViewById(rootView, id);
      if (snackConstraint == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new SimpleSnackbarViewBinding(rootView, imActionLeft, snackConstraint, tvAction,
          tvMessage);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, so
    // the error points at a layout entry and not at a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
