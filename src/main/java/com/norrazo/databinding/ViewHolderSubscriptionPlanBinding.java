/*
 * Inflates the view_holder_subscription_plan layout and holds its CardView root and five children
 * as typed final fields. The children include a ConstraintLayout container and an ImageView stored
 * in the button field. Both inflate overloads end in bind, which finds the five children by id and
 * casts the root to CardView only after all of them are found. Any absent child stops bind with a
 * NullPointerException naming that id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderSubscriptionPlanBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as ImageView, so a view with this id but another class fails where bind assigns it.
   */
  @NonNull
  public final ImageView subscriptionPlanButton;

  /**
   * Found by id under the root rather than cast from it, so it is a separate view from the
   * CardView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout subscriptionPlanContainer;

  @NonNull
  public final TextView subscriptionPlanCurrentPlan;

  @NonNull
  public final TextView subscriptionPlanDetail;

  @NonNull
  public final TextView subscriptionPlanTitle;

  private ViewHolderSubscriptionPlanBinding(@NonNull CardView rootView,
      @NonNull ImageView subscriptionPlanButton,
      @NonNull ConstraintLayout subscriptionPlanContainer,
      @NonNull TextView subscriptionPlanCurrentPlan, @NonNull TextView subscriptionPlanDetail,
      @NonNull TextView subscriptionPlanTitle) {
    this.rootView = rootView;
    this.subscriptionPlanButton = subscriptionPlanButton;
    this.subscriptionPlanContainer = subscriptionPlanContainer;
    this.subscriptionPlanCurrentPlan = subscriptionPlanCurrentPlan;
    this.subscriptionPlanDetail = subscriptionPlanDetail;
    this.subscriptionPlanTitle = subscriptionPlanTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so that bind receives the root, not the parent. A true flag with a null
    // parent calls addView on null.
    View root = inflater.inflate(R.layout.view_holder_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubscriptionPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // If the button is found but the container is absent, id holds the container's id at the
      // break, and current plan, detail and title are not searched.
      id = R.id.subscription_plan_button;
      ImageView subscriptionPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanButton == null) {
        break missingId;
      }

      id = R.id.subscription_plan_container;
      ConstraintLayout subscriptionPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanContainer == null) {
        break missingId;
      }

      id = R.id.subscription_plan_current_plan;
      TextView subscriptionPlanCurrentPlan = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanCurrentPlan == null) {
        break missingId;
      }

      id = R.id.subscription_plan_detail;
      TextView subscriptionPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanDetail == null) {
        break missingId;
      }

      id = R.id.subscription_plan_title;
      TextView subscriptionPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanTitle == null) {
        break missingId;
      }

      // The CardView cast happens here, after all five lookups, so a wrong root class surfaces
      // only when every child exists.
      return new ViewHolderSubscriptionPlanBinding((CardView) rootView, subscriptionPlanButton,
          subscriptionPlanContainer, subscriptionPlanCurrentPlan, subscriptionPlanDetail,
          subscriptionPlanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
