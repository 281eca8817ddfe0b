/*
 * Shows one device's notification settings for a single mode in a RecyclerView row. The mode is
 * picked by modeToEdit, and the row has four categories: lcd, sod, cc and contact opened. Each
 * setup method reads that mode's push flag for its category. A null flag leaves that container
 * untouched. A non-null flag fills in the container's title, push checkbox state and click
 * handlers. Siren controls are shown and checked only when hasModesExtensionSiren is true. Every
 * checkbox, checkbox title and tooltip in every container shares one clickListener.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice

/**
 * Both constructor values are vals, so the mode name and the siren-extension flag stay fixed for
 * the adapter's lifetime and are what each ModesViewHolder is built with.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * Keeps no state beyond its constructor values. Because one clickListener is attached to many
     * child views across all containers, that listener has to tell clicks apart by the view it
     * receives.
     */
    class ModesViewHolder(
        private val modeToEdit: String,
        private val view: View,
        private val hasModesExtensionSiren: Boolean,
        private val clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The mode is matched as an exact, case-sensitive string. For example, modeToEdit "home"
         * or "Day" falls to the else branch, lcdPush becomes null, and nothing in the lcd
         * container is touched.
         */
        private fun setupLcdContainer(modeDevice: ModesDevice) {
            val lcdPush = when (modeToEdit) {
                "Home" -> modeDevice.home?.lcd?.platform?.push
                "Away" -> modeDevice.away?.lcd?.platform?.push
                "Night" -> modeDevice.night?.lcd?.platform?.push
                else -> null
            }

            // The block runs for any non-null flag, including false. A false flag still sets the
            // title and handlers, with the push box unchecked.
            lcdPush?.let {
                lcdContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_lcd)
                lcdContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                lcdContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                lcdContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = lcdPush

                // Siren click handlers are attached whether or not the siren views end up visible.
                // Only the extension check below changes their visibility.
                lcdContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                lcdContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                // The tooltip is looked up as nullable and guarded, so a container layout without
                // modes_tooltip is skipped here instead of failing.
                val tooltip = lcdContainer.findViewById<ImageView?>(R.id.modes_tooltip)
                tooltip?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(clickListener)
                }

                // Without the extension, the siren views keep whatever visibility they already
                // have. This method only ever sets them to VISIBLE, never hides them.
                if (hasModesExtensionSiren) {
                    lcdContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    lcdContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).visibility = View.VISIBLE
                    val sirenPush: Boolean? = when (modeToEdit) {
                        "Home" -> modeDevice.home?.lcd?.platform?.siren
                        "Away" -> modeDevice.away?.lcd?.platform?.siren
                        "Night" -> modeDevice.night?.lcd?.platform?.siren
                        else -> null
                    }

                    // A missing siren value shows as unchecked. For example, a null
                    // night.lcd.platform.siren gives isChecked = false.
                    lcdContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).isChecked = sirenPush ?: false
                }
            }
        }

        /**
         * Follows the same steps and null rules as setupLcdContainer, but reads the sod settings
         * of the chosen mode and uses the sod title string.
         */
        private fun setupSodContainer(modeDevice: ModesDevice) {
            val sodPush = when (modeToEdit) {
                "Home" -> modeDevice.home?.sod?.platform?.push
                "Away" -> modeDevice.away?.sod?.platform?.push
                "Night" -> modeDevice.night?.sod?.platform?.push
                else -> null
            }

            sodPush?.let {
                sodContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_sod)
                sodContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                sodContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                sodContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = sodPush

                sodContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                sodContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                val tooltip = sodContainer.findViewById<ImageView?>(R.id.modes_tooltip)
                tooltip?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(clickListener)
                }

                if (hasModesExtensionSiren) {
                    sodContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    sodContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).visibility = View.VISIBLE
                    val sirenPush: Boolean? = when (modeToEdit) {
                        "Home" -> modeDevice.home?.sod?.platform?.siren
                        "Away" -> modeDevice.away?.sod?.platform?.siren
                        "Night" -> modeDevice.night?.sod?.platform?.siren
                        else -> null
                    }

                    sodContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).isChecked = sirenPush ?: false
                }
            }
        }

        /**
         * Follows the same steps and null rules as setupLcdContainer, but reads the cc settings of
         * the chosen mode and uses the cc title string.
         */
        private fun setupCcContainer(modeDevice: ModesDevice) {
            val ccPush = when (modeToEdit) {
                "Home" -> modeDevice.home?.cc?.platform?.push
                "Away" -> modeDevice.away?.cc?.platform?.push
                "Night" -> {
                    modeDevice.night?.cc?.platform?.push
                }
                else -> null
            }

            ccPush?.let {
                ccContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_cc)
                ccContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                ccContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                ccContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = ccPush

                ccContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                ccContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                val tooltip = ccContainer.findViewById<ImageView?>(R.id.modes_tooltip)
                tooltip?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(clickListener)
                }

                if (hasModesExtensionSiren) {
                    ccContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    ccContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).visibility = View.VISIBLE
                    val sirenPush: Boolean? = when (modeToEdit) {
                        "Home" -> modeDevice.home?.cc?.platform?.siren
                        "Away" -> modeDevice.away?.cc?.platform?.siren
                        "Night" -> modeDevice.night?.cc?.platform?.siren
                        else -> null
                    }

                    ccContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).isChecked = sirenPush ?: false
                }
            }
        }

        /**
         * Differs from the other three setups in three ways. It explicitly makes its container
         * visible, hides the container's divider, and reads the siren value before the extension
         * check.
         */
        private fun setupContactOpenedContainer(modeDevice: ModesDevice) {
            val contactOpenedPush = when (modeToEdit) {
                "Home" -> modeDevice.home?.contactOpened?.platform?.push
                "Away" -> modeDevice.away?.contactOpened?.platform?.push
                "Night" -> modeDevice.night?.contactOpened?.platform?.push
                else -> null
            }

            contactOpenedPush?.let {
                // This is the only setup that changes its container's visibility. Nothing in this
                // method sets it back, so the container stays VISIBLE after any bind with a
                // non-null push flag.
                contactOpenedContainer.visibility = View.VISIBLE
                contactOpenedContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_contact_opened)
                contactOpenedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                contactOpenedContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                contactOpenedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = contactOpenedPush
                // The divider is hidden only in this container. The lcd, sod and cc setups leave
                // their dividers as they are.
                contactOpenedContainer.findViewById<View>(R.id.modes_divider).visibility = View.GONE

                val tooltip = contactOpenedContainer.findViewById<ImageView?>(R.id.modes_tooltip)
                tooltip?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(clickListener)
                }

                // Computed whether or not hasModesExtensionSiren is set, but only read inside the
                // extension check below. A null result becomes an unchecked box there.
                val contactOpenedSiren = when (modeToEdit) {
                    "Home" -> modeDevice.home?.contactOpened?.platform?.siren
                    "Away" -> modeDevice.away?.contactOpened?.platform?.siren
                    "Night" -> modeDevice.night?.contactOpened?.platform?.siren
                    else -> null
                }

                contactOpenedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                contactOpenedContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                if (hasModesExtensionSiren) {
                    contactOpenedContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    val cb = contactOpenedContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    cb?.apply {
                        visibility = View.VISIBLE
                        isChecked = contactOpenedSiren ?: false
                    }
                }
            }
        }
    }
}
