/*
 * Shows, for one device and one chosen mode, which alarm events send a push notification and which
 * also sound a siren, as checkbox rows. ModesViewHolder holds the mode name, the siren flag and a
 * single click listener. For each of four events (contact closed, vibration detected, leak fixed,
 * panic button pressed) a setup method reads the chosen mode's platform settings from the
 * ModesDevice. When a push value exists, the method reveals that event's container, titles it,
 * wires every clickable view to the shared listener and sets the checkboxes. The siren checkbox
 * and its title are revealed only when the device has the siren extension.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import timber.log.Timber

/**
 * modeToEdit is matched exactly against "Night", "Home" and "Away", so a different spelling or
 * case shows no rows. hasModesExtensionSiren decides whether siren checkboxes appear at all.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * All taps on push and siren checkboxes, their titles and the tooltip icons in every row go to
     * the one clickListener. That listener receives the clicked View and has no other argument.
     */
    class ModesViewHolder(private val modeToEdit: String,
                          private val view: View,
                          private val hasModesExtensionSiren: Boolean,
                          private val clickListener: View.OnClickListener) :
            RecyclerView.ViewHolder(view) {

        // Each row is shown only when the selected mode has a push setting for its event.
        private fun setupContactClosedContainer(modeDevice: ModesDevice) {
            // Any mode or any level of the chain that is missing yields null, so the row is
            // skipped. For example, modeToEdit "Home" with home.contactClosed null leaves the
            // container untouched.
            val push = when (modeToEdit) {
                "Night" -> modeDevice.night?.contactClosed?.platform?.push
                "Home" -> modeDevice.home?.contactClosed?.platform?.push
                "Away" -> modeDevice.away?.contactClosed?.platform?.push
                else -> null
            }
            // Inside let, push is the non-null Boolean, so false still shows the row, just with
            // the push box unchecked. When push is null, nothing in the container is changed,
            // including its visibility.
            push?.let {
                contactClosedContainer.isVisible = true
                contactClosedContainer
                        .findViewById<TextView>(R.id.modes_title)
                        .text = view.context.getString(R.string.notification_title_contact_closed)
                // The push checkbox is found without a safe call, so the container's layout must
                // contain modes_push_checkbox.
                contactClosedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .setOnClickListener(clickListener)
                // The title text gets the same listener, so tapping the label reaches the listener
                // just as tapping the box does.
                contactClosedContainer
                        .findViewById<TextView>(R.id.modes_push_checkbox_title)
                        .setOnClickListener(clickListener)
                contactClosedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .isChecked = push
                // The tooltip lookup uses a safe call, so a layout without modes_tooltip is
                // skipped rather than failing.
                contactClosedContainer
                        .findViewById<ImageView>(R.id.modes_tooltip)?.let { imageView ->
                                imageView.isVisible = true
                                imageView.setOnClickListener(clickListener)
                            }

                // The siren value is read only after push is known to exist. A mode with a push
                // setting but no siren value gives null here.
                val siren = when (modeToEdit) {
                    "Night" -> modeDevice.night?.contactClosed?.platform?.siren
                    "Home" -> modeDevice.home?.contactClosed?.platform?.siren
                    "Away" -> modeDevice.away?.contactClosed?.platform?.siren
                    else -> null
                }
                // Siren views are wired to the listener even when hasModesExtensionSiren is false.
                // In that case this code never makes them visible.
                contactClosedContainer
                    .findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    .setOnClickListener(clickListener)
                contactClosedContainer
                    .findViewById<TextView>(R.id.modes_siren_checkbox_title)
                    .setOnClickListener(clickListener)


                // Without the extension, the siren views' visibility is left as the layout already
                // has it.
                if (hasModesExtensionSiren) {
                    contactClosedContainer
                        .findViewById<TextView>(R.id.modes_siren_checkbox_title).isVisible = true
                    contactClosedContainer
                        .findViewById<CheckBox>(R.id.modes_siren_checkbox)?.let { checkbox ->
                            checkbox.isVisible = true
                            // A missing siren value shows as unchecked. For example, siren null
                            // gives isChecked false, and siren true gives a checked box.
                            checkbox.isChecked = siren ?: false
                        }
                }
            }
        }

        /**
         * Follows the same steps as the contact-closed row, reading vibrationDetected. Unlike that
         * row, it hides the container's divider.
         */
        private fun setupVibrationDetectedContainer(modeDevice: ModesDevice) {

            val push = when (modeToEdit) {
                "Night" -> modeDevice.night?.vibrationDetected?.platform?.push
                "Home" -> modeDevice.home?.vibrationDetected?.platform?.push
                "Away" -> modeDevice.away?.vibrationDetected?.platform?.push
                else -> null
            }

            // Logs the away mode's vibrationDetected settings whatever modeToEdit is, so the log
            // line does not follow the chosen mode.
            Timber.d("checkModes - 5: ${modeDevice.away?.vibrationDetected}")
            push?.let {
                vibrationDetectedContainer.isVisible = true
                vibrationDetectedContainer
                        .findViewById<TextView>(R.id.modes_title)
                        .text = view.context.getString(R.string.notification_title_vibration_detected)
                vibrationDetectedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .setOnClickListener(clickListener)
                vibrationDetectedContainer
                        .findViewById<TextView>(R.id.modes_push_checkbox_title)
                        .setOnClickListener(clickListener)
                vibrationDetectedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .isChecked = push

                // The divider is hidden only when the row is shown, because it sits inside the
                // push check. A skipped row keeps its divider state.
                vibrationDetectedContainer.findViewById<View>(R.id.modes_divider).isVisible = false
                vibrationDetectedContainer
                        .findViewById<ImageView>(R.id.modes_tooltip)?.let { imageView ->
                            imageView.isVisible = true
                            imageView.setOnClickListener(clickListener)
                        }

                val siren = when (modeToEdit) {
                    "Night" -> modeDevice.night?.vibrationDetected?.platform?.siren
                    "Home" -> modeDevice.home?.vibrationDetected?.platform?.siren
                    "Away" -> modeDevice.away?.vibrationDetected?.platform?.siren
                    else -> null
                }
                vibrationDetectedContainer
                    .findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    .setOnClickListener(clickListener)
                vibrationDetectedContainer
                    .findViewById<TextView>(R.id.modes_siren_checkbox_title)
                    .setOnClickListener(clickListener)


                if (hasModesExtensionSiren) {
                    vibrationDetectedContainer
                        .findViewById<TextView>(R.id.modes_siren_checkbox_title).isVisible = true
                    vibrationDetectedContainer
                        .findViewById<CheckBox>(R.id.modes_siren_checkbox)?.let { checkbox ->
                            checkbox.isVisible = true
                            checkbox.isChecked = siren ?: false
                        }
                }
            }
        }

        /**
         * Same steps as the contact-closed row, reading leakFixed. The divider is not touched
         * here.
         */
        private fun setupLeakFixedContainer(modeDevice: ModesDevice) {

            val push = when (modeToEdit) {
                "Night" -> modeDevice.night?.leakFixed?.platform?.push
                "Home" -> modeDevice.home?.leakFixed?.platform?.push
                "Away" -> modeDevice.away?.leakFixed?.platform?.push
                else -> null
            }
            push?.let {
                leakFixedContainer.isVisible = true
                leakFixedContainer
                        .findViewById<TextView>(R.id.modes_title)
                        .text = view.context.getString(R.string.notification_title_leak_fixed)
                leakFixedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .setOnClickListener(clickListener)
                leakFixedContainer
                        .findViewById<TextView>(R.id.modes_push_checkbox_title)
                        .setOnClickListener(clickListener)
                leakFixedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .isChecked = push
                leakFixedContainer
                        .findViewById<ImageView>(R.id.modes_tooltip)?.let { imageView ->
                            imageView.isVisible = true
                            imageView.setOnClickListener(clickListener)
                        }

                val siren = when (modeToEdit) {
                    "Night" -> modeDevice.night?.leakFixed?.platform?.siren
                    "Home" -> modeDevice.home?.leakFixed?.platform?.siren
                    "Away" -> modeDevice.away?.leakFixed?.platform?.siren
                    else -> null
                }
                leakFixedContainer
                    .findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    .setOnClickListener(clickListener)
                leakFixedContainer
                    .findViewById<TextView>(R.id.modes_siren_checkbox_title)
                    .setOnClickListener(clickListener)

                // The siren checkbox lookup uses a safe call, but the title lookup above does not.
                // The title must therefore exist in this layout, while the checkbox may be absent.
                if (hasModesExtensionSiren) {
                    leakFixedContainer
                        .findViewById<TextView>(R.id.modes_siren_checkbox_title).isVisible = true
                    leakFixedContainer
                        .findViewById<CheckBox>(R.id.modes_siren_checkbox)?.let { checkbox ->
                            checkbox.isVisible = true
                            checkbox.isChecked = siren ?: false
                        }
                }
            }
        }

        /**
         * Same steps as the vibration row, reading panicButtonPressed and also hiding the divider
         * when the row is shown.
         */
        private fun setupPanicButtonPressedContainer(modeDevice: ModesDevice) {

            val push = when (modeToEdit) {
                "Night" -> modeDevice.night?.panicButtonPressed?.platform?.push
                "Home" -> modeDevice.home?.panicButtonPressed?.platform?.push
                "Away" -> modeDevice.away?.panicButtonPressed?.platform?.push
                else -> null
            }
            push?.let {
                panicButtonPressedContainer.isVisible = true
                panicButtonPressedContainer
                        .findViewById<TextView>(R.id.modes_title)
                        .text = view.context.getString(R.string.notification_title_panic_button_pressed)
                panicButtonPressedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .setOnClickListener(clickListener)
                panicButtonPressedContainer
                        .findViewById<TextView>(R.id.modes_push_checkbox_title)
                        .setOnClickListener(clickListener)
                panicButtonPressedContainer
                        .findViewById<CheckBox>(R.id.modes_push_checkbox)
                        .isChecked = push

                // This lookup has no safe call, so modes_divider must exist in this container's
                // layout.
                panicButtonPressedContainer.findViewById<View>(R.id.modes_divider).isVisible = false
                panicButtonPressedContainer
                        .findViewById<ImageView>(R.id.modes_tooltip)?.let { imageView ->
                            imageView.isVisible = true
                            imageView.setOnClickListener(clickListener)
                        }

                val siren = when (modeToEdit) {
                    "Night" -> modeDevice.night?.panicButtonPressed?.platform?.siren
                    "Home" -> modeDevice.home?.panicButtonPressed?.platform?.siren
                    "Away" -> modeDevice.away?.panicButtonPressed?.platform?.siren
                    else -> null
                }
                panicButtonPressedContainer
                    .findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    .setOnClickListener(clickListener)
                panicButtonPressedContainer
                    .findViewById<TextView>(R.id.modes_siren_checkbox_title)
                    .setOnClickListener(clickListener)


                // When the extension is present, the siren title and checkbox become visible
                // together, and the box takes the mode's siren value.
                if (hasModesExtensionSiren) {
                    panicButtonPressedContainer
                        .findViewById<TextView>(R.id.modes_siren_checkbox_title).isVisible = true
                    panicButtonPressedContainer
                        .findViewById<CheckBox>(R.id.modes_siren_checkbox)?.let { checkbox ->
                            checkbox.isVisible = true
                            // The value null becomes false here too, so a panic-button row whose
                            // mode has no siren setting appears unchecked.
                            checkbox.isChecked = siren ?: false
                        }
                }
            }
        }
    }
}
