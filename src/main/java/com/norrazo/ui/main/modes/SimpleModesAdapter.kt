/*
 * Shows a device list for editing one mode (such as "Away", "Home" or "Night") and turns each tap
 * into a settings request for the caller. The adapter builds its rows once at construction by
 * picking the first mode device of each device. For "motion" it keeps only devices that
 * DeviceTypes reports as motion-sensitivity capable. Each row finds its Device again by id and
 * binds through a view holder. The holder shows a selected/unselected toggle for "motion" or a
 * three-state enabled/disabled/off cycle for "push". Clicks record the choice in OldMainRepository
 * and pass one or more ModesRequestBody objects to the RecyclerViewListener.
 */
package com.norrazo.ui.main.modes

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber

/**
 * modeToEdit is sent unchanged in every request body and chooses the Away/Home/Night branch for
 * push. controlItem chooses both the row filter and which bind method runs: only "motion" and
 * "push" lead to a bind.
 */
class SimpleModesAdapter(
    private val modeToEdit: String,
    val devices: List<Device>,
    private val controlItem: String,
    val listener: RecyclerViewListener
): RecyclerView.Adapter<SimpleModesAdapter.ModesViewHolder>(){

    /**
     * One entry per displayed row. It holds only the first ModesDevice of each accepted Device, so
     * its size is the item count.
     */
    private val modeDevices = mutableListOf<ModesDevice>()
    /**
     * Computed once from the initial device list and handed to every view holder.
     */
    private val hasModesExtensionSiren = DeviceTypes.hasModesExtensionSiren(devices)

    /**
     * View type codes from getItemViewType. Only UNSUPPORTED_VIEW gets its own layout in
     * onCreateViewHolder; the other three share the simple layout.
     */
    companion object {
        private const val CLOUD_DEVICE_VIEW = 1
        private const val DVR_DEVICE_VIEW = 2
        private const val UNSUPPORTED_VIEW = 3
        private const val SENSOR_DEVICE_VIEW = 4
    }

    /**
     * Rows must exist before the RecyclerView first asks for getItemCount, so the list is built
     * during construction.
     */
    init {
        setModeDevices()
    }

    /**
     * Rebuilds modeDevices from devices. Devices with a null or empty modeDevices list are
     * skipped. A first mode device that is already in the list, by equals, is not added twice.
     */
    private fun setModeDevices() {
        modeDevices.clear()
        devices.forEach { device ->
            if(device.modeDevices.isNullOrEmpty().not()){
                // Only index 0 is ever shown. Extra mode devices, such as DVR channels, are
                // reached later through the Device itself when a click is handled.
                val modeDevice = device.modeDevices?.get(0)
                if (device.modeDevices!!.isNotEmpty() && !modeDevices.contains(modeDevice)) {
                    // For "motion" a row needs motion-sensitivity support. For any other
                    // controlItem every device with a mode device gets a row.
                    if (controlItem == "motion") {
                        when (device.type) {
                            // DVR types are checked with a fixed type code passed to DeviceTypes
                            // instead of device.type, and they also need a non-empty channel list.
                            // For example, an RS_DVR with no channels gets no row even if the
                            // capability check passes.
                            DeviceTypes.RS_DVR -> {
                                val canSubChannels = device.channels.isNullOrEmpty().not()
                                if(canSubChannels && (DeviceTypes.hasMotionSensitivity(101) || DeviceTypes.hasMotionSensitivityRange(101))){
                                    modeDevices.add(device.modeDevices!![0])
                                }
                            }
                            DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                                val canSubChannels = device.channels.isNullOrEmpty().not()
                                if(canSubChannels && (DeviceTypes.hasMotionSensitivity(111) || DeviceTypes.hasMotionSensitivityRange(111))){
                                    modeDevices.add(device.modeDevices!![0])
                                }
                            }
                            else -> {
                                if(DeviceTypes.hasMotionSensitivity(device.type) || DeviceTypes.hasMotionSensitivityRange(device.type)){
                                    modeDevices.add(device.modeDevices!![0])
                                }
                            }
                        }
                    } else {
                        // Non-motion controls add the first mode device without any capability
                        // check.
                        modeDevices.add(device.modeDevices!![0])
                    }
                }
            }
        }
        // Tells the adapter that the whole list changed after the rebuild.
        notifyDataSetChanged()
    }

    /**
     * The view type selects the layout. An unsupported row still gets a ModesViewHolder, so the
     * holder's lazy view lookups resolve against whichever layout was inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            if(viewType == UNSUPPORTED_VIEW){
                inflater.inflate(R.layout.view_holder_modes_unsupported, parent, false)
            }else{
                inflater.inflate(R.layout.view_holder_modes_simple, parent, false)
            }
        // Each holder gets its own copy of the mode name, control item, listener and siren flag,
        // because it builds request bodies without going back to the adapter.
        return ModesViewHolder(modeToEdit, controlItem, view, listener, hasModesExtensionSiren)
    }

    /**
     * Binds a row by finding its Device again. The bind method is picked from controlItem.
     */
    override fun onBindViewHolder(holder: ModesViewHolder, position: Int) {
        val modeDevice = modeDevices[position]
        // The first device whose id equals either the row's parentId or its own id wins, in
        // devices order. The same rule appears in getItemViewType, so both always resolve to the
        // same device.
        val mDevice = devices.firstOrNull{(it.deviceId == modeDevice.parentId) || it.deviceId == modeDevice.id}
        if (mDevice != null) {
            // If no device matches, or controlItem is neither "motion" nor "push", nothing is
            // bound for this position.
            if (controlItem == "motion") {
                holder.onBindMotionSetting(mDevice)
            } else if (controlItem == "push") {
                holder.onBindPushSetting(mDevice)
            }
        }
    }

    override fun getItemCount(): Int {
        return modeDevices.size
    }

    /**
     * Picks the row layout from the device's type and state. Any row whose device can't be found
     * falls back to UNSUPPORTED_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        val device =
            devices.firstOrNull { (it.deviceId == modeDevices[position].parentId) || it.deviceId == modeDevices[position].id }
        return if(device == null) {
            UNSUPPORTED_VIEW
        } else {
            when (device.type) {
                // An RS_DVR counts as unsupported when subscribeBaidu is null. XM_DVR and FOURTIFY
                // are always shown as DVR rows.
                DeviceTypes.RS_DVR -> if (device.subscribeBaidu == null) UNSUPPORTED_VIEW else DVR_DEVICE_VIEW
                DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> DVR_DEVICE_VIEW
                // Sensor and other cloud devices are unsupported when device.mode is null.
                // Otherwise they get their own view type codes, which still inflate the simple
                // layout.
                DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> if (device.mode == null) UNSUPPORTED_VIEW else SENSOR_DEVICE_VIEW
                else -> if (device.mode == null) UNSUPPORTED_VIEW else CLOUD_DEVICE_VIEW
            }
        }
    }

    /**
     * Holds one row's UI and its selection state. It turns clicks into repository updates and
     * listener calls for the mode named by modeToEdit.
     */
    class ModesViewHolder(private val modeToEdit: String, private val controlItem: String, val view: View, val listener: RecyclerViewListener, private val hasModesExtensionSiren: Boolean): RecyclerView.ViewHolder(view){

        /**
         * The views are looked up lazily, on first use, so binding pays the lookup cost only once
         * per holder.
         */
        private val container: CardView by lazy {
            view.findViewById(R.id.modes_simple_device_container)
        }
        private val containerFrame: FrameLayout by lazy {
            view.findViewById(R.id.modes_simple_device_container_frame)
        }
        private val image: ImageView by lazy {
            view.findViewById(R.id.modes_simple_device_image)
        }
        private val text: TextView by lazy {
            view.findViewById(R.id.modes_simple_device_title)
        }
        private val checkBox: ImageView by lazy {
            view.findViewById(R.id.modes_simple_device_checkbox)
        }
        private val checkBoxText: TextView by lazy {
            view.findViewById(R.id.modes_simple_device_checkbox_text)
        }


        /**
         * The first mode device of the bound Device. It is the request target for non-DVR devices.
         */
        private var modeDevice: ModesDevice? = null
        /**
         * Selection for motion rows. It is loaded from the repository on bind and flipped on each
         * click.
         */
        private var isChecked = false
        /**
         * Push cycle value: 0 shows as off, 1 as enabled and 2 as disabled. It is loaded from the
         * repository entry's state, or 0 when there is no entry.
         */
        private var checkState = 0
        /**
         * Starts true. When it is false, the next bind sets it back to true and simulates one
         * container click, so that click happens only once.
         */
        private var isDefaultSet = true

        /**
         * Motion binding: shows the name and the type's photo, loads the selected flag and wires
         * the click handlers. Both listeners are set again on every bind, replacing the ones from
         * the device this recycled holder showed before.
         */
        fun onBindMotionSetting(device: Device){
            text.text = device.name
            image.setImageDrawable(ContextCompat.getDrawable(view.context, DeviceTypes.getPhoto(device.type)))
            modeDevice = device.modeDevices?.get(0)
            // The stored selection is keyed by controlItem and deviceId, so it survives the row
            // being recycled and bound again.
            isChecked = OldMainRepository.isDeviceIdToUpdate(controlItem, device.deviceId)
            Timber.d("checkModes Simple bindMotion: ${device.name}: $isChecked : $isDefaultSet")
            updateCheckBox(isChecked)
            // A tap anywhere on the card goes through the checkbox handler, so both paths share
            // one code path.
            container.setOnClickListener {
                checkBox.performClick()
            }
            checkBox.setOnClickListener {
                // The flag is flipped before the request is built, because
                // updateMotionConfigRequest reads isChecked. If the order were swapped, the old
                // value would be sent.
                isChecked = !isChecked
                OldMainRepository.setDeviceIdToUpdate(controlItem, device.deviceId)
                // DVRs send one request per mode device (channel). Other devices send a single
                // request for their first mode device.
                when (device.type) {
                    DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> updateMotionConfigRequest(device)
                    else -> updateMotionConfigRequest(modeDevice)
                }
                updateCheckBox(isChecked)
            }

            // This one-time simulated click runs after the listeners are installed, so it triggers
            // the handler that was just set up.
            if (isDefaultSet.not()) {
                isDefaultSet = true
                container.performClick()
            }

        }

        /**
         * Push binding: same layout and wiring as motion, but with a three-state cycle stored per
         * mode-device id instead of a per-device boolean.
         */
        fun onBindPushSetting(device: Device) {
            text.text = device.name
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    DeviceTypes.getPhoto(device.type)
                )
            )
            modeDevice = device.modeDevices?.get(0)
            // A missing mode device or a missing repository entry both give state 0, which shows
            // as off.
            checkState =
                OldMainRepository.getModeDevicesToUpdate(controlItem, modeDevice?.id)?.state ?: 0
            Timber.d("checkModes Simple bindPush: ${device.name}: $checkState : $isDefaultSet")
            updateCheckBox(checkState)
            container.setOnClickListener {
                checkBox.performClick()
            }
            checkBox.setOnClickListener {
                // Moves through the cycle 0 → 1 → 2 → 0. For example, a click at state 2 makes 3,
                // which is above 2, so the state resets to 0.
                checkState++
                if (checkState > 2) {
                    checkState = 0
                }
                // Reads the repository entry, writes the new state into it and stores it back. If
                // no entry exists, the state write is skipped and null is passed to
                // setModeDevicesToUpdate.
                val newModeDevice =
                    OldMainRepository.getModeDevicesToUpdate(controlItem, modeDevice?.id)
                newModeDevice?.state = checkState
                OldMainRepository.setModeDevicesToUpdate(controlItem, newModeDevice)
                // As with motion, DVRs go through every mode device and other devices use only the
                // first one. The new checkState is passed on explicitly.
                when (device.type) {
                    DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> updatePushConfigRequest(device, checkState)
                    else -> updatePushConfigRequest(modeDevice, checkState)
                }
                updateCheckBox(checkState)
            }

            if (isDefaultSet.not()) {
                isDefaultSet = true
                container.performClick()
            }
        }

        /**
         * Draws the push state. State 0 hides the label and frame, 1 shows a blue "enabled" border
         * and 2 shows a red "disabled" border. Any other value leaves the views as they were.
         */
        private fun updateCheckBox(state: Int) {
            when (state) {
                0 -> {
                    val stateListColor =
                        ContextCompat.getColorStateList(view.context, R.color.blue_grey)
                    checkBox.imageTintList = stateListColor
                    checkBoxText.visibility = View.GONE
                    containerFrame.visibility = View.GONE
                }
                1 -> {
                    val stateListColor =
                        ContextCompat.getColorStateList(view.context, R.color.main_blue)
                    checkBox.imageTintList = stateListColor
                    checkBoxText.text = view.context.getString(R.string.common_enabled)
                    checkBoxText.setTextColor(stateListColor)
                    checkBoxText.visibility = View.VISIBLE
                    containerFrame.background = ContextCompat.getDrawable(view.context, R.drawable.blue_border_background)
                    containerFrame.visibility = View.VISIBLE
                }
                2 -> {
                    val stateListColor =
                        ContextCompat.getColorStateList(view.context, R.color.red_bg)
                    checkBox.imageTintList = stateListColor
                    checkBoxText.text = view.context.getString(R.string.common_disabled)
                    checkBoxText.setTextColor(stateListColor)
                    checkBoxText.visibility = View.VISIBLE
                    containerFrame.background = ContextCompat.getDrawable(view.context, R.drawable.red_thin_border_background)
                    containerFrame.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Draws the motion selection. Selected shows a blue "selected" label and border;
         * unselected greys the checkbox and hides both.
         */
        private fun updateCheckBox(state: Boolean) {
            if (state) {
                val stateListColor = ContextCompat.getColorStateList(view.context, R.color.main_blue)
                checkBox.imageTintList = stateListColor
                checkBoxText.text = view.context.getString(R.string.common_selected)
                checkBoxText.setTextColor(stateListColor)
                checkBoxText.visibility = View.VISIBLE
                containerFrame.background = ContextCompat.getDrawable(view.context, R.drawable.blue_border_background)
                containerFrame.visibility = View.VISIBLE
            } else {
                val stateListColor =
                    ContextCompat.getColorStateList(view.context, R.color.blue_grey)
                checkBox.imageTintList = stateListColor
                checkBoxText.visibility = View.GONE
                containerFrame.visibility = View.GONE
            }
        }

        /**
         * Sends a single motion request with no setting value. The enabled flag comes from
         * isChecked, and the listener's int is 1 for checked and 0 otherwise. Nothing is sent when
         * the mode device or its id is null.
         */
        private fun updateMotionConfigRequest(modeDevice: ModesDevice?) {
            if (modeDevice != null && modeDevice.id != null) {
                val body = modeDevice.id?.let {
                 ModesRequestBody(
                    it,
                    modeToEdit,
                    null,
                    "motion",
                    isChecked,
                    null
                )
                }
                listener.onRecyclerViewItemClickListener(body, if (isChecked) 1 else 0)
            }
        }

        /**
         * Sends a motion request for each mode device of a DVR. When offline channels are hidden
         * for this device, mode devices whose id matches a channel cid with online == 0 are
         * skipped.
         */
        private fun updateMotionConfigRequest(device: Device) {
            device.modeDevices?.forEach { modeDevice->
                var skipUpdate = false
                // The skip check runs only when the preference for this deviceId is set. Otherwise
                // every mode device, offline or not, gets a request.
                if (SharedPreferenceUtils.getHideOfflineChannels(device.deviceId)) {
                    device.channels?.forEach { channel->
                        if (device.modeDevices?.firstOrNull{(modeDevice.id == channel.cid && channel.online == 0)} != null) {
                            skipUpdate = true
                            Timber.d("checkModes Simple - skip Offline Motion: ${channel.name}")
                        }

                    }
                }
                Timber.d("checkModes Simple - update Motion : $skipUpdate : ${modeDevice.name}")
                // For example, with the preference on, channels A (online 1) and B (online 0), and
                // mode devices with ids A and B, only A's request is sent.
                if (!skipUpdate)
                    updateMotionConfigRequest(modeDevice)
            }
        }

        /**
         * Push version of the DVR fan-out, with the same offline-channel skip rule. Each surviving
         * mode device gets the same state.
         */
        private fun updatePushConfigRequest(device: Device, state: Int){
            device.modeDevices?.forEach { modeDevice->
                var skipUpdate = false
                if (SharedPreferenceUtils.getHideOfflineChannels(device.deviceId)) {
                    device.channels?.forEach { channel->
                        if (device.modeDevices?.firstOrNull{(modeDevice.id == channel.cid && channel.online == 0)} != null) {
                            skipUpdate = true
                            Timber.d("checkModes Simple - skip Offline Push: ${channel.name}")
                        }

                    }
                }
                Timber.d("checkModes Simple - update Push : $skipUpdate : ${modeDevice.name}")
                if (!skipUpdate)
                    updatePushConfigRequest(modeDevice, state)
            }
        }

        /**
         * For the edited mode, sends one request for every event type whose push setting exists in
         * that mode's config. One tap can therefore send many listener calls. For example, an Away
         * config with motion and person push set gives two calls. A modeToEdit other than "Away",
         * "Home" or "Night" sends nothing.
         */
        private fun updatePushConfigRequest(modeDevice: ModesDevice?, state: Int) {
            Timber.d("checkModes Simple - updatePushConfigRequest : ${modeDevice?.name} : ${modeDevice?.home?.motion?.platform?.push}")
            // Each branch reads the matching per-mode config object. If that object is null, the
            // safe calls make every check fail, so no request is sent.
            when(modeToEdit){
                "Away" -> {
                    if(modeDevice?.away?.motion?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "motion", null, state)
                    // The config field soundDetection is sent under the setting name
                    // "soundDetected". The other event types use their field name as the setting
                    // name.
                    if(modeDevice?.away?.soundDetection?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "soundDetected", null, state)
                    if(modeDevice?.away?.contactOpened?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactOpened", null, state)
                    if(modeDevice?.away?.contactClosed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactClosed", null, state)
                    if(modeDevice?.away?.vibrationDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "vibrationDetected", null, state)
                    if(modeDevice?.away?.panicButtonPressed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "panicButtonPressed", null, state)
                    if(modeDevice?.away?.leakDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakDetected", null, state)
                    if(modeDevice?.away?.leakFixed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakFixed", null, state)
                    if(modeDevice?.away?.ring?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "ring", null, state)
                    if(modeDevice?.away?.person?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "person", null, state)
                    if(modeDevice?.away?.pet?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pet", null, state)
                    if(modeDevice?.away?.car?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "car", null, state)
                    if(modeDevice?.away?.objectLeft?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectLeft", null, state)
                    if(modeDevice?.away?.objectTaken?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectTaken", null, state)
                    if(modeDevice?.away?.face?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "face", null, state)
                    if(modeDevice?.away?.pid?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pid", null, state)
                    if(modeDevice?.away?.lcd?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "lcd", null, state)
                    if(modeDevice?.away?.sod?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "sod", null, state)
                    if(modeDevice?.away?.cc?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "cc", null, state)
                }
                "Home" ->{
                    if(modeDevice?.home?.motion?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "motion", null, state)
                    if(modeDevice?.home?.soundDetection?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "soundDetected", null, state)
                    if(modeDevice?.home?.contactOpened?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactOpened", null, state)
                    if(modeDevice?.home?.contactClosed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactClosed", null, state)
                    if(modeDevice?.home?.vibrationDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "vibrationDetected", null, state)
                    if(modeDevice?.home?.panicButtonPressed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "panicButtonPressed", null, state)
                    if(modeDevice?.home?.leakDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakDetected", null, state)
                    if(modeDevice?.home?.leakFixed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakFixed", null, state)
                    if(modeDevice?.home?.ring?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "ring", null, state)
                    if(modeDevice?.home?.person?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "person", null, state)
                    if(modeDevice?.home?.pet?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pet", null, state)
                    if(modeDevice?.home?.car?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "car", null, state)
                    if(modeDevice?.home?.objectLeft?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectLeft", null, state)
                    if(modeDevice?.home?.objectTaken?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectTaken", null, state)
                    if(modeDevice?.home?.face?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "face", null, state)
                    if(modeDevice?.home?.pid?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pid", null, state)
                    if(modeDevice?.home?.lcd?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "lcd", null, state)
                    if(modeDevice?.home?.sod?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "sod", null, state)
                    if(modeDevice?.home?.cc?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "cc", null, state)
                }
                "Night" ->{
                    if(modeDevice?.night?.motion?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "motion", null, state)
                    if(modeDevice?.night?.soundDetection?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "soundDetected", null, state)
                    if(modeDevice?.night?.contactOpened?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactOpened", null, state)
                    if(modeDevice?.night?.contactClosed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "contactClosed", null, state)
                    if(modeDevice?.night?.vibrationDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "vibrationDetected", null, state)
                    if(modeDevice?.night?.panicButtonPressed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "panicButtonPressed", null, state)
                    if(modeDevice?.night?.leakDetected?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakDetected", null, state)
                    if(modeDevice?.night?.leakFixed?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "leakFixed", null, state)
                    if(modeDevice?.night?.ring?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "ring", null, state)
                    if(modeDevice?.night?.person?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "person", null, state)
                    if(modeDevice?.night?.pet?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pet", null, state)
                    if(modeDevice?.night?.car?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "car", null, state)
                    if(modeDevice?.night?.objectLeft?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectLeft", null, state)
                    if(modeDevice?.night?.objectTaken?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "objectTaken", null, state)
                    if(modeDevice?.night?.face?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "face", null, state)
                    if(modeDevice?.night?.pid?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "pid", null, state)
                    if(modeDevice?.night?.lcd?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "lcd", null, state)
                    if(modeDevice?.night?.sod?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "sod", null, state)
                    if(modeDevice?.night?.cc?.platform?.push != null)
                        updateModesConfigRequest(modeDevice, "cc", null, state)
                }
            }
        }

        /**
         * Builds and sends one setting request. Nothing is sent when the mode device or its id is
         * null.
         */
        private fun updateModesConfigRequest(modeDevice: ModesDevice?, settingsName: String, settingValue: Int? = null, state: Int? = null) {
            if(modeDevice != null && modeDevice.id != null) {
                // Only state 1 counts as enabled. For example, states 0 and 2 both give false in
                // the body, but the listener still receives the raw 0 or 2 so it can tell them
                // apart.
                val mState = state == 1
                val body = modeDevice.id?.let {
                    ModesRequestBody(
                        it,
                        modeToEdit,
                        settingValue,
                        settingsName,
                        mState,
                        null
                    )
                }
                // The listener gets the nullable state as passed in. Push callers always pass the
                // cycle value 0, 1 or 2.
                listener.onRecyclerViewItemClickListener(body, state)
            }
        }

    }
}
