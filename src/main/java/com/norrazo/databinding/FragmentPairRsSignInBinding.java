/*
 * Binds the fragment_pair_rs_sign_in layout to typed references for its button, header, status and
 * title texts, progress bar, and three TextInputEditText fields, each paired with a
 * TextInputLayout. inflate builds the tree and calls bind, which searches for thirteen required
 * children by id and throws on the first one it cannot find. The root ConstraintLayout is both the
 * private value behind getRoot and the public pairRsSignInContainer, so those two are one object.
 * The private constructor only stores what bind found, and the final fields are never looked up
 * again.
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

public final class FragmentPairRsSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairRsSignInButton;

  /**
   * bind sets this from rootView without a search, so it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout pairRsSignInContainer;

  @NonNull
  public final LinearLayout pairRsSignInHeader;

  @NonNull
  public final ImageView pairRsSignInHeaderImage;

  @NonNull
  public final TextView pairRsSignInHeaderTitle;

  /**
   * Password, port and username each have an edit field and a TextInputLayout held in separate
   * fields and found by separate ids. bind fails if either half of a pair is absent.
   */
  @NonNull
  public final TextInputEditText pairRsSignInPassword;

  @NonNull
  public final TextInputLayout pairRsSignInPasswordLayout;

  @NonNull
  public final TextInputEditText pairRsSignInPort;

  @NonNull
  public final TextInputLayout pairRsSignInPortLayout;

  @NonNull
  public final ProgressBar pairRsSignInProgressBar;

  @NonNull
  public final TextView pairRsSignInStatus;

  @NonNull
  public final TextView pairRsSignInTitle;

  @NonNull
  public final TextInputEditText pairRsSignInUsername;

  @NonNull
  public final TextInputLayout pairRsSignInUsernameLayout;

  private FragmentPairRsSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairRsSignInButton, @NonNull ConstraintLayout pairRsSignInContainer,
      @NonNull LinearLayout pairRsSignInHeader, @NonNull ImageView pairRsSignInHeaderImage,
      @NonNull TextView pairRsSignInHeaderTitle, @NonNull TextInputEditText pairRsSignInPassword,
      @NonNull TextInputLayout pairRsSignInPasswordLayout,
      @NonNull TextInputEditText pairRsSignInPort,
      @NonNull TextInputLayout pairRsSignInPortLayout,
      @NonNull ProgressBar pairRsSignInProgressBar, @NonNull TextView pairRsSignInStatus,
      @NonNull TextView pairRsSignInTitle, @NonNull TextInputEditText pairRsSignInUsername,
      @NonNull TextInputLayout pairRsSignInUsernameLayout) {
    this.rootView = rootView;
    this.pairRsSignInButton = pairRsSignInButton;
    this.pairRsSignInContainer = pairRsSignInContainer;
    this.pairRsSignInHeader = pairRsSignInHeader;
    this.pairRsSignInHeaderImage = pairRsSignInHeaderImage;
    this.pairRsSignInHeaderTitle = pairRsSignInHeaderTitle;
    this.pairRsSignInPassword = pairRsSignInPassword;
    this.pairRsSignInPasswordLayout = pairRsSignInPasswordLayout;
    this.pairRsSignInPort = pairRsSignInPort;
    this.pairRsSignInPortLayout = pairRsSignInPortLayout;
    this.pairRsSignInProgressBar = pairRsSignInProgressBar;
    this.pairRsSignInStatus = pairRsSignInStatus;
    this.pairRsSignInTitle = pairRsSignInTitle;
    this.pairRsSignInUsername = pairRsSignInUsername;
    this.pairRsSignInUsernameLayout = pairRsSignInUsernameLayout;
  }

  /**
   * Returns the root as a ConstraintLayout, the same object as pairRsSignInContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent involved, so the caller adds getRoot() wherever it is
   * needed.
   */
  @NonNull
  public static FragmentPairRsSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairRsSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as this layout's root, which bind expects to be the
    // ConstraintLayout that holds all thirteen views.
    View root = inflater.inflate(R.layout.fragment_pair_rs_sign_in, parent, false);
    // Because attaching happens after inflation, parent must be non-null whenever attachToParent
    // is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a root inflated elsewhere. The root must be a ConstraintLayout, because the
   * container assignment casts it right after the button lookup.
   */
  @NonNull
  public static FragmentPairRsSignInBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Getting past this block means a break ran. The lookups go in alphabetical id order, so if
    // both the password and the port are missing, the password id is the one reported.
    missingId: {
      id = R.id.pair_rs_sign_in_button;
      Button pairRsSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInButton == null) {
        break missingId;
      }

      // There is no search here, so id still names the button. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast instead of producing the
      // missing-view message.
      ConstraintLayout pairRsSignInContainer = (ConstraintLayout) rootView;

      id = R.id.pair_rs_sign_in_header;
      LinearLayout pairRsSignInHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInHeader == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_header_image;
      ImageView pairRsSignInHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_header_title;
      TextView pairRsSignInHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_password;
      TextInputEditText pairRsSignInPassword = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInPassword == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_password_layout;
      TextInputLayout pairRsSignInPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInPasswordLayout == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_port;
      TextInputEditText pairRsSignInPort = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInPort == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_port_layout;
      TextInputLayout pairRsSignInPortLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInPortLayout == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_progress_bar;
      ProgressBar pairRsSignInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInProgressBar == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_status;
      TextView pairRsSignInStatus = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInStatus == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_title;
      TextView pairRsSignInTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInTitle == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_username;
      TextInputEditText pairRsSignInUsername = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInUsername == null) {
        break missingId;
      }

      id = R.id.pair_rs_sign_in_username_layout;
      TextInputLayout pairRsSignInUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairRsSignInUsernameLayout == null) {
        break missingId;
      }

      // All thirteen searches found their views, so no constructor argument is null.
      return new FragmentPairRsSignInBinding((ConstraintLayout) rootView, pairRsSignInButton,
          pairRsSignInContainer, pairRsSignInHeader, pairRsSignInHeaderImage,
          pairRsSignInHeaderTitle, pairRsSignInPassword, pairRsSignInPasswordLayout,
          pairRsSignInPort, pairRsSignInPortLayout, pairRsSignInProgressBar, pairRsSignInStatus,
          pairRsSignInTitle, pairRsSignInUsername, pairRsSignInUsernameLayout);
    }
    // getResourceName turns the int id into package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
