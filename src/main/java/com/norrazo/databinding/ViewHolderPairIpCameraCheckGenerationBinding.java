/*
 * Wraps the view_holder_pair_ip_camera_check_generation layout, a LinearLayout root with one text
 * view. The root is exposed both through getRoot and as pairIpCameraCheckGenerationContainer. bind
 * performs a single ID lookup and throws if that text view is absent.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPairIpCameraCheckGenerationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout instance as rootView.
   */
  @NonNull
  public final LinearLayout pairIpCameraCheckGenerationContainer;

  @NonNull
  public final TextView pairIpCameraCheckGenerationText;

  private ViewHolderPairIpCameraCheckGenerationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pairIpCameraCheckGenerationContainer,
      @NonNull TextView pairIpCameraCheckGenerationText) {
    this.rootView = rootView;
    this.pairIpCameraCheckGenerationContainer = pairIpCameraCheckGenerationContainer;
    this.pairIpCameraCheckGenerationText = pairIpCameraCheckGenerationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPairIpCameraCheckGenerationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPairIpCameraCheckGenerationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the LinearLayout root that bind casts, even
    // when a parent is given.
    View root = inflater.inflate(R.layout.view_holder_pair_ip_camera_check_generation, parent,
        false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPairIpCameraCheckGenerationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout pairIpCameraCheckGenerationContainer = (LinearLayout) rootView;

      id = R.id.pair_ip_camera_check_generation_text;
      TextView pairIpCameraCheckGenerationText = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationText == null) {
        break missingId;
      }

      return new ViewHolderPairIpCameraCheckGenerationBinding((LinearLayout) rootView,
          pairIpCameraCheckGenerationContainer, pairIpCameraCheckGenerationText);
    }
    // Only one ID is ever assigned before a break, so this always resolves the text view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
