/*
 * Binds the views of the final sign-up screen layout to typed fields, so callers reach each widget
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child by id in a fixed order and builds an instance only when every
 * lookup succeeds. Otherwise it throws, naming the first absent id. Instances are immutable: every
 * field is final and is set once by the private constructor.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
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
 * Holds one reference per widget in the layout. Only bind calls the private constructor, and bind
 * never passes null, so every field is non-null once an instance exists.
 */
public final class FragmentSignUpFinishBinding implements ViewBinding {
  /**
   * The inflated layout root. getRoot returns it, and signUpFinishContainer refers to the same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText signUpFinishAddress;

  @NonNull
  public final TextInputLayout signUpFinishAddressLayout;

  @NonNull
  public final TextView signUpFinishBack;

  /**
   * Declared as a plain View, so whatever view class carries this id is accepted without a failing
   * cast.
   */
  @NonNull
  public final View signUpFinishBlocker;

  /**
   * This is not a separate child: bind assigns the root itself here, so this field and getRoot()
   * return the same instance.
   */
  @NonNull
  public final ConstraintLayout signUpFinishContainer;

  @NonNull
  public final TextInputEditText signUpFinishEmail;

  @NonNull
  public final TextInputLayout signUpFinishEmailLayout;

  @NonNull
  public final CheckBox signUpFinishHelp;

  @NonNull
  public final TextView signUpFinishHelpText;

  @NonNull
  public final CheckBox signUpFinishKeepUpdated;

  @NonNull
  public final TextView signUpFinishKeepUpdatedText;

  @NonNull
  public final TextView signUpFinishMfa;

  @NonNull
  public final TextView signUpFinishMfaText;

  @NonNull
  public final TextInputEditText signUpFinishName;

  @NonNull
  public final TextInputLayout signUpFinishNameLayout;

  @NonNull
  public final ProgressBar signUpFinishProgressBar;

  @NonNull
  public final Button signUpFinishRegister;

  @NonNull
  public final TextView signUpFinishTitle;

  @NonNull
  public final CheckBox signUpTermsCheckbox;

  @NonNull
  public final TextView signUpTermsLink;

  @NonNull
  public final TextView signUpTermsText;

