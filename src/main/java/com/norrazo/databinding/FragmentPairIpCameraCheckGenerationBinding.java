/*
 * Binds the header, text views and RecyclerView of the fragment_pair_ip_camera_check_generation
 * layout to typed fields. inflate builds the tree and calls bind. bind finds the six required
 * children under the root one at a time, stops at the first absent one and throws with its
 * resource name. Only when all six are found does it create the immutable holder.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/**
 * Only bind calls the private constructor, so an instance exists only if every field refers to a
 * view found in the root's tree.
 */
public final class FragmentPairIpCameraCheckGenerationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pairIpCameraCheckGenerationHeader;

  @NonNull
  public final ImageView pairIpCameraCheckGenerationHeaderImage;

  @NonNull
  public final TextView pairIpCameraCheckGenerationHeaderTitle;

  @NonNull
  public final TextView pairIpCameraCheckGenerationMessage;

  /**
   * The binding only locates this list; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView pairIpCameraCheckGenerationRecyclerView;

  @NonNull
  public final TextView pairIpCameraCheckGenerationTitle;

  /**
   * Copies references only; the views stay owned by the tree under rootView.
   */
  private FragmentPairIpCameraCheckGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout pairIpCameraCheckGenerationHeader,
      @NonNull ImageView pairIpCameraCheckGenerationHeaderImage,
      @NonNull TextView pairIpCameraCheckGenerationHeaderTitle,
      @NonNull TextView pairIpCameraCheckGenerationMessage,
      @NonNull RecyclerView pairIpCameraCheckGenerationRecyclerView,
      @NonNull TextView pairIpCameraCheckGenerationTitle) {
    this.rootView = rootView;
    this.pairIpCameraCheckGenerationHeader = pairIpCameraCheckGenerationHeader;
    this.pairIpCameraCheckGenerationHeaderImage = pairIpCameraCheckGenerationHeaderImage;
    this.pairIpCameraCheckGenerationHeaderTitle = pairIpCameraCheckGenerationHeaderTitle;
    this.pairIpCameraCheckGenerationMessage = pairIpCameraCheckGenerationMessage;
    this.pairIpCameraCheckGenerationRecyclerView = pairIpCameraCheckGenerationRecyclerView;
    this.pairIpCameraCheckGenerationTitle = pairIpCameraCheckGenerationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairIpCameraCheckGenerationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairIpCameraCheckGenerationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that inflate returns the layout's own root. Passing true
    // would make inflate return the parent instead, and bind would then search that wider tree.
    View root = inflater.inflate(R.layout.fragment_pair_ip_camera_check_generation, parent, false);
    // addView requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairIpCameraCheckGenerationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the labeled break skips construction, leaving id set to
    // the ID of the first absent view.
    missingId: {
      id = R.id.pair_ip_camera_check_generation_header;
      LinearLayout pairIpCameraCheckGenerationHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_check_generation_header_image;
      ImageView pairIpCameraCheckGenerationHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_check_generation_header_title;
      TextView pairIpCameraCheckGenerationHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_check_generation_message;
      TextView pairIpCameraCheckGenerationMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationMessage == null) {
        break missingId;
      }

      // findChildViewById returns null instead of throwing, which is why each result is checked
      // before the next lookup.
      id = R.id.pair_ip_camera_check_generation_recycler_view;
      RecyclerView pairIpCameraCheckGenerationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationRecyclerView == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_check_generation_title;
      TextView pairIpCameraCheckGenerationTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraCheckGenerationTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The root must be a ConstraintLayout,
      // or this cast throws ClassCastException.
      return new FragmentPairIpCameraCheckGenerationBinding((ConstraintLayout) rootView,
          pairIpCameraCheckGenerationHeader, pairIpCameraCheckGenerationHeaderImage,
          pairIpCameraCheckGenerationHeaderTitle, pairIpCameraCheckGenerationMessage,
          pairIpCameraCheckGenerationRecyclerView, pairIpCameraCheckGenerationTitle);
    }
    // For example, if the header, image, header title and message are found but the RecyclerView
    // is not, id equals R.id.pair_ip_camera_check_generation_recycler_view, and getResourceName
    // returns it in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names only the first missing view; any absent views after it are not reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
