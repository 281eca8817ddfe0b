/*
 * Holds typed references to the views of the activity_subscription_edit layout, so callers reach
 * each view through a field instead of repeated id lookups. An instance comes either from inflate,
 * which builds the layout and can add it to a parent, or from bind on a root that is already
 * inflated, and both paths end in bind. bind looks up the 29 child ids in a fixed order and stops
 * at the first one that is absent, turning that id into a resource name for a
 * NullPointerException. Only when every lookup succeeds does it call the private constructor, so a
 * returned binding never holds a null field.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

public final class ActivitySubscriptionEditBinding implements ViewBinding {
  /**
   * The layout root, cast to CoordinatorLayout in bind. It stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and set once by the constructor from a lookup that has already
   * proved non-null, so callers can use these fields without null checks for the life of the
   * binding.
   */
  @NonNull
  public final AppBarLayout subscriptionEditAppBar;

  @NonNull
  public final Button subscriptionEditCancel;

  @NonNull
  public final TextView subscriptionEditCancelText;

  @NonNull
  public final Button subscriptionEditChange;

  @NonNull
  public final LinearLayout subscriptionEditChangeContainer;

  @NonNull
  public final ProgressBar subscriptionEditChangeProgress;

  @NonNull
  public final TextView subscriptionEditChangeProgressText;

  @NonNull
  public final ConstraintLayout subscriptionEditContainer;

  @NonNull
  public final ImageView subscriptionEditDescriptionBanner;

  @NonNull
  public final ImageView subscriptionEditDeviceIcon;

  @NonNull
  public final TextView subscriptionEditDeviceName;

  @NonNull
  public final TextView subscriptionEditPaymentMethod;

  @NonNull
  public final TextView subscriptionEditPaymentMethodDescription;

  @NonNull
  public final Button subscriptionEditRestart;

  @NonNull
  public final TextView subscriptionEditStatus;

  @NonNull
  public final CardView subscriptionEditStatusContainer;

  /**
   * This field is typed as plain View, so any view class under this id passes the lookup. The
   * typed fields instead throw ClassCastException at lookup when the layout holds a different
   * class under their id.
   */
  @NonNull
  public final View subscriptionEditStatusDivider;

  @NonNull
  public final TextView subscriptionEditStatusName;

  @NonNull
  public final Toolbar subscriptionEditToolbar;

  @NonNull
  public final ImageView subscriptionEditToolbarBack;

  @NonNull
  public final ConstraintLayout subscriptionEditToolbarContainer;

  @NonNull
  public final Button subscriptionEditTransfer;

  @NonNull
  public final TextView subscriptionEditType;

  @NonNull
  public final TextView subscriptionEditTypeDescription;

  /**
   * This is a plain View like the status divider, so no cast can fail for this id.
   */
  @NonNull
  public final View subscriptionEditTypeDivider;

  @NonNull
  public final Button subscriptionEditUpgradeButton;

  @NonNull
  public final CardView subscriptionEditUpgradeContainer;

  @NonNull
  public final TextView subscriptionEditUpgradeMessage;

  @NonNull
  public final TextView subscriptionEditUpgradeTitle;

  /**
   * Only bind calls this, after all lookups have succeeded. The parameters follow the field
   * declaration order, so adding a view means changing the field, this list, the assignments and
   * the call in bind together.
   */
  private ActivitySubscriptionEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout subscriptionEditAppBar, @NonNull Button subscriptionEditCancel,
      @NonNull TextView subscriptionEditCancelText, @NonNull Button subscriptionEditChange,
      @NonNull LinearLayout subscriptionEditChangeContainer,
      @NonNull ProgressBar subscriptionEditChangeProgress,
      @NonNull TextView subscriptionEditChangeProgressText,
      @NonNull ConstraintLayout subscriptionEditContainer,
      @NonNull ImageView subscriptionEditDescriptionBanner,
      @NonNull ImageView subscriptionEditDeviceIcon, @NonNull TextView subscriptionEditDeviceName,
      @NonNull TextView subscriptionEditPaymentMethod,
      @NonNull TextView subscriptionEditPaymentMethodDescription,
      @NonNull Button subscriptionEditRestart, @NonNull TextView subscriptionEditStatus,
      @NonNull CardView subscriptionEditStatusContainer,
      @NonNull View subscriptionEditStatusDivider, @NonNull TextView subscriptionEditStatusName,
      @NonNull Toolbar subscriptionEditToolbar, @NonNull ImageView subscriptionEditToolbarBack,
      @NonNull ConstraintLayout subscriptionEditToolbarContainer,
      @NonNull Button subscriptionEditTransfer, @NonNull TextView subscriptionEditType,
      @NonNull TextView subscriptionEditTypeDescription, @NonNull View subscriptionEditTypeDivider,
      @NonNull Button subscriptionEditUpgradeButton,
      @NonNull CardView subscriptionEditUpgradeContainer,
      @NonNull TextView subscriptionEditUpgradeMessage,
      @NonNull TextView subscriptionEditUpgradeTitle) {
    // This is the same object bind received, not a copy.
    this.rootView = rootView;
    this.subscriptionEditAppBar = subscriptionEditAppBar;
    this.subscriptionEditCancel = subscriptionEditCancel;
    this.subscriptionEditCancelText = subscriptionEditCancelText;
    this.subscriptionEditChange = subscriptionEditChange;
    this.subscriptionEditChangeContainer = subscriptionEditChangeContainer;
    this.subscriptionEditChangeProgress = subscriptionEditChangeProgress;
    this.subscriptionEditChangeProgressText = subscriptionEditChangeProgressText;
    this.subscriptionEditContainer = subscriptionEditContainer;
    this.subscriptionEditDescriptionBanner = subscriptionEditDescriptionBanner;
    this.subscriptionEditDeviceIcon = subscriptionEditDeviceIcon;
    this.subscriptionEditDeviceName = subscriptionEditDeviceName;
    this.subscriptionEditPaymentMethod = subscriptionEditPaymentMethod;
    this.subscriptionEditPaymentMethodDescription = subscriptionEditPaymentMethodDescription;
    this.subscriptionEditRestart = subscriptionEditRestart;
    this.subscriptionEditStatus = subscriptionEditStatus;
    this.subscriptionEditStatusContainer = subscriptionEditStatusContainer;
    this.subscriptionEditStatusDivider = subscriptionEditStatusDivider;
    this.subscriptionEditStatusName = subscriptionEditStatusName;
    this.subscriptionEditToolbar = subscriptionEditToolbar;
    this.subscriptionEditToolbarBack = subscriptionEditToolbarBack;
    this.subscriptionEditToolbarContainer = subscriptionEditToolbarContainer;
    this.subscriptionEditTransfer = subscriptionEditTransfer;
    this.subscriptionEditType = subscriptionEditType;
    this.subscriptionEditTypeDescription = subscriptionEditTypeDescription;
    this.subscriptionEditTypeDivider = subscriptionEditTypeDivider;
    this.subscriptionEditUpgradeButton = subscriptionEditUpgradeButton;
    this.subscriptionEditUpgradeContainer = subscriptionEditUpgradeContainer;
    this.subscriptionEditUpgradeMessage = subscriptionEditUpgradeMessage;
    this.subscriptionEditUpgradeTitle = subscriptionEditUpgradeTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * coordinator's API without a cast. The result is the very view that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no LayoutParams from a
   * parent and is not attached, so the caller must place it, for example with
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivitySubscriptionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivitySubscriptionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's LayoutParams from parent
    // without attaching it. The attach step therefore stays under this method's control and
    // happens only on request.
    View root = inflater.inflate(R.layout.activity_subscription_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown while
    // the root is already added to parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches below rootView, and returns
   * null when nothing there carries the id. The fixed order means only the first absent view is
   * reported: if both the cancel and the transfer buttons were missing, the error names
   * subscription_edit_cancel.
   */
  @NonNull
  public static ActivitySubscriptionEditBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.subscription_edit_app_bar;
      // The generic lookup result is cast at this assignment, so a view of another class under
      // this id throws ClassCastException here rather than taking the break.
      AppBarLayout subscriptionEditAppBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditAppBar == null) {
        break missingId;
      }

      id = R.id.subscription_edit_cancel;
      Button subscriptionEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditCancel == null) {
        break missingId;
      }

      id = R.id.subscription_edit_cancel_text;
      TextView subscriptionEditCancelText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditCancelText == null) {
        break missingId;
      }

      id = R.id.subscription_edit_change;
      Button subscriptionEditChange = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditChange == null) {
        break missingId;
      }

      id = R.id.subscription_edit_change_container;
      LinearLayout subscriptionEditChangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditChangeContainer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_change_progress;
      ProgressBar subscriptionEditChangeProgress = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditChangeProgress == null) {
        break missingId;
      }

      id = R.id.subscription_edit_change_progress_text;
      TextView subscriptionEditChangeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditChangeProgressText == null) {
        break missingId;
      }

      id = R.id.subscription_edit_container;
      ConstraintLayout subscriptionEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditContainer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_description_banner;
      ImageView subscriptionEditDescriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditDescriptionBanner == null) {
        break missingId;
      }

      id = R.id.subscription_edit_device_icon;
      ImageView subscriptionEditDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditDeviceIcon == null) {
        break missingId;
      }

      id = R.id.subscription_edit_device_name;
      TextView subscriptionEditDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditDeviceName == null) {
        break missingId;
      }

      id = R.id.subscription_edit_payment_method;
      TextView subscriptionEditPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditPaymentMethod == null) {
        break missingId;
      }

      id = R.id.subscription_edit_payment_method_description;
      TextView subscriptionEditPaymentMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditPaymentMethodDescription == null) {
        break missingId;
      }

      id = R.id.subscription_edit_restart;
      Button subscriptionEditRestart = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditRestart == null) {
        break missingId;
      }

      id = R.id.subscription_edit_status;
      TextView subscriptionEditStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditStatus == null) {
        break missingId;
      }

      id = R.id.subscription_edit_status_container;
      CardView subscriptionEditStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditStatusContainer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_status_divider;
      View subscriptionEditStatusDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditStatusDivider == null) {
        break missingId;
      }

      id = R.id.subscription_edit_status_name;
      TextView subscriptionEditStatusName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditStatusName == null) {
        break missingId;
      }

      id = R.id.subscription_edit_toolbar;
      Toolbar subscriptionEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditToolbar == null) {
        break missingId;
      }

      id = R.id.subscription_edit_toolbar_back;
      ImageView subscriptionEditToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditToolbarBack == null) {
        break missingId;
      }

      id = R.id.subscription_edit_toolbar_container;
      ConstraintLayout subscriptionEditToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditToolbarContainer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_transfer;
      Button subscriptionEditTransfer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditTransfer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_type;
      TextView subscriptionEditType = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditType == null) {
        break missingId;
      }

      id = R.id.subscription_edit_type_description;
      TextView subscriptionEditTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditTypeDescription == null) {
        break missingId;
      }

      id = R.id.subscription_edit_type_divider;
      View subscriptionEditTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditTypeDivider == null) {
        break missingId;
      }

      id = R.id.subscription_edit_upgrade_button;
      Button subscriptionEditUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditUpgradeButton == null) {
        break missingId;
      }

      id = R.id.subscription_edit_upgrade_container;
      CardView subscriptionEditUpgradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditUpgradeContainer == null) {
        break missingId;
      }

      id = R.id.subscription_edit_upgrade_message;
      TextView subscriptionEditUpgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditUpgradeMessage == null) {
        break missingId;
      }

      id = R.id.subscription_edit_upgrade_title;
      TextView subscriptionEditUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEditUpgradeTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups. A root that is not a
      // CoordinatorLayout therefore fails with ClassCastException, and only when every child was
      // found.
      return new ActivitySubscriptionEditBinding((CoordinatorLayout) rootView,
          subscriptionEditAppBar, subscriptionEditCancel, subscriptionEditCancelText,
          subscriptionEditChange, subscriptionEditChangeContainer, subscriptionEditChangeProgress,
          subscriptionEditChangeProgressText, subscriptionEditContainer,
          subscriptionEditDescriptionBanner, subscriptionEditDeviceIcon, subscriptionEditDeviceName,
          subscriptionEditPaymentMethod, subscriptionEditPaymentMethodDescription,
          subscriptionEditRestart, subscriptionEditStatus, subscriptionEditStatusContainer,
          subscriptionEditStatusDivider, subscriptionEditStatusName, subscriptionEditToolbar,
          subscriptionEditToolbarBack, subscriptionEditToolbarContainer, subscriptionEditTransfer,
          subscriptionEditType, subscriptionEditTypeDescription, subscriptionEditTypeDivider,
          subscriptionEditUpgradeButton, subscriptionEditUpgradeContainer,
          subscriptionEditUpgradeMessage, subscriptionEditUpgradeTitle);
    }
    // getResourceName returns the package:type/entry form. A missing cancel button, for example,
    // yields a message ending in id/subscription_edit_cancel, which points straight at the layout
    // entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
