/*
 * Wraps the fragment_pair_ip_camera_start layout as sixteen typed view fields plus its
 * ConstraintLayout root. The inflate overloads turn the layout resource into a view tree and pass
 * its root to bind, and bind can also be called on a root inflated elsewhere. bind looks up each
 * required id below the root, one after another. Only when all sixteen are found does it call the
 * private constructor; otherwise it throws with the name of the id that failed. The finished
 * binding keeps those references and does no more work.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentPairIpCameraStartBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, the ViewBinding method; it is the same object bind
   * received, already cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of these public fields can be null once constructed, because bind calls the constructor
   * only after every lookup returned a view; being final, they never point at a different view
   * later.
   */
  @NonNull
  public final Button pairIpCameraStartButton;

  @NonNull
  public final LinearLayout pairIpCameraStartHeader;

  @NonNull
  public final ImageView pairIpCameraStartHeaderImage;

  @NonNull
  public final TextView pairIpCameraStartHeaderTitle;

  /**
   * The five icons and five texts are separate fields with numbered ids; bind finds them in number
   * order, icons first, then the message, then the texts.
   */
  @NonNull
  public final ImageView pairIpCameraStartIcon1;

  @NonNull
  public final ImageView pairIpCameraStartIcon2;

  @NonNull
  public final ImageView pairIpCameraStartIcon3;

  @NonNull
  public final ImageView pairIpCameraStartIcon4;

  @NonNull
  public final ImageView pairIpCameraStartIcon5;

  @NonNull
  public final TextView pairIpCameraStartMessage;

  @NonNull
  public final TextView pairIpCameraStartText1;

  @NonNull
  public final TextView pairIpCameraStartText2;

  @NonNull
  public final TextView pairIpCameraStartText3;

  @NonNull
  public final TextView pairIpCameraStartText4;

  @NonNull
  public final TextView pairIpCameraStartText5;

  @NonNull
  public final TextView pairIpCameraStartTitle;

  /**
   * Private so the only way to get an instance is through bind; the argument order must match the
   * order bind passes views, since many parameters share a type and a swap would still compile.
   */
  private FragmentPairIpCameraStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraStartButton, @NonNull LinearLayout pairIpCameraStartHeader,
      @NonNull ImageView pairIpCameraStartHeaderImage, @NonNull TextView pairIpCameraStartHeaderTitle,
      @NonNull ImageView pairIpCameraStartIcon1, @NonNull ImageView pairIpCameraStartIcon2,
      @NonNull ImageView pairIpCameraStartIcon3, @NonNull ImageView pairIpCameraStartIcon4,
      @NonNull ImageView pairIpCameraStartIcon5, @NonNull TextView pairIpCameraStartMessage,
      @NonNull TextView pairIpCameraStartText1, @NonNull TextView pairIpCameraStartText2,
      @NonNull TextView pairIpCameraStartText3, @NonNull TextView pairIpCameraStartText4,
      @NonNull TextView pairIpCameraStartText5, @NonNull TextView pairIpCameraStartTitle) {
    this.rootView = rootView;
    this.pairIpCameraStartButton = pairIpCameraStartButton;
    this.pairIpCameraStartHeader = pairIpCameraStartHeader;
    this.pairIpCameraStartHeaderImage = pairIpCameraStartHeaderImage;
    this.pairIpCameraStartHeaderTitle = pairIpCameraStartHeaderTitle;
    this.pairIpCameraStartIcon1 = pairIpCameraStartIcon1;
    this.pairIpCameraStartIcon2 = pairIpCameraStartIcon2;
    this.pairIpCameraStartIcon3 = pairIpCameraStartIcon3;
    this.pairIpCameraStartIcon4 = pairIpCameraStartIcon4;
    this.pairIpCameraStartIcon5 = pairIpCameraStartIcon5;
    this.pairIpCameraStartMessage = pairIpCameraStartMessage;
    this.pairIpCameraStartText1 = pairIpCameraStartText1;
    this.pairIpCameraStartText2 = pairIpCameraStartText2;
    this.pairIpCameraStartText3 = pairIpCameraStartText3;
    this.pairIpCameraStartText4 = pairIpCameraStartText4;
    this.pairIpCameraStartText5 = pairIpCameraStartText5;
    this.pairIpCameraStartTitle = pairIpCameraStartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored field, so callers get the exact root that was bound rather than a fresh
    // lookup.
    return rootView;
  }

  @NonNull
  public static FragmentPairIpCameraStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is left detached and its layout_
    // attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because with true the inflater would return parent instead of
    // the inflated root, which bind needs; parent still supplies layout parameters, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already inside parent before bind runs, so a missing
    // id throws after the view tree was added.
    return bind(root);
  }

  @NonNull
  public static FragmentPairIpCameraStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup stores its id before searching and breaks on null, so control reaches the throw
    // below with id still set to the failed lookup. Lookups follow alphabetical id order: if both
    // icon_3 and text_2 were missing, only icon_3 would be reported, and fixing it would surface
    // text_2 on the next run.
    missingId: {
      id = R.id.pair_ip_camera_start_button;
      // findChildViewById checks the views under rootView but not rootView itself and returns null
      // when no descendant has this id; a descendant of the wrong type makes the assignment throw
      // ClassCastException instead.
      Button pairIpCameraStartButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartButton == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_header;
      LinearLayout pairIpCameraStartHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_header_image;
      ImageView pairIpCameraStartHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_header_title;
      TextView pairIpCameraStartHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_icon_1;
      ImageView pairIpCameraStartIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartIcon1 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_icon_2;
      ImageView pairIpCameraStartIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartIcon2 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_icon_3;
      ImageView pairIpCameraStartIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartIcon3 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_icon_4;
      ImageView pairIpCameraStartIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartIcon4 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_icon_5;
      ImageView pairIpCameraStartIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartIcon5 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_message;
      TextView pairIpCameraStartMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartMessage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_text_1;
      TextView pairIpCameraStartText1 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartText1 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_text_2;
      TextView pairIpCameraStartText2 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartText2 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_text_3;
      TextView pairIpCameraStartText3 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartText3 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_text_4;
      TextView pairIpCameraStartText4 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartText4 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_text_5;
      TextView pairIpCameraStartText5 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartText5 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_start_title;
      TextView pairIpCameraStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraStartTitle == null) {
        break missingId;
      }

      // Reached only with all sixteen views non-null; the root itself is cast without a prior
      // check, so a layout whose top view is not a ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentPairIpCameraStartBinding((ConstraintLayout) rootView,
          pairIpCameraStartButton, pairIpCameraStartHeader, pairIpCameraStartHeaderImage,
          pairIpCameraStartHeaderTitle, pairIpCameraStartIcon1, pairIpCameraStartIcon2,
          pairIpCameraStartIcon3, pairIpCameraStartIcon4, pairIpCameraStartIcon5,
          pairIpCameraStartMessage, pairIpCameraStartText1, pairIpCameraStartText2,
          pairIpCameraStartText3, pairIpCameraStartText4, pairIpCameraStartText5,
          pairIpCameraStartTitle);
    }
    // getResourceName returns the package, type and entry together, for example
    // com.norrazo:id/pair_ip_camera_start_text_4 when the fourth text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends that name to the fixed prefix, and the unchecked NullPointerException reaches
    // whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
