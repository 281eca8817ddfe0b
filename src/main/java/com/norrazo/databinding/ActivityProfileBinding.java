/*
 * Gives typed access to the views of the profile screen layout: text rows, buttons, two switches,
 * dividers and a CardView. inflate builds the tree and hands it to bind, which resolves each
 * required view by id in turn and throws a NullPointerException naming the first id it cannot
 * find. bind calls the private constructor only after every lookup succeeds, so a returned
 * instance never holds a null field. The root ConstraintLayout doubles as the container field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norrazo.R;

/**
 * Each public field is set once in the constructor; profileContainer is the root itself rather
 * than a child.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileAddressBtn;

  @NonNull
  public final TextView profileAddressTitle;

  @NonNull
  public final TextView profileAddressTxt;

  @NonNull
  public final Button profileClearPlayback;

  @NonNull
  public final ConstraintLayout profileContainer;

  /**
   * Held as SwitchMaterial, so the layout must declare this id on that class or a subclass of it.
   */
  @NonNull
  public final SwitchMaterial profileKeepUpdatedSwitch;

  /**
   * The dividers are typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View profileKeepUpdatedSwitchDivider;

  @NonNull
  public final TextView profileKeepUpdatedTxt;

  @NonNull
  public final View profileMfaStatusDivider;

  @NonNull
  public final SwitchMaterial profileMfaStatusSwitch;

  @NonNull
  public final TextView profileMfaStatusTxt;

  @NonNull
  public final ImageView profileNameBtn;

  @NonNull
  public final View profileNameDivider;

  @NonNull
  public final TextView profileNameTxt;

  /**
   * Holds the CardView; views nested inside it are still found by bind, because each child's whole
   * subtree is searched.
   */
  @NonNull
  public final CardView profilePersonalInformationContainer;

  @NonNull
  public final TextView profilePersonalInformationTitle;

  @NonNull
  public final ImageView profilePwBtn;

  @NonNull
  public final View profilePwDivider;

  @NonNull
  public final TextView profilePwTxt;

  @NonNull
  public final Button profileRemoveAccount;

  /**
   * Private, so bind is the only caller, and it passes views in the same order it resolves them.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profileAddressBtn, @NonNull TextView profileAddressTitle,
      @NonNull TextView profileAddressTxt, @NonNull Button profileClearPlayback,
      @NonNull ConstraintLayout profileContainer,
      @NonNull SwitchMaterial profileKeepUpdatedSwitch,
      @NonNull View profileKeepUpdatedSwitchDivider, @NonNull TextView profileKeepUpdatedTxt,
      @NonNull View profileMfaStatusDivider, @NonNull SwitchMaterial profileMfaStatusSwitch,
      @NonNull TextView profileMfaStatusTxt, @NonNull ImageView profileNameBtn,
      @NonNull View profileNameDivider, @NonNull TextView profileNameTxt,
      @NonNull CardView profilePersonalInformationContainer,
      @NonNull TextView profilePersonalInformationTitle, @NonNull ImageView profilePwBtn,
      @NonNull View profilePwDivider, @NonNull TextView profilePwTxt,
      @NonNull Button profileRemoveAccount) {
    this.rootView = rootView;
    this.profileAddressBtn = profileAddressBtn;
    this.profileAddressTitle = profileAddressTitle;
    this.profileAddressTxt = profileAddressTxt;
    this.profileClearPlayback = profileClearPlayback;
    this.profileContainer = profileContainer;
    this.profileKeepUpdatedSwitch = profileKeepUpdatedSwitch;
    this.profileKeepUpdatedSwitchDivider = profileKeepUpdatedSwitchDivider;
    this.profileKeepUpdatedTxt = profileKeepUpdatedTxt;
    this.profileMfaStatusDivider = profileMfaStatusDivider;
    this.profileMfaStatusSwitch = profileMfaStatusSwitch;
    this.profileMfaStatusTxt = profileMfaStatusTxt;
    this.profileNameBtn = profileNameBtn;
    this.profileNameDivider = profileNameDivider;
    this.profileNameTxt = profileNameTxt;
    this.profilePersonalInformationContainer = profilePersonalInformationContainer;
    this.profilePersonalInformationTitle = profilePersonalInformationTitle;
    this.profilePwBtn = profilePwBtn;
    this.profilePwDivider = profilePwDivider;
    this.profilePwTxt = profilePwTxt;
    this.profileRemoveAccount = profileRemoveAccount;
  }

  /**
   * Returns the whole inflated tree, typed as the ConstraintLayout that bind cast it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and stays unattached.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned instead of the parent; attaching
    // happens through addView below.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, possibly after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its root is a ConstraintLayout and every
   * required id appears below it.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for, so after a break it names the view that is
    // missing.
    int id;
    // A failed lookup breaks out of this block to the error code; only a complete set of views
    // reaches the return inside.
    missingId: {
      id = R.id.profile_address_btn;
      // findChildViewById returns null when no child subtree contains the id; a view with this id
      // but another class throws ClassCastException at this assignment.
      ImageView profileAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileAddressBtn == null) {
        break missingId;
      }

      id = R.id.profile_address_title;
      TextView profileAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileAddressTitle == null) {
        break missingId;
      }

      id = R.id.profile_address_txt;
      TextView profileAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileAddressTxt == null) {
        break missingId;
      }

      id = R.id.profile_clear_playback;
      Button profileClearPlayback = ViewBindings.findChildViewById(rootView, id);
      if (profileClearPlayback == null) {
        break missingId;
      }

      // The root is not searched among its own children, so it is cast here; a root that is not a
      // ConstraintLayout throws ClassCastException before the lookups below.
      ConstraintLayout profileContainer = (ConstraintLayout) rootView;

      id = R.id.profile_keep_updated_switch;
      SwitchMaterial profileKeepUpdatedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profileKeepUpdatedSwitch == null) {
        break missingId;
      }

      id = R.id.profile_keep_updated_switch_divider;
      // Cannot fail on type because it is typed as View; only a missing id stops bind here.
      View profileKeepUpdatedSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileKeepUpdatedSwitchDivider == null) {
        break missingId;
      }

      id = R.id.profile_keep_updated_txt;
      TextView profileKeepUpdatedTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileKeepUpdatedTxt == null) {
        break missingId;
      }

      id = R.id.profile_mfa_status_divider;
      View profileMfaStatusDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileMfaStatusDivider == null) {
        break missingId;
      }

      id = R.id.profile_mfa_status_switch;
      SwitchMaterial profileMfaStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profileMfaStatusSwitch == null) {
        break missingId;
      }

      id = R.id.profile_mfa_status_txt;
      TextView profileMfaStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileMfaStatusTxt == null) {
        break missingId;
      }

      id = R.id.profile_name_btn;
      ImageView profileNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileNameBtn == null) {
        break missingId;
      }

      id = R.id.profile_name_divider;
      View profileNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileNameDivider == null) {
        break missingId;
      }

      id = R.id.profile_name_txt;
      TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      id = R.id.profile_personal_information_container;
      CardView profilePersonalInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (profilePersonalInformationContainer == null) {
        break missingId;
      }

      id = R.id.profile_personal_information_title;
      TextView profilePersonalInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (profilePersonalInformationTitle == null) {
        break missingId;
      }

      id = R.id.profile_pw_btn;
      ImageView profilePwBtn = ViewBindings.findChildViewById(rootView, id);
      if (profilePwBtn == null) {
        break missingId;
      }

      id = R.id.profile_pw_divider;
      View profilePwDivider = ViewBindings.findChildViewById(rootView, id);
      if (profilePwDivider == null) {
        break missingId;
      }

      id = R.id.profile_pw_txt;
      TextView profilePwTxt = ViewBindings.findChildViewById(rootView, id);
      if (profilePwTxt == null) {
        break missingId;
      }

      id = R.id.profile_remove_account;
      Button profileRemoveAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileRemoveAccount == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; the root is cast again, giving the object
      // already held in profileContainer.
      return new ActivityProfileBinding((ConstraintLayout) rootView, profileAddressBtn,
          profileAddressTitle, profileAddressTxt, profileClearPlayback, profileContainer,
          profileKeepUpdatedSwitch, profileKeepUpdatedSwitchDivider, profileKeepUpdatedTxt,
          profileMfaStatusDivider, profileMfaStatusSwitch, profileMfaStatusTxt, profileNameBtn,
          profileNameDivider, profileNameTxt, profilePersonalInformationContainer,
          profilePersonalInformationTitle, profilePwBtn, profilePwDivider, profilePwTxt,
          profileRemoveAccount);
    }
    // id is the one whose lookup returned null; for example, a missing profile_pw_txt gives a name
    // ending in id/profile_pw_txt. The variable does not clash with the label of the same name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
