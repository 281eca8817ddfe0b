/*
 * Fills rows of notification settings for one alarm mode of a device. The view holder's setup
 * methods each read the push and siren flags for one kind of detection (object left, object taken,
 * face, pid) from the mode chosen by modeToEdit. They write those flags into a row container that
 * uses a shared set of child view ids. A row is filled only when a push flag exists for that mode,
 * and its siren checkbox is shown only when hasModesExtensionSiren is true. Every clickable child
 * in every row reports to the single clickListener the holder receives.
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
 * modeToEdit is compared by exact, case-sensitive match against "Home", "Away" and "Night". Any
 * other value makes every lookup null, so no row is filled. hasModesExtensionSiren decides whether
 * the siren controls are shown.
 */
class ModesAdapter(
    private val modeToEdit: String ,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * Holds the same two settings as the adapter, plus one click listener. That listener is
     * attached to the checkboxes, their titles and the tooltip in all rows, so it has to tell them
     * apart by the clicked view.
     */
    class ModesViewHolder(

        private val modeToEdit: String,
        private val view: View,
        private val hasModesExtensionSiren: Boolean,
        private val clickListener: View.OnClickListener,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The push flag acts as the gate for the whole row. If it is null for any reason (no
         * device, no block for the mode, no objectLeft settings, or an unknown mode), the
         * container is left exactly as it was. For example, with "Away" and
         * away.objectLeft.platform.push = false, the row becomes visible with its push box
         * unchecked.
         */
        private fun setupObjectLeftContainer(
            modeDevice: ModesDevice?
        ) {
            // Each branch picks the settings block for one mode. The three paths differ only in
            // the mode property they start from.
            val push = when (modeToEdit) {
                "Home" -> modeDevice?.home?.objectLeft?.platform?.push
                "Away" -> modeDevice?.away?.objectLeft?.platform?.push
                "Night" -> modeDevice?.night?.objectLeft?.platform?.push
                else -> {null}
            }
            // Inside this block, it is the non-null push Boolean.
            push?.let{
                objectLeftContainer.visibility = View.VISIBLE
                objectLeftContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_object_left_msg)

                // The title text gets the same listener as its checkbox, so a tap on the label
                // also reaches the handler.
                objectLeftContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                objectLeftContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                // The check state is set from data after the listener is attached. Setting
                // isChecked in code does not fire an OnClickListener, so this line does not
                // trigger the handler.
                objectLeftContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = it

                // The siren flag is read on its own and can be null even when push is present. In
                // that case it falls back to false when it is applied.
                val sirenState = when (modeToEdit) {
                    "Home" -> modeDevice?.home?.objectLeft?.platform?.siren
                    "Away" -> modeDevice?.away?.objectLeft?.platform?.siren
                    "Night" -> modeDevice?.night?.objectLeft?.platform?.siren
                    else -> null
                }

                // The siren listeners are attached even when the siren views stay hidden because
                // hasModesExtensionSiren is false.
                objectLeftContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                objectLeftContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                // findViewById can return null here. The safe call lets a layout without a
                // modes_tooltip view skip the tooltip setup instead of failing.
                objectLeftContainer.findViewById<ImageView>(R.id.modes_tooltip)?.let { iv ->
                    iv.visibility = View.VISIBLE
                    iv.setOnClickListener(clickListener)
                }

                // When this is false, the visibility of the siren views is not touched, so they
                // keep whatever the layout gave them.
                if(hasModesExtensionSiren) {
                    objectLeftContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    objectLeftContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).let {
                        it.visibility = View.VISIBLE
                        // A missing siren setting shows as unchecked. For example, a null
                        // sirenState gives isChecked = false.
                        it.isChecked = sirenState ?: false
                    }
                }
            }
        }

        /**
         * Works like the object-left setup, but reads the objectTaken settings and sets a
         * different title string. The push flag gates the row in the same way.
         */
        private fun setupObjectTakenContainer(
            modeDevice: ModesDevice?
        ) {
            val push = when (modeToEdit) {
                "Home" -> modeDevice?.home?.objectTaken?.platform?.push
                "Away" -> modeDevice?.away?.objectTaken?.platform?.push
                "Night" -> modeDevice?.night?.objectTaken?.platform?.push
                else -> {null}
            }
            push?.let {
                objectTakenContainer.visibility = View.VISIBLE
                objectTakenContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_object_taken_msg)

                objectTakenContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                objectTakenContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                objectTakenContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = it

                val sirenState = when (modeToEdit) {
                    "Home" -> modeDevice?.home?.objectTaken?.platform?.siren
                    "Away" -> modeDevice?.away?.objectTaken?.platform?.siren
                    "Night" -> modeDevice?.night?.objectTaken?.platform?.siren
                    else -> null
                }

                objectTakenContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                objectTakenContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                objectTakenContainer.findViewById<ImageView>(R.id.modes_tooltip)?.let { iv ->
                    iv.visibility = View.VISIBLE
                    iv.setOnClickListener(clickListener)
                }

                if(hasModesExtensionSiren) {
                    objectTakenContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    objectTakenContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).let {
                        it.visibility = View.VISIBLE
                        it.isChecked = sirenState ?: false
                    }
                }
            }

        }


       /**
        * Works like the object-left setup, but for the face settings with their own title. A null
        * push leaves faceContainer unchanged.
        */
       private fun setupFaceContainer(
            modeDevice: ModesDevice?
       ) {
           val push = when (modeToEdit) {
               "Home" -> modeDevice?.home?.face?.platform?.push
               "Away" -> modeDevice?.away?.face?.platform?.push
               "Night" -> modeDevice?.night?.face?.platform?.push
               else -> {null}
           }
           push?.let {
               faceContainer.visibility = View.VISIBLE
               faceContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_fd)

               faceContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
               faceContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
               faceContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = it

               val sirenState = when (modeToEdit) {
                   "Home" -> modeDevice?.home?.face?.platform?.siren
                   "Away" -> modeDevice?.away?.face?.platform?.siren
                   "Night" -> modeDevice?.night?.face?.platform?.siren
                   else -> null
               }

               faceContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
               faceContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

               faceContainer.findViewById<ImageView>(R.id.modes_tooltip)?.let { iv ->
                   iv.visibility = View.VISIBLE
                   iv.setOnClickListener(clickListener)
               }

               if(hasModesExtensionSiren) {
                   faceContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                   faceContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).let {
                       it.visibility = View.VISIBLE
                       it.isChecked = sirenState ?: false
                   }
               }
           }

        }
        /**
         * Takes a non-null ModesDevice, so each chain begins at the mode property rather than at
         * the device. The push flag still decides whether anything is written.
         */
        private fun setupPidContainer(
            modeDevice: ModesDevice
        ) {
            val push = when (modeToEdit) {
                "Home" -> modeDevice.home?.pid?.platform?.push
                "Away" -> modeDevice.away?.pid?.platform?.push
                "Night" -> modeDevice.night?.pid?.platform?.push
                else -> {null}
            }
            push?.let {
                // Only the title, checkbox states and listeners are set on pidContainer in this
                // block.
                pidContainer.findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_title_pid)

                pidContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                pidContainer.findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                pidContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = it

                // The siren flag for pid is read separately, like in the other rows, and null
                // becomes false when it is applied.
                val sirenState = when (modeToEdit) {
                    "Home" -> modeDevice.home?.pid?.platform?.siren
                    "Away" -> modeDevice.away?.pid?.platform?.siren
                    "Night" -> modeDevice.night?.pid?.platform?.siren
                    else -> null
                }

                pidContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                pidContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)

                // As in the other rows, the tooltip is shown and made clickable only if the layout
                // contains one.
                pidContainer.findViewById<ImageView>(R.id.modes_tooltip)?.let { iv ->
                    iv.visibility = View.VISIBLE
                    iv.setOnClickListener(clickListener)
                }

                // The siren checkbox and its title are made visible and checked only when the
                // siren extension is present.
                if(hasModesExtensionSiren) {
                    pidContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE
                    pidContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox).let {
                        it.visibility = View.VISIBLE
                        it.isChecked = sirenState ?: false
                    }
                }
            }
        }

    }
}
