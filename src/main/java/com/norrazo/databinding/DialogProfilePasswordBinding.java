/*
 * Binds the dialog_profile_password layout, which holds three text inputs (current, new and
 * confirm), each with its own TextInputLayout, plus a title, a description and confirm and cancel
 * buttons, to typed public fields. Both inflate overloads create the view tree and pass its root
 * to bind. bind finds the ten child views in a fixed order and either builds the binding or throws
 * with the resource name of the first one it could not find. The container field and getRoot give
 * the same root ConstraintLayout.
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
 * A binding exists only after bind has located every view, so all eleven public view fields are
 * non-null in any instance.
 */
public final class DialogProfilePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The current, new and confirm inputs are each paired with a separate TextInputLayout field, so
   * the text and its surrounding layout are reached through different objects.
   */
  @NonNull
  public final TextInputEditText profilePwCurrentText;

  @NonNull
  public final TextInputLayout profilePwCurrentTextLayout;

  @NonNull
  public final Button profilePwDialogCancelBtn;

  @NonNull
  public final Button profilePwDialogConfirmBtn;

  @NonNull
  public final TextInputEditText profilePwDialogConfirmText;

  @NonNull
  public final TextInputLayout profilePwDialogConfirmTextLayout;

  /**
   * Always the same object as rootView; bind takes it from the root by a cast.
   */
  @NonNull
  public final ConstraintLayout profilePwDialogContainer;

  @NonNull
  public final TextView profilePwDialogDescription;

  @NonNull
  public final TextInputEditText profilePwDialogNewText;

  @NonNull
  public final TextInputLayout profilePwDialogNewTextLayout;

  @NonNull
  public final TextView profilePwDialogTitle;

  private DialogProfilePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText profilePwCurrentText,
      @NonNull TextInputLayout profilePwCurrentTextLayout,
      @NonNull Button profilePwDialogCancelBtn, @NonNull Button profilePwDialogConfirmBtn,
      @NonNull TextInputEditText profilePwDialogConfirmText,
      @NonNull TextInputLayout profilePwDialogConfirmTextLayout,
      @NonNull ConstraintLayout profilePwDialogContainer,
      @NonNull TextView profilePwDialogDescription,
      @NonNull TextInputEditText profilePwDialogNewText,
      @NonNull TextInputLayout profilePwDialogNewTextLayout,
      @NonNull TextView profilePwDialogTitle) {
    this.rootView = rootView;
    this.profilePwCurrentText = profilePwCurrentText;
    this.profilePwCurrentTextLayout = profilePwCurrentTextLayout;
    this.profilePwDialogCancelBtn = profilePwDialogCancelBtn;
    this.profilePwDialogConfirmBtn = profilePwDialogConfirmBtn;
    this.profilePwDialogConfirmText = profilePwDialogConfirmText;
    this.profilePwDialogConfirmTextLayout = profilePwDialogConfirmTextLayout;
    this.profilePwDialogContainer = profilePwDialogContainer;
    this.profilePwDialogDescription = profilePwDialogDescription;
    this.profilePwDialogNewText = profilePwDialogNewText;
    this.profilePwDialogNewTextLayout = profilePwDialogNewTextLayout;
    this.profilePwDialogTitle = profilePwDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout passed to bind.
    return rootView;
  }

  @NonNull
  public static DialogProfilePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no container supplies layout params and the caller is responsible for
    // attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfilePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, which bind then
    // casts; passing the parent only lets the inflater size layout params for it.
    View root = inflater.inflate(R.layout.dialog_profile_password, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfilePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Any null result breaks out of the labelled block with id still naming the lookup that
    // failed; the return at its end runs only when all ten lookups succeed.
    missingId: {
      id = R.id.profile_pw_current_text;
      // findChildViewById searches rootView's descendants, not rootView itself, returning null
      // when no view has the id; a view of another type under this id fails the assignment with
      // ClassCastException.
      TextInputEditText profilePwCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (profilePwCurrentText == null) {
        break missingId;
      }

      id = R.id.profile_pw_current_text_layout;
      TextInputLayout profilePwCurrentTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePwCurrentTextLayout == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_cancel_btn;
      Button profilePwDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_confirm_btn;
      Button profilePwDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_confirm_text;
      TextInputEditText profilePwDialogConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogConfirmText == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_confirm_text_layout;
      TextInputLayout profilePwDialogConfirmTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogConfirmTextLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast and never searched for, so the container cannot be the
      // reported missing view; a root that is not a ConstraintLayout throws ClassCastException
      // here, but only once the six earlier lookups have passed.
      ConstraintLayout profilePwDialogContainer = (ConstraintLayout) rootView;

      id = R.id.profile_pw_dialog_description;
      TextView profilePwDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogDescription == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_new_text;
      TextInputEditText profilePwDialogNewText = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogNewText == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_new_text_layout;
      TextInputLayout profilePwDialogNewTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogNewTextLayout == null) {
        break missingId;
      }

      id = R.id.profile_pw_dialog_title;
      TextView profilePwDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDialogTitle == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, leaving rootView and
      // profilePwDialogContainer as one object.
      return new DialogProfilePasswordBinding((ConstraintLayout) rootView, profilePwCurrentText,
          profilePwCurrentTextLayout, profilePwDialogCancelBtn, profilePwDialogConfirmBtn,
          profilePwDialogConfirmText, profilePwDialogConfirmTextLayout, profilePwDialogContainer,
          profilePwDialogDescription, profilePwDialogNewText, profilePwDialogNewTextLayout,
          profilePwDialogTitle);
    }
    // For example, if every input is present but the description is not, id holds
    // R.id.profile_pw_dialog_description here and the message names it. If the current-password
    // edit text were also missing, that one would be named instead, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // Turns a layout and binding mismatch into one exception naming the view, rather than a null
    // field the caller would dereference later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
