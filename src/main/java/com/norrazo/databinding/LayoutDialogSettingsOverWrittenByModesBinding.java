/*
 * Holds the dialog settings layout, a LinearLayout root with one required CheckBox. inflate builds
 * the view tree and passes it to bind. bind looks the CheckBox up by ID and throws a
 * NullPointerException naming that ID when it is absent, so no binding is built with a missing
 * view.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class LayoutDialogSettingsOverWrittenByModesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox dialogSettingsOverWrittenByModesCheck;

  private LayoutDialogSettingsOverWrittenByModesBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dialogSettingsOverWrittenByModesCheck) {
    this.rootView = rootView;
    this.dialogSettingsOverWrittenByModesCheck = dialogSettingsOverWrittenByModesCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSettingsOverWrittenByModesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSettingsOverWrittenByModesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while the parent still supplies the root's
    // layout params. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_dialog_settings_over_written_by_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSettingsOverWrittenByModesBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.dialog_settings_over_written_by_modes_check;
      CheckBox dialogSettingsOverWrittenByModesCheck = ViewBindings.findChildViewById(rootView, id);
      if (dialogSettingsOverWrittenByModesCheck == null) {
        break missingId;
      }

      return new LayoutDialogSettingsOverWrittenByModesBinding((LinearLayout) rootView, dialogSettingsOverWrittenByModesCheck);
    }
    // This is reached only through the break, so id still holds the ID that was not found.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
