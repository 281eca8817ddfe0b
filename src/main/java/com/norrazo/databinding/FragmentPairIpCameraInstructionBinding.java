/*
 * Wraps the fragment_pair_ip_camera_instruction layout so its ten child views can be reached as
 * typed final fields instead of repeated id lookups. Callers start at one of the inflate
 * overloads, which inflate the layout and hand the root to bind, or they call bind directly on a
 * root they already hold. bind resolves each id below the root in a fixed order. It then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. Once built, the object only holds references and does no further lookups.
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

public final class FragmentPairIpCameraInstructionBinding implements ViewBinding {
  /**
   * The same View that bind received, stored after the cast to ConstraintLayout so getRoot can
   * return it already typed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor from a non-null lookup in bind, so
   * code holding a binding can use them without null checks.
   */
  @NonNull
  public final Button pairIpCameraInstructionButton;

  @NonNull
  public final Button pairIpCameraInstructionButton2;

  @NonNull
  public final LinearLayout pairIpCameraInstructionHeader;

  @NonNull
  public final ImageView pairIpCameraInstructionHeaderImage;

  @NonNull
  public final TextView pairIpCameraInstructionHeaderTitle;

  @NonNull
  public final TextView pairIpCameraInstructionHint;

  @NonNull
  public final ImageView pairIpCameraInstructionImage;

  @NonNull
  public final TextView pairIpCameraInstructionLink;

  @NonNull
  public final TextView pairIpCameraInstructionMessage;

  @NonNull
  public final TextView pairIpCameraInstructionTitle;

  /**
   * Private so every instance comes from bind, which has already rejected missing views; the
   * arguments follow the same order as the fields.
   */
  private FragmentPairIpCameraInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraInstructionButton, @NonNull Button pairIpCameraInstructionButton2,
      @NonNull LinearLayout pairIpCameraInstructionHeader,
      @NonNull ImageView pairIpCameraInstructionHeaderImage,
      @NonNull TextView pairIpCameraInstructionHeaderTitle,
      @NonNull TextView pairIpCameraInstructionHint, @NonNull ImageView pairIpCameraInstructionImage,
      @NonNull TextView pairIpCameraInstructionLink, @NonNull TextView pairIpCameraInstructionMessage,
      @NonNull TextView pairIpCameraInstructionTitle) {
    this.rootView = rootView;
    this.pairIpCameraInstructionButton = pairIpCameraInstructionButton;
    this.pairIpCameraInstructionButton2 = pairIpCameraInstructionButton2;
    this.pairIpCameraInstructionHeader = pairIpCameraInstructionHeader;
    this.pairIpCameraInstructionHeaderImage = pairIpCameraInstructionHeaderImage;
    this.pairIpCameraInstructionHeaderTitle = pairIpCameraInstructionHeaderTitle;
    this.pairIpCameraInstructionHint = pairIpCameraInstructionHint;
    this.pairIpCameraInstructionImage = pairIpCameraInstructionImage;
    this.pairIpCameraInstructionLink = pairIpCameraInstructionLink;
    this.pairIpCameraInstructionMessage = pairIpCameraInstructionMessage;
    this.pairIpCameraInstructionTitle = pairIpCameraInstructionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than looking it up, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static FragmentPairIpCameraInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no layout parameters, and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent instead of the
    // inflated root, which bind needs; parent is still used to build layout parameters, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already inside parent here, so a missing id makes
    // bind throw after the view was added.
    return bind(root);
  }

  @NonNull
  public static FragmentPairIpCameraInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes id before searching, so a break out of this block reaches the single
    // shared throw below with that exact id, and no later view is searched.
    missingId: {
      id = R.id.pair_ip_camera_instruction_button;
      // findChildViewById searches the views under rootView but not rootView itself and yields
      // null when no descendant has this id; a descendant of another type makes this assignment
      // throw ClassCastException.
      Button pairIpCameraInstructionButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionButton == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_button_2;
      Button pairIpCameraInstructionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionButton2 == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_header;
      LinearLayout pairIpCameraInstructionHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_header_image;
      ImageView pairIpCameraInstructionHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_header_title;
      TextView pairIpCameraInstructionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_hint;
      TextView pairIpCameraInstructionHint = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionHint == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_image;
      ImageView pairIpCameraInstructionImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_link;
      TextView pairIpCameraInstructionLink = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionLink == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_message;
      TextView pairIpCameraInstructionMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionMessage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_instruction_title;
      TextView pairIpCameraInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraInstructionTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups are non-null; the root is cast without a prior check,
      // so a layout whose top view is not a ConstraintLayout fails here with ClassCastException.
      return new FragmentPairIpCameraInstructionBinding((ConstraintLayout) rootView,
          pairIpCameraInstructionButton, pairIpCameraInstructionButton2,
          pairIpCameraInstructionHeader, pairIpCameraInstructionHeaderImage,
          pairIpCameraInstructionHeaderTitle, pairIpCameraInstructionHint,
          pairIpCameraInstructionImage, pairIpCameraInstructionLink, pairIpCameraInstructionMessage,
          pairIpCameraInstructionTitle);
    }
    // getResourceName gives the full name, such as com.norrazo:id/pair_ip_camera_instruction_hint
    // when the hint view is missing, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate or bind declare nothing and the
    // failure propagates to them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
