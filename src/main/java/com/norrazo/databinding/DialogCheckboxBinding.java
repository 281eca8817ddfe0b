/*
 * Binds a dialog layout whose root is a FrameLayout holding one required CheckBox. inflate creates
 * the view and optionally attaches it, and bind finds the checkbox by id or throws naming it.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class DialogCheckboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox dialogCheckbox;

  private DialogCheckboxBinding(@NonNull FrameLayout rootView, @NonNull CheckBox dialogCheckbox) {
    this.rootView = rootView;
    this.dialogCheckbox = dialogCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root layout parameters are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the value passed to bind is the inflated root and not
    // the parent.
    View root = inflater.inflate(R.layout.dialog_checkbox, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_checkbox;
      CheckBox dialogCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckbox == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the checkbox is found, so a missing checkbox is
      // reported before a wrong root type.
      return new DialogCheckboxBinding((FrameLayout) rootView, dialogCheckbox);
    }
    // Only one id is looked up here, so the message always names dialog_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
