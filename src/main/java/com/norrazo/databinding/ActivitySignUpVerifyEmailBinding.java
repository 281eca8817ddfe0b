/*
 * Binds the verify-email layout: inflate inflates it and passes its root to bind. bind finds the
 * done button, subtitle and title by id in that order and builds the binding only when all three
 * exist. The root is cast to ConstraintLayout and returned by getRoot. A missing child throws
 * NullPointerException naming its resource id.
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

import com.norrazo.R;

public final class ActivitySignUpVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button signUpVerifyEmailDone;

  @NonNull
  public final TextView signUpVerifyEmailSubtitle;

  @NonNull
  public final TextView signUpVerifyEmailTitle;

  /**
   * Private so that only bind can construct it, after every lookup has returned a view.
   */
  private ActivitySignUpVerifyEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button signUpVerifyEmailDone, @NonNull TextView signUpVerifyEmailSubtitle,
      @NonNull TextView signUpVerifyEmailTitle) {
    this.rootView = rootView;
    this.signUpVerifyEmailDone = signUpVerifyEmailDone;
    this.signUpVerifyEmailSubtitle = signUpVerifyEmailSubtitle;
    this.signUpVerifyEmailTitle = signUpVerifyEmailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the inflater returns the layout root, not the parent;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_up_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpVerifyEmailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Each id is stored before its lookup, so on a break id names the missing view; only the first
    // one missing in the order done, subtitle, title is reported.
    missingId: {
      id = R.id.sign_up_verify_email_done;
      Button signUpVerifyEmailDone = ViewBindings.findChildViewById(rootView, id);
      if (signUpVerifyEmailDone == null) {
        break missingId;
      }

      id = R.id.sign_up_verify_email_subtitle;
      TextView signUpVerifyEmailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpVerifyEmailSubtitle == null) {
        break missingId;
      }

      id = R.id.sign_up_verify_email_title;
      TextView signUpVerifyEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpVerifyEmailTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // all three children were found.
      return new ActivitySignUpVerifyEmailBinding((ConstraintLayout) rootView,
          signUpVerifyEmailDone, signUpVerifyEmailSubtitle, signUpVerifyEmailTitle);
    }
    // getResourceName expands the numeric id into its full resource name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
