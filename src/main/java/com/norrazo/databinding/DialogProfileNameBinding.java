/*
 * Binds the dialog_profile_name layout, which holds two text inputs with their wrapping layouts, a
 * title, and confirm and cancel buttons, to typed public fields. The two inflate overloads build
 * the view tree and pass its root to bind. bind looks each view up in a fixed order and stops at
 * the first one it cannot find, throwing with that view's resource name; otherwise it returns a
 * binding that holds them all. profileNameDialogContainer and getRoot both give the same root
 * ConstraintLayout.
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
 * Only bind creates instances, and only after every lookup has found its view, so no public field
 * of a held binding is null.
 */
public final class DialogProfileNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit text and its TextInputLayout are found by separate ids and held separately, so input
   * and error or hint display can be handled on different objects.
   */
  @NonNull
  public final TextInputEditText profileFirstNameDialogText;

  @NonNull
  public final TextInputLayout profileFirstNameDialogTextLayout;

  @NonNull
  public final TextInputEditText profileLastNameDialogText;

  @NonNull
  public final TextInputLayout profileLastNameDialogTextLayout;

  @NonNull
  public final Button profileNameDialogCancelBtn;

  @NonNull
  public final Button profileNameDialogConfirmBtn;

  /**
   * Same object as rootView; bind obtains it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout profileNameDialogContainer;

  @NonNull
  public final TextView profileNameDialogTitle;

  private DialogProfileNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText profileFirstNameDialogText,
      @NonNull TextInputLayout profileFirstNameDialogTextLayout,
      @NonNull TextInputEditText profileLastNameDialogText,
      @NonNull TextInputLayout profileLastNameDialogTextLayout,
      @NonNull Button profileNameDialogCancelBtn, @NonNull Button profileNameDialogConfirmBtn,
      @NonNull ConstraintLayout profileNameDialogContainer,
      @NonNull TextView profileNameDialogTitle) {
    this.rootView = rootView;
    this.profileFirstNameDialogText = profileFirstNameDialogText;
    this.profileFirstNameDialogTextLayout = profileFirstNameDialogTextLayout;
    this.profileLastNameDialogText = profileLastNameDialogText;
    this.profileLastNameDialogTextLayout = profileLastNameDialogTextLayout;
    this.profileNameDialogCancelBtn = profileNameDialogCancelBtn;
    this.profileNameDialogConfirmBtn = profileNameDialogConfirmBtn;
    this.profileNameDialogContainer = profileNameDialogContainer;
    this.profileNameDialogTitle = profileNameDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static DialogProfileNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, leaving the root without a container's layout
    // params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root instead of the
    // parent; attaching, if wanted, is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_profile_name, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Each null lookup breaks out of this block with id left at the view being sought; completing
    // the block means all seven views were found.
    missingId: {
      id = R.id.profile_first_name_dialog_text;
      // Searches every descendant of rootView, however deeply nested, for this id; a result of
      // null means the layout has no such view.
      TextInputEditText profileFirstNameDialogText = ViewBindings.findChildViewById(rootView, id);
      if (profileFirstNameDialogText == null) {
        break missingId;
      }

      id = R.id.profile_first_name_dialog_text_layout;
      TextInputLayout profileFirstNameDialogTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFirstNameDialogTextLayout == null) {
        break missingId;
      }

      id = R.id.profile_last_name_dialog_text;
      TextInputEditText profileLastNameDialogText = ViewBindings.findChildViewById(rootView, id);
      if (profileLastNameDialogText == null) {
        break missingId;
      }

      id = R.id.profile_last_name_dialog_text_layout;
      TextInputLayout profileLastNameDialogTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLastNameDialogTextLayout == null) {
        break missingId;
      }

      id = R.id.profile_name_dialog_cancel_btn;
      Button profileNameDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileNameDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.profile_name_dialog_confirm_btn;
      Button profileNameDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileNameDialogConfirmBtn == null) {
        break missingId;
      }

      // The root cast happens after the first six lookups, so a non-ConstraintLayout root with one
      // of those views missing is reported as a missing view rather than a ClassCastException.
      ConstraintLayout profileNameDialogContainer = (ConstraintLayout) rootView;

      id = R.id.profile_name_dialog_title;
      TextView profileNameDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileNameDialogTitle == null) {
        break missingId;
      }

      // The root is cast once more for the private rootView field, which is why both it and the
      // container field refer to one object.
      return new DialogProfileNameBinding((ConstraintLayout) rootView, profileFirstNameDialogText,
          profileFirstNameDialogTextLayout, profileLastNameDialogText,
          profileLastNameDialogTextLayout, profileNameDialogCancelBtn, profileNameDialogConfirmBtn,
          profileNameDialogContainer, profileNameDialogTitle);
    }
    // For example, if the first-name inputs are present but the last-name edit text is not, id
    // holds R.id.profile_last_name_dialog_text here and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named; others that would also be missing go unreported until
    // the earlier one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
