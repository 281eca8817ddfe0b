/*
 * Gives typed access to the views of the activity_pair_ota layout. Either inflate overload builds
 * the view tree and passes its root to bind, which looks up each required child by id. It stops at
 * the first one that is not found, and otherwise returns a binding whose fields are all non-null.
 * The root view serves as both getRoot() and pairOtaContainer, so the layout's root must be a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityPairOtaBinding implements ViewBinding {
  /**
   * Same object as pairOtaContainer; getRoot() is the only way to reach it from outside.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairOtaButton;

  @NonNull
  public final ConstraintLayout pairOtaContainer;

  @NonNull
  public final LinearLayout pairOtaHeader;

  @NonNull
  public final ImageView pairOtaHeaderImage;

  @NonNull
  public final TextView pairOtaHeaderTitle;

  @NonNull
  public final ProgressBar pairOtaProgress;

  @NonNull
  public final ImageView pairOtaProgressImage;

  @NonNull
  public final TextView pairOtaProgressTxt;

  @NonNull
  public final TextView pairOtaSubtitle;

  @NonNull
  public final TextView pairOtaTitle;

  private ActivityPairOtaBinding(@NonNull ConstraintLayout rootView, @NonNull Button pairOtaButton,
      @NonNull ConstraintLayout pairOtaContainer, @NonNull LinearLayout pairOtaHeader,
      @NonNull ImageView pairOtaHeaderImage, @NonNull TextView pairOtaHeaderTitle,
      @NonNull ProgressBar pairOtaProgress, @NonNull ImageView pairOtaProgressImage,
      @NonNull TextView pairOtaProgressTxt, @NonNull TextView pairOtaSubtitle,
      @NonNull TextView pairOtaTitle) {
    this.rootView = rootView;
    this.pairOtaButton = pairOtaButton;
    this.pairOtaContainer = pairOtaContainer;
    this.pairOtaHeader = pairOtaHeader;
    this.pairOtaHeaderImage = pairOtaHeaderImage;
    this.pairOtaHeaderTitle = pairOtaHeaderTitle;
    this.pairOtaProgress = pairOtaProgress;
    this.pairOtaProgressImage = pairOtaProgressImage;
    this.pairOtaProgressTxt = pairOtaProgressTxt;
    this.pairOtaSubtitle = pairOtaSubtitle;
    this.pairOtaTitle = pairOtaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from any parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the parent supply only layout params, and inflate returns the layout's
    // own root; any attaching is done by the addView below, so bind never receives the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_pair_ota, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairOtaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that was not
      // found; checks run in this order, so only the first missing view is reported.
      id = R.id.pair_ota_button;
      Button pairOtaButton = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaButton == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, which throws ClassCastException if it is not a
      // ConstraintLayout; a missing button above is still reported first.
      ConstraintLayout pairOtaContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ota_header;
      LinearLayout pairOtaHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaHeader == null) {
        break missingId;
      }

      id = R.id.pair_ota_header_image;
      ImageView pairOtaHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ota_header_title;
      TextView pairOtaHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ota_progress;
      ProgressBar pairOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgress == null) {
        break missingId;
      }

      id = R.id.pair_ota_progress_image;
      ImageView pairOtaProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgressImage == null) {
        break missingId;
      }

      id = R.id.pair_ota_progress_txt;
      TextView pairOtaProgressTxt = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgressTxt == null) {
        break missingId;
      }

      id = R.id.pair_ota_subtitle;
      TextView pairOtaSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaSubtitle == null) {
        break missingId;
      }

      id = R.id.pair_ota_title;
      TextView pairOtaTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaTitle == null) {
        break missingId;
      }

      return new ActivityPairOtaBinding((ConstraintLayout) rootView, pairOtaButton,
          pairOtaContainer, pairOtaHeader, pairOtaHeaderImage, pairOtaHeaderTitle, pairOtaProgress,
          pairOtaProgressImage, pairOtaProgressTxt, pairOtaSubtitle, pairOtaTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its full package:id/name
    // form, so a missing header gives a message ending in id/pair_ota_header. The String may reuse
    // the label's name because Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
