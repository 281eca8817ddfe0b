/*
 * Binds a filter suggestion item made of a FrameLayout root and one required text view. The
 * inflate methods inflate the layout and pass the root to bind. bind looks up the text view and,
 * when it is absent, throws NullPointerException with the resource name of its id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPlaybackFilterSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView playbackViewHolderFilterSuggestion;

  private ViewHolderPlaybackFilterSuggestionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView playbackViewHolderFilterSuggestion) {
    this.rootView = rootView;
    this.playbackViewHolderFilterSuggestion = playbackViewHolderFilterSuggestion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPlaybackFilterSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPlaybackFilterSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true the root is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_playback_filter_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPlaybackFilterSuggestionBinding bind(@NonNull View rootView) {
    // With a single required child no labeled block is needed, because the check can throw
    // directly.
    int id = R.id.playback_view_holder_filter_suggestion;
    TextView playbackViewHolderFilterSuggestion = ViewBindings.findChildViewById(rootView, id);
    if (playbackViewHolderFilterSuggestion == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ViewHolderPlaybackFilterSuggestionBinding((FrameLayout) rootView,
        playbackViewHolderFilterSuggestion);
  }
}
