/*
 * Binds the fragment_pair_ota_suggestion layout to three typed child views: an ImageView, a
 * TextView and a CardView. inflate builds the tree and passes it to bind, which throws if any of
 * the three ids has no matching view under the root. The root is reachable only through getRoot,
 * because no public field refers to it.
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

public final class FragmentPairOtaSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pairOtaSuggestionImage;

  @NonNull
  public final TextView pairOtaSuggestionText;

  @NonNull
  public final CardView pairOtaSuggestionTextContainer;

  private FragmentPairOtaSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pairOtaSuggestionImage, @NonNull TextView pairOtaSuggestionText,
      @NonNull CardView pairOtaSuggestionTextContainer) {
    this.rootView = rootView;
    this.pairOtaSuggestionImage = pairOtaSuggestionImage;
    this.pairOtaSuggestionText = pairOtaSuggestionText;
    this.pairOtaSuggestionTextContainer = pairOtaSuggestionTextContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairOtaSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairOtaSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which is then attached by hand only if
    // requested. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pair_ota_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens only when the binding is constructed, so
   * a wrong root type shows up as a ClassCastException after all three lookups pass.
   */
  @NonNull
  public static FragmentPairOtaSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.pair_ota_suggestion_image;
      ImageView pairOtaSuggestionImage = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaSuggestionImage == null) {
        break missingId;
      }

      id = R.id.pair_ota_suggestion_text;
      TextView pairOtaSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaSuggestionText == null) {
        break missingId;
      }

      id = R.id.pair_ota_suggestion_text_container;
      CardView pairOtaSuggestionTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaSuggestionTextContainer == null) {
        break missingId;
      }

      // All three lookups have succeeded at this point. The root is cast here rather than earlier
      // because no field other than rootView needs it.
      return new FragmentPairOtaSuggestionBinding((ConstraintLayout) rootView,
          pairOtaSuggestionImage, pairOtaSuggestionText, pairOtaSuggestionTextContainer);
    }
    // id still holds the failed lookup. For example, if only the card is absent, the text
    // container's id is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
