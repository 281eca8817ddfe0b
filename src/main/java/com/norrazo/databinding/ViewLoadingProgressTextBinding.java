/*
 * Binds a layout whose LinearLayout root exposes no child views, so binding reduces to a null
 * check and a cast of the root.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrazo.R;

public final class ViewLoadingProgressTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewLoadingProgressTextBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingProgressTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingProgressTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only contributes layout params, and attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_loading_progress_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingProgressTextBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, because a null root would otherwise pass the cast
    // below and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewLoadingProgressTextBinding((LinearLayout) rootView);
  }
}
