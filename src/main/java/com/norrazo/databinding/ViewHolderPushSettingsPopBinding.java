/*
 * Binds a push settings row rooted in a ConstraintLayout that is also exposed as its container,
 * with an icon and a title. The inflate methods hand the inflated root to bind. bind casts the
 * root, then requires the icon and title in that order and throws NullPointerException naming the
 * first one not found.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPushSettingsPopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pushSettingsContainer;

  @NonNull
  public final ImageView pushSettingsIcon;

  @NonNull
  public final TextView pushSettingsTitle;

  private ViewHolderPushSettingsPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pushSettingsContainer, @NonNull ImageView pushSettingsIcon,
      @NonNull TextView pushSettingsTitle) {
    this.rootView = rootView;
    this.pushSettingsContainer = pushSettingsContainer;
    this.pushSettingsIcon = pushSettingsIcon;
    this.pushSettingsTitle = pushSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPushSettingsPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPushSettingsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachToParent true then needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.view_holder_push_settings_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPushSettingsPopBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, which is the missing one whenever the block is left by
    // a break.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before either child lookup runs.
      ConstraintLayout pushSettingsContainer = (ConstraintLayout) rootView;

      id = R.id.push_settings_icon;
      ImageView pushSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsIcon == null) {
        break missingId;
      }

      id = R.id.push_settings_title;
      TextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      return new ViewHolderPushSettingsPopBinding((ConstraintLayout) rootView,
          pushSettingsContainer, pushSettingsIcon, pushSettingsTitle);
    }
    // Example: if the icon id is absent, the title is never looked up and the message names
    // push_settings_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
