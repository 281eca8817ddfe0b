/*
 * Holds direct references to the subscription header views: an add button, a banner image, a card
 * container, a devices header text and a title. inflate builds the view tree from
 * view_holder_device_subscription_header and hands its root to bind. bind looks up all five
 * children by id in a fixed order and passes them, together with the cast root, to the private
 * constructor. Any absent id aborts with an exception naming that id, so every public field is
 * non-null once a binding exists.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderDeviceSubscriptionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button devicesSubscriptionAdd;

  @NonNull
  public final ImageView devicesSubscriptionBanner;

  /**
   * Found by id as a child, so it is a CardView separate from the ConstraintLayout root.
   */
  @NonNull
  public final CardView devicesSubscriptionContainer;

  @NonNull
  public final TextView devicesSubscriptionDevicesHeader;

  @NonNull
  public final TextView devicesSubscriptionTitle;

  private ViewHolderDeviceSubscriptionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button devicesSubscriptionAdd, @NonNull ImageView devicesSubscriptionBanner,
      @NonNull CardView devicesSubscriptionContainer,
      @NonNull TextView devicesSubscriptionDevicesHeader,
      @NonNull TextView devicesSubscriptionTitle) {
    this.rootView = rootView;
    this.devicesSubscriptionAdd = devicesSubscriptionAdd;
    this.devicesSubscriptionBanner = devicesSubscriptionBanner;
    this.devicesSubscriptionContainer = devicesSubscriptionContainer;
    this.devicesSubscriptionDevicesHeader = devicesSubscriptionDevicesHeader;
    this.devicesSubscriptionTitle = devicesSubscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDeviceSubscriptionHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds a detached header; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDeviceSubscriptionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never forwarded to the inflater, so the returned view is the header's
    // root rather than parent. When attaching is requested it happens through addView, and a true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_device_subscription_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDeviceSubscriptionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. id is overwritten just before
    // each search, so on a break it holds the failing id. When all five views are present, the
    // block returns and the code after it is never reached.
    missingId: {
      id = R.id.devices_subscription_add;
      Button devicesSubscriptionAdd = ViewBindings.findChildViewById(rootView, id);
      if (devicesSubscriptionAdd == null) {
        break missingId;
      }

      id = R.id.devices_subscription_banner;
      ImageView devicesSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (devicesSubscriptionBanner == null) {
        break missingId;
      }

      id = R.id.devices_subscription_container;
      CardView devicesSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (devicesSubscriptionContainer == null) {
        break missingId;
      }

      id = R.id.devices_subscription_devices_header;
      TextView devicesSubscriptionDevicesHeader = ViewBindings.findChildViewById(rootView, id);
      if (devicesSubscriptionDevicesHeader == null) {
        break missingId;
      }

      id = R.id.devices_subscription_title;
      TextView devicesSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (devicesSubscriptionTitle == null) {
        break missingId;
      }

      // Because the cast comes last, a root of another view type fails with ClassCastException
      // only after all five child lookups have succeeded.
      return new ViewHolderDeviceSubscriptionHeaderBinding((ConstraintLayout) rootView,
          devicesSubscriptionAdd, devicesSubscriptionBanner, devicesSubscriptionContainer,
          devicesSubscriptionDevicesHeader, devicesSubscriptionTitle);
    }
    // For example, a layout lacking only the title view reaches here with id equal to
    // R.id.devices_subscription_title, and the message reports that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
