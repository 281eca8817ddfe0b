/*
 * Binds the activity_fragment_container layout, whose root is a LinearLayout, to its FrameLayout
 * and ComposeView children. The inflate methods build the view tree and pass its root to bind,
 * which finds both children by id and builds the binding only if each is present.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

@SuppressWarnings("all")
public final class ActivityFragmentContainerBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ComposeView fragmentContainerAppBar;

  private ActivityFragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ComposeView fragmentContainerAppBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerAppBar = fragmentContainerAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; with true the inflater would
    // return the parent and the cast in bind would target the wrong view.
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The app bar is checked only after the frame is found, so if both are missing the message
    // names fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_app_bar;
      ComposeView fragmentContainerAppBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerAppBar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout, before any binding is
      // created.
      return new ActivityFragmentContainerBinding((LinearLayout) rootView, fragmentContainer,
          fragmentContainerAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
