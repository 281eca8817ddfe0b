/*
 * Binds the activity_live_settings layout, whose root ConstraintLayout is also exposed as the
 * liveSettings field, together with a ComposeView app bar and a RecyclerView. bind casts the root
 * first, then finds the two children by id. It constructs the binding only when both exist and
 * otherwise throws with the missing one's name.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

@SuppressWarnings("all")
public final class ActivityLiveSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind passes the one cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout liveSettings;

  @NonNull
  public final ComposeView liveSettingsAppBar;

  @NonNull
  public final RecyclerView liveSettingsRecyclerView;

  private ActivityLiveSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout liveSettings, @NonNull ComposeView liveSettingsAppBar,
      @NonNull RecyclerView liveSettingsRecyclerView) {
    this.rootView = rootView;
    this.liveSettings = liveSettings;
    this.liveSettingsAppBar = liveSettingsAppBar;
    this.liveSettingsRecyclerView = liveSettingsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root of the wrong type throws
      // ClassCastException at once. No break can happen before the next step sets id.
      ConstraintLayout liveSettings = (ConstraintLayout) rootView;

      id = R.id.live_settings_app_bar;
      ComposeView liveSettingsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsAppBar == null) {
        break missingId;
      }

      id = R.id.live_settings_recycler_view;
      RecyclerView liveSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsRecyclerView == null) {
        break missingId;
      }

      // liveSettings appears twice because the root and the container field are one view.
      return new ActivityLiveSettingsBinding(liveSettings, liveSettings, liveSettingsAppBar,
          liveSettingsRecyclerView);
    }
    // For example, with the app bar present but no recycler view, id holds
    // R.id.live_settings_recycler_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
