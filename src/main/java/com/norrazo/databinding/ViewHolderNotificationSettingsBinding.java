/*
 * Provides typed access to the view_holder_notification_settings layout: its CardView root, an
 * image, a name label and a subscription checkbox. inflate produces the root and passes it to
 * bind, which casts the root and resolves the three children by ID in turn. The binding is built
 * only when all three are present. Otherwise bind throws a NullPointerException carrying the
 * missing view's resource name.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, cast once in bind.
   */
  @NonNull
  public final CardView notificationSettingsContainer;

  @NonNull
  public final ImageView notificationSettingsDrag;

  @NonNull
  public final TextView notificationSettingsName;

  @NonNull
  public final CheckBox notificationSettingsSubscriptionCheckbox;

  private ViewHolderNotificationSettingsBinding(@NonNull CardView rootView,
      @NonNull CardView notificationSettingsContainer, @NonNull ImageView notificationSettingsDrag,
      @NonNull TextView notificationSettingsName,
      @NonNull CheckBox notificationSettingsSubscriptionCheckbox) {
    this.rootView = rootView;
    this.notificationSettingsContainer = notificationSettingsContainer;
    this.notificationSettingsDrag = notificationSettingsDrag;
    this.notificationSettingsName = notificationSettingsName;
    this.notificationSettingsSubscriptionCheckbox = notificationSettingsSubscriptionCheckbox;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately below
    // so the returned view stays the card.
    View root = inflater.inflate(R.layout.view_holder_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a wrong root type fails with ClassCastException before any lookup.
      CardView notificationSettingsContainer = (CardView) rootView;

      id = R.id.notification_settings_drag;
      ImageView notificationSettingsDrag = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsDrag == null) {
        break missingId;
      }

      id = R.id.notification_settings_name;
      TextView notificationSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsName == null) {
        break missingId;
      }

      // Last of the three lookups, so a missing checkbox is reported only if the image and the
      // name were both found.
      id = R.id.notification_settings_subscription_checkbox;
      CheckBox notificationSettingsSubscriptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsSubscriptionCheckbox == null) {
        break missingId;
      }

      return new ViewHolderNotificationSettingsBinding((CardView) rootView,
          notificationSettingsContainer, notificationSettingsDrag, notificationSettingsName,
          notificationSettingsSubscriptionCheckbox);
    }
    // id holds the last ID tried, which is the missing one, since every break follows a failed
    // lookup of the current id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
