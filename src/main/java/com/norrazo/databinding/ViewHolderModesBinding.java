/*
 * Holds typed references to the views of the view_holder_modes layout, so callers reach each one
 * through a field instead of repeated id lookups. There are two ways in: the two inflate methods
 * create the view tree and then hand its root to bind, while bind can also be called on a tree
 * that already exists. bind looks up each required child below the root by id and wraps each
 * container child in a ModesConfigGeneralLayoutBinding. Only after every lookup succeeds does it
 * call the private constructor, so every public field of a returned binding refers to a view found
 * in that tree. If any lookup fails, no binding is created and a NullPointerException naming the
 * missing id is thrown instead.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;
import com.norrazo.widgets.SegmentedGroup;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private and the class is final; every field is final and assigned once, so a binding never
 * changes which view objects it points to.
 */
public final class ViewHolderModesBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view passed to bind, narrowed by a cast in bind, so the
   * top-level element of the layout must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each ModesConfigGeneralLayoutBinding field holds the result of
   * ModesConfigGeneralLayoutBinding.bind applied to the child view found under the matching id,
   * not the child view itself; the same holds for every field of this type below.
   */
  @NonNull
  public final ModesConfigGeneralLayoutBinding modesCarContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesCcContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesContactClosedContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesContactOpenedContainer;

  /**
   * Typed as CardView because bind assigns the found view to a CardView local; a view of another
   * class under modes_container fails there with ClassCastException instead of producing a
   * binding.
   */
  @NonNull
  public final CardView modesContainer;

  /**
   * Held only as a plain View, so any view class under modes_divider_2 satisfies bind as long as
   * the id exists.
   */
  @NonNull
  public final View modesDivider2;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesDvrMotionContainer;

  /**
   * Typed as ImageView; bind requires a view of that class under modes_expand, and the binding
   * itself attaches no behaviour to it.
   */
  @NonNull
  public final ImageView modesExpand;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesFaceContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesFloodLeakDetectedContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesFloodLeakFixedContainer;

  @NonNull
  public final ImageView modesImage;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesIndoorSirenOnContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesLcdContainer;

  /**
   * Kept as a plain View like the divider; bind only requires that modes_motion_bottom_space
   * exists somewhere below the root.
   */
  @NonNull
  public final View modesMotionBottomSpace;

  /**
   * Paired with a separate title TextView field; bind requires both ids and checks the checkbox
   * before its title.
   */
  @NonNull
  public final CheckBox modesMotionPushCheckbox;

  @NonNull
  public final TextView modesMotionPushCheckboxTitle;

  /**
   * The five motion sensitivity buttons are stored as separate fields and looked up from the root
   * independently of modesMotionSensitivityGroup, so a caller can reach any one of them without
   * going through the group.
   */
  @NonNull
  public final RadioButton modesMotionSensitivity1;

  @NonNull
  public final RadioButton modesMotionSensitivity2;

  @NonNull
  public final RadioButton modesMotionSensitivity3;

  @NonNull
  public final RadioButton modesMotionSensitivity4;

  @NonNull
  public final RadioButton modesMotionSensitivity5;

  /**
   * A ConstraintLayout distinct from rootView. The title, tooltip, group and buttons are looked up
   * from the root, not from this container, so bind does not depend on which of them sit inside
   * it.
   */
  @NonNull
  public final ConstraintLayout modesMotionSensitivityContainer;

  /**
   * SegmentedGroup is this program's own widget from com.norrazo.widgets; bind only checks that a
   * view of that class exists under modes_motion_sensitivity_group.
   */
  @NonNull
  public final SegmentedGroup modesMotionSensitivityGroup;

  @NonNull
  public final TextView modesMotionSensitivityTitle;

  @NonNull
  public final ImageView modesMotionSensitivityTooltip;

  /**
   * Only the motion section has a warning text field; the sound section has the same title,
   * tooltip, group and five buttons but no counterpart to this one.
   */
  @NonNull
  public final TextView modesMotionSensitivityWarningText;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesMotionSensorContainer;

  /**
   * The motion siren checkbox, its title and its LinearLayout container are three separate
   * lookups, so each of the three ids must exist on its own.
   */
  @NonNull
  public final CheckBox modesMotionSirenCheckbox;

  @NonNull
  public final TextView modesMotionSirenCheckboxTitle;

  @NonNull
  public final LinearLayout modesMotionSirenContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesObjectLeftContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesObjectTakenContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesPanicButtonPressedContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesPersonContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesPetContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesPidContainer;

  /**
   * The push row is four fields (container, status, title, switch), each found by its own id; none
   * is reached through another.
   */
  @NonNull
  public final LinearLayout modesPushContainer;

  @NonNull
  public final TextView modesPushStatus;

  /**
   * SwitchCompat comes from AppCompat, so the view under modes_push_switch must be that class or a
   * subclass of it for the typed lookup in bind to succeed.
   */
  @NonNull
  public final SwitchCompat modesPushSwitch;

  @NonNull
  public final TextView modesPushTitle;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesRingContainer;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesSodContainer;

  /**
   * Plain View like modesMotionBottomSpace, and it is likewise required only to exist under its
   * id.
   */
  @NonNull
  public final View modesSoundBottomSpace;

  @NonNull
  public final CheckBox modesSoundPushCheckbox;

  @NonNull
  public final TextView modesSoundPushCheckboxTitle;

  /**
   * Counterparts of the five motion buttons, found the same way under the ids
   * modes_sound_sensitivity_1 to modes_sound_sensitivity_5.
   */
  @NonNull
  public final RadioButton modesSoundSensitivity1;

  @NonNull
  public final RadioButton modesSoundSensitivity2;

  @NonNull
  public final RadioButton modesSoundSensitivity3;

  @NonNull
  public final RadioButton modesSoundSensitivity4;

  @NonNull
  public final RadioButton modesSoundSensitivity5;

  /**
   * Like the motion container, this ConstraintLayout is found by its own id, and the sound title,
   * tooltip, group and buttons are looked up from the root rather than from it.
   */
  @NonNull
  public final ConstraintLayout modesSoundSensitivityContainer;

  @NonNull
  public final SegmentedGroup modesSoundSensitivityGroup;

  @NonNull
  public final TextView modesSoundSensitivityTitle;

  @NonNull
  public final ImageView modesSoundSensitivityTooltip;

  @NonNull
  public final CheckBox modesSoundSirenCheckbox;

  @NonNull
  public final TextView modesSoundSirenCheckboxTitle;

  @NonNull
  public final LinearLayout modesSoundSirenContainer;

  /**
   * The only TextView here that is not tied to the motion, sound or push parts by its id.
   */
  @NonNull
  public final TextView modesText;

  @NonNull
  public final ModesConfigGeneralLayoutBinding modesVibrationDetectedContainer;

  /**
   * Called only from bind after every lookup has succeeded, so no argument is null when it
   * arrives. Parameter order matches both the field order and the argument list in bind; since
   * many adjacent parameters share a type, swapping two of them still compiles and would silently
   * point a field at the wrong view.
   */
  private ViewHolderModesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModesConfigGeneralLayoutBinding modesCarContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesCcContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesContactClosedContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesContactOpenedContainer,
      @NonNull CardView modesContainer, @NonNull View modesDivider2,
      @NonNull ModesConfigGeneralLayoutBinding modesDvrMotionContainer,
      @NonNull ImageView modesExpand, @NonNull ModesConfigGeneralLayoutBinding modesFaceContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesFloodLeakDetectedContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesFloodLeakFixedContainer,
      @NonNull ImageView modesImage,
      @NonNull ModesConfigGeneralLayoutBinding modesIndoorSirenOnContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesLcdContainer,
      @NonNull View modesMotionBottomSpace, @NonNull CheckBox modesMotionPushCheckbox,
      @NonNull TextView modesMotionPushCheckboxTitle, @NonNull RadioButton modesMotionSensitivity1,
      @NonNull RadioButton modesMotionSensitivity2, @NonNull RadioButton modesMotionSensitivity3,
      @NonNull RadioButton modesMotionSensitivity4, @NonNull RadioButton modesMotionSensitivity5,
      @NonNull ConstraintLayout modesMotionSensitivityContainer,
      @NonNull SegmentedGroup modesMotionSensitivityGroup,
      @NonNull TextView modesMotionSensitivityTitle,
      @NonNull ImageView modesMotionSensitivityTooltip,
      @NonNull TextView modesMotionSensitivityWarningText,
      @NonNull ModesConfigGeneralLayoutBinding modesMotionSensorContainer,
      @NonNull CheckBox modesMotionSirenCheckbox,
      @NonNull TextView modesMotionSirenCheckboxTitle,
      @NonNull LinearLayout modesMotionSirenContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesObjectLeftContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesObjectTakenContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesPanicButtonPressedContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesPersonContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesPetContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesPidContainer,
      @NonNull LinearLayout modesPushContainer, @NonNull TextView modesPushStatus,
      @NonNull SwitchCompat modesPushSwitch, @NonNull TextView modesPushTitle,
      @NonNull ModesConfigGeneralLayoutBinding modesRingContainer,
      @NonNull ModesConfigGeneralLayoutBinding modesSodContainer,
      @NonNull View modesSoundBottomSpace, @NonNull CheckBox modesSoundPushCheckbox,
      @NonNull TextView modesSoundPushCheckboxTitle, @NonNull RadioButton modesSoundSensitivity1,
      @NonNull RadioButton modesSoundSensitivity2, @NonNull RadioButton modesSoundSensitivity3,
      @NonNull RadioButton modesSoundSensitivity4, @NonNull RadioButton modesSoundSensitivity5,
      @NonNull ConstraintLayout modesSoundSensitivityContainer,
      @NonNull SegmentedGroup modesSoundSensitivityGroup,
      @NonNull TextView modesSoundSensitivityTitle,
      @NonNull ImageView modesSoundSensitivityTooltip, @NonNull CheckBox modesSoundSirenCheckbox,
      @NonNull TextView modesSoundSirenCheckboxTitle,
      @NonNull LinearLayout modesSoundSirenContainer, @NonNull TextView modesText,
      @NonNull ModesConfigGeneralLayoutBinding modesVibrationDetectedContainer) {
    // Plain assignments with no checks or copies: the binding keeps the same view objects bind
    // found, so changes made through a field show on screen directly.
    this.rootView = rootView;
    this.modesCarContainer = modesCarContainer;
    this.modesCcContainer = modesCcContainer;
    this.modesContactClosedContainer = modesContactClosedContainer;
    this.modesContactOpenedContainer = modesContactOpenedContainer;
    this.modesContainer = modesContainer;
    this.modesDivider2 = modesDivider2;
    this.modesDvrMotionContainer = modesDvrMotionContainer;
    this.modesExpand = modesExpand;
    this.modesFaceContainer = modesFaceContainer;
    this.modesFloodLeakDetectedContainer = modesFloodLeakDetectedContainer;
    this.modesFloodLeakFixedContainer = modesFloodLeakFixedContainer;
    this.modesImage = modesImage;
    this.modesIndoorSirenOnContainer = modesIndoorSirenOnContainer;
    this.modesLcdContainer = modesLcdContainer;
    this.modesMotionBottomSpace = modesMotionBottomSpace;
    this.modesMotionPushCheckbox = modesMotionPushCheckbox;
    this.modesMotionPushCheckboxTitle = modesMotionPushCheckboxTitle;
    this.modesMotionSensitivity1 = modesMotionSensitivity1;
    this.modesMotionSensitivity2 = modesMotionSensitivity2;
    this.modesMotionSensitivity3 = modesMotionSensitivity3;
    this.modesMotionSensitivity4 = modesMotionSensitivity4;
    this.modesMotionSensitivity5 = modesMotionSensitivity5;
    this.modesMotionSensitivityContainer = modesMotionSensitivityContainer;
    this.modesMotionSensitivityGroup = modesMotionSensitivityGroup;
    this.modesMotionSensitivityTitle = modesMotionSensitivityTitle;
    this.modesMotionSensitivityTooltip = modesMotionSensitivityTooltip;
    this.modesMotionSensitivityWarningText = modesMotionSensitivityWarningText;
    this.modesMotionSensorContainer = modesMotionSensorContainer;
    this.modesMotionSirenCheckbox = modesMotionSirenCheckbox;
    this.modesMotionSirenCheckboxTitle = modesMotionSirenCheckboxTitle;
    this.modesMotionSirenContainer = modesMotionSirenContainer;
    this.modesObjectLeftContainer = modesObjectLeftContainer;
    this.modesObjectTakenContainer = modesObjectTakenContainer;
    this.modesPanicButtonPressedContainer = modesPanicButtonPressedContainer;
    this.modesPersonContainer = modesPersonContainer;
    this.modesPetContainer = modesPetContainer;
    this.modesPidContainer = modesPidContainer;
    this.modesPushContainer = modesPushContainer;
    this.modesPushStatus = modesPushStatus;
    this.modesPushSwitch = modesPushSwitch;
    this.modesPushTitle = modesPushTitle;
    this.modesRingContainer = modesRingContainer;
    this.modesSodContainer = modesSodContainer;
    this.modesSoundBottomSpace = modesSoundBottomSpace;
    this.modesSoundPushCheckbox = modesSoundPushCheckbox;
    this.modesSoundPushCheckboxTitle = modesSoundPushCheckboxTitle;
    this.modesSoundSensitivity1 = modesSoundSensitivity1;
    this.modesSoundSensitivity2 = modesSoundSensitivity2;
    this.modesSoundSensitivity3 = modesSoundSensitivity3;
    this.modesSoundSensitivity4 = modesSoundSensitivity4;
    this.modesSoundSensitivity5 = modesSoundSensitivity5;
    this.modesSoundSensitivityContainer = modesSoundSensitivityContainer;
    this.modesSoundSensitivityGroup = modesSoundSensitivityGroup;
    this.modesSoundSensitivityTitle = modesSoundSensitivityTitle;
    this.modesSoundSensitivityTooltip = modesSoundSensitivityTooltip;
    this.modesSoundSirenCheckbox = modesSoundSirenCheckbox;
    this.modesSoundSirenCheckboxTitle = modesSoundSirenCheckboxTitle;
    this.modesSoundSirenContainer = modesSoundSirenContainer;
    this.modesText = modesText;
    this.modesVibrationDetectedContainer = modesVibrationDetectedContainer;
  }

  /**
   * Satisfies ViewBinding.getRoot with a narrower ConstraintLayout return type, which Java allows
   * for an overriding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent LayoutInflater has no parent
   * type to build layout params from, so the root's layout_ attributes in the XML are not applied
   * until the caller adds it somewhere with params of its own.
   */
  @NonNull
  public static ViewHolderModesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates so that both inflate variants share one path that ends in bind.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced to add the
   * new view, so a null parent would throw.
   */
  @NonNull
  public static ViewHolderModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, because LayoutInflater
    // would otherwise return the parent instead of the inflated root, and bind needs the inflated
    // root. Passing parent still lets the inflater build layout params of the parent's kind for
    // the root.
    View root = inflater.inflate(R.layout.view_holder_modes, parent, false);
    // Attaching by hand after inflation gives the same tree as inflating with attach, while root
    // keeps pointing at the inflated view; addView with one argument places it after the parent's
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any tree that has already been inflated. The root passed in must be a
   * ConstraintLayout and must contain every required id below it; otherwise this method throws and
   * returns nothing.
   */
  @NonNull
  public static ViewHolderModesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // id is declared outside the labeled block so it stays in scope after a break. A full pass
    // through the block ends in its return, so the code after the block runs only when some lookup
    // failed.
    missingId: {
      // id is set before each lookup rather than after, so at any break it still names the view
      // that was just not found.
      id = R.id.modes_car_container;
      // ViewBindings.findChildViewById searches the views below rootView for this id and returns
      // null when the tree has no such view.
      View modesCarContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesCarContainer == null) {
        break missingId;
      }
      // Nested bindings are built as each container is found, so when a later lookup fails, the
      // nested bindings already built for earlier containers are simply discarded along with
      // everything else.
      ModesConfigGeneralLayoutBinding binding_modesCarContainer = ModesConfigGeneralLayoutBinding.bind(modesCarContainer);

      id = R.id.modes_cc_container;
      View modesCcContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesCcContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesCcContainer = ModesConfigGeneralLayoutBinding.bind(modesCcContainer);

      id = R.id.modes_contact_closed_container;
      View modesContactClosedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesContactClosedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesContactClosedContainer = ModesConfigGeneralLayoutBinding.bind(modesContactClosedContainer);

      id = R.id.modes_contact_opened_container;
      View modesContactOpenedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesContactOpenedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesContactOpenedContainer = ModesConfigGeneralLayoutBinding.bind(modesContactOpenedContainer);

      // The typed locals rely on the generic return of findChildViewById: the result is cast to
      // the local's type on assignment, so a view of another class under modes_container throws
      // ClassCastException here rather than being treated as missing.
      id = R.id.modes_container;
      CardView modesContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesContainer == null) {
        break missingId;
      }

      // Required like every other id here, even though it is kept only as a plain View and wrapped
      // in nothing.
      id = R.id.modes_divider_2;
      View modesDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (modesDivider2 == null) {
        break missingId;
      }

      // Same pattern as the earlier containers: find the view, stop on null, then wrap it in its
      // nested binding before moving on.
      id = R.id.modes_dvr_motion_container;
      View modesDvrMotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesDvrMotionContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesDvrMotionContainer = ModesConfigGeneralLayoutBinding.bind(modesDvrMotionContainer);

      id = R.id.modes_expand;
      ImageView modesExpand = ViewBindings.findChildViewById(rootView, id);
      if (modesExpand == null) {
        break missingId;
      }

      id = R.id.modes_face_container;
      View modesFaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesFaceContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesFaceContainer = ModesConfigGeneralLayoutBinding.bind(modesFaceContainer);

      id = R.id.modes_flood_leak_detected_container;
      View modesFloodLeakDetectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesFloodLeakDetectedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesFloodLeakDetectedContainer = ModesConfigGeneralLayoutBinding.bind(modesFloodLeakDetectedContainer);

      id = R.id.modes_flood_leak_fixed_container;
      View modesFloodLeakFixedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesFloodLeakFixedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesFloodLeakFixedContainer = ModesConfigGeneralLayoutBinding.bind(modesFloodLeakFixedContainer);

      // An ImageView under modes_image is required; the check order means a missing modes_expand
      // is reported first if both are absent.
      id = R.id.modes_image;
      ImageView modesImage = ViewBindings.findChildViewById(rootView, id);
      if (modesImage == null) {
        break missingId;
      }

      id = R.id.modes_indoor_siren_on_container;
      View modesIndoorSirenOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesIndoorSirenOnContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesIndoorSirenOnContainer = ModesConfigGeneralLayoutBinding.bind(modesIndoorSirenOnContainer);

      id = R.id.modes_lcd_container;
      View modesLcdContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesLcdContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesLcdContainer = ModesConfigGeneralLayoutBinding.bind(modesLcdContainer);

      id = R.id.modes_motion_bottom_space;
      View modesMotionBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionBottomSpace == null) {
        break missingId;
      }

      id = R.id.modes_motion_push_checkbox;
      CheckBox modesMotionPushCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionPushCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_motion_push_checkbox_title;
      TextView modesMotionPushCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionPushCheckboxTitle == null) {
        break missingId;
      }

      // The five motion buttons are checked one by one in numeric order, so with buttons 3 and 5
      // both absent the exception names modes_motion_sensitivity_3, and button 5 is never looked
      // up.
      id = R.id.modes_motion_sensitivity_1;
      RadioButton modesMotionSensitivity1 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity1 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_2;
      RadioButton modesMotionSensitivity2 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity2 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_3;
      RadioButton modesMotionSensitivity3 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity3 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_4;
      RadioButton modesMotionSensitivity4 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity4 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_5;
      RadioButton modesMotionSensitivity5 = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivity5 == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_container;
      ConstraintLayout modesMotionSensitivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityContainer == null) {
        break missingId;
      }

      // The group is found from the root, not derived from the buttons, so bind does not check
      // that the five buttons are children of it.
      id = R.id.modes_motion_sensitivity_group;
      SegmentedGroup modesMotionSensitivityGroup = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityGroup == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_title;
      TextView modesMotionSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityTitle == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_tooltip;
      ImageView modesMotionSensitivityTooltip = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityTooltip == null) {
        break missingId;
      }

      id = R.id.modes_motion_sensitivity_warning_text;
      TextView modesMotionSensitivityWarningText = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensitivityWarningText == null) {
        break missingId;
      }

      // This lookup comes after the sensitivity ids because checks follow the ids in alphabetical
      // order, and "sensitivity" sorts before "sensor"; the same ordering decides which id is
      // reported when several are missing.
      id = R.id.modes_motion_sensor_container;
      View modesMotionSensorContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSensorContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesMotionSensorContainer = ModesConfigGeneralLayoutBinding.bind(modesMotionSensorContainer);

      id = R.id.modes_motion_siren_checkbox;
      CheckBox modesMotionSirenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSirenCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_motion_siren_checkbox_title;
      TextView modesMotionSirenCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSirenCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.modes_motion_siren_container;
      LinearLayout modesMotionSirenContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesMotionSirenContainer == null) {
        break missingId;
      }

      // From here on, the object, panic, person, pet and pid containers follow, each wrapped in
      // its nested binding as soon as it is found.
      id = R.id.modes_object_left_container;
      View modesObjectLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesObjectLeftContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesObjectLeftContainer = ModesConfigGeneralLayoutBinding.bind(modesObjectLeftContainer);

      id = R.id.modes_object_taken_container;
      View modesObjectTakenContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesObjectTakenContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesObjectTakenContainer = ModesConfigGeneralLayoutBinding.bind(modesObjectTakenContainer);

      id = R.id.modes_panic_button_pressed_container;
      View modesPanicButtonPressedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesPanicButtonPressedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesPanicButtonPressedContainer = ModesConfigGeneralLayoutBinding.bind(modesPanicButtonPressedContainer);

      id = R.id.modes_person_container;
      View modesPersonContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesPersonContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesPersonContainer = ModesConfigGeneralLayoutBinding.bind(modesPersonContainer);

      id = R.id.modes_pet_container;
      View modesPetContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesPetContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesPetContainer = ModesConfigGeneralLayoutBinding.bind(modesPetContainer);

      id = R.id.modes_pid_container;
      View modesPidContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesPidContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesPidContainer = ModesConfigGeneralLayoutBinding.bind(modesPidContainer);

      // The container, status, switch and title of the push row are separate lookups, so the
      // switch can be missing even when its container exists, and the error would then name
      // modes_push_switch.
      id = R.id.modes_push_container;
      LinearLayout modesPushContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesPushContainer == null) {
        break missingId;
      }

      id = R.id.modes_push_status;
      TextView modesPushStatus = ViewBindings.findChildViewById(rootView, id);
      if (modesPushStatus == null) {
        break missingId;
      }

      id = R.id.modes_push_switch;
      SwitchCompat modesPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modesPushSwitch == null) {
        break missingId;
      }

      id = R.id.modes_push_title;
      TextView modesPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesPushTitle == null) {
        break missingId;
      }

      id = R.id.modes_ring_container;
      View modesRingContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesRingContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesRingContainer = ModesConfigGeneralLayoutBinding.bind(modesRingContainer);

      id = R.id.modes_sod_container;
      View modesSodContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesSodContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesSodContainer = ModesConfigGeneralLayoutBinding.bind(modesSodContainer);

      // The sound checks repeat the motion ones with sound ids, minus the warning text, which has
      // no sound counterpart.
      id = R.id.modes_sound_bottom_space;
      View modesSoundBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundBottomSpace == null) {
        break missingId;
      }

      id = R.id.modes_sound_push_checkbox;
      CheckBox modesSoundPushCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundPushCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_sound_push_checkbox_title;
      TextView modesSoundPushCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundPushCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_1;
      RadioButton modesSoundSensitivity1 = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivity1 == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_2;
      RadioButton modesSoundSensitivity2 = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivity2 == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_3;
      RadioButton modesSoundSensitivity3 = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivity3 == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_4;
      RadioButton modesSoundSensitivity4 = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivity4 == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_5;
      RadioButton modesSoundSensitivity5 = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivity5 == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_container;
      ConstraintLayout modesSoundSensitivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivityContainer == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_group;
      // Like its motion counterpart, the sound group is only checked for existence and type; its
      // relation to the five sound buttons is not checked.
      SegmentedGroup modesSoundSensitivityGroup = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivityGroup == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_title;
      TextView modesSoundSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivityTitle == null) {
        break missingId;
      }

      id = R.id.modes_sound_sensitivity_tooltip;
      ImageView modesSoundSensitivityTooltip = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSensitivityTooltip == null) {
        break missingId;
      }

      id = R.id.modes_sound_siren_checkbox;
      CheckBox modesSoundSirenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSirenCheckbox == null) {
        break missingId;
      }

      id = R.id.modes_sound_siren_checkbox_title;
      TextView modesSoundSirenCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSirenCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.modes_sound_siren_container;
      LinearLayout modesSoundSirenContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesSoundSirenContainer == null) {
        break missingId;
      }

      // The last plain-view check before the final container; a missing modes_text is reported
      // only if every id sorting before it was found.
      id = R.id.modes_text;
      TextView modesText = ViewBindings.findChildViewById(rootView, id);
      if (modesText == null) {
        break missingId;
      }

      // Last required id; getting past this check means every lookup above succeeded and every
      // nested binding was built.
      id = R.id.modes_vibration_detected_container;
      View modesVibrationDetectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (modesVibrationDetectedContainer == null) {
        break missingId;
      }
      ModesConfigGeneralLayoutBinding binding_modesVibrationDetectedContainer = ModesConfigGeneralLayoutBinding.bind(modesVibrationDetectedContainer);

      // The ConstraintLayout cast is the only check on the root's own type, so a root of another
      // class fails here with ClassCastException, after every child lookup has already passed. The
      // arguments must stay in the constructor's parameter order.
      return new ViewHolderModesBinding((ConstraintLayout) rootView, binding_modesCarContainer,
          binding_modesCcContainer, binding_modesContactClosedContainer,
          binding_modesContactOpenedContainer, modesContainer, modesDivider2,
          binding_modesDvrMotionContainer, modesExpand, binding_modesFaceContainer,
          binding_modesFloodLeakDetectedContainer, binding_modesFloodLeakFixedContainer, modesImage,
          binding_modesIndoorSirenOnContainer, binding_modesLcdContainer, modesMotionBottomSpace,
          modesMotionPushCheckbox, modesMotionPushCheckboxTitle, modesMotionSensitivity1,
          modesMotionSensitivity2, modesMotionSensitivity3, modesMotionSensitivity4,
          modesMotionSensitivity5, modesMotionSensitivityContainer, modesMotionSensitivityGroup,
          modesMotionSensitivityTitle, modesMotionSensitivityTooltip,
          modesMotionSensitivityWarningText, binding_modesMotionSensorContainer,
          modesMotionSirenCheckbox, modesMotionSirenCheckboxTitle, modesMotionSirenContainer,
          binding_modesObjectLeftContainer, binding_modesObjectTakenContainer,
          binding_modesPanicButtonPressedContainer, binding_modesPersonContainer,
          binding_modesPetContainer, binding_modesPidContainer, modesPushContainer, modesPushStatus,
          modesPushSwitch, modesPushTitle, binding_modesRingContainer, binding_modesSodContainer,
          modesSoundBottomSpace, modesSoundPushCheckbox, modesSoundPushCheckboxTitle,
          modesSoundSensitivity1, modesSoundSensitivity2, modesSoundSensitivity3,
          modesSoundSensitivity4, modesSoundSensitivity5, modesSoundSensitivityContainer,
          modesSoundSensitivityGroup, modesSoundSensitivityTitle, modesSoundSensitivityTooltip,
          modesSoundSirenCheckbox, modesSoundSirenCheckboxTitle, modesSoundSirenContainer,
          modesText, binding_modesVibrationDetectedContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry form, so a missing modes_expand reads as a name ending in id/modes_expand
    // rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never get back a partly filled binding; the message carries the resource name recovered
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
