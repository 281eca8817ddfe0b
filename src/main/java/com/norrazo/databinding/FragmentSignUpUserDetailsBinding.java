/*
 * Binds the user-details sign-up step's layout to typed fields. These cover the name, email and
 * password inputs with their TextInputLayout wrappers, an MFA switch with its title and
 * explanation text, a blocker view, a progress bar and the next button. Both inflate methods end
 * in bind, which resolves each child by id in a fixed order. bind either builds an instance or
 * throws, naming the first absent id. The root layout also serves as the container field, so one
 * object backs two references.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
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
 * All nineteen fields are final. An instance exists only after every lookup has succeeded, so no
 * field is ever null.
 */
public final class FragmentSignUpUserDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText signUpEmail;

  @NonNull
  public final TextInputLayout signUpEmailLayout;

  @NonNull
  public final TextInputEditText signUpFirstName;

  @NonNull
  public final TextInputLayout signUpFirstNameLayout;

  @NonNull
  public final TextInputEditText signUpLastName;

  @NonNull
  public final TextInputLayout signUpLastNameLayout;

  @NonNull
  public final TextView signUpMfaExplanation;

  /**
   * This is the platform android.widget.Switch. The lookup's implicit cast requires the view under
   * this id to be a Switch or a subclass of it.
   */
  @NonNull
  public final Switch signUpMfaSwitch;

  @NonNull
  public final TextView signUpMfaTitle;

  @NonNull
  public final TextInputEditText signUpPassword;

  @NonNull
  public final TextInputEditText signUpPasswordConfirm;

  @NonNull
  public final TextInputLayout signUpPasswordConfirmLayout;

  @NonNull
  public final TextInputLayout signUpPasswordLayout;

  /**
   * Typed as a plain View, so any view class under this id binds without a cast failure.
   */
  @NonNull
  public final View signUpUserDetailsBlocker;

  /**
   * The same object as rootView. bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout signUpUserDetailsContainer;

  @NonNull
  public final Button signUpUserDetailsNext;

  @NonNull
  public final ProgressBar signUpUserDetailsProgressBar;

  @NonNull
  public final TextView signUpUserDetailsTitle;

  /**
   * Only bind calls this. Several neighbouring parameters share a type, such as signUpPassword and
   * signUpPasswordConfirm, so a swapped argument would compile and bind the wrong widget.
   */
  private FragmentSignUpUserDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText signUpEmail, @NonNull TextInputLayout signUpEmailLayout,
      @NonNull TextInputEditText signUpFirstName, @NonNull TextInputLayout signUpFirstNameLayout,
      @NonNull TextInputEditText signUpLastName, @NonNull TextInputLayout signUpLastNameLayout,
      @NonNull TextView signUpMfaExplanation, @NonNull Switch signUpMfaSwitch,
      @NonNull TextView signUpMfaTitle, @NonNull TextInputEditText signUpPassword,
      @NonNull TextInputEditText signUpPasswordConfirm,
      @NonNull TextInputLayout signUpPasswordConfirmLayout,
      @NonNull TextInputLayout signUpPasswordLayout, @NonNull View signUpUserDetailsBlocker,
      @NonNull ConstraintLayout signUpUserDetailsContainer, @NonNull Button signUpUserDetailsNext,
      @NonNull ProgressBar signUpUserDetailsProgressBar, @NonNull TextView signUpUserDetailsTitle) {
    this.rootView = rootView;
    this.signUpEmail = signUpEmail;
    this.signUpEmailLayout = signUpEmailLayout;
    this.signUpFirstName = signUpFirstName;
    this.signUpFirstNameLayout = signUpFirstNameLayout;
    this.signUpLastName = signUpLastName;
    this.signUpLastNameLayout = signUpLastNameLayout;
    this.signUpMfaExplanation = signUpMfaExplanation;
    this.signUpMfaSwitch = signUpMfaSwitch;
    this.signUpMfaTitle = signUpMfaTitle;
    this.signUpPassword = signUpPassword;
    this.signUpPasswordConfirm = signUpPasswordConfirm;
    this.signUpPasswordConfirmLayout = signUpPasswordConfirmLayout;
    this.signUpPasswordLayout = signUpPasswordLayout;
    this.signUpUserDetailsBlocker = signUpUserDetailsBlocker;
    this.signUpUserDetailsContainer = signUpUserDetailsContainer;
    this.signUpUserDetailsNext = signUpUserDetailsNext;
    this.signUpUserDetailsProgressBar = signUpUserDetailsProgressBar;
    this.signUpUserDetailsTitle = signUpUserDetailsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is done separately below, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.fragment_sign_up_user_details, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpUserDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Every lookup sets id first, so the throw below reports the first failing id in this order.
      // For example, if only sign_up_password_layout is absent, twelve lookups pass and the
      // thirteenth breaks.
      id = R.id.sign_up_email;
      TextInputEditText signUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmail == null) {
        break missingId;
      }

      id = R.id.sign_up_email_layout;
      TextInputLayout signUpEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_first_name;
      TextInputEditText signUpFirstName = ViewBindings.findChildViewById(rootView, id);
      if (signUpFirstName == null) {
        break missingId;
      }

      id = R.id.sign_up_first_name_layout;
      TextInputLayout signUpFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFirstNameLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_last_name;
      TextInputEditText signUpLastName = ViewBindings.findChildViewById(rootView, id);
      if (signUpLastName == null) {
        break missingId;
      }

      id = R.id.sign_up_last_name_layout;
      TextInputLayout signUpLastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpLastNameLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_mfa_explanation;
      TextView signUpMfaExplanation = ViewBindings.findChildViewById(rootView, id);
      if (signUpMfaExplanation == null) {
        break missingId;
      }

      id = R.id.sign_up_mfa_switch;
      // A view of another class under this id throws ClassCastException at this assignment, not
      // the missing-view error.
      Switch signUpMfaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (signUpMfaSwitch == null) {
        break missingId;
      }

      id = R.id.sign_up_mfa_title;
      TextView signUpMfaTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpMfaTitle == null) {
        break missingId;
      }

      id = R.id.sign_up_password;
      TextInputEditText signUpPassword = ViewBindings.findChildViewById(rootView, id);
      if (signUpPassword == null) {
        break missingId;
      }

      id = R.id.sign_up_password_confirm;
      TextInputEditText signUpPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.sign_up_password_confirm_layout;
      TextInputLayout signUpPasswordConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordConfirmLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_password_layout;
      TextInputLayout signUpPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_user_details_blocker;
      View signUpUserDetailsBlocker = ViewBindings.findChildViewById(rootView, id);
      if (signUpUserDetailsBlocker == null) {
        break missingId;
      }

      // This is not a lookup and sets no id. The root cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout signUpUserDetailsContainer = (ConstraintLayout) rootView;

      id = R.id.sign_up_user_details_next;
      Button signUpUserDetailsNext = ViewBindings.findChildViewById(rootView, id);
      if (signUpUserDetailsNext == null) {
        break missingId;
      }

      id = R.id.sign_up_user_details_progress_bar;
      ProgressBar signUpUserDetailsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signUpUserDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.sign_up_user_details_title;
      TextView signUpUserDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpUserDetailsTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found their view.
      return new FragmentSignUpUserDetailsBinding((ConstraintLayout) rootView, signUpEmail,
          signUpEmailLayout, signUpFirstName, signUpFirstNameLayout, signUpLastName,
          signUpLastNameLayout, signUpMfaExplanation, signUpMfaSwitch, signUpMfaTitle,
          signUpPassword, signUpPasswordConfirm, signUpPasswordConfirmLayout,
          signUpPasswordLayout, signUpUserDetailsBlocker, signUpUserDetailsContainer,
          signUpUserDetailsNext, signUpUserDetailsProgressBar, signUpUserDetailsTitle);
    }
    // Converts the failing id into its resource name, so the message names the view and not an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
