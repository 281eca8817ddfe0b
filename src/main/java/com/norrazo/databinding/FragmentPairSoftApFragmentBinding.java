/*
 * Wraps the views of the pair soft AP layout in one object that has a typed, non-null field for
 * each required child view, so callers never repeat lookups or casts. Both inflate overloads turn
 * the layout resource into a view tree and pass its root to bind. bind can also be called directly
 * on a tree inflated elsewhere. It resolves every required child by id, then calls the private
 * constructor. All fields are final and set once, so a binding always reflects the tree it was
 * built from.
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
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/** A viewbinding implementation for `fragment_pair_soft_ap_fragment.xml`. */
public final class FragmentPairSoftApFragmentBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. It is the same object as pairSoftApContainer,
   * because bind casts the root for both.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button pairSoftApButton;

  @NonNull public final TextView pairSoftApConnectedManually;

  /**
   * Not found by a child search: bind casts the root view itself into this field, so it aliases
   * rootView.
   */
  @NonNull public final ConstraintLayout pairSoftApContainer;

  @NonNull public final TextView pairSoftApMessage;

  @NonNull public final CardView pairSoftApMessageContainer;

  @NonNull public final ProgressBar pairSoftApProgress;

  @NonNull public final LinearLayout pairSoftApProgressContainer;

  @NonNull public final TextView pairSoftApProgressText;

  @NonNull public final Button pairSoftApSettingsButton;

  @NonNull public final CardView pairSoftApSettingsImageContainer;

  @NonNull public final TextView pairSoftApSettingsMessage;

  @NonNull public final TextView pairSoftApTitle;

  @NonNull public final ImageView pairSoftApWifiImage;

  @NonNull public final ComposeView pairSoftApWifiLoading;

  private FragmentPairSoftApFragmentBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button pairSoftApButton,
      @NonNull TextView pairSoftApConnectedManually,
      @NonNull ConstraintLayout pairSoftApContainer,
      @NonNull TextView pairSoftApMessage,
      @NonNull CardView pairSoftApMessageContainer,
      @NonNull ProgressBar pairSoftApProgress,
      @NonNull LinearLayout pairSoftApProgressContainer,
      @NonNull TextView pairSoftApProgressText,
      @NonNull Button pairSoftApSettingsButton,
      @NonNull CardView pairSoftApSettingsImageContainer,
      @NonNull TextView pairSoftApSettingsMessage,
      @NonNull TextView pairSoftApTitle,
      @NonNull ImageView pairSoftApWifiImage,
      @NonNull ComposeView pairSoftApWifiLoading) {
    this.rootView = rootView;
    this.pairSoftApButton = pairSoftApButton;
    this.pairSoftApConnectedManually = pairSoftApConnectedManually;
    this.pairSoftApContainer = pairSoftApContainer;
    this.pairSoftApMessage = pairSoftApMessage;
    this.pairSoftApMessageContainer = pairSoftApMessageContainer;
    this.pairSoftApProgress = pairSoftApProgress;
    this.pairSoftApProgressContainer = pairSoftApProgressContainer;
    this.pairSoftApProgressText = pairSoftApProgressText;
    this.pairSoftApSettingsButton = pairSoftApSettingsButton;
    this.pairSoftApSettingsImageContainer = pairSoftApSettingsImageContainer;
    this.pairSoftApSettingsMessage = pairSoftApSettingsMessage;
    this.pairSoftApTitle = pairSoftApTitle;
    this.pairSoftApWifiImage = pairSoftApWifiImage;
    this.pairSoftApWifiLoading = pairSoftApWifiLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentPairSoftApFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairSoftApFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. Passing parent
    // still lets it build the root's layout params from that parent, and attachment happens below
    // through addView.
    View root = inflater.inflate(R.layout.fragment_pair_soft_ap_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a child is missing it throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPairSoftApFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, which the error message below uses.
    int id;
    // Lookups run in order and break out of this labeled block at the first null, so only the
    // earliest missing view is reported. Reaching the end means every view was found, and the
    // method returns from inside the block.
    missingId: {
      id = R.id.pair_soft_ap_button;
      // A view with this id but of another class fails the generic cast here with
      // ClassCastException, rather than reaching the null check.
      Button pairSoftApButton = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApButton == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_connected_manually;
      TextView pairSoftApConnectedManually = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApConnectedManually == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no null check. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the remaining children are
      // searched.
      ConstraintLayout pairSoftApContainer = (ConstraintLayout) rootView;

      id = R.id.pair_soft_ap_message;
      TextView pairSoftApMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApMessage == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_message_container;
      CardView pairSoftApMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApMessageContainer == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_progress;
      ProgressBar pairSoftApProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApProgress == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_progress_container;
      LinearLayout pairSoftApProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApProgressContainer == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_progress_text;
      TextView pairSoftApProgressText = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApProgressText == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_settings_button;
      Button pairSoftApSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApSettingsButton == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_settings_image_container;
      CardView pairSoftApSettingsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApSettingsImageContainer == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_settings_message;
      TextView pairSoftApSettingsMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApSettingsMessage == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_title;
      TextView pairSoftApTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApTitle == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_wifi_image;
      ImageView pairSoftApWifiImage = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApWifiImage == null) {
        break missingId;
      }

      id = R.id.pair_soft_ap_wifi_loading;
      ComposeView pairSoftApWifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (pairSoftApWifiLoading == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. The cast above has already succeeded, so
      // this one cannot fail.
      return new FragmentPairSoftApFragmentBinding(
          (ConstraintLayout) rootView,
          pairSoftApButton,
          pairSoftApConnectedManually,
          pairSoftApContainer,
          pairSoftApMessage,
          pairSoftApMessageContainer,
          pairSoftApProgress,
          pairSoftApProgressContainer,
          pairSoftApProgressText,
          pairSoftApSettingsButton,
          pairSoftApSettingsImageContainer,
          pairSoftApSettingsMessage,
          pairSoftApTitle,
          pairSoftApWifiImage,
          pairSoftApWifiLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if the
    // message lookup returned null, the text ends in id/pair_soft_ap_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
