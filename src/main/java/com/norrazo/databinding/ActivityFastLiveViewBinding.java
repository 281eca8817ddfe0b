/*
 * Binds the nine child views of the activity_fast_live_view layout to public final fields: a
 * cancel label, a slider image, its card view, a shimmer container, a nested constraint layout,
 * slider text, a spinner, a status label and a voice-prompt recycler view. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves each id in turn and constructs the
 * binding only once all nine are found; otherwise it throws with the name of the first absent
 * view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norrazo.R;

@SuppressWarnings("all")
public final class ActivityFastLiveViewBinding implements ViewBinding {
  /**
   * Reached only through getRoot; fastLiveViewSliderParentContainer is a separate child
   * ConstraintLayout found by id, not this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fastLiveViewCancel;

  @NonNull
  public final ImageView fastLiveViewSlider;

  @NonNull
  public final CardView fastLiveViewSliderCardView;

  @NonNull
  public final ShimmerFrameLayout fastLiveViewSliderContainer;

  @NonNull
  public final ConstraintLayout fastLiveViewSliderParentContainer;

  @NonNull
  public final TextView fastLiveViewSliderText;

  @NonNull
  public final SpinKitView fastLiveViewSpinner;

  @NonNull
  public final TextView fastLiveViewStatus;

  @NonNull
  public final RecyclerView fastLiveViewVoicePrompt;

  private ActivityFastLiveViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fastLiveViewCancel, @NonNull ImageView fastLiveViewSlider,
      @NonNull CardView fastLiveViewSliderCardView,
      @NonNull ShimmerFrameLayout fastLiveViewSliderContainer,
      @NonNull ConstraintLayout fastLiveViewSliderParentContainer,
      @NonNull TextView fastLiveViewSliderText, @NonNull SpinKitView fastLiveViewSpinner,
      @NonNull TextView fastLiveViewStatus, @NonNull RecyclerView fastLiveViewVoicePrompt) {
    this.rootView = rootView;
    this.fastLiveViewCancel = fastLiveViewCancel;
    this.fastLiveViewSlider = fastLiveViewSlider;
    this.fastLiveViewSliderCardView = fastLiveViewSliderCardView;
    this.fastLiveViewSliderContainer = fastLiveViewSliderContainer;
    this.fastLiveViewSliderParentContainer = fastLiveViewSliderParentContainer;
    this.fastLiveViewSliderText = fastLiveViewSliderText;
    this.fastLiveViewSpinner = fastLiveViewSpinner;
    this.fastLiveViewStatus = fastLiveViewStatus;
    this.fastLiveViewVoicePrompt = fastLiveViewVoicePrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFastLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFastLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout's own root, which bind needs;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_fast_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFastLiveViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so when one returns null the break leaves id on
    // that view for the code after the block. The block cannot finish without returning, so the
    // throw below runs only after a break.
    missingId: {
      id = R.id.fast_live_view_cancel;
      TextView fastLiveViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewCancel == null) {
        break missingId;
      }

      id = R.id.fast_live_view_slider;
      ImageView fastLiveViewSlider = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSlider == null) {
        break missingId;
      }

      id = R.id.fast_live_view_slider_card_view;
      CardView fastLiveViewSliderCardView = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSliderCardView == null) {
        break missingId;
      }

      id = R.id.fast_live_view_slider_container;
      // findChildViewById is generic, so if the view with this id is not a ShimmerFrameLayout the
      // assignment fails with ClassCastException rather than yielding null.
      ShimmerFrameLayout fastLiveViewSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSliderContainer == null) {
        break missingId;
      }

      id = R.id.fast_live_view_slider_parent_container;
      ConstraintLayout fastLiveViewSliderParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSliderParentContainer == null) {
        break missingId;
      }

      id = R.id.fast_live_view_slider_text;
      TextView fastLiveViewSliderText = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSliderText == null) {
        break missingId;
      }

      id = R.id.fast_live_view_spinner;
      SpinKitView fastLiveViewSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewSpinner == null) {
        break missingId;
      }

      id = R.id.fast_live_view_status;
      TextView fastLiveViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewStatus == null) {
        break missingId;
      }

      id = R.id.fast_live_view_voice_prompt;
      RecyclerView fastLiveViewVoicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (fastLiveViewVoicePrompt == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Reordering one side without the other
      // would silently swap views of the same type, such as the three TextViews.
      return new ActivityFastLiveViewBinding((ConstraintLayout) rootView, fastLiveViewCancel,
          fastLiveViewSlider, fastLiveViewSliderCardView, fastLiveViewSliderContainer,
          fastLiveViewSliderParentContainer, fastLiveViewSliderText, fastLiveViewSpinner,
          fastLiveViewStatus, fastLiveViewVoicePrompt);
    }
    // A missing voice prompt list, for example, yields a message built from the resource name of
    // R.id.fast_live_view_voice_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
