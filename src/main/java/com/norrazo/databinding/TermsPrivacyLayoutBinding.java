/*
 * Wraps the terms_privacy_layout layout: a ConstraintLayout root with three TextViews found by ID.
 * inflate creates the layout, optionally adds it to parent, and passes the root to bind. bind
 * checks privacy_policy_link, then privacy_policy_txt, then terms_conditions_link, and stops at
 * the first one absent with a NullPointerException naming it.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class TermsPrivacyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView privacyPolicyTxt;

  @NonNull
  public final TextView termsConditionsLink;

  private TermsPrivacyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privacyPolicyLink, @NonNull TextView privacyPolicyTxt,
      @NonNull TextView termsConditionsLink) {
    this.rootView = rootView;
    this.privacyPolicyLink = privacyPolicyLink;
    this.privacyPolicyTxt = privacyPolicyTxt;
    this.termsConditionsLink = termsConditionsLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached and added by hand only when attachToParent is true. Passing true
    // with a null parent therefore throws from addView.
    View root = inflater.inflate(R.layout.terms_privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsPrivacyLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the three lookups. For example, if only
    // terms_conditions_link is absent, the first two succeed, id ends at
    // R.id.terms_conditions_link, and the error message names that entry.
    int id;
    missingId: {
      id = R.id.privacy_policy_link;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.privacy_policy_txt;
      TextView privacyPolicyTxt = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTxt == null) {
        break missingId;
      }

      id = R.id.terms_conditions_link;
      TextView termsConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsLink == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all three children are found, so a missing
      // child is reported ahead of a wrong root type.
      return new TermsPrivacyLayoutBinding((ConstraintLayout) rootView, privacyPolicyLink,
          privacyPolicyTxt, termsConditionsLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
