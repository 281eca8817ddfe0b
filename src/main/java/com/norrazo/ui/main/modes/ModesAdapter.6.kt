/*
 * Handles taps inside the rows of a modes settings list, where each row container holds a push
 * checkbox, a siren checkbox, a title for each and a tooltip. One click listener, held by the view
 * holder, finds the row by matching the tapped view's direct parent against a fixed set of
 * container views. It finds what was tapped from the view's id. A title tap becomes a click on the
 * same row's checkbox, which comes back through this listener when the checkbox uses it. A
 * checkbox tap ends in updateModesConfigRequest with a row key and the container, and a tooltip
 * tap ends in showTipDialog with a row-specific string resource. Unknown ids or rows do nothing.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import timber.log.Timber

/**
 * The adapter is typed on ModesViewHolder, so the holders RecyclerView creates and binds for this
 * list are of that nested class.
 */
class ModesAdapter : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * The listener is created once per holder and compares against the container views named
     * inside it. These must be the very View objects that are the parents of the tapped titles,
     * checkboxes and tooltips, or no row branch matches and the tap is dropped.
     */
    class ModesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Titles forward the tap to their row's checkbox, checkboxes send the row's config update,
        // and tooltips show the row's tip message.
        val clickListener = View.OnClickListener { view ->
            Timber.d("checkModes - 0: ${view?.id}: parent: ${view?.parent}")
            // A null view skips all handling. The debug log above still runs and prints the id and
            // parent through safe calls, so it can show null.
            view?.let {
                // A view with no parent is ignored. Only the direct parent is used, so a title,
                // checkbox or tooltip must sit directly inside its row container; one nested a
                // level deeper has a different parent and matches no row.
                it.parent?.let { hostContainer ->
                    when (it.id) {
                        // Example: a tap on the push title whose parent is personContainer finds
                        // that container's push checkbox and clicks it. That click toggles the
                        // checkbox and, if the checkbox carries this listener, re-enters with id
                        // modes_push_checkbox and the same parent, ending in
                        // updateModesConfigRequest("person", personContainer).
                        R.id.modes_push_checkbox_title -> {
                            // Rows are tried top to bottom and the first container equal to the
                            // parent wins. View keeps Object equality, so this is an identity
                            // match. With no else branch, a parent that is none of the listed
                            // containers leaves the tap unhandled.
                            when (hostContainer) {
                                ringContainer -> {
                                    // findViewById searches this container and its descendants, so
                                    // the checkbox may be nested anywhere in the row, unlike the
                                    // title. The row must contain a view with this id before its
                                    // title is tapped. CheckBox.performClick flips the checked
                                    // state before calling the click listener, so any handler sees
                                    // the new state.
                                    ringContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                personContainer -> {
                                    personContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                petContainer -> {
                                    petContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                carContainer -> {
                                    carContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                objectLeftContainer -> {
                                    objectLeftContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                objectTakenContainer -> {
                                    objectTakenContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                faceContainer -> {
                                    faceContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                contactOpenedContainer -> {
                                    contactOpenedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                contactClosedContainer -> {
                                    contactClosedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                vibrationDetectedContainer -> {
                                    vibrationDetectedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                panicButtonPressedContainer -> {
                                    panicButtonPressedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                leakDetectedContainer -> {
                                    leakDetectedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                leakFixedContainer -> {
                                    leakFixedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                // The motion sensor row and the DVR motion row are separate
                                // containers here, so each title clicks only its own row's
                                // checkbox.
                                motionSensorContainer -> {
                                    motionSensorContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                dvrMotionContainer -> {
                                    dvrMotionContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                pidContainer -> {
                                    pidContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                lcdContainer -> {
                                    lcdContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                sodContainer -> {
                                    sodContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                                ccContainer -> {
                                    ccContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).performClick()
                                }
                            }
                        }
                        // Siren titles follow the same row mapping as push titles but click
                        // modes_siren_checkbox. A siren title never touches the push checkbox of
                        // its row, and the reverse holds as well.
                        R.id.modes_siren_checkbox_title -> {
                            when (hostContainer) {
                                ringContainer -> {
                                    ringContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                personContainer -> {
                                    personContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                petContainer -> {
                                    petContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                carContainer -> {
                                    carContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                objectLeftContainer -> {
                                    objectLeftContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                objectTakenContainer -> {
                                    objectTakenContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                faceContainer -> {
                                    // As in the push branch, the checkbox is looked up fresh from
                                    // the container on each tap and is not cached in the holder.
                                    faceContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                contactOpenedContainer -> {
                                    contactOpenedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                contactClosedContainer -> {
                                    contactClosedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                vibrationDetectedContainer -> {
                                    vibrationDetectedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                panicButtonPressedContainer -> {
                                    panicButtonPressedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                leakDetectedContainer -> {
                                    leakDetectedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                leakFixedContainer -> {
                                    leakFixedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                motionSensorContainer -> {
                                    motionSensorContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                dvrMotionContainer -> {
                                    dvrMotionContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                pidContainer -> {
                                    pidContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                lcdContainer -> {
                                    lcdContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                sodContainer -> {
                                    sodContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                                ccContainer -> {
                                    ccContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).performClick()
                                }
                            }
                        }
                        // The parent is read again here and is the same view as hostContainer.
                        // Each row maps to a fixed key string passed together with its container,
                        // for example carContainer gives "car" and ccContainer gives "cc". The key
                        // alone does not pick the row, since the container is also passed.
                        R.id.modes_push_checkbox -> {
                            when ( it.parent ) {
                                ringContainer -> {
                                    updateModesConfigRequest("ring", ringContainer)
                                }
                                personContainer -> {
                                    updateModesConfigRequest("person", personContainer)
                                }
                                petContainer -> {
                                    updateModesConfigRequest("pet", petContainer)
                                }
                                carContainer -> {
                                    updateModesConfigRequest("car", carContainer )
                                }
                                objectLeftContainer -> {
                                    updateModesConfigRequest("objectLeft", objectLeftContainer)
                                }
                                objectTakenContainer -> {
                                    updateModesConfigRequest("objectTaken", objectTakenContainer)
                                }
                                faceContainer -> {
                                    updateModesConfigRequest("face", faceContainer)
                                }
                                contactOpenedContainer -> {
                                    updateModesConfigRequest("contactOpened", contactOpenedContainer)
                                }
                                contactClosedContainer -> {
                                    updateModesConfigRequest("contactClosed", contactClosedContainer)
                                }
                                vibrationDetectedContainer -> {
                                    updateModesConfigRequest("vibrationDetected", vibrationDetectedContainer)
                                }
                                panicButtonPressedContainer -> {
                                    updateModesConfigRequest("panicButtonPressed", panicButtonPressedContainer)
                                }
                                leakDetectedContainer -> {
                                    updateModesConfigRequest("leakDetected", leakDetectedContainer)
                                }
                                leakFixedContainer -> {
                                    updateModesConfigRequest("leakFixed", leakFixedContainer)
                                }
                                // The motion sensor row and the DVR motion row both send the key
                                // "motion". Only the container argument tells the two rows apart
                                // in the request.
                                motionSensorContainer -> {
                                    updateModesConfigRequest("motion", motionSensorContainer)
                                }
                                // Same key as the motion sensor row above, with dvrMotionContainer
                                // as the second argument.
                                dvrMotionContainer -> {
                                    updateModesConfigRequest("motion", dvrMotionContainer)
                                }
                                pidContainer -> {
                                    updateModesConfigRequest("pid", pidContainer)
                                }
                                lcdContainer -> {
                                    updateModesConfigRequest("lcd", lcdContainer)
                                }
                                sodContainer -> {
                                    updateModesConfigRequest("sod", sodContainer)
                                }
                                // A push checkbox tap in a row outside this list, such as one
                                // whose parent is another layout, sends no request even though the
                                // checkbox itself has already toggled.
                                ccContainer -> {
                                    updateModesConfigRequest("cc", ccContainer)
                                }
                            }
                        }
                        // The siren branch passes exactly the same key and container as the push
                        // branch for every row. updateModesConfigRequest gets no argument saying
                        // which of the two checkboxes changed, so both taps lead to identical
                        // calls.
                        R.id.modes_siren_checkbox -> {
                            when ( it.parent ) {
                                ringContainer -> {
                                    updateModesConfigRequest("ring", ringContainer)
                                }
                                personContainer -> {
                                    updateModesConfigRequest("person", personContainer)
                                }
                                petContainer -> {
                                    updateModesConfigRequest("pet", petContainer)
                                }
                                carContainer -> {
                                    updateModesConfigRequest("car", carContainer)
                                }
                                objectLeftContainer -> {
                                    updateModesConfigRequest("objectLeft", objectLeftContainer)
                                }
                                objectTakenContainer -> {
                                    updateModesConfigRequest("objectTaken", objectTakenContainer)
                                }
                                faceContainer -> {
                                    updateModesConfigRequest("face", faceContainer)
                                }
                                contactOpenedContainer -> {
                                    updateModesConfigRequest("contactOpened", contactOpenedContainer)
                                }
                                contactClosedContainer -> {
                                    updateModesConfigRequest("contactClosed", contactClosedContainer)
                                }
                                vibrationDetectedContainer -> {
                                    updateModesConfigRequest("vibrationDetected", vibrationDetectedContainer)
                                }
                                panicButtonPressedContainer -> {
                                    updateModesConfigRequest("panicButtonPressed", panicButtonPressedContainer)
                                }
                                leakDetectedContainer -> {
                                    updateModesConfigRequest("leakDetected", leakDetectedContainer)
                                }
                                leakFixedContainer -> {
                                    updateModesConfigRequest("leakFixed", leakFixedContainer)
                                }
                                motionSensorContainer -> {
                                    updateModesConfigRequest("motion", motionSensorContainer)
                                }
                                // As in the push branch, the DVR motion row sends "motion" with
                                // its own container.
                                dvrMotionContainer -> {
                                    updateModesConfigRequest("motion", dvrMotionContainer)
                                }
                                pidContainer -> {
                                    updateModesConfigRequest("pid", pidContainer)
                                }
                                lcdContainer -> {
                                    updateModesConfigRequest("lcd", lcdContainer)
                                }
                                sodContainer -> {
                                    updateModesConfigRequest("sod", sodContainer)
                                }
                                // Rows not listed in either checkbox branch are ignored without
                                // logging beyond the debug line at the top.
                                ccContainer -> {
                                    updateModesConfigRequest("cc", ccContainer)
                                }
                            }
                        }
                        // Tooltip taps pick a string resource per row and open it with
                        // showTipDialog. Contact, vibration, panic button, leak and motion sensor
                        // rows use sensor_ resources, while the camera-event rows use
                        // modes_extension_ resources.
                        R.id.modes_tooltip -> {
                            when ( it.parent ) {
                                // The context comes from the tapped tooltip view itself, so the
                                // dialog opens with whatever context the row view was inflated
                                // with. The view here is the same non-null view as it.
                                ringContainer -> showTipDialog(view!!.context, R.string.modes_extension_ring_tip_msg)
                                personContainer -> showTipDialog(view!!.context, R.string.modes_extension_person_tip_msg)
                                petContainer -> showTipDialog(view!!.context, R.string.modes_extension_pet_tip_msg)
                                carContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_car_tip_msg)
                                }
                                objectLeftContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_object_left_tip_msg)
                                }
                                objectTakenContainer -> {
                                    // Unlike its neighbours, this row's resource name has no _tip_
                                    // segment. The lookup is still a direct resource reference, so
                                    // it compiles only if that string exists.
                                    showTipDialog(view!!.context, R.string.modes_extension_object_taken_msg)
                                }
                                faceContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_face_tip_msg)
                                }
                                contactOpenedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_contact_opened_tip_msg)
                                }
                                contactClosedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_contact_closed_tip_msg)
                                }
                                vibrationDetectedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_contact_vibration_tip_msg)
                                }
                                panicButtonPressedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_panic_button_pressed_tip_msg)
                                }
                                leakDetectedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_leak_detected_tip_msg)
                                }
                                leakFixedContainer -> {
                                    showTipDialog(view!!.context, R.string.sensor_leak_fixed_tip_msg)
                                }
                                motionSensorContainer -> {
                                    // The motion sensor row and the DVR motion row share a config
                                    // key but get different tip messages.
                                    showTipDialog(view!!.context, R.string.sensor_motion_tip_msg)
                                }
                                pidContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_pid_tip_msg)
                                }
                                lcdContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_lcd_tip_msg)
                                }
                                sodContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_sod_tip_msg )
                                }
                                ccContainer -> {
                                    showTipDialog(view!!.context, R.string.modes_extension_cc_tip_msg )
                                }
                                // The DVR motion row comes last in this branch but second after
                                // the motion sensor row in the others. Since the containers are
                                // distinct objects matched by identity, the order does not change
                                // which branch runs.
                                dvrMotionContainer -> {
                                    // The DVR motion tooltip uses a system_ string resource rather
                                    // than a modes_ or sensor_ one, so changing this text means
                                    // editing that shared resource.
                                    showTipDialog(view!!.context, R.string.system_middle_pir_sensitivity_battery_tip_msg)

                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
