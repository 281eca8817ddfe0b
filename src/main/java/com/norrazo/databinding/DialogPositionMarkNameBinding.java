/*
 * Wraps the dialog_position_mark_name layout so callers get typed references to its title,
 * description, error text, name input with its layout, and save and cancel buttons, instead of
 * looking each one up by id. Both inflate overloads end in bind, which searches the inflated tree
 * once. It either returns a binding holding every required view or throws, naming the first view
 * it could not find. The root ConstraintLayout is reachable twice, through getRoot and through
 * positionMarkDialogContainer, and both give the same object.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

/**
 * Instances are created only by bind, and bind returns only after every lookup has succeeded, so
 * each public field is non-null for any binding a caller holds.
 */
public final class DialogPositionMarkNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button positionMarkCancelButton;

  @NonNull
  public final TextView positionMarkDescription;

  /**
   * Always the same object as rootView: bind casts the root rather than searching for a child with
   * this id.
   */
  @NonNull
  public final ConstraintLayout positionMarkDialogContainer;

  @NonNull
  public final TextView positionMarkDialogTitle;

  @NonNull
  public final TextView positionMarkErrorStatus;

  @NonNull
  public final TextInputLayout positionMarkNameLayout;

  @NonNull
  public final TextInputEditText positionMarkNameText;

  @NonNull
  public final Button positionMarkSaveButton;

  private DialogPositionMarkNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button positionMarkCancelButton, @NonNull TextView positionMarkDescription,
      @NonNull ConstraintLayout positionMarkDialogContainer,
      @NonNull TextView positionMarkDialogTitle, @NonNull TextView positionMarkErrorStatus,
      @NonNull TextInputLayout positionMarkNameLayout,
      @NonNull TextInputEditText positionMarkNameText, @NonNull Button positionMarkSaveButton) {
    this.rootView = rootView;
    this.positionMarkCancelButton = positionMarkCancelButton;
    this.positionMarkDescription = positionMarkDescription;
    this.positionMarkDialogContainer = positionMarkDialogContainer;
    this.positionMarkDialogTitle = positionMarkDialogTitle;
    this.positionMarkErrorStatus = positionMarkErrorStatus;
    this.positionMarkNameLayout = positionMarkNameLayout;
    this.positionMarkNameText = positionMarkNameText;
    this.positionMarkSaveButton = positionMarkSaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, which is the view to hand to a dialog or
    // add to a container.
    return rootView;
  }

  @NonNull
  public static DialogPositionMarkNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPositionMarkNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root itself rather than the
    // parent, which is the view bind expects; the parent is still passed so the inflater can build
    // layout params that suit it.
    View root = inflater.inflate(R.layout.dialog_position_mark_name, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPositionMarkNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A failed lookup breaks out of this labelled block straight to the error path, and id still
    // holds the view it was seeking; falling through to the return means all seven lookups
    // succeeded.
    missingId: {
      id = R.id.position_mark_cancel_button;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has this id; a view with the id but of another type fails this assignment
      // with ClassCastException.
      Button positionMarkCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkCancelButton == null) {
        break missingId;
      }

      id = R.id.position_mark_description;
      TextView positionMarkDescription = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkDescription == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and cannot be reported missing;
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout positionMarkDialogContainer = (ConstraintLayout) rootView;

      id = R.id.position_mark_dialog_title;
      TextView positionMarkDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkDialogTitle == null) {
        break missingId;
      }

      id = R.id.position_mark_error_status;
      TextView positionMarkErrorStatus = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkErrorStatus == null) {
        break missingId;
      }

      id = R.id.position_mark_name_layout;
      TextInputLayout positionMarkNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkNameLayout == null) {
        break missingId;
      }

      id = R.id.position_mark_name_text;
      TextInputEditText positionMarkNameText = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkNameText == null) {
        break missingId;
      }

      id = R.id.position_mark_save_button;
      Button positionMarkSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (positionMarkSaveButton == null) {
        break missingId;
      }

      return new DialogPositionMarkNameBinding((ConstraintLayout) rootView,
          positionMarkCancelButton, positionMarkDescription, positionMarkDialogContainer,
          positionMarkDialogTitle, positionMarkErrorStatus, positionMarkNameLayout,
          positionMarkNameText, positionMarkSaveButton);
    }
    // getResourceName turns the integer id back into its "package:type/entry" name. For example,
    // if the description lookup returns null, id still holds R.id.position_mark_description and
    // the message ends in that name, even if views checked later are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces here, by name, instead of as an anonymous null dereference later
    // in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
