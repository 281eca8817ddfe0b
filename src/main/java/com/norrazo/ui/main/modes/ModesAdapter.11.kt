package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice

// This file is an excerpt of ModesAdapter. It holds the nested ModesViewHolder's code that
// builds the leak and motion rows and shows or hides the sensor, extension and DVR rows of a mode.
// Members declared elsewhere in the class and used here:
//   private fun motionSensitivityContainer: ConstraintLayout
//   private fun soundSensitivityContainer: ConstraintLayout
//   private fun contactOpenedContainer: ConstraintLayout
//   private fun contactClosedContainer: ConstraintLayout
//   private fun vibrationDetectedContainer: ConstraintLayout
//   private fun panicButtonPressedContainer: ConstraintLayout
//   private fun leakDetectedContainer: ConstraintLayout
//   private fun leakFixedContainer: ConstraintLayout
//   private fun motionSensorContainer: ConstraintLayout
//   private fun ringContainer: ConstraintLayout
//   private fun personContainer: ConstraintLayout
//   private fun petContainer: ConstraintLayout
//   private fun carContainer: ConstraintLayout
//   private fun objectLeftContainer: ConstraintLayout
//   private fun objectTakenContainer: ConstraintLayout
//   private fun faceContainer: ConstraintLayout
//   fun dvrMotionContainer: ConstraintLayout
//   private fun pidContainer: ConstraintLayout
//   private fun lcdContainer: ConstraintLayout
//   private fun sodContainer: ConstraintLayout
//   private fun ccContainer: ConstraintLayout
//   private fun getExpand(): ImageView
class ModesAdapter(private val modeToEdit: String, private val hasModesExtensionSiren: Boolean) :
    RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    class ModesViewHolder(
        private var modeDevice: ModesDevice?,
        private val modeToEdit: String,
        private val view: View,
        private val hasModesExtensionSiren: Boolean,
        private val clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * This mirrors setupMotionSensorContainer but reads leakDetected. Both values are taken
         * from the settings of the mode being edited, not from home alone.
         */
        private fun setupLeakDetectedContainer(modeDevice: ModesDevice) {
            // Helper values to setup the checkboxes according to the current stored value
            val setSiren = when(modeToEdit) {
                "Home" -> modeDevice.home?.leakDetected?.platform?.siren
                "Away" -> modeDevice.away?.leakDetected?.platform?.siren
                "Night" -> modeDevice.night?.leakDetected?.platform?.siren
                else -> null
            }

            // initiate leak detected container visibility accordingly
            val setPush = when(modeToEdit) {
                "Home" -> modeDevice.home?.leakDetected?.platform?.push
                "Away" -> modeDevice.away?.leakDetected?.platform?.push
                "Night" -> modeDevice.night?.leakDetected?.platform?.push
                else -> null
            }

            // The row is set up only when the push value for the edited mode is present. A
            // modeToEdit other than Home, Away or Night yields null here, so the row is left
            // untouched.
            setPush?.let { setValue ->
                leakDetectedContainer.visibility = View.VISIBLE
                leakDetectedContainer.findViewById<TextView>(R.id.modes_title)
                    .text = view.context.getString(R.string.notification_title_leak_detected)

                // The checkbox and its title share one listener, so that listener has to tell the
                // views apart by id rather than by which row they sit in.
                leakDetectedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox)
                    .setOnClickListener(clickListener)
                leakDetectedContainer.findViewById<TextView>(R.id.modes_push_checkbox_title)
                    .setOnClickListener(clickListener)
                // The stored push value decides the initial check state, so unchecking is a real
                // stored false, not an absent value.
                leakDetectedContainer.findViewById<CheckBox>(R.id.modes_push_checkbox)
                    .isChecked = setValue

                // Hide the divider of the leak detected row
                leakDetectedContainer.findViewById<View>(R.id.modes_divider).visibility = View.GONE

                // The tooltip lookup is null-tolerant, unlike the title and checkbox lookups
                // above, which require those views to exist in the row layout.
                leakDetectedContainer.findViewById<ImageView>(
                    R.id.modes_tooltip
                )?.run {
                    visibility = View.VISIBLE
                    setOnClickListener(clickListener)
                }

                leakDetectedContainer.findViewById<CheckBox>(
                    R.id.modes_siren_checkbox
                ).setOnClickListener(clickListener)
                leakDetectedContainer.findViewById<TextView>(
                    R.id.modes_siren_checkbox_title
                ).setOnClickListener(clickListener)

                // Siren views are only made visible when the extension siren flag is set;
                // otherwise their visibility is left unchanged, although their click listeners
                // were already attached above.
                if (hasModesExtensionSiren) {
                    // Make the container views visible
                    leakDetectedContainer.findViewById<TextView>(
                        R.id.modes_siren_checkbox_title
                    ).visibility = View.VISIBLE
                    leakDetectedContainer.findViewById<CheckBox>(
                        R.id.modes_siren_checkbox
                    )?.apply {
                        visibility = View.VISIBLE
                        // A missing siren value for this mode shows as unchecked.
                        isChecked = setSiren ?: false
                    }
                }
            }
        }

        /**
         * This mirrors setupLeakDetectedContainer but reads the motion settings of the edited
         * mode.
         */
        private fun setupMotionSensorContainer(modeDevice: ModesDevice) {
            // Helper values to setup the checkboxes according to the current stored value
            val setSiren = when(modeToEdit) {
                "Home" -> modeDevice.home?.motion?.platform?.siren
                "Away" -> modeDevice.away?.motion?.platform?.siren
                "Night" -> modeDevice.night?.motion?.platform?.siren
                else -> null
            }

            // To initiate motion sensor container visibility accordingly
            val setPush = when(modeToEdit) {
                "Home" -> modeDevice.home?.motion?.platform?.push
                "Away" -> modeDevice.away?.motion?.platform?.push
                "Night" -> modeDevice.night?.motion?.platform?.push
                else -> null
            }

            // The row is set up only when the push value for the edited mode is present, so modes
            // without motion data skip the whole row.
            setPush?.let { setValue ->
                motionSensorContainer.visibility = View.VISIBLE
                motionSensorContainer.findViewById<TextView>(R.id.modes_title)
                    .text = view.context.getString(R.string.notification_motion)

                // The checkbox and its title share one listener, so clicks are told apart by the
                // view id.
                motionSensorContainer.findViewById<CheckBox>(R.id.modes_push_checkbox)
                    .setOnClickListener(clickListener)
                motionSensorContainer.findViewById<TextView>(R.id.modes_push_checkbox_title)
                    .setOnClickListener(clickListener)
                motionSensorContainer.findViewById<CheckBox>(R.id.modes_push_checkbox)
                    .isChecked = setValue

                // The tooltip is optional in the row layout, while the title, checkboxes and
                // divider are assumed to be present.
                motionSensorContainer.findViewById<ImageView>(
                    R.id.modes_tooltip
                )?.run {
                    visibility = View.VISIBLE
                    setOnClickListener(clickListener)
                }

                // Hide the divider of the motion sensor row
                motionSensorContainer.findViewById<View>(R.id.modes_divider).visibility = View.GONE
                motionSensorContainer.findViewById<CheckBox>(
                    R.id.modes_siren_checkbox
                ).setOnClickListener(clickListener)
                motionSensorContainer.findViewById<TextView>(
                    R.id.modes_siren_checkbox_title
                ).setOnClickListener(clickListener)

                // Siren views are shown only with the extension siren flag, and a missing siren
                // value leaves the box unchecked.
                if (hasModesExtensionSiren) {
                    // Make the container views visible
                    motionSensorContainer.findViewById<TextView>(
                        R.id.modes_siren_checkbox_title
                    ).visibility = View.VISIBLE
                    motionSensorContainer.findViewById<CheckBox>(
                        R.id.modes_siren_checkbox
                    )?.apply {
                        visibility = View.VISIBLE
                        isChecked = setSiren ?: false
                    }
                }
            }
        }

        /**
         * Only the collapse path acts here; passing false changes nothing, so expanding must be
         * handled by the caller. Collapsing hides every optional row and swaps the arrow back to
         * the expand icon.
         */
        private fun setCollapse(status: Boolean) {
            if (status) {
                motionSensitivityContainer.visibility = View.GONE
                soundSensitivityContainer.visibility = View.GONE
                setSensorContainerVisibility(isVisible = false)
                setModesExtensionContainerVisibility(isVisible = false)
                setDvrModesContainerVisibility(isVisible = false)
                getExpand().setImageDrawable(
                    ContextCompat.getDrawable(
                        view.context,
                        R.drawable.ic_expand
                    )
                )
            }
        }

        /**
         * Presence is always checked on the home settings, whatever modeToEdit is, so a row
         * appears for away or night only if home carries that field. When a field is null the
         * row's visibility is left as it was, not forced to GONE.
         */
        private fun setSensorContainerVisibility(isVisible: Boolean) {
            // Only show contact opened if the data is present
            modeDevice
                ?.home
                ?.contactOpened
                ?.let {
                    // This assignment runs only when home has contactOpened.
                    contactOpenedContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show contact closed if the data is present
            modeDevice
                ?.home
                ?.contactClosed
                ?.let {
                    contactClosedContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show vibration detected if the data is present
            modeDevice
                ?.home
                ?.vibrationDetected
                ?.let {
                    vibrationDetectedContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show panic button pressed if the data is present
            modeDevice
                ?.home
                ?.panicButtonPressed
                ?.let {
                    panicButtonPressedContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show leak detected if the data is present
            modeDevice
                ?.home
                ?.leakDetected
                ?.let {
                    // The visibility of this row is also set by setupLeakDetectedContainer, which
                    // uses the edited mode's push value instead of home.
                    leakDetectedContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show leak fixed if the data is present
            modeDevice
                ?.home
                ?.leakFixed
                ?.let {
                    leakFixedContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }

            // Show motion sensor if there is motion detection available
            modeDevice
                ?.home
                ?.motion
                ?.let {
                    // The visibility of this row is also set by setupMotionSensorContainer, which
                    // uses the edited mode's push value instead of home.
                    motionSensorContainer.visibility =
                        if (isVisible) View.VISIBLE else View.GONE
                }
        }

        /**
         * The same rule applies here: each extension row is toggled only when its home field is
         * present and is otherwise left as it was.
         */
        private fun setModesExtensionContainerVisibility(isVisible: Boolean) {
            // Only show ring if it is available in the object
            modeDevice
                ?.home
                ?.ring
                ?.let {
                    ringContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show person if it is available in the object
            modeDevice
                ?.home
                ?.person
                ?.let {
                    personContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show pet if it is available in the object
            modeDevice
                ?.home
                ?.pet
                ?.let {
                    petContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show car if it is available in the object
            modeDevice
                ?.home
                ?.car
                ?.let {
                    carContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show object left if it is available in the object
            modeDevice
                ?.home
                ?.objectLeft
                ?.let {
                    objectLeftContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show object taken if it is available in the object
            modeDevice
                ?.home
                ?.objectTaken
                ?.let {
                    objectTakenContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

            // Only show face if it is available in the object
            modeDevice
                ?.home
                ?.face
                ?.let {
                    faceContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
        }

        /**
         * Unlike the sensor and extension rows, each DVR row is always written: hidden when
         * isVisible is false or when the home field is null. For example, isVisible true with pid
         * null still sets the pid row to GONE.
         */
        private fun setDvrModesContainerVisibility(isVisible: Boolean) {
            val setPid =
                if (isVisible) {
                    modeDevice?.home?.pid
                } else {
                    null
                }
            // A row is shown only when isVisible is true and the home value exists.
            pidContainer.visibility = if (setPid != null) View.VISIBLE else View.GONE

            val setLcd =
                if (isVisible) {
                    modeDevice?.home?.lcd
                } else {
                    null
                }
            lcdContainer.visibility = if (setLcd != null) View.VISIBLE else View.GONE

            val setSod =
                if (isVisible) {
                    modeDevice?.home?.sod
                } else {
                    null
                }
            sodContainer.visibility = if (setSod != null) View.VISIBLE else View.GONE

            val setCc =
                if (isVisible) {
                    modeDevice?.home?.cc
                } else {
                    null
                }
            ccContainer.visibility = if (setCc != null) View.VISIBLE else View.GONE

            // This reads the same home motion field that decides the motion sensor row, so both
            // rows follow the same data.
            val setDvrMotion =
                if (isVisible) {
                    modeDevice?.home?.motion
                } else {
                    null
                }
            dvrMotionContainer.visibility = if (setDvrMotion != null) View.VISIBLE else View.GONE
        }
    }
}
