/*
 * Gives typed access to the views of the activity_subscriptions_profmon_introduction layout.
 * inflate builds that layout, optionally adds it to a parent, and hands the root to bind. bind
 * looks up seventeen child views by id and passes them, with the root, to the private constructor.
 * It checks the ids one at a time in a fixed order and stops at the first id with no matching
 * view, throwing a NullPointerException that names it, so a returned binding has every field set.
 * The root is kept private and reached only through getRoot, typed as a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Instances come only from bind, because the constructor is private, and they hold nothing but
 * final view references.
 */
public final class ActivitySubscriptionsProfmonIntroductionBinding implements ViewBinding {
  /**
   * Kept private so callers reach it through getRoot, which meets the ViewBinding contract with
   * the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final, so callers read the view directly and the reference cannot change after bind
   * has resolved it.
   */
  @NonNull
  public final TextView subscriptionProfmonIntroductionAnnualPrice;

  @NonNull
  public final TextView subscriptionProfmonIntroductionAnnualTitle;

  @NonNull
  public final ImageView subscriptionProfmonIntroductionBanner;

  @NonNull
  public final Button subscriptionProfmonIntroductionButton;

  /**
   * A ConstraintLayout nested under the root, separate from rootView even though both have the
   * same type, and resolved by its own id.
   */
  @NonNull
  public final ConstraintLayout subscriptionProfmonIntroductionContainer;

  @NonNull
  public final TextView subscriptionProfmonIntroductionDescription;

  @NonNull
  public final TextView subscriptionProfmonIntroductionDescriptionLearnMore;

  /**
   * The footnote text and its icon are separate views with separate ids, so each is checked on its
   * own and either one missing makes bind throw.
   */
  @NonNull
  public final TextView subscriptionProfmonIntroductionIncludedDevicesFootnote1;

  @NonNull
  public final ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon;

  @NonNull
  public final TextView subscriptionProfmonIntroductionIncludedDevicesFootnote2;

  @NonNull
  public final ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon;

  @NonNull
  public final TextView subscriptionProfmonIntroductionMonthlyPrice;

  @NonNull
  public final TextView subscriptionProfmonIntroductionMonthlyTitle;

  /**
   * Held only as a reference; this class sets no adapter or layout manager on either list, so
   * whatever the caller or the layout supplies is what it uses.
   */
  @NonNull
  public final RecyclerView subscriptionProfmonIntroductionSupportedDevices;

  @NonNull
  public final TextView subscriptionProfmonIntroductionSupportedDevicesTitle;

  @NonNull
  public final RecyclerView subscriptionProfmonIntroductionUnsupportedDevices;

