/*
 * Binds one device row for editing the detection settings of a single mode, reading the first mode
 * entry of the device and the Away, Home or Night section named by modeToEdit. The bind first
 * detaches every checkbox, switch and radio group listener, restores the saved states, and only
 * then attaches new listeners. Because of that order, restoring a recycled row does not fire
 * requests. User changes to motion or sound settings build a request through
 * updateMotionConfigRequest or updateSoundDetectionConfigRequest and hand it to listener, while
 * the notification switch is stored locally per mode device id. The expand button and the tooltips
 * only change visibility and icons and report size changes to listener.
 */
package com.norrazo.ui.main.modes

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

/**
 * modeToEdit picks which mode section every row reads and writes, and hasModesExtensionSiren
 * decides whether the siren rows are shown when a row is bound.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val modeDevices: List<ModesDevice>,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {


    /**
     * The mode name and siren flag are fixed per holder, so a holder always edits the mode it was
     * created for, whichever device it is bound to.
     */
    class ModesViewHolder(
        private val view: View,
        private val modeToEdit: String,
        private val hasModesExtensionSiren: Boolean
    ) : RecyclerView.ViewHolder(view) {

        private var modeDevice: ModesDevice? = null

        /**
         * Fills every view of the row from device for the current mode and wires the listeners.
         * collapseAll is applied as the last step.
         */
        fun onBindCloudDevice(device: Device, collapseAll: Boolean) {
            setCollapse(true)
            modePushTitle.text = view.context.getString(R.string.modes_push_title)
            // Returns early only for a non-null empty list. A null list carries on with modeDevice
            // null, so every mode read below yields null or false and every radio stays unchecked.
            if (device.modeDevices != null && device.modeDevices!!.isEmpty())
                return
            var modeDevice: ModesDevice?
            var motionSensitivity: Int? = null
            var soundDetectionSensitivity: Int? = null

            image.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    DeviceTypes.getPhoto(device.type)
                )
            )
            text.text = device.name
            // Only the first mode entry is used, and the safe call skips get(0) when the list is
            // null.
            modeDevice = device.modeDevices?.get(0)
            this.modeDevice = modeDevice
            // Any mode name other than the three listed leaves both sensitivities null.
            when (modeToEdit) {
                "Away" -> {
                    motionSensitivity = modeDevice?.away?.motion?.device?.sensitivity
                    soundDetectionSensitivity = modeDevice?.away?.soundDetection?.device?.sensitivity
                }
                "Home" -> {
                    motionSensitivity = modeDevice?.home?.motion?.device?.sensitivity
                    soundDetectionSensitivity = modeDevice?.home?.soundDetection?.device?.sensitivity
                }
                "Night" -> {
                    motionSensitivity = modeDevice?.night?.motion?.device?.sensitivity
                    soundDetectionSensitivity = modeDevice?.night?.soundDetection?.device?.sensitivity
                }
            }
            // The motion sensitivity container is shown whenever the bind gets this far, but the
            // sound container only when the mode has a sound sensitivity value.
            motionSensitivityContainer.visibility = View.VISIBLE
            if (soundDetectionSensitivity != null) {
                soundSensitivityContainer.visibility = View.VISIBLE
            }
            expand.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.ic_collapse
                )
            )
            if (hasModesExtensionSiren) {
                motionSirenContainer.visibility = View.VISIBLE
                soundSirenContainer.visibility = View.VISIBLE
            }
            expand.visibility = View.VISIBLE
            motionPushContainer.visibility = View.GONE
            // The row counts as expanded if either sensitivity container is visible. Collapsing
            // hides both containers and the extension containers and reports the size change.
            // Expanding shows motion again, and sound only when the captured
            // soundDetectionSensitivity is non-null.
            expand.setOnClickListener { view ->
                if (motionSensitivityContainer.visibility == View.VISIBLE || soundSensitivityContainer.visibility == View.VISIBLE) {
                    expand.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_expand
                        )
                    )
                    motionSensitivityContainer.visibility = View.GONE
                    soundSensitivityContainer.visibility = View.GONE
                    setModesExtensionContainerVisibility(false)
                    listener.onSizeChangedListener()
                } else {
                    expand.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.ic_collapse
                        )
                    )
                    motionSensitivityContainer.visibility = View.VISIBLE
                    if (soundDetectionSensitivity != null) {
                        soundSensitivityContainer.visibility = View.VISIBLE
                    }
                    setModesExtensionContainerVisibility(true)
                }
            }
            // Whether the motion warning shows depends only on the device type.
            if (CapabilityRepository.hasMotionMask(device.type)) {
                motionWarning.visibility = View.VISIBLE
            } else {
                motionWarning.visibility = View.GONE
            }
            // Listeners are cleared before any isChecked is set. Otherwise, on a recycled holder,
            // restoring state would fire the previous bind's listeners and send requests for the
            // wrong device or mode.
            motionPushCheckBox.setOnCheckedChangeListener(null)
            soundPushCheckBox.setOnCheckedChangeListener(null)
            motionSirenCheckBox.setOnCheckedChangeListener(null)
            soundSirenCheckBox.setOnCheckedChangeListener(null)
            modePushSwitch.setOnCheckedChangeListener(null)
            motionGroup.setOnCheckedChangeListener(null)
            soundGroup.setOnCheckedChangeListener(null)

			// A missing value anywhere in the chain counts as unticked. For example, "Night" with
			// night.motion.platform.push null gives null == true, which is false.
			val motionPushTick = when (modeToEdit) {
                "Away" -> modeDevice?.away?.motion?.platform?.push == true
                "Home" -> modeDevice?.home?.motion?.platform?.push == true
                "Night" -> modeDevice?.night?.motion?.platform?.push == true
                else -> false
            }
			motionPushCheckBox.isChecked = motionPushTick
			
			val soundPushTick = when (modeToEdit) {
                "Away" -> modeDevice?.away?.soundDetection?.platform?.push == true
                "Home" -> modeDevice?.home?.soundDetection?.platform?.push == true
                "Night" -> modeDevice?.night?.soundDetection?.platform?.push == true
                else -> false
            }
			soundPushCheckBox.isChecked = soundPushTick

			val motionSirenTick = when (modeToEdit) {
                "Away" -> modeDevice?.away?.motion?.platform?.siren == true
                "Home" -> modeDevice?.home?.motion?.platform?.siren == true
                "Night" -> modeDevice?.night?.motion?.platform?.siren == true
                else -> false
            }			
			motionSirenCheckBox.isChecked = motionSirenTick
			
			val soundSirenTick = when (modeToEdit) {
                "Away" -> modeDevice?.away?.soundDetection?.platform?.siren == true
                "Home" -> modeDevice?.home?.soundDetection?.platform?.siren == true
                "Night" -> modeDevice?.night?.soundDetection?.platform?.siren == true
                else -> false
            }
			soundSirenCheckBox.isChecked = soundSirenTick
			
            // The notification switch is not part of the mode data: it reads a shared-preference
            // flag keyed by the mode device id.
            if (SharedPreferenceUtils.getShowNotification(modeDevice?.id)) {
                modePushSwitch.isChecked = true
                modePushStatus.text = view.context.getText(R.string.bt_on)
            } else {
                modePushSwitch.isChecked = false
                modePushStatus.text = view.context.getText(R.string.bt_off)
            }
            modePushTitle.setOnClickListener {
                modePushSwitch.toggle()
            }
            modePushStatus.setOnClickListener {
                modePushSwitch.toggle()
            }
            when {
                // Motion sensitivity maps to five buttons by upper bounds of 0, 25, 50 and 75,
                // with anything above 75 on motion5. For example, 30 selects motion3, and choosing
                // motion_3 later sends 50, so a stored 30 becomes 50 after the next motion change.
                motionSensitivity == null -> {
                    motion1.isChecked = false
                    motion2.isChecked = false
                    motion3.isChecked = false
                    motion4.isChecked = false
                    motion5.isChecked = false
                }
                motionSensitivity <= 0 -> {
                    motion1.isChecked = true
                }
                motionSensitivity <= 25 -> {
                    motion2.isChecked = true
                }
                motionSensitivity <= 50 -> {
                    motion3.isChecked = true
                }
                motionSensitivity <= 75 -> {
                    motion4.isChecked = true
                }
                else -> {
                    motion5.isChecked = true
                }
            }
            when {
                // The sound scale runs the other way: 60 or below (above 0) selects
                // soundDetection5, and each step of 10 up to 90 moves toward soundDetection2. For
                // example, 65 selects soundDetection4, which sends 70 when chosen. Values of 0 or
                // below, and values above 90, both select soundDetection1.
                soundDetectionSensitivity == null -> {
                    soundDetection1.isChecked = false
                    soundDetection2.isChecked = false
                    soundDetection3.isChecked = false
                    soundDetection4.isChecked = false
                    soundDetection5.isChecked = false
                }
                soundDetectionSensitivity <= 0 -> {
                    soundDetection1.isChecked = true
                }
                soundDetectionSensitivity <= 60 -> {
                    soundDetection5.isChecked = true
                }
                soundDetectionSensitivity <= 70 -> {
                    soundDetection4.isChecked = true
                }
                soundDetectionSensitivity <= 80 -> {
                    soundDetection3.isChecked = true
                }
                soundDetectionSensitivity <= 90 -> {
                    soundDetection2.isChecked = true
                }
                else -> {
                    soundDetection1.isChecked = true
                }
            }

            // Sends the current motion settings of this mode for the device
            fun updateMotionConfigRequest() {
                // Nothing is sent when deviceId is null. Push and siren are read from the
                // checkboxes at call time, so a request always reflects the current ticks together
                // with the captured motionSensitivity, under the key "motion".
                device.deviceId?.let {
                    listener.onRecyclerViewItemClickListener(
                        ModesRequestBody(
                            deviceId = it,
                            modeName = modeToEdit,
                            motionSensitivity = motionSensitivity,
                            pushNotificationKey = "motion",
                            isPushNotificationActive = motionPushCheckBox.isChecked,
                            isSirenActive = motionSirenCheckBox.isChecked
                        )
                    )
                }
            }

            // Switching only updates the stored flag and the status text. No mode request is sent
            // from here.
            modePushSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    SharedPreferenceUtils.setShowNotification(modeDevice?.id, true)
                    modePushStatus.text = view.context.getText(R.string.bt_on)
                } else {
                    SharedPreferenceUtils.setShowNotification(modeDevice?.id, false)
                    modePushStatus.text = view.context.getText(R.string.bt_off)
                }
            }

            // Any change to motion push resends the whole motion configuration, including siren
            // and sensitivity.
            motionPushCheckBox.setOnCheckedChangeListener { _, isChecked ->
               updateMotionConfigRequest()
            }

            motionPushCheckBoxTitle.setOnClickListener {
				motionPushCheckBox.toggle()
            }
			
            // Each motion radio id sets a fixed value of 0, 25, 50, 75 or 100 before sending, so
            // the request carries the new value. Ids outside the five do nothing.
            motionGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.motion_1 -> {
                        motionSensitivity = 0
                        updateMotionConfigRequest()
                    }
                    R.id.motion_2 -> {
                        motionSensitivity = 25
                        updateMotionConfigRequest()
                    }
                    R.id.motion_3 -> {
                        motionSensitivity = 50
                        updateMotionConfigRequest()
                    }
                    R.id.motion_4 -> {
                        motionSensitivity = 75
                        updateMotionConfigRequest()
                    }
                    R.id.motion_5 -> {
                        motionSensitivity = 100
                        updateMotionConfigRequest()

                    }
                }
            }

            // The sound push, siren and radio changes all pass this holder and the current
            // captured soundDetectionSensitivity to updateSoundDetectionConfigRequest.
            soundPushCheckBox.setOnCheckedChangeListener { _, isChecked ->
               updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
            }

            soundPushCheckBoxTitle.setOnClickListener {
				soundPushCheckBox.toggle()
            }
			
            // The sound radios map to values 0, 90, 80, 70 and 60 for sound_1 to sound_5, the
            // reverse of the motion order after the first button.
            soundGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.sound_1 -> {
                        soundDetectionSensitivity = 0
                        updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
                    }
                    R.id.sound_2 -> {
                        soundDetectionSensitivity = 90
                        updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
                    }
                    R.id.sound_3 -> {
                        soundDetectionSensitivity = 80
                        updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
                    }
                    R.id.sound_4 -> {
                        soundDetectionSensitivity = 70
                        updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
                    }
                    R.id.sound_5 -> {
                        soundDetectionSensitivity = 60
                        updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
                    }
                }
            }

            // Tapping the siren container toggles its checkbox, and the checkbox listener then
            // sends the request.
            motionSirenContainer.setOnClickListener {
				motionSirenCheckBox.toggle()
            }

            motionSirenCheckBox.setOnCheckedChangeListener { _, isChecked ->
                updateMotionConfigRequest()
            }

            soundSirenContainer.setOnClickListener {
				soundSirenCheckBox.toggle()
            }

            soundSirenCheckBox.setOnCheckedChangeListener { _, isChecked ->
              updateSoundDetectionConfigRequest(device, this, soundDetectionSensitivity)
            }

            // The tag flips between "none" and "reveal". Any tag other than "none", including no
            // tag, takes the else branch and becomes "none". The icon swap and listener calls are
            // posted to the container, so they run from the message queue after this click handler
            // returns. The tooltip view itself is passed to listener, followed by a size-change
            // report.
            motionDetectionTooltip.setOnClickListener {
                if (motionDetectionTooltip.tag == "none") {
                    motionDetectionTooltip.tag = "reveal"
                    motionSensitivityContainer.post {
                        motionDetectionTooltip.setImageDrawable(
                            ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_tooltip_highlight
                            )
                        )
                        listener.onRecyclerViewItemClickListener(motionDetectionTooltip)
                        listener.onSizeChangedListener()
                    }
                } else {
                    motionDetectionTooltip.tag = "none"
                    motionSensitivityContainer.post {
                        motionDetectionTooltip.setImageDrawable(
                            ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_tooltip
                            )
                        )
                        listener.onRecyclerViewItemClickListener(motionDetectionTooltip)
                        listener.onSizeChangedListener()
                    }
                }
            }
            // Same reveal and hide cycle as the motion tooltip, posted to the sound container.
            soundDetectionTooltip.setOnClickListener {
                if (soundDetectionTooltip.tag == "none") {
                    soundDetectionTooltip.tag = "reveal"
                    soundSensitivityContainer.post {
                        soundDetectionTooltip.setImageDrawable(
                            ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_tooltip_highlight
                            )
                        )
                        listener.onRecyclerViewItemClickListener(soundDetectionTooltip)
                        listener.onSizeChangedListener()
                    }
                } else {
                    soundDetectionTooltip.tag = "none"
                    soundSensitivityContainer.post {
                        soundDetectionTooltip.setImageDrawable(
                            ContextCompat.getDrawable(
                                view.context,
                                R.drawable.ic_tooltip
                            )
                        )
                        listener.onRecyclerViewItemClickListener(soundDetectionTooltip)
                        listener.onSizeChangedListener()
                    }
                }
            }

            // The remaining detection containers are set up from the same mode entry, which may be
            // null when the device has no mode list.
            setupRingContainer(modeDevice)
            setupPersonContainer(modeDevice)
            setupPetContainer(modeDevice)
            setupCarContainer(modeDevice)
            setupObjectLeftContainer(modeDevice)
            setupObjectTakenContainer(modeDevice)
            setupFaceContainer(modeDevice)

            // Applied last so the caller's collapse state overrides the visibility set during the
            // bind.
            setCollapse(collapseAll)
        }

    }
}
