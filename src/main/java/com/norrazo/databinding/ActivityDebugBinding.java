/*
 * Gives typed access to the views of the activity_debug layout, whose root is a ConstraintLayout.
 * Both inflate overloads create the tree and hand its root to bind. bind resolves eleven child
 * views by id, one after another, and reuses the root as the container field. The first missing id
 * stops the sequence and is thrown as a NullPointerException carrying its resource name, so a
 * binding only exists with every view present.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button debugAskPermission;

  @NonNull
  public final Button debugBle;

  /**
   * This is the root itself, cast in bind; it is not a separately looked-up child.
   */
  @NonNull
  public final ConstraintLayout debugContainer;

  @NonNull
  public final CheckBox debugFillSignUpCheckbox;

  @NonNull
  public final TextView debugFillSignUpText;

  @NonNull
  public final TextView debugPermission;

  @NonNull
  public final Button debugPingCloud;

  @NonNull
  public final TextView debugPingCloudResult;

  @NonNull
  public final EditText debugSetBearer;

  @NonNull
  public final Button debugSetBearerButton;

  @NonNull
  public final Spinner debugSpinner;

  @NonNull
  public final TextView debugSpinnerTitle;

  /**
   * Only bind calls this private constructor, after all eleven lookups succeed, so each final
   * field refers to a view from the same inflated tree.
   */
  private ActivityDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button debugAskPermission, @NonNull Button debugBle,
      @NonNull ConstraintLayout debugContainer, @NonNull CheckBox debugFillSignUpCheckbox,
      @NonNull TextView debugFillSignUpText, @NonNull TextView debugPermission,
      @NonNull Button debugPingCloud, @NonNull TextView debugPingCloudResult,
      @NonNull EditText debugSetBearer, @NonNull Button debugSetBearerButton,
      @NonNull Spinner debugSpinner, @NonNull TextView debugSpinnerTitle) {
    this.rootView = rootView;
    this.debugAskPermission = debugAskPermission;
    this.debugBle = debugBle;
    this.debugContainer = debugContainer;
    this.debugFillSignUpCheckbox = debugFillSignUpCheckbox;
    this.debugFillSignUpText = debugFillSignUpText;
    this.debugPermission = debugPermission;
    this.debugPingCloud = debugPingCloud;
    this.debugPingCloudResult = debugPingCloudResult;
    this.debugSetBearer = debugSetBearer;
    this.debugSetBearerButton = debugSetBearerButton;
    this.debugSpinner = debugSpinner;
    this.debugSpinnerTitle = debugSpinnerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type instead of View, which Java allows as a covariant override
    // of the interface method.
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent shape the layout parameters, while
    // attaching is decided only by the flag below.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.debug_ask_permission;
      Button debugAskPermission = ViewBindings.findChildViewById(rootView, id);
      if (debugAskPermission == null) {
        break missingId;
      }

      id = R.id.debug_ble;
      Button debugBle = ViewBindings.findChildViewById(rootView, id);
      if (debugBle == null) {
        break missingId;
      }

      // No lookup happens for the container, so id still holds R.id.debug_ble. A root that is not
      // a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout debugContainer = (ConstraintLayout) rootView;

      id = R.id.debug_fill_sign_up_checkbox;
      CheckBox debugFillSignUpCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (debugFillSignUpCheckbox == null) {
        break missingId;
      }

      id = R.id.debug_fill_sign_up_text;
      TextView debugFillSignUpText = ViewBindings.findChildViewById(rootView, id);
      if (debugFillSignUpText == null) {
        break missingId;
      }

      id = R.id.debug_permission;
      TextView debugPermission = ViewBindings.findChildViewById(rootView, id);
      if (debugPermission == null) {
        break missingId;
      }

      id = R.id.debug_ping_cloud;
      Button debugPingCloud = ViewBindings.findChildViewById(rootView, id);
      if (debugPingCloud == null) {
        break missingId;
      }

      // The order matters only for which id gets reported. For example, if debug_ping_cloud_result
      // and debug_spinner are both missing, the first six lookups succeed, the break happens here,
      // and only debug_ping_cloud_result is named.
      id = R.id.debug_ping_cloud_result;
      TextView debugPingCloudResult = ViewBindings.findChildViewById(rootView, id);
      if (debugPingCloudResult == null) {
        break missingId;
      }

      id = R.id.debug_set_bearer;
      EditText debugSetBearer = ViewBindings.findChildViewById(rootView, id);
      if (debugSetBearer == null) {
        break missingId;
      }

      id = R.id.debug_set_bearer_button;
      Button debugSetBearerButton = ViewBindings.findChildViewById(rootView, id);
      if (debugSetBearerButton == null) {
        break missingId;
      }

      id = R.id.debug_spinner;
      Spinner debugSpinner = ViewBindings.findChildViewById(rootView, id);
      if (debugSpinner == null) {
        break missingId;
      }

      id = R.id.debug_spinner_title;
      TextView debugSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugSpinnerTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root and debugContainer arguments
      // are the same object.
      return new ActivityDebugBinding((ConstraintLayout) rootView, debugAskPermission, debugBle,
          debugContainer, debugFillSignUpCheckbox, debugFillSignUpText, debugPermission,
          debugPingCloud, debugPingCloudResult, debugSetBearer, debugSetBearerButton, debugSpinner,
          debugSpinnerTitle);
    }
    // Converts the int id of the failed lookup into its "package:id/entry" resource name, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