  /**
   * Only bind calls this, and only after every lookup has succeeded. The argument order must match
   * bind's return statement, because neighbouring parameters share types and a swapped pair would
   * still compile.
   */
  private FragmentSignUpFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText signUpFinishAddress,
      @NonNull TextInputLayout signUpFinishAddressLayout, @NonNull TextView signUpFinishBack,
      @NonNull View signUpFinishBlocker, @NonNull ConstraintLayout signUpFinishContainer,
      @NonNull TextInputEditText signUpFinishEmail,
      @NonNull TextInputLayout signUpFinishEmailLayout, @NonNull CheckBox signUpFinishHelp,
      @NonNull TextView signUpFinishHelpText, @NonNull CheckBox signUpFinishKeepUpdated,
      @NonNull TextView signUpFinishKeepUpdatedText, @NonNull TextView signUpFinishMfa,
      @NonNull TextView signUpFinishMfaText, @NonNull TextInputEditText signUpFinishName,
      @NonNull TextInputLayout signUpFinishNameLayout,
      @NonNull ProgressBar signUpFinishProgressBar, @NonNull Button signUpFinishRegister,
      @NonNull TextView signUpFinishTitle, @NonNull CheckBox signUpTermsCheckbox,
      @NonNull TextView signUpTermsLink, @NonNull TextView signUpTermsText) {
    this.rootView = rootView;
    this.signUpFinishAddress = signUpFinishAddress;
    this.signUpFinishAddressLayout = signUpFinishAddressLayout;
    this.signUpFinishBack = signUpFinishBack;
    this.signUpFinishBlocker = signUpFinishBlocker;
    this.signUpFinishContainer = signUpFinishContainer;
    this.signUpFinishEmail = signUpFinishEmail;
    this.signUpFinishEmailLayout = signUpFinishEmailLayout;
    this.signUpFinishHelp = signUpFinishHelp;
    this.signUpFinishHelpText = signUpFinishHelpText;
    this.signUpFinishKeepUpdated = signUpFinishKeepUpdated;
    this.signUpFinishKeepUpdatedText = signUpFinishKeepUpdatedText;
    this.signUpFinishMfa = signUpFinishMfa;
    this.signUpFinishMfaText = signUpFinishMfaText;
    this.signUpFinishName = signUpFinishName;
    this.signUpFinishNameLayout = signUpFinishNameLayout;
    this.signUpFinishProgressBar = signUpFinishProgressBar;
    this.signUpFinishRegister = signUpFinishRegister;
    this.signUpFinishTitle = signUpFinishTitle;
    this.signUpTermsCheckbox = signUpTermsCheckbox;
    this.signUpTermsLink = signUpTermsLink;
    this.signUpTermsText = signUpTermsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false always goes to the inflater, so it returns the layout root and not the parent. parent
    // is still passed so the root's layout params are generated for that container.
    View root = inflater.inflate(R.layout.fragment_sign_up_finish, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then resolves the children of the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpFinishBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that failed.
      // The first missing id in this order is the one reported. For example, if both the address
      // and the email views are absent, the error names sign_up_finish_address.
      id = R.id.sign_up_finish_address;
      // findChildViewById is generic, so the declared TextInputEditText type is the cast target. A
      // view of another class under this id fails with ClassCastException, not with null.
      TextInputEditText signUpFinishAddress = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishAddress == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_address_layout;
      TextInputLayout signUpFinishAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishAddressLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_back;
      TextView signUpFinishBack = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishBack == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_blocker;
      View signUpFinishBlocker = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishBlocker == null) {
        break missingId;
      }

      // No id is set and no lookup is done here. The container is the root cast to
      // ConstraintLayout, which throws ClassCastException if the layout's root is of another type.
      ConstraintLayout signUpFinishContainer = (ConstraintLayout) rootView;

      id = R.id.sign_up_finish_email;
      TextInputEditText signUpFinishEmail = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishEmail == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_email_layout;
      TextInputLayout signUpFinishEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishEmailLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_help;
      CheckBox signUpFinishHelp = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishHelp == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_help_text;
      TextView signUpFinishHelpText = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishHelpText == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_keep_updated;
      CheckBox signUpFinishKeepUpdated = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishKeepUpdated == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_keep_updated_text;
      TextView signUpFinishKeepUpdatedText = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishKeepUpdatedText == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_mfa;
      TextView signUpFinishMfa = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishMfa == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_mfa_text;
      TextView signUpFinishMfaText = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishMfaText == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_name;
      TextInputEditText signUpFinishName = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishName == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_name_layout;
      TextInputLayout signUpFinishNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishNameLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_progress_bar;
      ProgressBar signUpFinishProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishProgressBar == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_register;
      Button signUpFinishRegister = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishRegister == null) {
        break missingId;
      }

      id = R.id.sign_up_finish_title;
      TextView signUpFinishTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpFinishTitle == null) {
        break missingId;
      }

      id = R.id.sign_up_terms_checkbox;
      CheckBox signUpTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (signUpTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.sign_up_terms_link;
      TextView signUpTermsLink = ViewBindings.findChildViewById(rootView, id);
      if (signUpTermsLink == null) {
        break missingId;
      }

      id = R.id.sign_up_terms_text;
      TextView signUpTermsText = ViewBindings.findChildViewById(rootView, id);
      if (signUpTermsText == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The root is cast again for the rootView
      // field, which is the same object as signUpFinishContainer.
      return new FragmentSignUpFinishBinding((ConstraintLayout) rootView, signUpFinishAddress,
          signUpFinishAddressLayout, signUpFinishBack, signUpFinishBlocker, signUpFinishContainer,
          signUpFinishEmail, signUpFinishEmailLayout, signUpFinishHelp, signUpFinishHelpText,
          signUpFinishKeepUpdated, signUpFinishKeepUpdatedText, signUpFinishMfa, signUpFinishMfaText,
          signUpFinishName, signUpFinishNameLayout, signUpFinishProgressBar, signUpFinishRegister,
          signUpFinishTitle, signUpTermsCheckbox, signUpTermsLink, signUpTermsText);
    }
    // id still holds the failing view's id. getResourceName turns it into the package:type/entry
    // form, so the message names the layout id and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and also propagates out of both inflate methods, since they end
    // in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
