/*
 * Inflates the activity_sign_in_mfa layout and keeps typed references to its views. These are text
 * views for a title, an email and a sent notice, an input field with its layout, a verify button,
 * a resend text, and two separate progress bars. The inflate overloads create the tree and bind
 * resolves each required id. bind builds the instance only when all nine lookups succeed and
 * otherwise throws with the first missing id. The root ConstraintLayout is exposed both through
 * getRoot and through signInMfaContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivitySignInMfaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout signInMfaContainer;

  @NonNull
  public final TextView signInMfaEmail;

  @NonNull
  public final TextView signInMfaEmailSent;

  @NonNull
  public final TextInputEditText signInMfaOtp;

  @NonNull
  public final TextInputLayout signInMfaOtpLayout;

  @NonNull
  public final ProgressBar signInMfaProgress;

  @NonNull
  public final TextView signInMfaResend;

  @NonNull
  public final ProgressBar signInMfaResendProgress;

  @NonNull
  public final TextView signInMfaTitle;

  @NonNull
  public final Button signInMfaVerify;

  /**
   * Private, so instances exist only after bind has confirmed every view.
   */
  private ActivitySignInMfaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout signInMfaContainer, @NonNull TextView signInMfaEmail,
      @NonNull TextView signInMfaEmailSent, @NonNull TextInputEditText signInMfaOtp,
      @NonNull TextInputLayout signInMfaOtpLayout, @NonNull ProgressBar signInMfaProgress,
      @NonNull TextView signInMfaResend, @NonNull ProgressBar signInMfaResendProgress,
      @NonNull TextView signInMfaTitle, @NonNull Button signInMfaVerify) {
    this.rootView = rootView;
    this.signInMfaContainer = signInMfaContainer;
    this.signInMfaEmail = signInMfaEmail;
    this.signInMfaEmailSent = signInMfaEmailSent;
    this.signInMfaOtp = signInMfaOtp;
    this.signInMfaOtpLayout = signInMfaOtpLayout;
    this.signInMfaProgress = signInMfaProgress;
    this.signInMfaResend = signInMfaResend;
    this.signInMfaResendProgress = signInMfaResendProgress;
    this.signInMfaTitle = signInMfaTitle;
    this.signInMfaVerify = signInMfaVerify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInMfaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInMfaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView then attaches the root, and this requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_in_mfa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInMfaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The container cast comes first, before id is assigned. It cannot break out of the block,
      // so every path that reaches the report below has set id. A root that is not a
      // ConstraintLayout throws ClassCastException before any lookup.
      ConstraintLayout signInMfaContainer = (ConstraintLayout) rootView;

      id = R.id.sign_in_mfa_email;
      TextView signInMfaEmail = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaEmail == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_email_sent;
      TextView signInMfaEmailSent = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaEmailSent == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_otp;
      TextInputEditText signInMfaOtp = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaOtp == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_otp_layout;
      TextInputLayout signInMfaOtpLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaOtpLayout == null) {
        break missingId;
      }

      // Checks continue in the order the fields are declared. A missing progress bar is reported
      // only if the email, sent notice, input field and input layout were all found.
      id = R.id.sign_in_mfa_progress;
      ProgressBar signInMfaProgress = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaProgress == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_resend;
      TextView signInMfaResend = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaResend == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_resend_progress;
      ProgressBar signInMfaResendProgress = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaResendProgress == null) {
        break missingId;
      }

      id = R.id.sign_in_mfa_title;
      TextView signInMfaTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaTitle == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor means all nine ids were found.
      id = R.id.sign_in_mfa_verify;
      Button signInMfaVerify = ViewBindings.findChildViewById(rootView, id);
      if (signInMfaVerify == null) {
        break missingId;
      }

      // The root is passed as both rootView and signInMfaContainer, which are one object under two
      // fields.
      return new ActivitySignInMfaBinding((ConstraintLayout) rootView, signInMfaContainer,
          signInMfaEmail, signInMfaEmailSent, signInMfaOtp, signInMfaOtpLayout, signInMfaProgress,
          signInMfaResend, signInMfaResendProgress, signInMfaTitle, signInMfaVerify);
    }
    // Example: if sign_in_mfa_otp is missing, the email and sent-notice checks have passed and id
    // holds the otp id. The message reads "Missing required view with ID: " followed by
    // package:id/sign_in_mfa_otp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
