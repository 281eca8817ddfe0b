/*
 * Binds the notification badge layout, a FrameLayout root with one count TextView. inflate builds
 * the tree and hands it to bind, which either returns a binding with that TextView or throws a
 * NullPointerException naming its ID.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class NotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationNum;

  private NotificationBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationNum) {
    this.rootView = rootView;
    this.notificationNum = notificationNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true the root is added by hand, so a
    // null parent then throws.
    View root = inflater.inflate(R.layout.notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBadgeBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // With a single lookup, id can only be R.id.notification_num when the break is taken.
    missingId: {
      id = R.id.notification_num;
      TextView notificationNum = ViewBindings.findChildViewById(rootView, id);
      if (notificationNum == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new NotificationBadgeBinding((FrameLayout) rootView, notificationNum);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
