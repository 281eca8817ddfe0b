/*
 * Binds the notifications tab badge layout, a FrameLayout root with a count text and a title text.
 * inflate builds the tree and hands it to bind, which requires both children and throws a
 * NullPointerException naming the first absent ID.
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

public final class NotificationsTabBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationNum;

  @NonNull
  public final TextView notificationTitle;

  private NotificationsTabBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationNum, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationNum = notificationNum;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsTabBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsTabBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the badge root. Attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notifications_tab_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsTabBadgeBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // notification_num is checked first, so when both children are missing the message names it
    // rather than notification_title.
    missingId: {
      id = R.id.notification_num;
      TextView notificationNum = ViewBindings.findChildViewById(rootView, id);
      if (notificationNum == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new NotificationsTabBadgeBinding((FrameLayout) rootView, notificationNum,
          notificationTitle);
    }
    // Resolves the saved id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
