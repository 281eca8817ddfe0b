/*
 * Binds the main activity's inflated layout to typed fields so callers can reach each view without
 * their own lookups. Either inflate overload builds the view tree from the activity_main layout
 * and passes its root to bind, or a caller passes an existing root to bind directly. bind looks up
 * each required view beneath the root, in field order, and stops at the first one that is missing.
 * It then throws a NullPointerException that names that view's ID. Only a fully resolved set
 * reaches the private constructor, so every public field of a returned instance is non-null.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.norrazo.R;

/**
 * Instances are immutable holders: all fields are final and are set once by the constructor.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object that inflate or bind received. bind also stores it, cast, in mainContainer, so
   * getRoot() and mainContainer return one instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurBackground;

  @NonNull
  public final View mainAlarmBackground;

  @NonNull
  public final ConstraintLayout mainAlarmContainer;

  @NonNull
  public final ComposeView mainAlarmControlComposeView;

  @NonNull
  public final ComposeView mainAlarmFullContainer;

  @NonNull
  public final TextView mainAlarmMessage;

  @NonNull
  public final TextView mainAlarmTitle;

  @NonNull
  public final ImageView mainAlarmTitleIcon;

  @NonNull
  public final BottomNavigationView mainBottomNavView;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final FloatingActionButton mainDebugButton;

  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final ComposeView mainFreeTrialPromotionContainer;

  @NonNull
  public final NavigationView mainNavView;

  @NonNull
  public final ComposeView mainTapToDispatchComposeView;

  /**
   * A nested binding for an included layout rather than a plain view; its own fields reach the
   * toolbar's children.
   */
  @NonNull
  public final ActionBarSwannBinding mainToolbar;

  /**
   * Private, so bind is the only path to an instance, and it calls this only after every lookup
   * has succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blurBackground,
      @NonNull View mainAlarmBackground, @NonNull ConstraintLayout mainAlarmContainer,
      @NonNull ComposeView mainAlarmControlComposeView, @NonNull ComposeView mainAlarmFullContainer,
      @NonNull TextView mainAlarmMessage, @NonNull TextView mainAlarmTitle,
      @NonNull ImageView mainAlarmTitleIcon, @NonNull BottomNavigationView mainBottomNavView,
      @NonNull ConstraintLayout mainContainer, @NonNull FloatingActionButton mainDebugButton,
      @NonNull DrawerLayout mainDrawerLayout, @NonNull FrameLayout mainFragmentContainer,
      @NonNull ComposeView mainFreeTrialPromotionContainer, @NonNull NavigationView mainNavView,
      @NonNull ComposeView mainTapToDispatchComposeView, @NonNull ActionBarSwannBinding mainToolbar) {
    this.rootView = rootView;
    this.blurBackground = blurBackground;
    this.mainAlarmBackground = mainAlarmBackground;
    this.mainAlarmContainer = mainAlarmContainer;
    this.mainAlarmControlComposeView = mainAlarmControlComposeView;
    this.mainAlarmFullContainer = mainAlarmFullContainer;
    this.mainAlarmMessage = mainAlarmMessage;
    this.mainAlarmTitle = mainAlarmTitle;
    this.mainAlarmTitleIcon = mainAlarmTitleIcon;
    this.mainBottomNavView = mainBottomNavView;
    this.mainContainer = mainContainer;
    this.mainDebugButton = mainDebugButton;
    this.mainDrawerLayout = mainDrawerLayout;
    this.mainFragmentContainer = mainFragmentContainer;
    this.mainFreeTrialPromotionContainer = mainFreeTrialPromotionContainer;
    this.mainNavView = mainNavView;
    this.mainTapToDispatchComposeView = mainTapToDispatchComposeView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it, for example as the activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params
    // suited to the parent type while the flag below decides attachment.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any required ID fails here and
    // not later at first use.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error path
    // below. At that point id still holds the ID whose lookup failed.
    missingId: {
      // id is assigned before each lookup, not after, so it already names the failing view when
      // the null check breaks out.
      id = R.id.blur_background;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      // The generic result is cast to the declared type on assignment, so a view of another class
      // here throws ClassCastException rather than returning null.
      ImageView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = R.id.main_alarm_background;
      View mainAlarmBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmBackground == null) {
        break missingId;
      }

      id = R.id.main_alarm_container;
      ConstraintLayout mainAlarmContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmContainer == null) {
        break missingId;
      }

      id = R.id.main_alarm_control_compose_view;
      ComposeView mainAlarmControlComposeView = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmControlComposeView == null) {
        break missingId;
      }

      id = R.id.main_alarm_full_container;
      ComposeView mainAlarmFullContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmFullContainer == null) {
        break missingId;
      }

      id = R.id.main_alarm_message;
      TextView mainAlarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmMessage == null) {
        break missingId;
      }

      id = R.id.main_alarm_title;
      TextView mainAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmTitle == null) {
        break missingId;
      }

      id = R.id.main_alarm_title_icon;
      ImageView mainAlarmTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainAlarmTitleIcon == null) {
        break missingId;
      }

      id = R.id.main_bottom_nav_view;
      BottomNavigationView mainBottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavView == null) {
        break missingId;
      }

      // No lookup is made for this one: it is the root itself, which findChildViewById would not
      // match. The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.main_debug_button;
      FloatingActionButton mainDebugButton = ViewBindings.findChildViewById(rootView, id);
      if (mainDebugButton == null) {
        break missingId;
      }

      id = R.id.main_drawer_layout;
      DrawerLayout mainDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawerLayout == null) {
        break missingId;
      }

      id = R.id.main_fragment_container;
      FrameLayout mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_free_trial_promotion_container;
      ComposeView mainFreeTrialPromotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFreeTrialPromotionContainer == null) {
        break missingId;
      }

      id = R.id.main_nav_view;
      NavigationView mainNavView = ViewBindings.findChildViewById(rootView, id);
      if (mainNavView == null) {
        break missingId;
      }

      id = R.id.main_tap_to_dispatch_compose_view;
      ComposeView mainTapToDispatchComposeView = ViewBindings.findChildViewById(rootView, id);
      if (mainTapToDispatchComposeView == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      // Found as a plain View because it is only handed on to ActionBarSwannBinding.bind, which
      // resolves the toolbar's own children.
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      ActionBarSwannBinding binding_mainToolbar = ActionBarSwannBinding.bind(mainToolbar);

      // Arguments follow the constructor's parameter order, which matches the field order;
      // swapping two of the same type, such as two ComposeViews, would compile but wire the wrong
      // views.
      return new ActivityMainBinding((ConstraintLayout) rootView, blurBackground,
          mainAlarmBackground, mainAlarmContainer, mainAlarmControlComposeView,
          mainAlarmFullContainer, mainAlarmMessage, mainAlarmTitle, mainAlarmTitleIcon,
          mainBottomNavView, mainContainer, mainDebugButton, mainDrawerLayout,
          mainFragmentContainer, mainFreeTrialPromotionContainer, mainNavView,
          mainTapToDispatchComposeView, binding_mainToolbar);
    }
    // Example: if main_alarm_title is absent, the break leaves id equal to R.id.main_alarm_title.
    // The message then carries that resource's full name, for example package:id/main_alarm_title,
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
