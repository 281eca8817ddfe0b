/*
 * Wraps the inflated location-edit layout in typed fields: eleven child views found by id, plus
 * the root ConstraintLayout, which is also exposed as the container field. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each child in a fixed order and
 * builds the binding only when every lookup succeeds. If a lookup fails, bind throws with the
 * resource name of the first absent id, so removing or renaming an id in the layout fails when the
 * screen is bound, not later when a field is used.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class ActivitySignUpLocationEditBinding implements ViewBinding {
  /**
   * Holds the same object as signUpEditLocationContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText signUpAddress;

  @NonNull
  public final TextInputLayout signUpAddressLayout;

  @NonNull
  public final TextInputEditText signUpCity;

  @NonNull
  public final TextInputLayout signUpCityLayout;

  /**
   * bind never looks this up by id; it assigns the cast root view here, so this field and
   * getRoot() are one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout signUpEditLocationContainer;

  @NonNull
  public final Button signUpEditLocationDone;

  @NonNull
  public final NumberPicker signUpEditLocationPicker;

  @NonNull
  public final TextView signUpEditLocationTitle;

  @NonNull
  public final TextInputEditText signUpPostcode;

  @NonNull
  public final TextInputLayout signUpPostcodeLayout;

  @NonNull
  public final TextInputEditText signUpSuburb;

  @NonNull
  public final TextInputLayout signUpSuburbLayout;

  /**
   * Private, so instances come only from bind, which passes a view for every argument after
   * checking each lookup for null.
   */
  private ActivitySignUpLocationEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText signUpAddress, @NonNull TextInputLayout signUpAddressLayout,
      @NonNull TextInputEditText signUpCity, @NonNull TextInputLayout signUpCityLayout,
      @NonNull ConstraintLayout signUpEditLocationContainer, @NonNull Button signUpEditLocationDone,
      @NonNull NumberPicker signUpEditLocationPicker, @NonNull TextView signUpEditLocationTitle,
      @NonNull TextInputEditText signUpPostcode, @NonNull TextInputLayout signUpPostcodeLayout,
      @NonNull TextInputEditText signUpSuburb, @NonNull TextInputLayout signUpSuburbLayout) {
    this.rootView = rootView;
    this.signUpAddress = signUpAddress;
    this.signUpAddressLayout = signUpAddressLayout;
    this.signUpCity = signUpCity;
    this.signUpCityLayout = signUpCityLayout;
    this.signUpEditLocationContainer = signUpEditLocationContainer;
    this.signUpEditLocationDone = signUpEditLocationDone;
    this.signUpEditLocationPicker = signUpEditLocationPicker;
    this.signUpEditLocationTitle = signUpEditLocationTitle;
    this.signUpPostcode = signUpPostcode;
    this.signUpPostcodeLayout = signUpPostcodeLayout;
    this.signUpSuburb = signUpSuburb;
    this.signUpSuburbLayout = signUpSuburbLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpLocationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach: the root's parent-dependent layout attributes get no parent params,
    // which suits a view later set as activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpLocationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. The parent is still passed so the root gets params of the parent's type.
    View root = inflater.inflate(R.layout.activity_sign_up_location_edit, parent, false);
    // Attaching is done here by hand, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpLocationEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view just found
    // missing. Only the first missing id in this order is reported. findChildViewById searches
    // below rootView, so the root itself is never matched.
    missingId: {
      id = R.id.sign_up_address;
      TextInputEditText signUpAddress = ViewBindings.findChildViewById(rootView, id);
      if (signUpAddress == null) {
        break missingId;
      }

      id = R.id.sign_up_address_layout;
      TextInputLayout signUpAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpAddressLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_city;
      TextInputEditText signUpCity = ViewBindings.findChildViewById(rootView, id);
      if (signUpCity == null) {
        break missingId;
      }

      id = R.id.sign_up_city_layout;
      TextInputLayout signUpCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpCityLayout == null) {
        break missingId;
      }

      // The container is the root, cast without a lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error, but only after the four
      // lookups above succeed.
      ConstraintLayout signUpEditLocationContainer = (ConstraintLayout) rootView;

      id = R.id.sign_up_edit_location_done;
      Button signUpEditLocationDone = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditLocationDone == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_location_picker;
      NumberPicker signUpEditLocationPicker = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditLocationPicker == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_location_title;
      TextView signUpEditLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditLocationTitle == null) {
        break missingId;
      }

      id = R.id.sign_up_postcode;
      TextInputEditText signUpPostcode = ViewBindings.findChildViewById(rootView, id);
      if (signUpPostcode == null) {
        break missingId;
      }

      id = R.id.sign_up_postcode_layout;
      TextInputLayout signUpPostcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpPostcodeLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_suburb;
      TextInputEditText signUpSuburb = ViewBindings.findChildViewById(rootView, id);
      if (signUpSuburb == null) {
        break missingId;
      }

      id = R.id.sign_up_suburb_layout;
      TextInputLayout signUpSuburbLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpSuburbLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the same cast root is passed as both
      // rootView and the container.
      return new ActivitySignUpLocationEditBinding((ConstraintLayout) rootView, signUpAddress,
          signUpAddressLayout, signUpCity, signUpCityLayout, signUpEditLocationContainer,
          signUpEditLocationDone, signUpEditLocationPicker, signUpEditLocationTitle,
          signUpPostcode, signUpPostcodeLayout, signUpSuburb, signUpSuburbLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
