/*
 * Binds the location step's layout to typed fields: a map, a number picker, two text views, an
 * edit image and the back and next controls. Both inflate methods end in bind, which looks up each
 * child by id in a fixed order. bind either returns a fully populated instance or throws, naming
 * the first absent id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.norrazo.R;

/**
 * Every field is final and non-null. signUpLocationContainer is the root itself, not a separate
 * child.
 */
public final class FragmentSignUpLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView signUpLocationBack;

  @NonNull
  public final ConstraintLayout signUpLocationContainer;

  @NonNull
  public final ImageView signUpLocationEdit;

  @NonNull
  public final Button signUpLocationNext;

  @NonNull
  public final NumberPicker signUpLocationPicker;

  @NonNull
  public final TextView signUpLocationText;

  @NonNull
  public final TextView signUpLocationTitle;

  @NonNull
  public final MapView signUpMap;

  /**
   * Private, so bind is the only creator. The parameter order mirrors the call in bind, where
   * several TextView arguments sit side by side and a swap would compile unnoticed.
   */
  private FragmentSignUpLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView signUpLocationBack, @NonNull ConstraintLayout signUpLocationContainer,
      @NonNull ImageView signUpLocationEdit, @NonNull Button signUpLocationNext,
      @NonNull NumberPicker signUpLocationPicker, @NonNull TextView signUpLocationText,
      @NonNull TextView signUpLocationTitle, @NonNull MapView signUpMap) {
    this.rootView = rootView;
    this.signUpLocationBack = signUpLocationBack;
    this.signUpLocationContainer = signUpLocationContainer;
    this.signUpLocationEdit = signUpLocationEdit;
    this.signUpLocationNext = signUpLocationNext;
    this.signUpLocationPicker = signUpLocationPicker;
    this.signUpLocationText = signUpLocationText;
    this.signUpLocationTitle = signUpLocationTitle;
    this.signUpMap = signUpMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only shapes the layout params. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_sign_up_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpLocationBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Each lookup first stores its id so the code after the block can report which view was
      // missing. Once an earlier view fails, later views are not checked.
      id = R.id.sign_up_location_back;
      TextView signUpLocationBack = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationBack == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so it sets no id. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout signUpLocationContainer = (ConstraintLayout) rootView;

      id = R.id.sign_up_location_edit;
      ImageView signUpLocationEdit = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationEdit == null) {
        break missingId;
      }

      id = R.id.sign_up_location_next;
      Button signUpLocationNext = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationNext == null) {
        break missingId;
      }

      id = R.id.sign_up_location_picker;
      NumberPicker signUpLocationPicker = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationPicker == null) {
        break missingId;
      }

      id = R.id.sign_up_location_text;
      TextView signUpLocationText = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationText == null) {
        break missingId;
      }

      id = R.id.sign_up_location_title;
      TextView signUpLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpLocationTitle == null) {
        break missingId;
      }

      id = R.id.sign_up_map;
      // The declared type MapView is the implicit cast target of the generic lookup.
      MapView signUpMap = ViewBindings.findChildViewById(rootView, id);
      if (signUpMap == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new FragmentSignUpLocationBinding((ConstraintLayout) rootView, signUpLocationBack,
          signUpLocationContainer, signUpLocationEdit, signUpLocationNext, signUpLocationPicker,
          signUpLocationText, signUpLocationTitle, signUpMap);
    }
    // id holds the last value assigned before the break, which is the missing view's id, resolved
    // here to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
