/*
 * Wraps the inflated fragment_pair_ls_sign_up layout and exposes its twelve views as typed final
 * fields. Both inflate overloads end in bind, which looks up eleven views by ID under the root,
 * reuses the root itself as the container field and passes everything to the private constructor.
 * The first missing ID stops binding with a NullPointerException that names it, so a returned
 * binding never holds a null field.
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

public final class FragmentPairLsSignUpBinding implements ViewBinding {
  /**
   * Same object as pairLsSignUpContainer; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairLsSignUpButton;

  /**
   * Filled with the root view by bind, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout pairLsSignUpContainer;

  @NonNull
  public final LinearLayout pairLsSignUpHeader;

  @NonNull
  public final ImageView pairLsSignUpHeaderImage;

  @NonNull
  public final TextView pairLsSignUpHeaderTitle;

  @NonNull
  public final TextInputEditText pairLsSignUpPassword;

  @NonNull
  public final TextInputLayout pairLsSignUpPasswordLayout;

  @NonNull
  public final ProgressBar pairLsSignUpProgressBar;

  @NonNull
  public final TextView pairLsSignUpStatus;

  @NonNull
  public final TextView pairLsSignUpTitle;

  @NonNull
  public final TextInputEditText pairLsSignUpUsername;

  @NonNull
  public final TextInputLayout pairLsSignUpUsernameLayout;

  /**
   * Only bind calls this, after every looked-up view has been found.
   */
  private FragmentPairLsSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairLsSignUpButton, @NonNull ConstraintLayout pairLsSignUpContainer,
      @NonNull LinearLayout pairLsSignUpHeader, @NonNull ImageView pairLsSignUpHeaderImage,
      @NonNull TextView pairLsSignUpHeaderTitle,
      @NonNull TextInputEditText pairLsSignUpPassword,
      @NonNull TextInputLayout pairLsSignUpPasswordLayout,
      @NonNull ProgressBar pairLsSignUpProgressBar, @NonNull TextView pairLsSignUpStatus,
      @NonNull TextView pairLsSignUpTitle, @NonNull TextInputEditText pairLsSignUpUsername,
      @NonNull TextInputLayout pairLsSignUpUsernameLayout) {
    this.rootView = rootView;
    this.pairLsSignUpButton = pairLsSignUpButton;
    this.pairLsSignUpContainer = pairLsSignUpContainer;
    this.pairLsSignUpHeader = pairLsSignUpHeader;
    this.pairLsSignUpHeaderImage = pairLsSignUpHeaderImage;
    this.pairLsSignUpHeaderTitle = pairLsSignUpHeaderTitle;
    this.pairLsSignUpPassword = pairLsSignUpPassword;
    this.pairLsSignUpPasswordLayout = pairLsSignUpPasswordLayout;
    this.pairLsSignUpProgressBar = pairLsSignUpProgressBar;
    this.pairLsSignUpStatus = pairLsSignUpStatus;
    this.pairLsSignUpTitle = pairLsSignUpTitle;
    this.pairLsSignUpUsername = pairLsSignUpUsername;
    this.pairLsSignUpUsernameLayout = pairLsSignUpUsernameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairLsSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params in the root's XML are not applied and the caller attaches
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairLsSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and passes parent only so layout params can be built; attaching
    // happens below so that root remains the inflated layout.
    View root = inflater.inflate(R.layout.fragment_pair_ls_sign_up, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairLsSignUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block to the throw after it; on success the method
    // returns from inside.
    missingId: {
      // id is assigned before each lookup so that it names the failing view when the block is
      // left.
      id = R.id.pair_ls_sign_up_button;
      Button pairLsSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpButton == null) {
        break missingId;
      }

      // The root doubles as the container; the cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      ConstraintLayout pairLsSignUpContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ls_sign_up_header;
      LinearLayout pairLsSignUpHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpHeader == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_header_image;
      ImageView pairLsSignUpHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_header_title;
      TextView pairLsSignUpHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_password;
      TextInputEditText pairLsSignUpPassword = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpPassword == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_password_layout;
      TextInputLayout pairLsSignUpPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpPasswordLayout == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_progress_bar;
      ProgressBar pairLsSignUpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpProgressBar == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_status;
      TextView pairLsSignUpStatus = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpStatus == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_title;
      TextView pairLsSignUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpTitle == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_username;
      TextInputEditText pairLsSignUpUsername = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpUsername == null) {
        break missingId;
      }

      id = R.id.pair_ls_sign_up_username_layout;
      TextInputLayout pairLsSignUpUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairLsSignUpUsernameLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root fills both the rootView and the
      // container parameters.
      return new FragmentPairLsSignUpBinding((ConstraintLayout) rootView, pairLsSignUpButton,
          pairLsSignUpContainer, pairLsSignUpHeader, pairLsSignUpHeaderImage, pairLsSignUpHeaderTitle,
          pairLsSignUpPassword, pairLsSignUpPasswordLayout, pairLsSignUpProgressBar,
          pairLsSignUpStatus, pairLsSignUpTitle, pairLsSignUpUsername, pairLsSignUpUsernameLayout);
    }
    // Reports only the first missing view in lookup order. If the username field is absent, id is
    // R.id.pair_ls_sign_up_username and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
