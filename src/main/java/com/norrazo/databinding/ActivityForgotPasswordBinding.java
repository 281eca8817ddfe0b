/*
 * Binds the activity_forgot_password layout's button, email field and its input layout, padlock
 * image, subtitle and title to typed fields. Both inflate paths end in bind, which checks each
 * child by id in a fixed order and throws on the first one missing. The container field is not
 * looked up but is the root view itself, so getRoot and forgotPwContainer return the same object.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

@SuppressWarnings("all")
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button forgotPwButton;

  /**
   * Holds the same ConstraintLayout as rootView, because bind assigns it from the root cast rather
   * than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout forgotPwContainer;

  @NonNull
  public final TextInputEditText forgotPwEmail;

  @NonNull
  public final TextInputLayout forgotPwEmailLayout;

  @NonNull
  public final ImageView forgotPwPadlock;

  @NonNull
  public final TextView forgotPwSubtitle;

  @NonNull
  public final TextView forgotPwTitle;

  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button forgotPwButton, @NonNull ConstraintLayout forgotPwContainer,
      @NonNull TextInputEditText forgotPwEmail, @NonNull TextInputLayout forgotPwEmailLayout,
      @NonNull ImageView forgotPwPadlock, @NonNull TextView forgotPwSubtitle,
      @NonNull TextView forgotPwTitle) {
    this.rootView = rootView;
    this.forgotPwButton = forgotPwButton;
    this.forgotPwContainer = forgotPwContainer;
    this.forgotPwEmail = forgotPwEmail;
    this.forgotPwEmailLayout = forgotPwEmailLayout;
    this.forgotPwPadlock = forgotPwPadlock;
    this.forgotPwSubtitle = forgotPwSubtitle;
    this.forgotPwTitle = forgotPwTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below so the view passed to bind is always the inflated
    // root, which must be a ConstraintLayout for the casts in bind.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.forgot_pw_button;
      Button forgotPwButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwButton == null) {
        break missingId;
      }

      // No id is searched for here; the root is cast directly, so this step can only fail with
      // ClassCastException and leaves id unchanged. It runs after the button lookup, so a missing
      // button is reported before a bad root type.
      ConstraintLayout forgotPwContainer = (ConstraintLayout) rootView;

      id = R.id.forgot_pw_email;
      // forgot_pw_email and forgot_pw_email_layout are separate ids, and each must resolve for the
      // binding to be built.
      TextInputEditText forgotPwEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwEmail == null) {
        break missingId;
      }

      id = R.id.forgot_pw_email_layout;
      TextInputLayout forgotPwEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwEmailLayout == null) {
        break missingId;
      }

      id = R.id.forgot_pw_padlock;
      ImageView forgotPwPadlock = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwPadlock == null) {
        break missingId;
      }

      id = R.id.forgot_pw_subtitle;
      TextView forgotPwSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwSubtitle == null) {
        break missingId;
      }

      id = R.id.forgot_pw_title;
      TextView forgotPwTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwTitle == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as forgotPwContainer, so two
      // constructor arguments refer to one view.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, forgotPwButton,
          forgotPwContainer, forgotPwEmail, forgotPwEmailLayout, forgotPwPadlock, forgotPwSubtitle,
          forgotPwTitle);
    }
    // With the email field missing, for example, id was last set to R.id.forgot_pw_email, so the
    // message gives that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