  @NonNull
  public final TextView subscriptionProfmonIntroductionUnsupportedDevicesTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each argument is
   * non-null; the parameters follow the order of the fields.
   */
  private ActivitySubscriptionsProfmonIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionProfmonIntroductionAnnualPrice,
      @NonNull TextView subscriptionProfmonIntroductionAnnualTitle,
      @NonNull ImageView subscriptionProfmonIntroductionBanner,
      @NonNull Button subscriptionProfmonIntroductionButton,
      @NonNull ConstraintLayout subscriptionProfmonIntroductionContainer,
      @NonNull TextView subscriptionProfmonIntroductionDescription,
      @NonNull TextView subscriptionProfmonIntroductionDescriptionLearnMore,
      @NonNull TextView subscriptionProfmonIntroductionIncludedDevicesFootnote1,
      @NonNull ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon,
      @NonNull TextView subscriptionProfmonIntroductionIncludedDevicesFootnote2,
      @NonNull ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon,
      @NonNull TextView subscriptionProfmonIntroductionMonthlyPrice,
      @NonNull TextView subscriptionProfmonIntroductionMonthlyTitle,
      @NonNull RecyclerView subscriptionProfmonIntroductionSupportedDevices,
      @NonNull TextView subscriptionProfmonIntroductionSupportedDevicesTitle,
      @NonNull RecyclerView subscriptionProfmonIntroductionUnsupportedDevices,
      @NonNull TextView subscriptionProfmonIntroductionUnsupportedDevicesTitle) {
    this.rootView = rootView;
    this.subscriptionProfmonIntroductionAnnualPrice = subscriptionProfmonIntroductionAnnualPrice;
    this.subscriptionProfmonIntroductionAnnualTitle = subscriptionProfmonIntroductionAnnualTitle;
    this.subscriptionProfmonIntroductionBanner = subscriptionProfmonIntroductionBanner;
    this.subscriptionProfmonIntroductionButton = subscriptionProfmonIntroductionButton;
    this.subscriptionProfmonIntroductionContainer = subscriptionProfmonIntroductionContainer;
    this.subscriptionProfmonIntroductionDescription = subscriptionProfmonIntroductionDescription;
    this.subscriptionProfmonIntroductionDescriptionLearnMore = subscriptionProfmonIntroductionDescriptionLearnMore;
    this.subscriptionProfmonIntroductionIncludedDevicesFootnote1 = subscriptionProfmonIntroductionIncludedDevicesFootnote1;
    this.subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon = subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon;
    this.subscriptionProfmonIntroductionIncludedDevicesFootnote2 = subscriptionProfmonIntroductionIncludedDevicesFootnote2;
    this.subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon = subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon;
    this.subscriptionProfmonIntroductionMonthlyPrice = subscriptionProfmonIntroductionMonthlyPrice;
    this.subscriptionProfmonIntroductionMonthlyTitle = subscriptionProfmonIntroductionMonthlyTitle;
    this.subscriptionProfmonIntroductionSupportedDevices = subscriptionProfmonIntroductionSupportedDevices;
    this.subscriptionProfmonIntroductionSupportedDevicesTitle = subscriptionProfmonIntroductionSupportedDevicesTitle;
    this.subscriptionProfmonIntroductionUnsupportedDevices = subscriptionProfmonIntroductionUnsupportedDevices;
    this.subscriptionProfmonIntroductionUnsupportedDevicesTitle = subscriptionProfmonIntroductionUnsupportedDevicesTitle;
  }

  /**
   * Returns the same view that bind received, now typed as the ConstraintLayout it was cast to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent; use this when the caller places the root itself.
   */
  @NonNull
  public static ActivitySubscriptionsProfmonIntroductionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivitySubscriptionsProfmonIntroductionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root rather than the
    // parent, so bind receives the right view; a non-null parent still supplies layout params
    // during inflation.
    View root = inflater.inflate(R.layout.activity_subscriptions_profmon_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already attached to the parent.
    return bind(root);
  }

  /**
   * Every lookup runs before the cast of rootView to ConstraintLayout, so a root of another type
   * gives a ClassCastException only once all seventeen views have been found.
   */
  @NonNull
  public static ActivitySubscriptionsProfmonIntroductionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported; for example,
      // a missing banner hides a missing button that is checked after it.
      id = R.id.subscription_profmon_introduction_annual_price;
      // findChildViewById returns null when nothing under the root has this id; a view with the id
      // but of another class instead fails with a ClassCastException when it is assigned to
      // TextView.
      TextView subscriptionProfmonIntroductionAnnualPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionAnnualPrice == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_annual_title;
      TextView subscriptionProfmonIntroductionAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionAnnualTitle == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_banner;
      ImageView subscriptionProfmonIntroductionBanner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionBanner == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_button;
      Button subscriptionProfmonIntroductionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionButton == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_container;
      ConstraintLayout subscriptionProfmonIntroductionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionContainer == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_description;
      TextView subscriptionProfmonIntroductionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionDescription == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_description_learn_more;
      TextView subscriptionProfmonIntroductionDescriptionLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionDescriptionLearnMore == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_included_devices_footnote_1;
      TextView subscriptionProfmonIntroductionIncludedDevicesFootnote1 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionIncludedDevicesFootnote1 == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_included_devices_footnote_1_icon;
      ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_included_devices_footnote_2;
      TextView subscriptionProfmonIntroductionIncludedDevicesFootnote2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionIncludedDevicesFootnote2 == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_included_devices_footnote_2_icon;
      ImageView subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_monthly_price;
      TextView subscriptionProfmonIntroductionMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_monthly_title;
      TextView subscriptionProfmonIntroductionMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_supported_devices;
      RecyclerView subscriptionProfmonIntroductionSupportedDevices = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionSupportedDevices == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_supported_devices_title;
      TextView subscriptionProfmonIntroductionSupportedDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionSupportedDevicesTitle == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_unsupported_devices;
      RecyclerView subscriptionProfmonIntroductionUnsupportedDevices = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionUnsupportedDevices == null) {
        break missingId;
      }

      id = R.id.subscription_profmon_introduction_unsupported_devices_title;
      TextView subscriptionProfmonIntroductionUnsupportedDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProfmonIntroductionUnsupportedDevicesTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new ActivitySubscriptionsProfmonIntroductionBinding((ConstraintLayout) rootView,
          subscriptionProfmonIntroductionAnnualPrice, subscriptionProfmonIntroductionAnnualTitle,
          subscriptionProfmonIntroductionBanner, subscriptionProfmonIntroductionButton,
          subscriptionProfmonIntroductionContainer, subscriptionProfmonIntroductionDescription,
          subscriptionProfmonIntroductionDescriptionLearnMore,
          subscriptionProfmonIntroductionIncludedDevicesFootnote1,
          subscriptionProfmonIntroductionIncludedDevicesFootnote1Icon,
          subscriptionProfmonIntroductionIncludedDevicesFootnote2,
          subscriptionProfmonIntroductionIncludedDevicesFootnote2Icon,
          subscriptionProfmonIntroductionMonthlyPrice, subscriptionProfmonIntroductionMonthlyTitle,
          subscriptionProfmonIntroductionSupportedDevices,
          subscriptionProfmonIntroductionSupportedDevicesTitle,
          subscriptionProfmonIntroductionUnsupportedDevices,
          subscriptionProfmonIntroductionUnsupportedDevicesTitle);
    }
    // getResourceName gives the full name of the id, in the form package:id/entry, rather than the
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing banner, the message ends with id/subscription_profmon_introduction_banner.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
