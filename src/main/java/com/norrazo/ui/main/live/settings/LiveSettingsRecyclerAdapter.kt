/*
 * Shows one card per device on the live settings screen and lets the user reorder the cards and
 * change per-device live view options. The adapter creates holders and connects their drag handle
 * to the owning activity, then picks one bind method per device type. Each bind method sets which
 * checkboxes and Compose rows are visible, their labels, and listeners that save the choices
 * through LiveRepository and SharedPreferenceUtils, keyed by device id. Because holders are
 * recycled, every bind replaces the listeners and reloads the stored state of the device now
 * shown. Reordering goes through moveItem, which changes the device list the adapter was given.
 */
package com.norrazo.ui.main.live.settings

import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.live.LiveViewOption
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.util.Collections

/**
 * A class responsible for showing devices on the Live Settings page, including giving the associated user the
 * ability to change the order and visibility of said devices.
 */
class LiveSettingsRecyclerAdapter(private val activity: LiveSettingsActivity, private val devices: MutableList<Device>,
    private val vibrator: Vibrator)
    : RecyclerView.Adapter<LiveSettingsRecyclerAdapter.LiveSettingsViewHolder>() {

    /**
     * Runs once per holder, not once per bind, so the touch and long-click listeners set here stay
     * on the holder across rebinds and act on whichever device it shows when touched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSettingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_live_settings, parent, false)

        val holder = LiveSettingsViewHolder(view)
        // Returning true consumes every touch event on the drag handle, and only ACTION_DOWN
        // starts anything. The activity receives the holder itself and takes over the drag from
        // there.
        holder.itemView.findViewById<ImageView>(R.id.live_settings_drag).setOnTouchListener { _, event ->
            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    vibrate()
                    activity.startDragging(holder)
                }
            }

            true
        }

        // The long click on the card only gives haptic feedback. Returning false reports the long
        // click as not consumed.
        holder.itemView.findViewById<CardView>(R.id.live_settings_container).setOnLongClickListener {
            vibrate()
            false
        }

        return holder
    }

    /**
     * A one-shot buzz of 50 ms at amplitude 100 on the 1 to 255 scale. It is shared by drag start,
     * long click and every moveItem step. VibrationEffect needs API 26 or later.
     */
    private fun vibrate() {
        vibrator.vibrate(VibrationEffect.createOneShot(50, 100))
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    /**
     * Fetches the device at this position and hands it to exactly one bind method.
     */
    override fun onBindViewHolder(holder: LiveSettingsViewHolder, position: Int) {
        val device = devices[position]

        // Bind the holder according to the device type:
        // battery, sensor, BLE, recorder or IP camera

        when(true) {
            // when(true) takes the first true branch, so the order settles overlaps. A type that
            // is both battery powered and a sensor is bound as a battery device. Anything the
            // first four branches miss, including unknown types, is bound as an IP camera.
            DeviceTypes.isBatteryPowered(device.type) -> holder.onBindBatteryDevice(device)
            DeviceTypes.isSensor(device.type) -> holder.onBindWifiSensor(device)
            DeviceTypes.isBLE(device.type) -> holder.onBindBleDevice(device)
            (device.type == DeviceTypes.RS_DVR || device.type == DeviceTypes.XM_DVR || device.type == DeviceTypes.LS_DVR || device.type == DeviceTypes.LONGSE_DVR || device.type == DeviceTypes.FOURTIFY) -> holder.onBindRecorder(device, DeviceTypes.isRSDVR(device.type))
            else -> holder.onBindIPCamera(device)
        }
    }

    /**
     * Called with adapter positions during a drag. For example, from 2 to 3 swaps devices[2] and
     * devices[3] and tells the RecyclerView that row 2 moved to 3. The list is the one passed into
     * the constructor, so the caller holding it sees the new order.
     */
    fun moveItem(from: Int, to: Int) {
        // -1 is RecyclerView.NO_POSITION, which is reported for a holder with no current position.
        // Indexing the list with it would throw.
        if (from == -1 || to == -1) {
            return
        }

        // For neighbouring positions, a swap gives the same order as a move.
        Collections.swap(devices, from, to)
        vibrate()
        notifyItemMoved(from, to)
    }

    /**
     * The id is only the current position, so the same device gets a different id after it is
     * moved.
     */
    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    /**
     * Holds the views of one card, and all bind methods share them. A view that a bind leaves
     * untouched keeps whatever an earlier bind gave it.
     */
    class LiveSettingsViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        private val container: CardView = view.findViewById(R.id.live_settings_container)
        private val name: TextView = view.findViewById(R.id.live_settings_name)
        /**
         * Three generic checkboxes whose label and meaning depend on the device type. For example,
         * the second one means hide offline channels on a recorder, start live view on an IP
         * camera and auto wake on a battery device.
         */
        private val firstCheckBox: CheckBox = view.findViewById(R.id.live_settings_first_checkbox)
        private val secondCheckBox: CheckBox = view.findViewById(R.id.live_settings_second_checkbox)
        private val thirdCheckBox: CheckBox = view.findViewById(R.id.live_settings_third_checkbox)
        /**
         * Hosts for Compose content, which each bind replaces through setContent.
         */
        private val videoSizeSwitch: ComposeView = view.findViewById(R.id.live_settings_video_switch)
        private val videoQuality: ComposeView = view.findViewById(R.id.live_settings_video_quality)

        private val drag: ImageView = view.findViewById(R.id.live_settings_drag)

        /**
         * Recorders get a show checkbox and a hide-offline-channels checkbox. The data saver row
         * is added only for the RS_DVR type.
         */
        fun onBindRecorder(device: Device, isRSDVR: Boolean) {
            // Falls back to the model when the device has no name.
            name.text = device.name ?: device.model
            firstCheckBox.visibility = View.VISIBLE
            secondCheckBox.visibility = View.VISIBLE
            thirdCheckBox.visibility = View.GONE
            // Of the five recorder types, only RS_DVR shows the data saver row; the other four
            // hide it.
            videoQuality.visibility = if (device.type == DeviceTypes.RS_DVR) View.VISIBLE else View.GONE

            firstCheckBox.setText(R.string.live_settings_show_recorder)
            secondCheckBox.setText(R.string.live_settings_hide_offline_channel)
            // The third checkbox is hidden above but is still labelled, wired and loaded below.
            thirdCheckBox.setText(R.string.live_settings_start_lv)

            setFirstCheckBoxListener(device)
            secondCheckBox.setOnCheckedChangeListener { _, isChecked ->
                SharedPreferenceUtils.setHideOfflineChannels(device.deviceId, isChecked)
            }

            // The hide-offline-channels flag is read from preferences for this device id. The
            // listener above writes it back on every change.
            secondCheckBox.isChecked = SharedPreferenceUtils.getHideOfflineChannels(device.deviceId)

            // Changes go through LiveRepository, while the value is read back from
            // SharedPreferenceUtils.getAutomaticallyPlay.
            thirdCheckBox.setOnCheckedChangeListener { _, isChecked ->
                LiveRepository.automaticallyPlay(device.deviceId, isChecked)
            }

            thirdCheckBox.isChecked = SharedPreferenceUtils.getAutomaticallyPlay(device.deviceId)

            setVideoSizeSwitchListener(device)
            setVideoQualitySwitchListener(device)

            // Dark colours are applied only when dark mode is on. Nothing here sets the light
            // colours.
            if (Utils.isDarkMode()) {
                container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
                name.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
                secondCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                secondCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
                thirdCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                thirdCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
            }
        }

        /**
         * BLE devices show only the show-device checkbox and the video size row.
         */
        fun onBindBleDevice(device: Device) {
            name.text = device.name ?: device.model
            firstCheckBox.visibility = View.VISIBLE
            secondCheckBox.visibility = View.GONE
            videoSizeSwitch.visibility = View.VISIBLE
            videoQuality.visibility = View.GONE

            firstCheckBox.setText(R.string.live_settings_ble_device)

            setFirstCheckBoxListener(device)
            setVideoSizeSwitchListener(device)
            setVideoQualitySwitchListener(device)

            if (Utils.isDarkMode()) {
                container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
                name.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
            }
        }

        /**
         * Wi-Fi sensors get the same layout as BLE devices, with a sensor label on the checkbox.
         */
        fun onBindWifiSensor(device: Device) {
            name.text = device.name ?: device.model
            firstCheckBox.visibility = View.VISIBLE
            secondCheckBox.visibility = View.GONE
            videoSizeSwitch.visibility = View.VISIBLE
            videoQuality.visibility = View.GONE

            firstCheckBox.setText(R.string.live_settings_show_sensor)

            setFirstCheckBoxListener(device)
            setVideoSizeSwitchListener(device)
            setVideoQualitySwitchListener(device)

            if (Utils.isDarkMode()) {
                container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
                name.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
            }
        }

        /**
         * IP cameras use the second checkbox to start live view automatically. Its value is loaded
         * from SharedPreferenceUtils and changes go through LiveRepository.
         */
        fun onBindIPCamera(device: Device) {
            name.text = device.name ?: device.model
            firstCheckBox.visibility = View.VISIBLE
            secondCheckBox.visibility = View.VISIBLE
            videoSizeSwitch.visibility = View.VISIBLE
            videoQuality.visibility = View.GONE

            firstCheckBox.setText(R.string.live_settings_show_device)
            setFirstCheckBoxListener(device)

            // The same label and storage as the recorder's third checkbox, here placed in the
            // second slot.
            secondCheckBox.setText(R.string.live_settings_start_lv)
            secondCheckBox.setOnCheckedChangeListener { _, isChecked ->
                LiveRepository.automaticallyPlay(device.deviceId, isChecked)
            }
            secondCheckBox.isChecked = SharedPreferenceUtils.getAutomaticallyPlay(device.deviceId)

            setVideoSizeSwitchListener(device)
            setVideoQualitySwitchListener(device)

            if (Utils.isDarkMode()) {
                container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
                name.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
                secondCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                secondCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
            }
        }

        /**
         * Battery devices use the second checkbox for automatic wake-up, stored per device id.
         */
        fun onBindBatteryDevice(device: Device) {
            name.text = device.name ?: device.model
            firstCheckBox.visibility = View.VISIBLE
            secondCheckBox.visibility = View.VISIBLE
            videoSizeSwitch.visibility = View.VISIBLE
            videoQuality.visibility = View.GONE

            firstCheckBox.setText(R.string.live_settings_show_device)
            secondCheckBox.setText(R.string.live_settings_auto_wake_up)

            setFirstCheckBoxListener(device)
            secondCheckBox.setOnCheckedChangeListener(null) // Clear the old listener so restoring the checked state doesn't trigger it.
            secondCheckBox.isChecked = SharedPreferenceUtils.getAutomaticallyWakeDevice(device.deviceId)
            secondCheckBox.setOnCheckedChangeListener { _, isChecked ->
                LiveRepository.setAutomaticallyWakeDevice(device.deviceId, isChecked)
            }

            setVideoSizeSwitchListener(device)
            setVideoQualitySwitchListener(device)

            if (Utils.isDarkMode()) {
                container.setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.dark_card_view))
                name.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                firstCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
                secondCheckBox.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                secondCheckBox.buttonTintList = ContextCompat.getColorStateList(view.context, R.color.dark_primary)
            }
        }

        /**
         * Every bind method calls this. The show flag is read from LiveRepository rather than
         * preferences, and each later tick writes back through LiveRepository.setShowDevice for
         * this device id.
         */
        private fun setFirstCheckBoxListener(device: Device) {
            firstCheckBox.setOnCheckedChangeListener(null) // Clear the old listener so restoring the checked state doesn't trigger it.
            firstCheckBox.isChecked = LiveRepository.getShowDevice(device.deviceId)
            firstCheckBox.setOnCheckedChangeListener { _, isChecked ->
                LiveRepository.setShowDevice(device.deviceId, isChecked)
            }
        }

        /**
         * Builds a row with a title and two buttons, standard and large. The button matching the
         * remembered state is filled with the primary colour and white text, and the other uses
         * the surface colour. For example, if isVideoSizeLarge returns true, the large button is
         * highlighted. Tapping standard stores false and updates the state, and the recomposition
         * highlights standard instead.
         */
        private fun setVideoSizeSwitchListener(device: Device) {
            // The remembered state is keyed on the device id, so it is read
            // again from preferences for the newly bound device. Both buttons switch the live view
            // to CUSTOM_VIEW, whichever size is chosen.
            videoSizeSwitch.setContent {
                val customCheckedState = remember(device.deviceId) { mutableStateOf(SharedPreferenceUtils.isVideoSizeLarge(device.deviceId)) }

                NorraZoTheme {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = paddingLarge,
                                end = paddingLarge,
                                bottom = paddingMedium
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.custom_view_title),
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colors.onSurface
                        )

                        // Standard stores false as the video size for this device.
                        OutlinedButton(onClick = {
                            LiveRepository.setLiveViewOption(LiveViewOption.CUSTOM_VIEW)
                            SharedPreferenceUtils.setVideoSize(device.deviceId, false)
                            customCheckedState.value = false
                        },
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = if (!customCheckedState.value) MaterialTheme.colors.primary else MaterialTheme.colors.surface,
                                contentColor = if (!customCheckedState.value) Color.White else MaterialTheme.colors.onSurface)
                        ) {
                            Text(text = stringResource(id = R.string.standard_view))
                        }

                        // Large stores true as the video size for this device.
                        OutlinedButton(onClick = {
                            LiveRepository.setLiveViewOption(LiveViewOption.CUSTOM_VIEW)
                            SharedPreferenceUtils.setVideoSize(device.deviceId, true)
                            customCheckedState.value = true
                        },
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = if (customCheckedState.value) MaterialTheme.colors.primary else MaterialTheme.colors.surface,
                                contentColor = if (customCheckedState.value) Color.White else MaterialTheme.colors.onSurface)
                        ) {
                            Text(text = stringResource(id = R.string.large_view))
                        }
                    }
                }
            }
        }

        /**
         * Builds the data saver section: a title with off and on buttons, and a description below
         * them. The stored flag comes from isVideoQualityLow, so true means data saver is on. The
         * section is visible only for RS_DVR recorders, but every bind method sets its content.
         */
        private fun setVideoQualitySwitchListener(device: Device) {
            videoQuality.setContent {
                // Keyed on the device id like the video size state. A recycled holder therefore
                // reloads the flag for the new device instead of keeping the previous device's
                // value.
                val qualityCheckedState = remember(device.deviceId) { mutableStateOf(SharedPreferenceUtils.isVideoQualityLow(device.deviceId)) }
                NorraZoTheme {
                    Column(modifier = Modifier
                        .padding(
                            start = paddingLarge,
                            end = paddingLarge,
                            bottom = paddingMedium
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.data_saver_title),
                                color = MaterialTheme.colors.onSurface
                            )

                            Spacer(modifier = Modifier.weight(1f))

                            // Off stores false. When it is the selected button, it is filled gray
                            // rather than the primary colour used by on.
                            OutlinedButton(onClick = {
                                SharedPreferenceUtils.setVideoQuality(device.deviceId, false)
                                qualityCheckedState.value = false
                            },
                                colors = ButtonDefaults.outlinedButtonColors(
                                    backgroundColor = if (!qualityCheckedState.value) Color.Gray else MaterialTheme.colors.surface,
                                    contentColor = if (!qualityCheckedState.value) Color.White else MaterialTheme.colors.onSurface)
                            ) {
                                Text(text = stringResource(id = R.string.off))
                            }

                            // On stores true and, when it is the selected button, is filled with
                            // the primary colour and white text.
                            OutlinedButton(onClick = {
                                SharedPreferenceUtils.setVideoQuality(device.deviceId, true)
                                qualityCheckedState.value = true
                            },
                                colors = ButtonDefaults.outlinedButtonColors(
                                    backgroundColor = if (qualityCheckedState.value) MaterialTheme.colors.primary else MaterialTheme.colors.surface,
                                    contentColor = if (qualityCheckedState.value) Color.White else MaterialTheme.colors.onSurface)
                            ) {
                                Text(text = stringResource(id = R.string.on))
                            }
                        }

                        // The description sits in the same padded column, below the button row.
                        Body2(
                            text = stringResource(id = R.string.data_saver_description),
                            color = MaterialTheme.colors.onSurface
                        )
                    }
                }
            }
        }
    }
}
