/*
 * Declares a RecyclerView adapter for mode rows and a view holder that keeps references to a row's
 * controls. Each control is looked up lazily: findViewById runs on first access and the result is
 * reused for the life of the holder, which works because a holder wraps one inflated view. The
 * holder keeps its own copy of the adapter's three constructor values, and its click listener
 * turns a tap on the row container into a position callback on the shared RecyclerViewListener.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.widgets.SegmentedGroup

/**
 * The same RecyclerViewListener instance given here is the target of row click callbacks, so every
 * row reports to one receiver.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val listener: RecyclerViewListener,
    private val hasModesExtensionSiren: Boolean) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * A nested class without the inner modifier cannot reach the adapter's fields, so the mode
     * identifier, listener and siren flag are passed in again as the holder's own constructor
     * values.
     */
    class ModesViewHolder(
        private val modeToEdit: String,
        val view: View,
        private val listener: RecyclerViewListener,
        private val hasModesExtensionSiren: Boolean
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Lazy delegates use synchronized initialization by default, and a lookup whose ID is
         * absent from the inflated layout yields null, which only surfaces when the property is
         * first used.
         */
        private val image by lazy { view.findViewById<ImageView>(R.id.modes_image) }
        private val text by lazy { view.findViewById<TextView>(R.id.modes_text) }

        private val motionDetectionTooltip by lazy { view.findViewById<ImageView>(R.id.modes_motion_sensitivity_tooltip) }
        private val soundDetectionTooltip by lazy { view.findViewById<ImageView>(R.id.modes_sound_sensitivity_tooltip) }
        private val modePushTitle by lazy { view.findViewById<TextView>(R.id.modes_push_title) }

        private val motionPushContainer by lazy { view.findViewById<LinearLayout>(R.id.modes_push_container) }
        private val motionSensitivityContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_motion_sensitivity_container) }
        private val soundSensitivityContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_sound_sensitivity_container) }
        private val contactOpenedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_contact_opened_container) }
        private val contactClosedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_contact_closed_container) }
        private val vibrationDetectedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_vibration_detected_container) }
        private val panicButtonPressedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_panic_button_pressed_container) }
        private val leakDetectedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_flood_leak_detected_container) }
        private val leakFixedContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_flood_leak_fixed_container) }
        private val motionSensorContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_motion_sensor_container) }
        private val ringContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_ring_container) }
        private val personContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_person_container) }
        private val petContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_pet_container) }
        private val carContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_car_container) }
        private val objectLeftContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_object_left_container) }
        private val objectTakenContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_object_taken_container) }
        private val faceContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_face_container) }
        /**
         * Unlike the other containers, this one is internal, so code elsewhere in the same module
         * can reach it through a holder instance.
         */
        internal val dvrMotionContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_dvr_motion_container) }
        private val pidContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_pid_container) }
        private val lcdContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_lcd_container) }
        private val sodContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_sod_container) }
        private val ccContainer by lazy { view.findViewById<ConstraintLayout>(R.id.modes_cc_container) }

        private val expand by lazy { view.findViewById<ImageView>(R.id.modes_expand) }
        private val modePushSwitch by lazy { view.findViewById<SwitchCompat>(R.id.modes_push_switch) }
        private val modePushStatus by lazy { view.findViewById<TextView>(R.id.modes_push_status) }
        /**
         * Five radio buttons sit in this segmented group, one per sensitivity step; reading the
         * choice depends on which of them is checked within the group.
         */
        private val motionGroup by lazy { view.findViewById<SegmentedGroup>(R.id.modes_motion_sensitivity_group) }
        private val motion1 by lazy { view.findViewById<RadioButton>(R.id.modes_motion_sensitivity_1) }
        private val motion2 by lazy { view.findViewById<RadioButton>(R.id.modes_motion_sensitivity_2) }
        private val motion3 by lazy { view.findViewById<RadioButton>(R.id.modes_motion_sensitivity_3) }
        private val motion4 by lazy { view.findViewById<RadioButton>(R.id.modes_motion_sensitivity_4) }
        private val motion5 by lazy { view.findViewById<RadioButton>(R.id.modes_motion_sensitivity_5) }

        /**
         * The sound controls mirror the motion set one to one, with a group of five radio buttons
         * plus tooltip, push checkbox and siren checkbox counterparts.
         */
        private val soundGroup by lazy { view.findViewById<SegmentedGroup>(R.id.modes_sound_sensitivity_group) }
        private val soundDetection1 by lazy { view.findViewById<RadioButton>(R.id.modes_sound_sensitivity_1) }
        private val soundDetection2 by lazy { view.findViewById<RadioButton>(R.id.modes_sound_sensitivity_2) }
        private val soundDetection3 by lazy { view.findViewById<RadioButton>(R.id.modes_sound_sensitivity_3) }
        private val soundDetection4 by lazy { view.findViewById<RadioButton>(R.id.modes_sound_sensitivity_4) }
        private val soundDetection5 by lazy { view.findViewById<RadioButton>(R.id.modes_sound_sensitivity_5) }

        private val motionWarning by lazy { view.findViewById<TextView>(R.id.modes_motion_sensitivity_warning_text) }

        private val motionPushCheckBox by lazy { view.findViewById<CheckBox>(R.id.modes_motion_push_checkbox) }
        private val motionPushCheckBoxTitle by lazy { view.findViewById<TextView>(R.id.modes_motion_push_checkbox_title) }
        private val soundPushCheckBox by lazy { view.findViewById<CheckBox>(R.id.modes_sound_push_checkbox) }
        private val soundPushCheckBoxTitle by lazy { view.findViewById<TextView>(R.id.modes_sound_push_checkbox_title) }

        /**
         * These siren containers and checkboxes sit beside the hasModesExtensionSiren flag the
         * holder receives, so that flag is available here when their visibility is decided.
         */
        private val motionSirenContainer by lazy { view.findViewById<LinearLayout>(R.id.modes_motion_siren_container) }
        private val soundSirenContainer by lazy { view.findViewById<LinearLayout>(R.id.modes_sound_siren_container) }
        private val motionSirenCheckBox by lazy { view.findViewById<CheckBox>(R.id.modes_motion_siren_checkbox) }
        private val soundSirenCheckBox by lazy { view.findViewById<CheckBox>(R.id.modes_sound_siren_checkbox) }

        /**
         * A separate card, with its own name and image views, holds the content for an unsupported
         * entry, apart from the regular row layout.
         */
        private val unsupportedContainer by lazy { view.findViewById<CardView>(R.id.modes_unsupported_container) }
        private val unsupportedName by lazy { view.findViewById<TextView>(R.id.modes_unsupported_name) }
        private val unsupportedImage by lazy { view.findViewById<ImageView>(R.id.modes_unsupported_image) }

        /**
         * One listener object serves any view it is attached to and dispatches on the clicked
         * view's ID; clicks on views other than modes_container match no branch and are ignored.
         */
        private val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.modes_container -> {
                    // bindingAdapterPosition is read at click time rather than stored at bind
                    // time, so it reflects moves since binding; it is passed on unchecked and can
                    // be RecyclerView.NO_POSITION (-1) while the item is being removed.
                    listener.onItemClick(bindingAdapterPosition)
                }
            }
        }
    }
}
