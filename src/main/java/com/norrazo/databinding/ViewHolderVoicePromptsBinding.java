/*
 * Inflates the view_holder_voice_prompts layout and holds its LinearLayout root, repeated as the
 * container field, plus an icon ImageView and a name TextView found by id. Inflate hands the root
 * to bind, which casts it first and then requires both children. If one is absent, bind throws a
 * NullPointerException that names the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderVoicePromptsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as the root, since bind fills it by a cast.
   */
  @NonNull
  public final LinearLayout voicePromptItemContainer;

  @NonNull
  public final ImageView voicePromptItemIcon;

  @NonNull
  public final TextView voicePromptItemName;

  private ViewHolderVoicePromptsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout voicePromptItemContainer, @NonNull ImageView voicePromptItemIcon,
      @NonNull TextView voicePromptItemName) {
    this.rootView = rootView;
    this.voicePromptItemContainer = voicePromptItemContainer;
    this.voicePromptItemIcon = voicePromptItemIcon;
    this.voicePromptItemName = voicePromptItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View return type of ViewBinding to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ViewHolderVoicePromptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVoicePromptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the root; a true flag with a null parent calls
    // addView on null.
    View root = inflater.inflate(R.layout.view_holder_voice_prompts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVoicePromptsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another class fails with ClassCastException before
      // any missing id is checked.
      LinearLayout voicePromptItemContainer = (LinearLayout) rootView;

      id = R.id.voice_prompt_item_icon;
      ImageView voicePromptItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (voicePromptItemIcon == null) {
        break missingId;
      }

      // Reached only if the icon was found, so a missing name alone leaves id on this value.
      id = R.id.voice_prompt_item_name;
      TextView voicePromptItemName = ViewBindings.findChildViewById(rootView, id);
      if (voicePromptItemName == null) {
        break missingId;
      }

      // Root and container receive the same LinearLayout reference.
      return new ViewHolderVoicePromptsBinding((LinearLayout) rootView, voicePromptItemContainer,
          voicePromptItemIcon, voicePromptItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
