/*
 * Inflates the activity_schedules_preview layout and keeps typed references to a Schedules widget,
 * an app bar Compose host, the root LinearLayout and a LinearLayout for legends. The inflate
 * overloads produce the view tree and bind resolves each required id in turn. bind returns an
 * instance only when every view is present and otherwise throws with the first missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.schedules.Schedules;

public final class ActivitySchedulesPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Schedules schedulesPreview;

  @NonNull
  public final ComposeView schedulesPreviewAppBar;

  /**
   * Aliases the root; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout schedulesPreviewContainer;

  @NonNull
  public final LinearLayout schedulesPreviewLegends;

  private ActivitySchedulesPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Schedules schedulesPreview, @NonNull ComposeView schedulesPreviewAppBar,
      @NonNull LinearLayout schedulesPreviewContainer,
      @NonNull LinearLayout schedulesPreviewLegends) {
    this.rootView = rootView;
    this.schedulesPreview = schedulesPreview;
    this.schedulesPreviewAppBar = schedulesPreviewAppBar;
    this.schedulesPreviewContainer = schedulesPreviewContainer;
    this.schedulesPreviewLegends = schedulesPreviewLegends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToParent true with a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.activity_schedules_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.schedules_preview;
      Schedules schedulesPreview = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPreview == null) {
        break missingId;
      }

      id = R.id.schedules_preview_app_bar;
      ComposeView schedulesPreviewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPreviewAppBar == null) {
        break missingId;
      }

      // No id is set for the container because it is the root itself. A non-LinearLayout root
      // throws ClassCastException before legends are checked.
      LinearLayout schedulesPreviewContainer = (LinearLayout) rootView;

      id = R.id.schedules_preview_legends;
      LinearLayout schedulesPreviewLegends = ViewBindings.findChildViewById(rootView, id);
      if (schedulesPreviewLegends == null) {
        break missingId;
      }

      return new ActivitySchedulesPreviewBinding((LinearLayout) rootView, schedulesPreview,
          schedulesPreviewAppBar, schedulesPreviewContainer, schedulesPreviewLegends);
    }
    // Example: if schedules_preview_legends is absent, the earlier lookups have passed and id
    // holds the legends id. The message then reads "Missing required view with ID: " followed by
    // package:id/schedules_preview_legends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
