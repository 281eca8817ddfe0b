/*
 * Binds the fragment_pair_purchase_info layout. inflate creates its views, and bind resolves five
 * required children (a LinearLayout, an ImageView, two TextViews and a RecyclerView), failing on
 * the first missing id. The root ConstraintLayout is kept privately and handed out only by
 * getRoot.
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

public final class FragmentPairPurchaseInfoBinding implements ViewBinding {
  /**
   * getRoot returns this, and no other field in this binding refers to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pairPurchaseInfoHeader;

  @NonNull
  public final ImageView pairPurchaseInfoHeaderImage;

  @NonNull
  public final TextView pairPurchaseInfoHeaderTitle;

  @NonNull
  public final RecyclerView pairPurchaseInfoRecyclerView;

  @NonNull
  public final TextView pairPurchaseInfoSubtitle;

  private FragmentPairPurchaseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout pairPurchaseInfoHeader,
      @NonNull ImageView pairPurchaseInfoHeaderImage,
      @NonNull TextView pairPurchaseInfoHeaderTitle,
      @NonNull RecyclerView pairPurchaseInfoRecyclerView,
      @NonNull TextView pairPurchaseInfoSubtitle) {
    this.rootView = rootView;
    this.pairPurchaseInfoHeader = pairPurchaseInfoHeader;
    this.pairPurchaseInfoHeaderImage = pairPurchaseInfoHeaderImage;
    this.pairPurchaseInfoHeaderTitle = pairPurchaseInfoHeaderTitle;
    this.pairPurchaseInfoRecyclerView = pairPurchaseInfoRecyclerView;
    this.pairPurchaseInfoSubtitle = pairPurchaseInfoSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the caller must add the result's getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentPairPurchaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairPurchaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root even when parent is given, because attachment is left to the next step.
    View root = inflater.inflate(R.layout.fragment_pair_purchase_info, parent, false);
    // This path needs a non-null parent. With null, addView throws a NullPointerException before
    // any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView by id, in field order. On success rootView is cast to
   * ConstraintLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  public static FragmentPairPurchaseInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.pair_purchase_info_header;
      LinearLayout pairPurchaseInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairPurchaseInfoHeader == null) {
        break missingId;
      }

      id = R.id.pair_purchase_info_header_image;
      ImageView pairPurchaseInfoHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairPurchaseInfoHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_purchase_info_header_title;
      TextView pairPurchaseInfoHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairPurchaseInfoHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_purchase_info_recycler_view;
      RecyclerView pairPurchaseInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pairPurchaseInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.pair_purchase_info_subtitle;
      TextView pairPurchaseInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pairPurchaseInfoSubtitle == null) {
        break missingId;
      }

      // Every reference passed here came from a successful lookup, which satisfies the @NonNull
      // fields.
      return new FragmentPairPurchaseInfoBinding((ConstraintLayout) rootView,
          pairPurchaseInfoHeader, pairPurchaseInfoHeaderImage, pairPurchaseInfoHeaderTitle,
          pairPurchaseInfoRecyclerView, pairPurchaseInfoSubtitle);
    }
    // The resource name makes the exception say which id was missing. For example, it names the
    // recycler view's id if every lookup before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
