/*
 * Binds a settings card holding a drag handle image, a name text, three checkboxes and two
 * ComposeView hosts to typed public fields. inflate creates the layout and passes it to bind,
 * which casts the root to CardView, looks up the seven remaining children in order and builds the
 * instance through the private constructor. A child that cannot be found stops bind with a
 * NullPointerException naming its id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderLiveSettingsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind fills both from the one cast of the root, so changes through
   * either affect the same card.
   */
  @NonNull
  public final CardView liveSettingsContainer;

  @NonNull
  public final ImageView liveSettingsDrag;

  @NonNull
  public final CheckBox liveSettingsFirstCheckbox;

  @NonNull
  public final TextView liveSettingsName;

  @NonNull
  public final CheckBox liveSettingsSecondCheckbox;

  @NonNull
  public final CheckBox liveSettingsThirdCheckbox;

  /**
   * Hosts Compose content inside this view-based layout.
   */
  @NonNull
  public final ComposeView liveSettingsVideoQuality;

  @NonNull
  public final ComposeView liveSettingsVideoSwitch;

  private ViewHolderLiveSettingsBinding(@NonNull CardView rootView,
      @NonNull CardView liveSettingsContainer, @NonNull ImageView liveSettingsDrag,
      @NonNull CheckBox liveSettingsFirstCheckbox, @NonNull TextView liveSettingsName,
      @NonNull CheckBox liveSettingsSecondCheckbox, @NonNull CheckBox liveSettingsThirdCheckbox,
      @NonNull ComposeView liveSettingsVideoQuality, @NonNull ComposeView liveSettingsVideoSwitch) {
    this.rootView = rootView;
    this.liveSettingsContainer = liveSettingsContainer;
    this.liveSettingsDrag = liveSettingsDrag;
    this.liveSettingsFirstCheckbox = liveSettingsFirstCheckbox;
    this.liveSettingsName = liveSettingsName;
    this.liveSettingsSecondCheckbox = liveSettingsSecondCheckbox;
    this.liveSettingsThirdCheckbox = liveSettingsThirdCheckbox;
    this.liveSettingsVideoQuality = liveSettingsVideoQuality;
    this.liveSettingsVideoSwitch = liveSettingsVideoSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLiveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the new root rather than parent; attaching, when
    // asked, is done below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_holder_live_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLiveSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is the root itself and is taken by cast, not by lookup; a root that is not a
      // CardView throws ClassCastException here, before any child is checked.
      CardView liveSettingsContainer = (CardView) rootView;

      // From here id is set before each lookup, so a break leaves it naming the first missing
      // child; with the drag handle and first checkbox found but the name absent, the message
      // names live_settings_name.
      id = R.id.live_settings_drag;
      ImageView liveSettingsDrag = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsDrag == null) {
        break missingId;
      }

      id = R.id.live_settings_first_checkbox;
      CheckBox liveSettingsFirstCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsFirstCheckbox == null) {
        break missingId;
      }

      id = R.id.live_settings_name;
      TextView liveSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsName == null) {
        break missingId;
      }

      id = R.id.live_settings_second_checkbox;
      CheckBox liveSettingsSecondCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsSecondCheckbox == null) {
        break missingId;
      }

      id = R.id.live_settings_third_checkbox;
      CheckBox liveSettingsThirdCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsThirdCheckbox == null) {
        break missingId;
      }

      id = R.id.live_settings_video_quality;
      // The generic lookup casts at this assignment, so a view with this id but another class
      // throws ClassCastException.
      ComposeView liveSettingsVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsVideoQuality == null) {
        break missingId;
      }

      id = R.id.live_settings_video_switch;
      ComposeView liveSettingsVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsVideoSwitch == null) {
        break missingId;
      }

      return new ViewHolderLiveSettingsBinding((CardView) rootView, liveSettingsContainer,
          liveSettingsDrag, liveSettingsFirstCheckbox, liveSettingsName, liveSettingsSecondCheckbox,
          liveSettingsThirdCheckbox, liveSettingsVideoQuality, liveSettingsVideoSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
