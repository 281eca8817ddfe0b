/*
 * Wraps the inflated fragment_pair_ip_camera_wifi layout and exposes its twenty views as typed
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, which finds each view by ID under the root and passes them all to the private constructor
 * in one step. A binding exists only once every looked-up view was found: the first absent ID
 * stops the lookups and raises a NullPointerException that names it. The instance holds no state
 * beyond these references, and rootView and pairIpCameraWifiContainer point to the same root view.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class FragmentPairIpCameraWifiBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed through getRoot; it is the same
   * object that pairIpCameraWifiContainer holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairIpCameraWifiButton;

  /**
   * Not found by ID: bind stores the root view itself here, so this field and getRoot always refer
   * to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout pairIpCameraWifiContainer;

  @NonNull
  public final LinearLayout pairIpCameraWifiHeader;

  @NonNull
  public final ImageView pairIpCameraWifiHeaderImage;

  @NonNull
  public final TextView pairIpCameraWifiHeaderTitle;

  @NonNull
  public final TextView pairIpCameraWifiMessage;

  @NonNull
  public final TextInputEditText pairIpCameraWifiPassword;

  @NonNull
  public final TextInputLayout pairIpCameraWifiPasswordLayout;

  @NonNull
  public final ProgressBar pairIpCameraWifiProgress;

  @NonNull
  public final LinearLayout pairIpCameraWifiProgressContainer;

  @NonNull
  public final TextView pairIpCameraWifiProgressText;

  @NonNull
  public final CheckBox pairIpCameraWifiRememberCheckbox;

  @NonNull
  public final TextInputEditText pairIpCameraWifiSsid;

  @NonNull
  public final CheckBox pairIpCameraWifiSsidCheckbox;

  @NonNull
  public final TextInputLayout pairIpCameraWifiSsidLayout;

  @NonNull
  public final ImageView pairIpCameraWifiSsidRefresh;

  /**
   * Third-party SpinKit animated view; like the other looked-up fields it is resolved by its own
   * ID in bind and is never null once the binding exists.
   */
  @NonNull
  public final SpinKitView pairIpCameraWifiSsidRefreshLoading;

  @NonNull
  public final Spinner pairIpCameraWifiSsidSpinner;

  @NonNull
  public final CardView pairIpCameraWifiSsidSpinnerLayout;

  @NonNull
  public final TextView pairIpCameraWifiTitle;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check.
   */
  private FragmentPairIpCameraWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraWifiButton, @NonNull ConstraintLayout pairIpCameraWifiContainer,
      @NonNull LinearLayout pairIpCameraWifiHeader, @NonNull ImageView pairIpCameraWifiHeaderImage,
      @NonNull TextView pairIpCameraWifiHeaderTitle, @NonNull TextView pairIpCameraWifiMessage,
      @NonNull TextInputEditText pairIpCameraWifiPassword,
      @NonNull TextInputLayout pairIpCameraWifiPasswordLayout,
      @NonNull ProgressBar pairIpCameraWifiProgress,
      @NonNull LinearLayout pairIpCameraWifiProgressContainer,
      @NonNull TextView pairIpCameraWifiProgressText,
      @NonNull CheckBox pairIpCameraWifiRememberCheckbox,
      @NonNull TextInputEditText pairIpCameraWifiSsid, @NonNull CheckBox pairIpCameraWifiSsidCheckbox,
      @NonNull TextInputLayout pairIpCameraWifiSsidLayout,
      @NonNull ImageView pairIpCameraWifiSsidRefresh,
      @NonNull SpinKitView pairIpCameraWifiSsidRefreshLoading,
      @NonNull Spinner pairIpCameraWifiSsidSpinner,
      @NonNull CardView pairIpCameraWifiSsidSpinnerLayout, @NonNull TextView pairIpCameraWifiTitle) {
    this.rootView = rootView;
    this.pairIpCameraWifiButton = pairIpCameraWifiButton;
    this.pairIpCameraWifiContainer = pairIpCameraWifiContainer;
    this.pairIpCameraWifiHeader = pairIpCameraWifiHeader;
    this.pairIpCameraWifiHeaderImage = pairIpCameraWifiHeaderImage;
    this.pairIpCameraWifiHeaderTitle = pairIpCameraWifiHeaderTitle;
    this.pairIpCameraWifiMessage = pairIpCameraWifiMessage;
    this.pairIpCameraWifiPassword = pairIpCameraWifiPassword;
    this.pairIpCameraWifiPasswordLayout = pairIpCameraWifiPasswordLayout;
    this.pairIpCameraWifiProgress = pairIpCameraWifiProgress;
    this.pairIpCameraWifiProgressContainer = pairIpCameraWifiProgressContainer;
    this.pairIpCameraWifiProgressText = pairIpCameraWifiProgressText;
    this.pairIpCameraWifiRememberCheckbox = pairIpCameraWifiRememberCheckbox;
    this.pairIpCameraWifiSsid = pairIpCameraWifiSsid;
    this.pairIpCameraWifiSsidCheckbox = pairIpCameraWifiSsidCheckbox;
    this.pairIpCameraWifiSsidLayout = pairIpCameraWifiSsidLayout;
    this.pairIpCameraWifiSsidRefresh = pairIpCameraWifiSsidRefresh;
    this.pairIpCameraWifiSsidRefreshLoading = pairIpCameraWifiSsidRefreshLoading;
    this.pairIpCameraWifiSsidSpinner = pairIpCameraWifiSsidSpinner;
    this.pairIpCameraWifiSsidSpinnerLayout = pairIpCameraWifiSsidSpinnerLayout;
    this.pairIpCameraWifiTitle = pairIpCameraWifiTitle;
  }

  /**
   * Returns the root that inflate produced or that was passed to bind, typed as ConstraintLayout
   * because bind casts it to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout params in the root's XML are not
   * applied and the caller must add the root to a container itself.
   */
  @NonNull
  public static FragmentPairIpCameraWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Parent is still
    // passed so that LayoutInflater can build layout params for the root, and root stays the
    // inflated layout rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_wifi, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search only under root, so attaching first does not change which views bind finds.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in a fixed order and builds the binding. rootView
   * must be a ConstraintLayout, or a cast throws ClassCastException.
   */
  @NonNull
  public static FragmentPairIpCameraWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block used as a failure exit: any failed lookup breaks out of it, skips the return
    // and falls through to the throw at the end.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found; the throw below reads it.
      id = R.id.pair_ip_camera_wifi_button;
      Button pairIpCameraWifiButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiButton == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and no null check; this cast fails
      // with ClassCastException if the layout's root is of another type.
      ConstraintLayout pairIpCameraWifiContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ip_camera_wifi_header;
      LinearLayout pairIpCameraWifiHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_header_image;
      ImageView pairIpCameraWifiHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_header_title;
      TextView pairIpCameraWifiHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_message;
      TextView pairIpCameraWifiMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiMessage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_password;
      TextInputEditText pairIpCameraWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiPassword == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_password_layout;
      TextInputLayout pairIpCameraWifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_progress;
      ProgressBar pairIpCameraWifiProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiProgress == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_progress_container;
      LinearLayout pairIpCameraWifiProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiProgressContainer == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_progress_text;
      TextView pairIpCameraWifiProgressText = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiProgressText == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_remember_checkbox;
      CheckBox pairIpCameraWifiRememberCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiRememberCheckbox == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid;
      TextInputEditText pairIpCameraWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsid == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_checkbox;
      CheckBox pairIpCameraWifiSsidCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidCheckbox == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_layout;
      TextInputLayout pairIpCameraWifiSsidLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidLayout == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_refresh;
      ImageView pairIpCameraWifiSsidRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidRefresh == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_refresh_loading;
      SpinKitView pairIpCameraWifiSsidRefreshLoading = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidRefreshLoading == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_spinner;
      Spinner pairIpCameraWifiSsidSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidSpinner == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_ssid_spinner_layout;
      CardView pairIpCameraWifiSsidSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiSsidSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_wifi_title;
      TextView pairIpCameraWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraWifiTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root is passed twice, once as
      // rootView and once as the container.
      return new FragmentPairIpCameraWifiBinding((ConstraintLayout) rootView, pairIpCameraWifiButton,
          pairIpCameraWifiContainer, pairIpCameraWifiHeader, pairIpCameraWifiHeaderImage,
          pairIpCameraWifiHeaderTitle, pairIpCameraWifiMessage, pairIpCameraWifiPassword,
          pairIpCameraWifiPasswordLayout, pairIpCameraWifiProgress,
          pairIpCameraWifiProgressContainer, pairIpCameraWifiProgressText,
          pairIpCameraWifiRememberCheckbox, pairIpCameraWifiSsid, pairIpCameraWifiSsidCheckbox,
          pairIpCameraWifiSsidLayout, pairIpCameraWifiSsidRefresh, pairIpCameraWifiSsidRefreshLoading,
          pairIpCameraWifiSsidSpinner, pairIpCameraWifiSsidSpinnerLayout, pairIpCameraWifiTitle);
    }
    // Turns the failing ID into its full resource name, of the form package:id/entry, for the
    // message. For example, if the header title is absent, id equals
    // R.id.pair_ip_camera_wifi_header_title and the message ends in
    // id/pair_ip_camera_wifi_header_title; only the first missing view in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that catches a specific type around
    // bind or inflate has to catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
