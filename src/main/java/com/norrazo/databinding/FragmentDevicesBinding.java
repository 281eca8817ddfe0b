/*
 * Gives typed access to the fragment_devices layout, whose ConstraintLayout root also serves as
 * devicesContainer. Besides a RecyclerView found by id, it finds the view with id devices_pair and
 * wraps it in a nested ViewHolderPairDeviceBinding, so callers reach that part through
 * devicesPair. inflate builds the tree and passes the root to bind, which throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout devicesContainer;

  /**
   * Holds a binding rather than a view: bind wraps the devices_pair view in it.
   */
  @NonNull
  public final ViewHolderPairDeviceBinding devicesPair;

  @NonNull
  public final RecyclerView devicesRecyclerView;

  private FragmentDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout devicesContainer, @NonNull ViewHolderPairDeviceBinding devicesPair,
      @NonNull RecyclerView devicesRecyclerView) {
    this.rootView = rootView;
    this.devicesContainer = devicesContainer;
    this.devicesPair = devicesPair;
    this.devicesRecyclerView = devicesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when every child is present.
      ConstraintLayout devicesContainer = (ConstraintLayout) rootView;

      id = R.id.devices_pair;
      View devicesPair = ViewBindings.findChildViewById(rootView, id);
      if (devicesPair == null) {
        break missingId;
      }
      // Wrapping comes only after the null check, so ViewHolderPairDeviceBinding.bind is not
      // handed null from here.
      ViewHolderPairDeviceBinding binding_devicesPair = ViewHolderPairDeviceBinding.bind(devicesPair);

      id = R.id.devices_recycler_view;
      RecyclerView devicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      return new FragmentDevicesBinding((ConstraintLayout) rootView, devicesContainer,
          binding_devicesPair, devicesRecyclerView);
    }
    // Names devices_pair or devices_recycler_view, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
