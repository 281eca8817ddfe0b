/*
 * Inflates the activity_sign_in layout, whose root is a ConstraintLayout, and keeps typed
 * references to its views. These include a card holding email and password input fields, a
 * checkbox with its text, several text links, a button, a progress panel and a floating debug
 * button. The included terms and privacy section is held as its own TermsPrivacyLayoutBinding
 * instead of as a plain View. bind resolves every id in alphabetical order and wraps the included
 * view in its nested binding. It constructs the instance only when all views are present,
 * otherwise it throws with the first missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView signInAppIcon;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final CardView signInCardView;

  @NonNull
  public final ConstraintLayout signInCardViewContainer;

  @NonNull
  public final CheckBox signInCheckbox;

  @NonNull
  public final TextView signInCheckboxTxt;

  @NonNull
  public final ConstraintLayout signInContainer;

  @NonNull
  public final FloatingActionButton signInDebug;

  @NonNull
  public final TextInputEditText signInEmail;

  @NonNull
  public final TextInputLayout signInEmailTextLayout;

  @NonNull
  public final View signInFill;

  @NonNull
  public final TextView signInForgotPw;

  @NonNull
  public final TextInputEditText signInPassword;

  @NonNull
  public final TextInputLayout signInPasswordTextLayout;

  @NonNull
  public final LinearLayout signInProgress;

  @NonNull
  public final TextView signInRegister;

  @NonNull
  public final TextView signInRegister2;

  @NonNull
  public final TermsPrivacyLayoutBinding signInTermsPrivacy;

  @NonNull
  public final TextView signInTitle;

  /**
   * Private, so every instance comes from bind after all nineteen lookups and the nested bind have
   * succeeded.
   */
  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView signInAppIcon, @NonNull Button signInBtn,
      @NonNull CardView signInCardView, @NonNull ConstraintLayout signInCardViewContainer,
      @NonNull CheckBox signInCheckbox, @NonNull TextView signInCheckboxTxt,
      @NonNull ConstraintLayout signInContainer, @NonNull FloatingActionButton signInDebug,
      @NonNull TextInputEditText signInEmail, @NonNull TextInputLayout signInEmailTextLayout,
      @NonNull View signInFill, @NonNull TextView signInForgotPw,
      @NonNull TextInputEditText signInPassword,
      @NonNull TextInputLayout signInPasswordTextLayout, @NonNull LinearLayout signInProgress,
      @NonNull TextView signInRegister, @NonNull TextView signInRegister2,
      @NonNull TermsPrivacyLayoutBinding signInTermsPrivacy, @NonNull TextView signInTitle) {
    this.rootView = rootView;
    this.signInAppIcon = signInAppIcon;
    this.signInBtn = signInBtn;
    this.signInCardView = signInCardView;
    this.signInCardViewContainer = signInCardViewContainer;
    this.signInCheckbox = signInCheckbox;
    this.signInCheckboxTxt = signInCheckboxTxt;
    this.signInContainer = signInContainer;
    this.signInDebug = signInDebug;
    this.signInEmail = signInEmail;
    this.signInEmailTextLayout = signInEmailTextLayout;
    this.signInFill = signInFill;
    this.signInForgotPw = signInForgotPw;
    this.signInPassword = signInPassword;
    this.signInPasswordTextLayout = signInPasswordTextLayout;
    this.signInProgress = signInProgress;
    this.signInRegister = signInRegister;
    this.signInRegister2 = signInRegister2;
    this.signInTermsPrivacy = signInTermsPrivacy;
    this.signInTitle = signInTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it supply layout params for the root. Attaching
    // is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups follow the field order, which is alphabetical by id. When more than one view is
    // missing, the first in that order is reported.
    missingId: {
      id = R.id.sign_in_app_icon;
      ImageView signInAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (signInAppIcon == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.sign_in_card_view;
      CardView signInCardView = ViewBindings.findChildViewById(rootView, id);
      if (signInCardView == null) {
        break missingId;
      }

      id = R.id.sign_in_card_view_container;
      ConstraintLayout signInCardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInCardViewContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_checkbox;
      CheckBox signInCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (signInCheckbox == null) {
        break missingId;
      }

      id = R.id.sign_in_checkbox_txt;
      TextView signInCheckboxTxt = ViewBindings.findChildViewById(rootView, id);
      if (signInCheckboxTxt == null) {
        break missingId;
      }

      // The container is the root cast to ConstraintLayout, and this step does not change id. A
      // different root type throws ClassCastException instead of the missing-view exception.
      ConstraintLayout signInContainer = (ConstraintLayout) rootView;

      id = R.id.sign_in_debug;
      FloatingActionButton signInDebug = ViewBindings.findChildViewById(rootView, id);
      if (signInDebug == null) {
        break missingId;
      }

      id = R.id.sign_in_email;
      TextInputEditText signInEmail = ViewBindings.findChildViewById(rootView, id);
      if (signInEmail == null) {
        break missingId;
      }

      id = R.id.sign_in_email_text_layout;
      TextInputLayout signInEmailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInEmailTextLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_fill;
      // Found as a plain View, so only the absence of this id can fail here, never its class.
      View signInFill = ViewBindings.findChildViewById(rootView, id);
      if (signInFill == null) {
        break missingId;
      }

      id = R.id.sign_in_forgot_pw;
      TextView signInForgotPw = ViewBindings.findChildViewById(rootView, id);
      if (signInForgotPw == null) {
        break missingId;
      }

      id = R.id.sign_in_password;
      TextInputEditText signInPassword = ViewBindings.findChildViewById(rootView, id);
      if (signInPassword == null) {
        break missingId;
      }

      id = R.id.sign_in_password_text_layout;
      TextInputLayout signInPasswordTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordTextLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_progress;
      LinearLayout signInProgress = ViewBindings.findChildViewById(rootView, id);
      if (signInProgress == null) {
        break missingId;
      }

      id = R.id.sign_in_register;
      TextView signInRegister = ViewBindings.findChildViewById(rootView, id);
      if (signInRegister == null) {
        break missingId;
      }

      id = R.id.sign_in_register_2;
      TextView signInRegister2 = ViewBindings.findChildViewById(rootView, id);
      if (signInRegister2 == null) {
        break missingId;
      }

      id = R.id.sign_in_terms_privacy;
      // Only the include's root view is checked here. Its own children are resolved by the
      // TermsPrivacyLayoutBinding.bind call that follows, and that call runs before signInTitle is
      // checked.
      View signInTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (signInTermsPrivacy == null) {
        break missingId;
      }
      // The constructor stores this nested binding, not the raw View found above.
      TermsPrivacyLayoutBinding binding_signInTermsPrivacy = TermsPrivacyLayoutBinding.bind(signInTermsPrivacy);

      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      // The root is passed twice: once cast as rootView and once as signInContainer, which is the
      // same object.
      return new ActivitySignInBinding((ConstraintLayout) rootView, signInAppIcon, signInBtn,
          signInCardView, signInCardViewContainer, signInCheckbox, signInCheckboxTxt,
          signInContainer, signInDebug, signInEmail, signInEmailTextLayout, signInFill,
          signInForgotPw, signInPassword, signInPasswordTextLayout, signInProgress, signInRegister,
          signInRegister2, binding_signInTermsPrivacy, signInTitle);
    }
    // Example: if sign_in_register is found but sign_in_register_2 is missing, id holds the second
    // id. The message ends with a name of the form package:id/sign_in_register_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
