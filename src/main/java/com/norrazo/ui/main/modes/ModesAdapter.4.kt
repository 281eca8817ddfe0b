/*
 * Builds the per-device rows used to edit one mode's detection settings and turns user input on
 * those rows into update messages. The companion handlers map radio, switch, checkbox and row
 * events onto a shared Ref.ObjectRef<Int> sensitivity box. They then hand a Pair or a
 * ModesRequestBody to the holder's listener, so each request carries the latest chosen sensitivity
 * together with the current checkbox states. onBindRaySharpDevice reads the push, siren and
 * sensitivity values for the mode named by modeToEdit. It fills the DVR motion container from them
 * and leaves the row collapsed or expanded according to collapseAll.
 */
package com.norrazo.ui.main.modes

import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.utilities.DeviceTypes
import kotlin.jvm.internal.Ref

/**
 * modeToEdit picks which mode's settings rows read and report ("Home", "Away" or "Night" in the
 * bind lookups), and hasModesExtensionSiren decides whether the siren checkbox is shown.
 */
class ModesAdapter(
    private val modeToEdit: String,
    private val hasModesExtensionSiren: Boolean
) : RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {

    /**
     * clickListener is attached to the DVR container's push and siren checkboxes, their titles and
     * the tooltip.
     */
    class ModesViewHolder(
        val view: View,
        private val modeToEdit: String,
        private val hasModesExtensionSiren: Boolean,
        private val clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {
        
        companion object {
            /**
             * Maps the checked motion radio button to a sensitivity on a 0 to 100 scale in steps
             * of 25, for example motion3 gives 50, then sends the motion config. An id that
             * matches no button leaves the previous value but still sends. Nothing happens when
             * the device has no id.
             */
            private fun onSensitivityChecked(
                cloudDevice: Device,
                holder: ModesViewHolder,
                motionSensitivity: Ref.ObjectRef<Int>,
                group: RadioGroup,
                checkedId: Int
            ) {
                if (cloudDevice.deviceId != null) {
                    when (checkedId) {
                        holder.motion1.id ->
                            motionSensitivity.element = 0
                        holder.motion2.id ->
                            motionSensitivity.element = 25
                        holder.motion3.id ->
                            motionSensitivity.element = 50
                        holder.motion4.id ->
                            motionSensitivity.element = 75
                        holder.motion5.id ->
                            motionSensitivity.element = 100
                    }
                    updateMotionConfigRequest(cloudDevice, holder, motionSensitivity)
                }
            }

            /**
             * The sound scale is not evenly spaced like the motion one: the first button gives 0
             * and the others give 90, 80, 70 and 60 in order, so soundDetection3 stores 80 before
             * the sound config is sent.
             */
            private fun onSoundSensitivityChecked(
                cloudDevice: Device,
                holder: ModesViewHolder,
                soundSensitivity: Ref.ObjectRef<Int>,
                group: RadioGroup,
                checkedId: Int
            ) {
                if (cloudDevice.deviceId != null) {
                    when (checkedId) {
                        holder.soundDetection1.id ->
                            soundSensitivity.element = 0
                        holder.soundDetection2.id -> soundSensitivity.element = 90
                        holder.soundDetection3.id -> soundSensitivity.element = 80
                        holder.soundDetection4.id -> soundSensitivity.element = 70
                        holder.soundDetection5.id -> soundSensitivity.element = 60
                    }
                    updateSoundConfigRequest(cloudDevice, holder, soundSensitivity)
                }
            }

            /**
             * Both branches report Pair(mode id, state) to the listener, and the id is null if no
             * mode device was given. Only the off branch also resends the per-detector configs.
             */
            private fun onModePushSwitchChanged(
                holder: ModesViewHolder,
                modeDevice: ModesDevice?,
                cloudDevice: Device,
                motionSensitivity: Ref.ObjectRef<Int>,
                soundSensitivity: Ref.ObjectRef<Int>,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                if (isChecked) {
                    holder.modePushStatus
                        .text = holder.view.context.getText(R.string.bt_on)
                    holder.listener.onRecyclerViewItemClickListener(
                        Pair(
                            modeDevice?.id,
                            isChecked
                        )
                    )
                } else {
                    holder.modePushStatus
                        .text = holder.view.context.getText(R.string.bt_off)
                    // The push checkboxes are cleared before the two requests below are built, so
                    // both requests report push as false.
                    holder.motionPushCheckBox.isChecked = false
                    holder.soundPushCheckBox.isChecked = false
                    holder.listener.onRecyclerViewItemClickListener(
                        Pair(
                            modeDevice?.id,
                            isChecked
                        )
                    )
                    updateMotionConfigRequest(cloudDevice, holder, motionSensitivity)
                    updateSoundConfigRequest(cloudDevice, holder, soundSensitivity)
                }
            }

            /**
             * Enabling motion push while the master switch is off turns the master switch on. The
             * motion config is sent whether the box was checked or unchecked.
             */
            private fun onMotionPushSwitchChanged(
                holder: ModesViewHolder,
                cloudDevice: Device,
                motionSensitivity: Ref.ObjectRef<Int>,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                if (!holder.modePushSwitch.isChecked && isChecked)
                    holder.modePushSwitch.isChecked = true
                updateMotionConfigRequest(cloudDevice, holder, motionSensitivity)
            }

            /**
             * Works like the motion handler: it switches the master on if needed and then sends
             * the sound config.
             */
            private fun onSoundPushSwitchChanged(
                holder: ModesViewHolder,
                cloudDevice: Device,
                soundSensitivity: Ref.ObjectRef<Int>,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                if (!holder.modePushSwitch.isChecked && isChecked)
                    holder.modePushSwitch.isChecked = true
                updateSoundConfigRequest(cloudDevice, holder, soundSensitivity)
            }

            /**
             * Shows the motion sensitivity help text. The clicked view is not used.
             */
            private fun onMotionTipClick(holder: ModesViewHolder, view: View) {
                holder.showTipDialog(
                    holder.view.context,
                    R.string.system_middle_pir_sensitivity_battery_tip_msg
                )
            }

            private fun onSoundTipClick(holder: ModesViewHolder, view: View) {
                holder.showTipDialog(
                    holder.view.context,
                    R.string.system_sound_detection_sensitivity_tip_msg
                )
            }

            /**
             * A click anywhere on the row toggles the checkbox first, so the request built next
             * reads the new checked state.
             */
            private fun onMotionPushRowClick(
                holder: ModesViewHolder,
                cloudDevice: Device,
                motionSensitivity: Ref.ObjectRef<Int>,
                view: View
            ) {
                holder.motionPushCheckBox.toggle()
                updateMotionConfigRequest(cloudDevice, holder, motionSensitivity)
            }

            private fun onSoundPushRowClick(
                holder: ModesViewHolder,
                cloudDevice: Device,
                soundSensitivity: Ref.ObjectRef<Int>,
                view: View
            ) {
                holder.soundPushCheckBox.toggle()
                updateSoundConfigRequest(cloudDevice, holder, soundSensitivity)
            }

            /**
             * Toggles only the siren checkbox and builds no request itself.
             */
            private fun onMotionSirenRowClick(holder: ModesViewHolder, view: View) {
                holder.motionSirenCheckBox.toggle()
            }

            private fun onSoundSirenRowClick(holder: ModesViewHolder, view: View) {
                holder.soundSirenCheckBox.toggle()
            }

            /**
             * Any siren change resends the whole motion config, including the current push flag
             * and sensitivity.
             */
            private fun onMotionSirenChanged(
                cloudDevice: Device,
                holder: ModesViewHolder,
                motionSensitivity: Ref.ObjectRef<Int>,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                updateMotionConfigRequest(cloudDevice, holder, motionSensitivity)
            }

            private fun onSoundSirenChanged(
                cloudDevice: Device,
                holder: ModesViewHolder,
                soundSensitivity: Ref.ObjectRef<Int>,
                button: CompoundButton,
                isChecked: Boolean
            ) {
                updateSoundConfigRequest(cloudDevice, holder, soundSensitivity)
            }

            /**
             * The request has the device id, the mode being edited, the sound sensitivity, the
             * "soundDetected" key and the current push and siren checkbox states. Nothing is sent
             * when deviceId is null.
             */
            private fun updateSoundConfigRequest(
                cloudDevice: Device,
                holder: ModesViewHolder,
                soundSensitivity: Ref.ObjectRef<Int>
            ) {
                cloudDevice.deviceId?.let {
                    holder.listener.onRecyclerViewItemClickListener(
                        ModesRequestBody(
                            it,
                            holder.modeToEdit,
                            soundSensitivity.element,
                            "soundDetected",
                            holder.soundPushCheckBox.isChecked,
                            holder.soundSirenCheckBox.isChecked
                        )
                    )
                }
            }
        }

        /**
         * Set on each bind, so a recycled holder points at the mode device of the row it last
         * displayed.
         */
        private var modeDevice: ModesDevice? = null

        fun onBindRaySharpDevice(device: Device, modeDevice: ModesDevice, collapseAll: Boolean = false) {
            setCollapse(true)
            this.modeDevice = modeDevice
            expand.visibility = View.GONE
            motionPushContainer.visibility = View.GONE
            text.text = modeDevice.name
            // If a RaySharp device matches this device's push id, notifications for its MAC
            // address are unsubscribed. Nothing happens when there is no match.
            RaySharpDevicesManager.getInstance().getRaySharpDeviceByPushID(device.p2PId)?.let {
                OldRaySharpRepository.unsubscribeNotification(it.macAddr)
            }

            image.setImageDrawable(
                ContextCompat
                    .getDrawable(view.context, DeviceTypes.getPhoto(device.type))
            )
            expand.visibility = View.VISIBLE
            expand.setImageDrawable(
                ContextCompat
                    .getDrawable(view.context, R.drawable.ic_expand)
            )
            
            // The expand click is passed to the handler together with this holder.
            expand.setOnClickListener { onBindRaySharpDeviceExpandClick(this, it) }

            // Only the three known mode names resolve. Any other modeToEdit, or a missing mode,
            // motion or platform level, gives null and skips the whole push and siren setup below.
            // For example, "Night" reads night.motion.platform.push.
            val push = when (modeToEdit) {
                "Home" -> modeDevice.home?.motion?.platform?.push
                "Away" -> modeDevice.away?.motion?.platform?.push
                "Night" -> modeDevice.night?.motion?.platform?.push
                else -> null
            }
            if (push != null) {
                dvrMotionContainer.findViewById<TextView>(R.id.modes_title).text =
                    view.context.getString(R.string.notification_motion)
                dvrMotionContainer.findViewById<CheckBox>(R.id.modes_push_checkbox)
                    .setOnClickListener(clickListener)
                dvrMotionContainer.findViewById<TextView>(R.id.modes_push_checkbox_title)
                    .setOnClickListener(clickListener)
                dvrMotionContainer.findViewById<CheckBox>(R.id.modes_push_checkbox).isChecked = push
                dvrMotionContainer.findViewById<View>(R.id.modes_divider).visibility = View.GONE

                val siren = when (modeToEdit) {
                    "Home" -> modeDevice.home?.motion?.platform?.siren
                    "Away" -> modeDevice.away?.motion?.platform?.siren
                    "Night" -> modeDevice.night?.motion?.platform?.siren
                    else -> null
                }
                dvrMotionContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    .setOnClickListener(clickListener)
                dvrMotionContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title)
                    .setOnClickListener(clickListener)
                // The tooltip is looked up with a null check, so a layout without it is allowed.
                dvrMotionContainer.findViewById<ImageView>(R.id.modes_tooltip)
                    ?.let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(clickListener)
                    }

                // The siren views are only made visible here. When the flag is false, their
                // visibility is left as it was.
                if (hasModesExtensionSiren) {
                    dvrMotionContainer.findViewById<TextView>(R.id.modes_siren_checkbox_title).visibility =
                        View.VISIBLE
                    val sirenCheckBox = dvrMotionContainer.findViewById<CheckBox>(R.id.modes_siren_checkbox)
                    sirenCheckBox.visibility = View.VISIBLE
                    sirenCheckBox.isChecked = siren ?: false
                }
            }
            
            // Resolved with the same mode matching as push, but from the motion device level
            // instead of the platform level.
            val motionSensitivity = when (modeToEdit) {
                "Home" -> modeDevice.home?.motion?.device?.sensitivity
                "Away" -> modeDevice.away?.motion?.device?.sensitivity
                "Night" -> modeDevice.night?.motion?.device?.sensitivity
                else -> null
            }
            val motionSensitivitySeekBar: SeekBar =
                dvrMotionContainer.findViewById(R.id.modes_motion_sensitivity_seek_bar)
            val motionSensitivityStatus: TextView =
                dvrMotionContainer.findViewById(R.id.modes_motion_sensitivity_status)
            if (motionSensitivity != null) {
                dvrMotionContainer.findViewById<TextView>(R.id.modes_title).text =
                    view.context.getString(R.string.modes_motion_detection_sensitivity)
                dvrMotionContainer
                    .findViewById<LinearLayout>(R.id.modes_motion_sensitivity_container)
                    .visibility = View.VISIBLE
                motionSensitivitySeekBar.progress = motionSensitivity
                motionSensitivityStatus.text = motionSensitivity.toString()
                // SeekBar.min can only be set on API 26 and later, so older versions keep the
                // default minimum of 0. If the capability range is null, the bounds fall back to 0
                // and 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    motionSensitivitySeekBar.min =
                        CapabilityRepository.getMotionDetectionRange(device.type)?.first
                            ?: 0
                }
                motionSensitivitySeekBar.max =
                    CapabilityRepository.getMotionDetectionRange(device.type)?.second
                        ?: 100
                // Dragging only updates the status text. No request is sent from this listener.
                motionSensitivitySeekBar.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            motionSensitivityStatus.text = progress.toString()
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                    }
                )
            } else {
                // With no sensitivity for this mode, the sensitivity controls are hidden
                // completely.
                dvrMotionContainer
                    .findViewById<LinearLayout>(R.id.modes_motion_sensitivity_container)
                    .visibility = View.GONE
            }

            // The other containers are set up from the same mode device after the motion section.
            setupPidContainer(modeDevice)
            setupLcdContainer(modeDevice)
            setupSodContainer(modeDevice)
            setupCcContainer(modeDevice)

            // With the default of false the row ends expanded, while true keeps it collapsed.
            setCollapse(collapseAll)
        }
    }
}
