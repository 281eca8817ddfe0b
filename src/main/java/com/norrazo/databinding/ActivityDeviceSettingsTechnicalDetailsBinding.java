/*
 * Binds the views of the technical-details settings layout to typed fields, so an activity can
 * reach each row without repeated lookups. A caller either inflates the layout through one of the
 * two inflate overloads or passes an already inflated tree to bind. Both paths end in bind, which
 * looks up each required child by resource id in a fixed order and fails on the first one that is
 * absent. The resulting object holds only final references that never change after construction.
 * The root must be a CoordinatorLayout, and it also serves as the container field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Holds one reference per required view of the layout, plus the root. Instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityDeviceSettingsTechnicalDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind passes this same object as
   * deviceSettingsTechnicalDetailsContainer too, so the two fields always point to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Text view for the agent version value. Like every other public view field, it is final and
   * non-null for the binding's whole life, so callers need no null checks before using it.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsAgentVersion;

  /**
   * Layout wrapping the agent version row. It is found separately from the text view, so the row
   * as a whole and its value can be addressed independently.
   */
  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsAgentVersionContainer;

  /**
   * Declared as plain View, so any view class placed under this id in the layout satisfies the
   * lookup. The other divider fields are typed the same way.
   */
  @NonNull
  public final View deviceSettingsTechnicalDetailsAgentVersionDivider;

  @NonNull
  public final AppBarLayout deviceSettingsTechnicalDetailsAppBar;

  /**
   * Same object as rootView, exposed publicly under the layout's container id. See bind for why it
   * is taken by cast instead of being searched for.
   */
  @NonNull
  public final CoordinatorLayout deviceSettingsTechnicalDetailsContainer;

  /**
   * Hardware version value. Like the agent version, model, serial number and P2P identifier rows,
   * it comes as a triple of text, container and divider.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsHardwareVersion;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsHardwareVersionContainer;

  @NonNull
  public final View deviceSettingsTechnicalDetailsHardwareVersionDivider;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsHeader;

  @NonNull
  public final ImageView deviceSettingsTechnicalDetailsHeaderImage;

  @NonNull
  public final TextView deviceSettingsTechnicalDetailsHeaderTitle;

  /**
   * Unlike the model, serial number and hardware version rows, the installation date row has a
   * container but no divider field.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsInstallationDate;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsInstallationDateContainer;

  /**
   * The local and Wi-Fi addresses have text fields only; no container or divider is bound for
   * either of them.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsLocalIp;

  /**
   * MAC address value. Its row has a container but, like installation date and software version,
   * no divider.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsMacAddress;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsMacAddressContainer;

  @NonNull
  public final TextView deviceSettingsTechnicalDetailsModel;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsModelContainer;

  @NonNull
  public final View deviceSettingsTechnicalDetailsModelDivider;

  @NonNull
  public final TextView deviceSettingsTechnicalDetailsP2pIdentifier;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsP2pIdentifierContainer;

  @NonNull
  public final View deviceSettingsTechnicalDetailsP2pIdentifierDivider;

  @NonNull
  public final TextView deviceSettingsTechnicalDetailsSerialNumber;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsSerialNumberContainer;

  @NonNull
  public final View deviceSettingsTechnicalDetailsSerialNumberDivider;

  /**
   * Software version value. It is paired with a container and has no divider field.
   */
  @NonNull
  public final TextView deviceSettingsTechnicalDetailsSoftwareVersion;

  @NonNull
  public final LinearLayout deviceSettingsTechnicalDetailsSoftwareVersionContainer;

  /**
   * This is the AppCompat Toolbar rather than the platform android.widget.Toolbar. The view under
   * this id must be of that class for the typed lookup in bind to succeed.
   */
  @NonNull
  public final Toolbar deviceSettingsTechnicalDetailsToolbar;

  @NonNull
  public final ImageView deviceSettingsTechnicalDetailsToolbarBack;

  /**
   * ConstraintLayout bound under the toolbar container id. It is required like every other field,
   * so bind fails if the layout lacks it.
   */
  @NonNull
  public final ConstraintLayout deviceSettingsTechnicalDetailsToolbarContainer;

  @NonNull
  public final TextView deviceSettingsTechnicalDetailsWifiIp;

  /**
   * Stores each view handed over by bind. It does no lookups or checks of its own, so the non-null
   * guarantee on the fields rests entirely on bind having rejected any missing view first.
   */
  private ActivityDeviceSettingsTechnicalDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView deviceSettingsTechnicalDetailsAgentVersion,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsAgentVersionContainer,
      @NonNull View deviceSettingsTechnicalDetailsAgentVersionDivider,
      @NonNull AppBarLayout deviceSettingsTechnicalDetailsAppBar,
      @NonNull CoordinatorLayout deviceSettingsTechnicalDetailsContainer,
      @NonNull TextView deviceSettingsTechnicalDetailsHardwareVersion,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsHardwareVersionContainer,
      @NonNull View deviceSettingsTechnicalDetailsHardwareVersionDivider,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsHeader,
      @NonNull ImageView deviceSettingsTechnicalDetailsHeaderImage,
      @NonNull TextView deviceSettingsTechnicalDetailsHeaderTitle,
      @NonNull TextView deviceSettingsTechnicalDetailsInstallationDate,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsInstallationDateContainer,
      @NonNull TextView deviceSettingsTechnicalDetailsLocalIp,
      @NonNull TextView deviceSettingsTechnicalDetailsMacAddress,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsMacAddressContainer,
      @NonNull TextView deviceSettingsTechnicalDetailsModel,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsModelContainer,
      @NonNull View deviceSettingsTechnicalDetailsModelDivider,
      @NonNull TextView deviceSettingsTechnicalDetailsP2pIdentifier,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsP2pIdentifierContainer,
      @NonNull View deviceSettingsTechnicalDetailsP2pIdentifierDivider,
      @NonNull TextView deviceSettingsTechnicalDetailsSerialNumber,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsSerialNumberContainer,
      @NonNull View deviceSettingsTechnicalDetailsSerialNumberDivider,
      @NonNull TextView deviceSettingsTechnicalDetailsSoftwareVersion,
      @NonNull LinearLayout deviceSettingsTechnicalDetailsSoftwareVersionContainer,
      @NonNull Toolbar deviceSettingsTechnicalDetailsToolbar,
      @NonNull ImageView deviceSettingsTechnicalDetailsToolbarBack,
      @NonNull ConstraintLayout deviceSettingsTechnicalDetailsToolbarContainer,
      @NonNull TextView deviceSettingsTechnicalDetailsWifiIp) {
    this.rootView = rootView;
    this.deviceSettingsTechnicalDetailsAgentVersion = deviceSettingsTechnicalDetailsAgentVersion;
    this.deviceSettingsTechnicalDetailsAgentVersionContainer = deviceSettingsTechnicalDetailsAgentVersionContainer;
    this.deviceSettingsTechnicalDetailsAgentVersionDivider = deviceSettingsTechnicalDetailsAgentVersionDivider;
    this.deviceSettingsTechnicalDetailsAppBar = deviceSettingsTechnicalDetailsAppBar;
    this.deviceSettingsTechnicalDetailsContainer = deviceSettingsTechnicalDetailsContainer;
    this.deviceSettingsTechnicalDetailsHardwareVersion = deviceSettingsTechnicalDetailsHardwareVersion;
    this.deviceSettingsTechnicalDetailsHardwareVersionContainer = deviceSettingsTechnicalDetailsHardwareVersionContainer;
    this.deviceSettingsTechnicalDetailsHardwareVersionDivider = deviceSettingsTechnicalDetailsHardwareVersionDivider;
    this.deviceSettingsTechnicalDetailsHeader = deviceSettingsTechnicalDetailsHeader;
    this.deviceSettingsTechnicalDetailsHeaderImage = deviceSettingsTechnicalDetailsHeaderImage;
    this.deviceSettingsTechnicalDetailsHeaderTitle = deviceSettingsTechnicalDetailsHeaderTitle;
    this.deviceSettingsTechnicalDetailsInstallationDate = deviceSettingsTechnicalDetailsInstallationDate;
    this.deviceSettingsTechnicalDetailsInstallationDateContainer = deviceSettingsTechnicalDetailsInstallationDateContainer;
    this.deviceSettingsTechnicalDetailsLocalIp = deviceSettingsTechnicalDetailsLocalIp;
    this.deviceSettingsTechnicalDetailsMacAddress = deviceSettingsTechnicalDetailsMacAddress;
    this.deviceSettingsTechnicalDetailsMacAddressContainer = deviceSettingsTechnicalDetailsMacAddressContainer;
    this.deviceSettingsTechnicalDetailsModel = deviceSettingsTechnicalDetailsModel;
    this.deviceSettingsTechnicalDetailsModelContainer = deviceSettingsTechnicalDetailsModelContainer;
    this.deviceSettingsTechnicalDetailsModelDivider = deviceSettingsTechnicalDetailsModelDivider;
    this.deviceSettingsTechnicalDetailsP2pIdentifier = deviceSettingsTechnicalDetailsP2pIdentifier;
    this.deviceSettingsTechnicalDetailsP2pIdentifierContainer = deviceSettingsTechnicalDetailsP2pIdentifierContainer;
    this.deviceSettingsTechnicalDetailsP2pIdentifierDivider = deviceSettingsTechnicalDetailsP2pIdentifierDivider;
    this.deviceSettingsTechnicalDetailsSerialNumber = deviceSettingsTechnicalDetailsSerialNumber;
    this.deviceSettingsTechnicalDetailsSerialNumberContainer = deviceSettingsTechnicalDetailsSerialNumberContainer;
    this.deviceSettingsTechnicalDetailsSerialNumberDivider = deviceSettingsTechnicalDetailsSerialNumberDivider;
    this.deviceSettingsTechnicalDetailsSoftwareVersion = deviceSettingsTechnicalDetailsSoftwareVersion;
    this.deviceSettingsTechnicalDetailsSoftwareVersionContainer = deviceSettingsTechnicalDetailsSoftwareVersionContainer;
    this.deviceSettingsTechnicalDetailsToolbar = deviceSettingsTechnicalDetailsToolbar;
    this.deviceSettingsTechnicalDetailsToolbarBack = deviceSettingsTechnicalDetailsToolbarBack;
    this.deviceSettingsTechnicalDetailsToolbarContainer = deviceSettingsTechnicalDetailsToolbarContainer;
    // Last assignment. After this, every field is set and none is ever reassigned, since all are
    // final.
    this.deviceSettingsTechnicalDetailsWifiIp = deviceSettingsTechnicalDetailsWifiIp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsTechnicalDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. With a null parent, LayoutInflater does not turn the
    // root's layout attributes into LayoutParams, and the attach branch below never runs.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the branch below
   * calls addView on it.
   */
  @NonNull
  public static ActivityDeviceSettingsTechnicalDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller wants attachment. When told to
    // attach, LayoutInflater.inflate returns the parent rather than the new view, and bind needs
    // the inflated root itself. The parent is still passed so the root's layout attributes become
    // LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.activity_device_settings_technical_details, parent, false);
    // Attaching by hand after inflation gives the same tree as attaching during inflation, while
    // root keeps pointing at the new view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException for a missing view. Nothing here catches it, so it reaches
    // the caller, after any attachment above has already happened.
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout. The caller must pass the layout root, which has
   * to be a CoordinatorLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityDeviceSettingsTechnicalDetailsBinding bind(@NonNull View rootView) {
    // Set before every lookup. When a lookup fails and control breaks out, id still holds the id
    // of the missing view, which the error message then reports.
    int id;
    // Labeled block used as the single failure exit. Any break skips the return at its end and
    // lands on the throw after the block, so the only normal way out is the constructor call.
    missingId: {
      // Lookups run in a fixed order, and only the first missing id is reported. For example, if
      // both agent version and Wi-Fi IP are absent, the message names agent version and the later
      // ids are never checked.
      id = R.id.device_settings_technical_details_agent_version;
      // findChildViewById returns the view cast to the declared local type without checking its
      // class. A view of the wrong class under this id therefore fails with ClassCastException at
      // this assignment rather than taking the missing-id path.
      TextView deviceSettingsTechnicalDetailsAgentVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsAgentVersion == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_agent_version_container;
      LinearLayout deviceSettingsTechnicalDetailsAgentVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsAgentVersionContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_agent_version_divider;
      View deviceSettingsTechnicalDetailsAgentVersionDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsAgentVersionDivider == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_app_bar;
      AppBarLayout deviceSettingsTechnicalDetailsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsAppBar == null) {
        break missingId;
      }

      // The root view itself is the container.
      CoordinatorLayout deviceSettingsTechnicalDetailsContainer = (CoordinatorLayout) rootView;

      // The container is not searched for, because findChildViewById skips rootView itself and
      // looks only among its descendants. A lookup for the root's own id would come back null and
      // abort binding.
      id = R.id.device_settings_technical_details_hardware_version;
      TextView deviceSettingsTechnicalDetailsHardwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHardwareVersion == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_hardware_version_container;
      LinearLayout deviceSettingsTechnicalDetailsHardwareVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHardwareVersionContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_hardware_version_divider;
      View deviceSettingsTechnicalDetailsHardwareVersionDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHardwareVersionDivider == null) {
        break missingId;
      }

      // The header layout, its image and its title are bound as three separate views. All three
      // must exist for binding to succeed, even if a caller uses only one of them.
      id = R.id.device_settings_technical_details_header;
      LinearLayout deviceSettingsTechnicalDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHeader == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_header_image;
      ImageView deviceSettingsTechnicalDetailsHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHeaderImage == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_header_title;
      TextView deviceSettingsTechnicalDetailsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_installation_date;
      TextView deviceSettingsTechnicalDetailsInstallationDate = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsInstallationDate == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_installation_date_container;
      LinearLayout deviceSettingsTechnicalDetailsInstallationDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsInstallationDateContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_local_ip;
      TextView deviceSettingsTechnicalDetailsLocalIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsLocalIp == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_mac_address;
      TextView deviceSettingsTechnicalDetailsMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsMacAddress == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_mac_address_container;
      LinearLayout deviceSettingsTechnicalDetailsMacAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsMacAddressContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_model;
      TextView deviceSettingsTechnicalDetailsModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsModel == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_model_container;
      LinearLayout deviceSettingsTechnicalDetailsModelContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsModelContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_model_divider;
      View deviceSettingsTechnicalDetailsModelDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsModelDivider == null) {
        break missingId;
      }

      // P2P identifier value, followed by its container and divider. The three lookups fail
      // independently, so whichever comes first in this order and is missing gets reported.
      id = R.id.device_settings_technical_details_p2p_identifier;
      TextView deviceSettingsTechnicalDetailsP2pIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsP2pIdentifier == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_p2p_identifier_container;
      LinearLayout deviceSettingsTechnicalDetailsP2pIdentifierContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsP2pIdentifierContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_p2p_identifier_divider;
      View deviceSettingsTechnicalDetailsP2pIdentifierDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsP2pIdentifierDivider == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_serial_number;
      TextView deviceSettingsTechnicalDetailsSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsSerialNumber == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_serial_number_container;
      LinearLayout deviceSettingsTechnicalDetailsSerialNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsSerialNumberContainer == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_serial_number_divider;
      View deviceSettingsTechnicalDetailsSerialNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsSerialNumberDivider == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_software_version;
      TextView deviceSettingsTechnicalDetailsSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_software_version_container;
      LinearLayout deviceSettingsTechnicalDetailsSoftwareVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsSoftwareVersionContainer == null) {
        break missingId;
      }

      // The toolbar, its back image and the toolbar's ConstraintLayout container are three
      // separate required lookups.
      id = R.id.device_settings_technical_details_toolbar;
      Toolbar deviceSettingsTechnicalDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_toolbar_back;
      ImageView deviceSettingsTechnicalDetailsToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsToolbarBack == null) {
        break missingId;
      }

      id = R.id.device_settings_technical_details_toolbar_container;
      ConstraintLayout deviceSettingsTechnicalDetailsToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsToolbarContainer == null) {
        break missingId;
      }

      // Thirtieth and last lookup. Reaching the return below means every searched id resolved, and
      // together with the cast container all thirty-one public fields have a view.
      id = R.id.device_settings_technical_details_wifi_ip;
      TextView deviceSettingsTechnicalDetailsWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTechnicalDetailsWifiIp == null) {
        break missingId;
      }

      // Passes rootView, cast to CoordinatorLayout, as the private root and also, through the
      // container local (the same object), as the public container, so getRoot and that field
      // agree. Many parameters share a type, so arguments must follow the constructor's parameter
      // order one for one, or views would silently land in the wrong fields.
      return new ActivityDeviceSettingsTechnicalDetailsBinding((CoordinatorLayout) rootView,
          deviceSettingsTechnicalDetailsAgentVersion, deviceSettingsTechnicalDetailsAgentVersionContainer,
          deviceSettingsTechnicalDetailsAgentVersionDivider, deviceSettingsTechnicalDetailsAppBar,
          deviceSettingsTechnicalDetailsContainer, deviceSettingsTechnicalDetailsHardwareVersion,
          deviceSettingsTechnicalDetailsHardwareVersionContainer,
          deviceSettingsTechnicalDetailsHardwareVersionDivider, deviceSettingsTechnicalDetailsHeader,
          deviceSettingsTechnicalDetailsHeaderImage, deviceSettingsTechnicalDetailsHeaderTitle,
          deviceSettingsTechnicalDetailsInstallationDate,
          deviceSettingsTechnicalDetailsInstallationDateContainer,
          deviceSettingsTechnicalDetailsLocalIp, deviceSettingsTechnicalDetailsMacAddress,
          deviceSettingsTechnicalDetailsMacAddressContainer, deviceSettingsTechnicalDetailsModel,
          deviceSettingsTechnicalDetailsModelContainer, deviceSettingsTechnicalDetailsModelDivider,
          deviceSettingsTechnicalDetailsP2pIdentifier, deviceSettingsTechnicalDetailsP2pIdentifierContainer,
          deviceSettingsTechnicalDetailsP2pIdentifierDivider, deviceSettingsTechnicalDetailsSerialNumber,
          deviceSettingsTechnicalDetailsSerialNumberContainer,
          deviceSettingsTechnicalDetailsSerialNumberDivider, deviceSettingsTechnicalDetailsSoftwareVersion,
          deviceSettingsTechnicalDetailsSoftwareVersionContainer,
          deviceSettingsTechnicalDetailsToolbar, deviceSettingsTechnicalDetailsToolbarBack,
          deviceSettingsTechnicalDetailsToolbarContainer, deviceSettingsTechnicalDetailsWifiIp);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, for example ending in id/device_settings_technical_details_wifi_ip
    // when the last lookup failed. It throws Resources.NotFoundException instead if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is signalled as a NullPointerException carrying the resource name. The
    // inflate overloads pass it on to their callers unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
