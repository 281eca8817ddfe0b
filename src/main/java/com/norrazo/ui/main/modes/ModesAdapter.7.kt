/*
 * Fills one list row with a device's notification settings for one mode, using four category
 * containers: pet, ring, person and car. Each setup method reads the push and siren flags for the
 * mode named by modeToEdit. It reveals its container only when a push value exists, then sets the
 * title and checkbox states. Every tappable child is routed to the one click listener the holder
 * keeps. The siren box and its title appear only when hasModesExtensionSiren is true, while the
 * tooltip icon appears whenever its container does.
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
 * Both constructor values are read-only, so every holder built from them sees the same mode name
 * and siren flag for the adapter's lifetime.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * One listener serves every checkbox, checkbox title and tooltip in all four containers, so it
     * can only tell them apart by the View passed to onClick.
     */
    class ModesViewHolder(private val modeToEdit: String, private val view: View, private val hasModesExtensionSiren: Boolean, private val clickListener: View.OnClickListener) : RecyclerView.ViewHolder(view) {

        // Shows the container only when the edited mode has a push setting for it.
        private fun setupPetContainer(modeDevice: ModesDevice?) {
            // Mode names are matched exactly and case-sensitively, so a value like "away" falls to
            // null. A null modeDevice or any missing level in the chain also gives null, and then
            // the container is left as it was.
            val push = when (modeToEdit) {
                "Away" -> {
                    modeDevice?.away?.pet?.platform?.push
                }
                "Home" -> {
                    modeDevice?.home?.pet?.platform?.push
                }
                "Night" -> {
                    modeDevice?.night?.pet?.platform?.push
                }
                else -> {
                    null
                }
            }

            // Only null skips the block. A false push still shows the row, with the push box
            // unchecked. For example, modeToEdit "Night" with night.pet.platform.push = false
            // shows the pet row with push unchecked.
            push?.let {
                // Lookups are scoped to this container, so the shared ids modes_title and
                // modes_push_checkbox resolve to the pet copies and not to those in the other
                // containers.
                petContainer.apply {
                    visibility = View.VISIBLE
                }.apply {
                    findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_pet_msg)
                    // The checkbox and its title text forward taps to the same listener, so a tap
                    // on the label reaches the listener like a tap on the box.
                    findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                    // Setting isChecked in code does not fire an OnClickListener, so restoring the
                    // stored value here does not reach clickListener.
                    findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = push
                }

                // The siren value is read only after push exists, but it can still be null, which
                // shows as unchecked below.
                val siren = when (modeToEdit) {
                    "Away" -> {
                        modeDevice?.away?.pet?.platform?.siren
                    }
                    "Home" -> {
                        modeDevice?.home?.pet?.platform?.siren
                    }
                    "Night" -> {
                        modeDevice?.night?.pet?.platform?.siren
                    }
                    else -> {
                        null
                    }
                }

                petContainer.apply {
                    // These listeners are attached even when hasModesExtensionSiren is false and
                    // the siren views keep their existing visibility.
                    findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)
                    // The null-safe call skips a container that has no tooltip. When the tooltip
                    // is present, it is shown whatever the siren flag is.
                    findViewById<ImageView>(R.id.modes_tooltip)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(clickListener)
                    }

                    // With the flag false, neither the visibility nor the checked state of the
                    // siren box is touched, so both keep what they already had.
                    if (hasModesExtensionSiren) {
                        findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE

                        findViewById<CheckBox>(R.id.modes_siren_checkbox)?.apply {
                            visibility = View.VISIBLE
                            // siren == true maps both null and false to unchecked, and only true
                            // to checked.
                            isChecked = siren == true
                        }
                    }
                }
            }
        }

        /**
         * Follows the same steps as setupPetContainer, reading the ring settings and filling
         * ringContainer with the ring title.
         */
        private fun setupRingContainer(modeDevice: ModesDevice?) {
            val push = when (modeToEdit) {
                "Away" -> {
                    modeDevice?.away?.ring?.platform?.push
                }
                "Home" -> {
                    modeDevice?.home?.ring?.platform?.push
                }
                "Night" -> {
                    modeDevice?.night?.ring?.platform?.push
                }
                else -> {
                    null
                }
            }

            // As for pets, a false push still reveals the ring row, and only a null push leaves it
            // as it was.
            push?.let {
                ringContainer.apply {
                    visibility = View.VISIBLE
                }.apply {
                    findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_ring)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = push
                }

                val siren = when (modeToEdit) {
                    "Away" -> {
                        modeDevice?.away?.ring?.platform?.siren
                    }
                    "Home" -> {
                        modeDevice?.home?.ring?.platform?.siren
                    }
                    "Night" -> {
                        modeDevice?.night?.ring?.platform?.siren
                    }
                    else -> {
                        null
                    }
                }

                ringContainer.apply {
                    findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)
                    findViewById<ImageView>(R.id.modes_tooltip)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(clickListener)
                    }
                    if (hasModesExtensionSiren) {
                        findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE

                        findViewById<CheckBox>(R.id.modes_siren_checkbox)?.apply {
                            // siren ?: false gives the same result as siren == true in the pet
                            // container: null becomes unchecked. Here isChecked is set before the
                            // box is made visible, which leaves the same final state.
                            isChecked = siren ?: false
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        /**
         * Follows the same steps as the pet and ring containers, applied to the person settings,
         * personContainer and the people title.
         */
        private fun setupPersonContainer(modeDevice: ModesDevice?) {
            val push = when (modeToEdit) {
                "Away" -> {
                    modeDevice?.away?.person?.platform?.push
                }
                "Home" -> {
                    modeDevice?.home?.person?.platform?.push
                }
                "Night" -> {
                    modeDevice?.night?.person?.platform?.push
                }
                else -> {
                    null
                }
            }

            push?.let {
                personContainer.apply {
                    visibility = View.VISIBLE
                }.apply {
                    // The title string is fetched through the row's context each time, so it
                    // follows the current locale resources.
                    findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_people)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = push
                }

                val siren = when (modeToEdit) {
                    "Away" -> {
                        modeDevice?.away?.person?.platform?.siren
                    }
                    "Home" -> {
                        modeDevice?.home?.person?.platform?.siren
                    }
                    "Night" -> {
                        modeDevice?.night?.person?.platform?.siren
                    }
                    else -> {
                        null
                    }
                }

                // The siren lookups use this container's own copies of the shared ids, so the
                // person row never alters the siren box of another category.
                personContainer.apply {
                    findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)
                    findViewById<ImageView>(R.id.modes_tooltip)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(clickListener)
                    }
                    if (hasModesExtensionSiren) {
                        findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE

                        findViewById<CheckBox>(R.id.modes_siren_checkbox)?.apply {
                            visibility = View.VISIBLE
                            isChecked = siren ?: false
                        }
                    }
                }
            }
        }

        /**
         * Follows the same steps again for the car settings and carContainer. Each setup method
         * changes only its own container, so their results do not depend on one another.
         */
        private fun setupCarContainer(modeDevice: ModesDevice?) {
            val push = when (modeToEdit) {
                "Away" -> {
                    modeDevice?.away?.car?.platform?.push
                }
                "Home" -> {
                    modeDevice?.home?.car?.platform?.push
                }
                "Night" -> {
                    modeDevice?.night?.car?.platform?.push
                }
                else -> {
                    null
                }
            }

            // A missing car entry for the chosen mode gives a null push, and the car row stays in
            // its existing state.
            push?.let {
                carContainer.apply {
                    visibility = View.VISIBLE
                }.apply {
                    findViewById<TextView>(R.id.modes_title).text = view.context.getString(R.string.notification_car_msg)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_push_checkbox_title).setOnClickListener(clickListener)
                    findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = push
                }

                val siren = when (modeToEdit) {
                    "Away" -> {
                        modeDevice?.away?.car?.platform?.siren
                    }
                    "Home" -> {
                        modeDevice?.home?.car?.platform?.siren
                    }
                    "Night" -> {
                        modeDevice?.night?.car?.platform?.siren
                    }
                    else -> {
                        null
                    }
                }

                // The siren checkbox and title get the listener before the flag is checked,
                // matching the other three containers.
                carContainer.apply {
                    findViewById<CheckBox>(R.id.modes_siren_checkbox).setOnClickListener(clickListener)
                    findViewById<TextView>(R.id.modes_siren_checkbox_title).setOnClickListener(clickListener)
                    findViewById<ImageView>(R.id.modes_tooltip)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(clickListener)
                    }

                    // As elsewhere, a false flag leaves the siren box and title in their existing
                    // state and sets neither visibility nor checked value.
                    if (hasModesExtensionSiren) {
                        findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility = View.VISIBLE

                        findViewById<CheckBox>(R.id.modes_siren_checkbox).apply {
                            visibility = View.VISIBLE
                            isChecked = siren ?: false
                        }
                    }
                }
            }
        }
    }
}
