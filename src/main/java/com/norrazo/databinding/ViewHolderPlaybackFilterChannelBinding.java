/*
 * Binds a channel filter row whose LinearLayout root doubles as the channel container and holds a
 * checkbox and a channel name. The inflate methods hand the inflated root to bind, which requires
 * both children and throws NullPointerException naming the first one missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderPlaybackFilterChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox playbackFilterViewHolderChannelCheckbox;

  @NonNull
  public final LinearLayout playbackFilterViewHolderChannelContainer;

  @NonNull
  public final TextView playbackFilterViewHolderChannelName;

  private ViewHolderPlaybackFilterChannelBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox playbackFilterViewHolderChannelCheckbox,
      @NonNull LinearLayout playbackFilterViewHolderChannelContainer,
      @NonNull TextView playbackFilterViewHolderChannelName) {
    this.rootView = rootView;
    this.playbackFilterViewHolderChannelCheckbox = playbackFilterViewHolderChannelCheckbox;
    this.playbackFilterViewHolderChannelContainer = playbackFilterViewHolderChannelContainer;
    this.playbackFilterViewHolderChannelName = playbackFilterViewHolderChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPlaybackFilterChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPlaybackFilterChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_playback_filter_channel, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where a null parent would make this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPlaybackFilterChannelBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out leaves it pointing at the view that
    // could not be found.
    missingId: {
      id = R.id.playback_filter_view_holder_channel_checkbox;
      CheckBox playbackFilterViewHolderChannelCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterViewHolderChannelCheckbox == null) {
        break missingId;
      }

      // Container and root are one object; a root that is not a LinearLayout makes this cast throw
      // ClassCastException, but only once the checkbox lookup has succeeded.
      LinearLayout playbackFilterViewHolderChannelContainer = (LinearLayout) rootView;

      id = R.id.playback_filter_view_holder_channel_name;
      TextView playbackFilterViewHolderChannelName = ViewBindings.findChildViewById(rootView, id);
      if (playbackFilterViewHolderChannelName == null) {
        break missingId;
      }

      return new ViewHolderPlaybackFilterChannelBinding((LinearLayout) rootView,
          playbackFilterViewHolderChannelCheckbox, playbackFilterViewHolderChannelContainer,
          playbackFilterViewHolderChannelName);
    }
    // Example: with the checkbox present and the name absent, id is
    // R.id.playback_filter_view_holder_channel_name, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
