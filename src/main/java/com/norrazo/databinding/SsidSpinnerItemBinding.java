/*
 * Wraps the ssid_spinner_item layout, whose root is a single TextView. Callers get a typed handle
 * to that view through getRoot; there are no child fields.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrazo.R;

public final class SsidSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SsidSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SsidSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsidSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view. The explicit addView is then the only way
    // the row reaches parent, and it fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ssid_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsidSpinnerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView. Any other view is cast straight to
    // TextView, which throws ClassCastException if the root is some other type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SsidSpinnerItemBinding((TextView) rootView);
  }
}
