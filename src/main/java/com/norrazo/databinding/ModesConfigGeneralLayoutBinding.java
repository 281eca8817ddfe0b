/*
 * Binds the general modes configuration layout: a ConstraintLayout root with a title, tooltip
 * icon, divider, push and siren checkboxes with their titles, and a motion sensitivity block with
 * a seek bar and status text. Both inflate overloads end in bind, which resolves all ten children
 * by ID and returns one object whose public fields reach them directly. The fields are final and
 * set once in the private constructor, so a binding always refers to the views it was built from.
 * If the layout lacks any of the IDs, bind throws instead of returning a partial binding.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ModesConfigGeneralLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View modesDivider;

  @NonNull
  public final LinearLayout modesMotionSensitivityContainer;

  @NonNull
  public final SeekBar modesMotionSensitivitySeekBar;

  @NonNull
  public final TextView modesMotionSensitivityStatus;

  @NonNull
  public final CheckBox modesPushCheckbox;

  @NonNull
  public final TextView modesPushCheckboxTitle;

  @NonNull
  public final CheckBox modesSirenCheckbox;

  @NonNull
  public final TextView modesSirenCheckboxTitle;

  @NonNull
  public final TextView modesTitle;

  @NonNull
  public final ImageView modesTooltip;

  private ModesConfigGeneralLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View modesDivider, @NonNull LinearLayout modesMotionSensitivityContainer,
      @NonNull SeekBar modesMotionSensitivitySeekBar,
      @NonNull TextView modesMotionSensitivityStatus, @NonNull CheckBox modesPushCheckbox,
      @NonNull TextView modesPushCheckboxTitle, @NonNull CheckBox modesSirenCheckbox,
      @NonNull TextView modesSirenCheckboxTitle, @NonNull TextView modesTitle,
      @NonNull ImageView modesTooltip) {
    this.rootView = rootView;
    this.modesDivider = modesDivider;
    this.modesMotionSensitivityContainer = modesMotionSensitivityContainer;
    this.modesMotionSensitivitySeekBar = modesMotionSensitivitySeekBar;
    this.modesMotionSensitivityStatus = modesMotionSensitivityStatus;
    this.modesPushCheckbox = modesPushCheckbox;
    this.modesPushCheckboxTitle = modesPushCheckboxTitle;
    this.modesSirenCheckbox = modesSirenCheckbox;
    this.modesSirenCheckboxTitle = modesSirenCheckboxTitle;
    this.modesTitle = modesTitle;
    this.modesTooltip = modesTooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModesConfigGeneralLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModesConfigGeneralLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent.
    // The addView below attaches it when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.modes_config_general_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModesConfigGeneralLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    // The lookups stop at the first miss, so the message names only that one. If both the seek bar
    // and the tooltip were absent, id would hold R.id.modes_motion_sensitivity_seek_bar when the
    // break leaves the block.
    missingId: {
      id = R.id.modes_divider;
      View modesDivider = ViewBindings.findChildViewById(rootView, id);
      if (modesDivider == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_container;
      LinearLayout modesMotionSensitivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityContainer == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_seek_bar;
      SeekBar modesMotionSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_status;
      TextView modesMotionSensitivityStatus = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityStatus == null) {
        break missingId;
      }

      id = R.id.modes_push_checkbox;
      CheckBox modesPushCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesPushCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_push_checkbox_title;
      TextView modesPushCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesPushCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.modes_siren_checkbox;
      CheckBox modesSirenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesSirenCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_siren_checkbox_title;
      TextView modesSirenCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesSirenCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.modes_title;
      TextView modesTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesTitle == null) {
        break missingId;
      }

      id = R.id.modes_tooltip;
      ImageView modesTooltip = ViewBindings.findChildViewById(rootView, id);
      if (modesTooltip == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type fails here with a
      // ClassCastException after all children were found.
      return new ModesConfigGeneralLayoutBinding((ConstraintLayout) rootView, modesDivider,
          modesMotionSensitivityContainer, modesMotionSensitivitySeekBar,
          modesMotionSensitivityStatus, modesPushCheckbox, modesPushCheckboxTitle,
          modesSirenCheckbox, modesSirenCheckboxTitle, modesTitle, modesTooltip);
    }
    // id keeps the last value assigned before the break, which is the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
