/*
 * Binds the pair XM sign-in layout: two text input pairs, a button, a progress bar, a header and
 * several text views. Inflation goes through inflate into bind, which checks every required child
 * by id in a fixed order. bind either builds the binding or throws naming the first absent view.
 * Each input appears as two fields, a TextInputEditText and a TextInputLayout, which are separate
 * views with their own ids.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/** A viewbinding implementation for `fragment_pair_xm_sign_in.xml`. */
public final class FragmentPairXmSignInBinding implements ViewBinding {
  /**
   * The same object as pairXmSignInContainer; bind casts the view it was given into both.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button pairXmSignInButton;

  /**
   * Aliases the root rather than a child, so changes made through it affect the whole tree
   * returned by getRoot.
   */
  @NonNull public final ConstraintLayout pairXmSignInContainer;

  @NonNull public final LinearLayout pairXmSignInHeader;

  @NonNull public final ImageView pairXmSignInHeaderImage;

  @NonNull public final TextView pairXmSignInHeaderTitle;

  /**
   * Distinct from pairXmSignInPasswordLayout: each is resolved by its own id, and both must exist
   * for bind to succeed.
   */
  @NonNull public final TextInputEditText pairXmSignInPassword;

  @NonNull public final TextInputLayout pairXmSignInPasswordLayout;

  @NonNull public final ProgressBar pairXmSignInProgressBar;

  @NonNull public final TextView pairXmSignInStatus;

  @NonNull public final TextView pairXmSignInTitle;

  @NonNull public final TextInputEditText pairXmSignInUsername;

  @NonNull public final TextInputLayout pairXmSignInUsernameLayout;

  private FragmentPairXmSignInBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button pairXmSignInButton,
      @NonNull ConstraintLayout pairXmSignInContainer,
      @NonNull LinearLayout pairXmSignInHeader,
      @NonNull ImageView pairXmSignInHeaderImage,
      @NonNull TextView pairXmSignInHeaderTitle,
      @NonNull TextInputEditText pairXmSignInPassword,
      @NonNull TextInputLayout pairXmSignInPasswordLayout,
      @NonNull ProgressBar pairXmSignInProgressBar,
      @NonNull TextView pairXmSignInStatus,
      @NonNull TextView pairXmSignInTitle,
      @NonNull TextInputEditText pairXmSignInUsername,
      @NonNull TextInputLayout pairXmSignInUsernameLayout) {
    this.rootView = rootView;
    this.pairXmSignInButton = pairXmSignInButton;
    this.pairXmSignInContainer = pairXmSignInContainer;
    this.pairXmSignInHeader = pairXmSignInHeader;
    this.pairXmSignInHeaderImage = pairXmSignInHeaderImage;
    this.pairXmSignInHeaderTitle = pairXmSignInHeaderTitle;
    this.pairXmSignInPassword = pairXmSignInPassword;
    this.pairXmSignInPasswordLayout = pairXmSignInPasswordLayout;
    this.pairXmSignInProgressBar = pairXmSignInProgressBar;
    this.pairXmSignInStatus = pairXmSignInStatus;
    this.pairXmSignInTitle = pairXmSignInTitle;
    this.pairXmSignInUsername = pairXmSignInUsername;
    this.pairXmSignInUsernameLayout = pairXmSignInUsernameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairXmSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairXmSignInBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, when present, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pair_xm_sign_in, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairXmSignInBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break out of this block leaves it naming the first view
    // that was missing. Views after that one are never searched.
    missingId: {
      id = R.id.pair_xm_sign_in_button;
      Button pairXmSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInButton == null) {
        break missingId;
      }

      // Taken from the root by cast, with no search. A root of another class throws
      // ClassCastException here, after the button lookup but before the header lookup.
      ConstraintLayout pairXmSignInContainer = (ConstraintLayout) rootView;

      id = R.id.pair_xm_sign_in_header;
      LinearLayout pairXmSignInHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInHeader == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_header_image;
      ImageView pairXmSignInHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_header_title;
      TextView pairXmSignInHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_password;
      // A child of another class under this id fails the cast with ClassCastException, rather than
      // being reported as missing.
      TextInputEditText pairXmSignInPassword = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInPassword == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_password_layout;
      TextInputLayout pairXmSignInPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInPasswordLayout == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_progress_bar;
      ProgressBar pairXmSignInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInProgressBar == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_status;
      TextView pairXmSignInStatus = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInStatus == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_title;
      TextView pairXmSignInTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInTitle == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_username;
      TextInputEditText pairXmSignInUsername = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInUsername == null) {
        break missingId;
      }

      id = R.id.pair_xm_sign_in_username_layout;
      TextInputLayout pairXmSignInUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairXmSignInUsernameLayout == null) {
        break missingId;
      }

      // Reached only once all eleven child lookups have succeeded; the second root cast repeats
      // one that already passed.
      return new FragmentPairXmSignInBinding(
          (ConstraintLayout) rootView,
          pairXmSignInButton,
          pairXmSignInContainer,
          pairXmSignInHeader,
          pairXmSignInHeaderImage,
          pairXmSignInHeaderTitle,
          pairXmSignInPassword,
          pairXmSignInPasswordLayout,
          pairXmSignInProgressBar,
          pairXmSignInStatus,
          pairXmSignInTitle,
          pairXmSignInUsername,
          pairXmSignInUsernameLayout);
    }
    // Converts the failed id to its package:type/entry name. For example, if only the username
    // layout is absent, every earlier lookup succeeds and the text ends in
    // id/pair_xm_sign_in_username_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
