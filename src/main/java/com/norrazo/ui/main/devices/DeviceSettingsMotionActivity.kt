/*
 * Edits a device's motion, person, sound, light, siren and enforcer settings and sends them to the
 * device in two network requests. onCreate reads the Device from the intent and fills each
 * five-button group from the device's current systemConfig and mediaConfig. It hides the groups
 * the device type lacks, then attaches listeners that only set the edited and updated flags.
 * Saving disables the groups, shows a progress bar and runs a chain: saveSystemConfig sends the
 * detection values, its success hands off to saveMediaConfig, and that success clears the flags
 * and calls onBackPressed, which then finishes the screen. Successful responses are copied into
 * the matching device in OldMainRepository's list, and any failure restores the save button
 * through showUpdateError.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.text.Html
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.SegmentedGroup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Keeps one Device for its whole life. The four boolean flags below are the only state shared by
 * the UI listeners, the save chain and the back handling. A new control must set the right pair of
 * flags, or its change will neither trigger the unsaved-changes prompt nor be sent.
 */
class DeviceSettingsMotionActivity : AppCompatActivity() {

    /**
     * Set in onCreate from the intent extra keyed by this class's simple name. Every setter, save
     * builder and tier helper reads device.type to decide which groups exist and which capability
     * table to consult.
     */
    private lateinit var device: Device

    /**
     * A mode name compared against "Night", "Home" and "Away" when a system-config response comes
     * back. It is assigned only in setCurrentIndicator; while it is null, the response handler
     * writes to no mode-specific entry.
     */
    private var currentMode: String? = null

    /**
     * Edited means the user changed a control in the media group since the last full save. Updated
     * means the media request has already succeeded in the current save attempt. Listeners set
     * edited to true and updated to false together, so touching a group after a partial save
     * forces that group to be sent again.
     */
    private var mediaConfigEdited = false
    private var mediaConfigUpdated = false
    /**
     * The same pair for the sleep, motion sensitivity, tracking, person and sound groups. Example:
     * the system request succeeded and the media request failed, so systemConfigUpdated is true
     * and mediaConfigUpdated is false. The next save then starts at saveMediaConfig instead of
     * resending system values.
     */
    private var systemConfigEdited = false
    private var systemConfigUpdated = false

    /**
     * True when CapabilityRepository reports a version above -1. In that case the repository
     * supplies both the button labels and the values sent for each tier; otherwise the fixed
     * fallbacks in the tier helpers are used. It must be set before the set* calls in onCreate,
     * because they read it.
     */
    private var isSupportCapability: Boolean = false

    /**
     * Shared by every system-config radio button that needs no extra UI work. It is built lazily
     * once, so the same instance is attached to many buttons. A single switch between buttons may
     * call it more than once, which changes nothing because it only assigns constants.
     */
    private val systemConfigOnCheckChangeListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { _, _ ->
            systemConfigEdited = true
            systemConfigUpdated = false
        }
    }
    /**
     * The media-group counterpart, attached to the light, siren and enforcer buttons. It marks
     * media config as needing to be sent and leaves the system flags alone.
     */
    private val mediaConfigOnCheckChangeListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { _, _ ->
            mediaConfigEdited = true
            mediaConfigUpdated = false
        }
    }

    /**
     * The order of steps matters. The layout must be inflated before any findViewById.
     * isSupportCapability must be known before the set* methods label buttons and pick tiers. Each
     * set* method checks its initial button before attaching listeners, so the programmatic
     * selection does not count as an edit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_motion)

        // The !! throws at once if the activity is started without this extra, before any view is
        // filled.
        device = this.intent.getParcelableExtra(DeviceSettingsMotionActivity::class.java.simpleName)!!

        // The header image and title come from the device type and name; the second call registers
        // an offset listener on the app bar for the toolbar container.
        ToolbarUtils.setHeader(
                device.type,
                this,
                findViewById(R.id.device_settings_motion_header_image),
                findViewById(R.id.device_settings_motion_header_title),
                device.name
        )
        ToolbarUtils.setOffsetChangeListener(
                findViewById(R.id.device_settings_motion_app_bar),
                findViewById(R.id.device_settings_motion_toolbar_container)
        )
        // Read once per screen. If the capability data changes later, the labels already shown and
        // the values this screen sends do not follow it.
        isSupportCapability = CapabilityRepository.getVersion() > -1
        Timber.d("isSupportCapability: $isSupportCapability")
        // Each set* call either fills and wires its group or hides it when DeviceTypes says the
        // type lacks that feature. The save builders repeat the same DeviceTypes checks, so hidden
        // groups are never read or sent.
        setMotionSettings()
        setPersonSettings()
        setSoundSettings()
        setLightDurationSettings()
        setSirenDurationSettings()
        setEnforcerDurationSettings()
        setTooltips()

        // Routed through onBackPressed, so the toolbar arrow gets the same unsaved-changes prompt
        // as the system back key.
        findViewById<ImageView>(R.id.device_settings_motion_toolbar_back).setOnClickListener {
            onBackPressed()
        }
        // The save button is the only user entry to the save chain, apart from the Save choice in
        // the back prompt.
        findViewById<Button>(R.id.device_settings_motion_save_button).setOnClickListener {
            saveChanges()
        }
    }

    /**
     * Leaves at once, with the slide animation, only when neither group is flagged as edited.
     * Otherwise it asks: Save runs saveChanges, Cancel keeps the screen open, Skip leaves and
     * drops the unsent edits. The save chain ends by clearing both edited flags and calling this
     * method again, so after a successful save it takes the first branch and closes the screen.
     */
    override fun onBackPressed() {
        when {
            !systemConfigEdited && !mediaConfigEdited -> {
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            else -> {
                // The dialog uses the app's alert theme so it matches the other prompts on this
                // screen.
                val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                builder.setTitle(R.string.device_settings_save_changes_title)
                builder.setMessage(R.string.device_settings_save_changes_message)
                builder.setPositiveButton(R.string.bt_save) { _, _ ->
                    saveChanges()
                }
                builder.setNeutralButton(R.string.common_cancel, null)
                // super.onBackPressed here is the superclass method, so choosing Skip leaves
                // without showing this prompt again.
                builder.setNegativeButton(R.string.common_skip) { _, _ ->
                    super.onBackPressed()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
                builder.show()
            }
        }
    }

    /**
     * Optionally shows a notice that mode settings may overwrite these values, then starts the
     * save chain. Both branches do the same work: animate the swap from the save button to the
     * progress bar, disable the segmented groups so values cannot change during the requests, and
     * pick where the chain starts.
     */
    private fun saveChanges() {
        if (SharedPreferenceUtils.getShowSettingsOverWrittenByModes()) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            val inflater = LayoutInflater.from(this)
            // Inflated without a parent because setView attaches it to the dialog; the checkbox is
            // found in this view, not in the activity layout.
            val view: View = inflater.inflate(R.layout.layout_dialog_settings_over_written_by_modes, null)
            val checkBox: CheckBox = view.findViewById(R.id.dialog_settings_over_written_by_modes_check)
            builder.setView(view)
            builder.setTitle(R.string.title_tip)
            builder.setMessage(R.string.msg_settings_overwritten_by_modes)
            // Only OK starts the save. Cancel or dismissing the dialog leaves the flags untouched,
            // so the edits stay pending and the back prompt still appears.
            builder.setPositiveButton(R.string.common_ok) { _, _ ->
                TransitionManager.beginDelayedTransition(
                        findViewById(R.id.device_settings_motion_container)
                )
                findViewById<Button>(R.id.device_settings_motion_save_button).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.device_settings_motion_save_progress).visibility = View.VISIBLE
                enableButtons(false)
                // A previous attempt that saved system config but failed on media config leaves
                // systemConfigUpdated true and mediaConfigUpdated false. Only in that state does
                // the chain restart at saveMediaConfig. In every other case it starts at
                // saveSystemConfig, which forwards to saveMediaConfig itself when there is nothing
                // to send.
                if (systemConfigUpdated && !mediaConfigUpdated) {
                    saveMediaConfig()
                } else {
                    saveSystemConfig()
                }
            }
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.setCancelable(true)
            val dialog = builder.create()
            // Any click on the box, checked or not, stores false for the notice preference, so
            // later saves skip this dialog, and then dismisses the dialog. The save itself starts
            // only from the OK button, so the user presses save again after this.
            checkBox.setOnClickListener {
                Timber.d("ModesNoEffect checked do not ask again: ${checkBox.isChecked}")
                SharedPreferenceUtils.setShowSettingsOverWrittenByModes(false)
                dialog.dismiss()
            }
            dialog.show()
        } else {
            TransitionManager.beginDelayedTransition(
                    findViewById(R.id.device_settings_motion_container)
            )
            findViewById<Button>(R.id.device_settings_motion_save_button).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.device_settings_motion_save_progress).visibility = View.VISIBLE
            enableButtons(false)
            if (systemConfigUpdated && !mediaConfigUpdated) {
                saveMediaConfig()
            } else {
                saveSystemConfig()
            }
        }
    }

    /**
     * First link of the save chain. It builds a map from setting key to integer value, using only
     * the groups the device type supports, and sends it in one request. On success it continues to
     * saveMediaConfig. If nothing was edited, or the map ends up empty, it marks system config as
     * done and continues at once, so the chain reaches saveMediaConfig unless this request fails.
     */
    private fun saveSystemConfig() {
        if (!systemConfigEdited) {
            systemConfigUpdated = true
            saveMediaConfig()
            return
        }
        // Keys are the companion-object strings. Each when takes the first checked button, so a
        // group adds at most one value per key, and a group with no checked button adds nothing.
        val systemConfigMap = mutableMapOf<String, Int>()
        // The button position picks the tier, and getMotionSleep turns the tier into the value
        // sent. Example without capability data: the third button sends "PIR Sleep Period" = 60.
        if (DeviceTypes.hasMotionSleep(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_1).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SLEEP] = getMotionSleep(0)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_2).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SLEEP] = getMotionSleep(1)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_3).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SLEEP] = getMotionSleep(2)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_4).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SLEEP] = getMotionSleep(3)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_5).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SLEEP] = getMotionSleep(4)
                }
            }
        }
        // Example without capability data: the fourth button sends "Middle PIR Sensitivity" = 75,
        // from getMotionSensitivity(3).
        if (DeviceTypes.hasMotionSensitivity(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_1).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SENSITIVITY] = getMotionSensitivity(0)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_2).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SENSITIVITY] = getMotionSensitivity(1)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_3).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SENSITIVITY] = getMotionSensitivity(2)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_4).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SENSITIVITY] = getMotionSensitivity(3)
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_5).isChecked -> {
                    systemConfigMap[MOTION_DETECTION_SENSITIVITY] = getMotionSensitivity(4)
                }
            }

        }
        // Tracking has no tiers: the two buttons send OFF (0) or ON (1) under "Motion Tracking".
        if (DeviceTypes.hasMotionTracking(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_off).isChecked -> {
                    systemConfigMap[MOTION_TRACKING] = OFF
                }
                findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_on).isChecked -> {
                    systemConfigMap[MOTION_TRACKING] = ON
                }
            }

        }
        // The first button also serves as off: it sends "Human Detection" = 0 along with the
        // tier-0 sensitivity. Buttons two to five send 1 and their tier value. Example without
        // capability data: the third button sends Human Detection = 1 and Human Detection
        // Sensitivity = 42.
        if (DeviceTypes.hasPersonDetection(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_1).isChecked -> {
                    systemConfigMap[HUMAN_DETECTION] = OFF
                    systemConfigMap[HUMAN_DETECTION_SENSITIVITY] = getPersonDetection(0)
                }
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_2).isChecked -> {
                    systemConfigMap[HUMAN_DETECTION] = ON
                    systemConfigMap[HUMAN_DETECTION_SENSITIVITY] = getPersonDetection(1)
                }
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_3).isChecked -> {
                    systemConfigMap[HUMAN_DETECTION] = ON
                    systemConfigMap[HUMAN_DETECTION_SENSITIVITY] = getPersonDetection(2)
                }
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_4).isChecked -> {
                    systemConfigMap[HUMAN_DETECTION] = ON
                    systemConfigMap[HUMAN_DETECTION_SENSITIVITY] = getPersonDetection(3)
                }
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_5).isChecked -> {
                    systemConfigMap[HUMAN_DETECTION] = ON
                    systemConfigMap[HUMAN_DETECTION_SENSITIVITY] = getPersonDetection(4)
                }
            }

        }
        // The same off-plus-tier pattern as person detection, with the value written under "Sound
        // Detection Threshold". Without capability data, the tier values fall as the button number
        // rises: the second button sends 90 and the fifth sends 60.
        if (DeviceTypes.hasSoundDetection(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_1).isChecked -> {
                    systemConfigMap[SOUND_DETECTION] = OFF
                    systemConfigMap[SOUND_DETECTION_SENSITIVITY] = getSoundDetection(0)
                }
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_2).isChecked -> {
                    systemConfigMap[SOUND_DETECTION] = ON
                    systemConfigMap[SOUND_DETECTION_SENSITIVITY] = getSoundDetection(1)
                }
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_3).isChecked -> {
                    systemConfigMap[SOUND_DETECTION] = ON
                    systemConfigMap[SOUND_DETECTION_SENSITIVITY] = getSoundDetection(2)
                }
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_4).isChecked -> {
                    systemConfigMap[SOUND_DETECTION] = ON
                    systemConfigMap[SOUND_DETECTION_SENSITIVITY] = getSoundDetection(3)
                }
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_5).isChecked -> {
                    systemConfigMap[SOUND_DETECTION] = ON
                    systemConfigMap[SOUND_DETECTION_SENSITIVITY] = getSoundDetection(4)
                }
            }

        }
        // A device type with none of these features, or groups with nothing checked, gives an
        // empty map. No request is made and the chain moves on as if the save had succeeded.
        if (systemConfigMap.isEmpty()) {
            systemConfigUpdated = true
            saveMediaConfig()
            return
        }
        // Failure covers transport errors. A response that arrives without result "success" is
        // handled the same way in onResponse. In both cases the flags stay as they are, so a later
        // save retries this step.
        TUTKRetrofitServiceHelper.setSystemConfigInt(device, systemConfigMap).enqueue(object : Callback<SystemConfig> {
            override fun onFailure(call: Call<SystemConfig>, t: Throwable) {
                Timber.e("Set system config failed ${device.name} $t")
                showUpdateError()
            }

            override fun onResponse(
                    call: Call<SystemConfig>,
                    response: Response<SystemConfig>
            ) {
                Timber.i("Set system config response ${device.name} ${response.body()}")
                // Only a body whose result is exactly "success" counts. A null body, which
                // Retrofit gives for non-2xx responses, also ends in showUpdateError.
                if (response.body()?.result == "success") {
                    // Copies each non-null field of the response into the cached device with the
                    // same deviceId in OldMainRepository, so other readers of that list see the
                    // new values without fetching again. Values come from the response, not from
                    // the submitted map. Fields missing from the response leave the cache as it
                    // was. If the device is not in the list, nothing is copied, but the chain
                    // still continues.
                    OldMainRepository.getDeviceList()?.find {
                        it.deviceId == device.deviceId
                    }?.let {
                        // Writes go through systemConfig?., so a cached device without a
                        // systemConfig keeps no copy of the new value.
                        response.body()?.pirSleepPeriod?.let { pirSleepPeriod ->
                            it.systemConfig?.pirSleepPeriod = pirSleepPeriod
                        }

                        // Besides systemConfig, the motion sensitivity is written into the Night,
                        // Home or Away entry of the first modeDevices item that matches
                        // currentMode. That item is looked up again by deviceId in the same list.
                        // Any other value of currentMode, including null, skips this step.
                        response.body()?.pirSensitivity?.let { pirSensitivity ->
                            it.systemConfig?.pirSensitivity = pirSensitivity
                            when (currentMode) {
                                "Night" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.night?.motion?.device?.sensitivity = pirSensitivity
                                "Home" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.home?.motion?.device?.sensitivity = pirSensitivity
                                "Away" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.away?.motion?.device?.sensitivity = pirSensitivity
                            }

                        }
                        // The same mode-specific write for the sound threshold, into the
                        // soundDetection entry of the matching mode.
                        response.body()?.soundDetectionSensitivity?.let { soundDetectionSensitivity ->
                            it.systemConfig?.soundDetectionSensitivity = soundDetectionSensitivity
                            when (currentMode) {
                                "Night" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.night?.soundDetection?.device?.sensitivity = soundDetectionSensitivity
                                "Home" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.home?.soundDetection?.device?.sensitivity = soundDetectionSensitivity
                                "Away" -> OldMainRepository.getDeviceList()?.find { listDevice ->
                                    listDevice.deviceId == it.deviceId
                                }?.modeDevices?.get(0)?.away?.soundDetection?.device?.sensitivity = soundDetectionSensitivity
                            }
                        }

                        // The tracking and person fields are only mirrored into systemConfig; no
                        // mode entry is touched for them.
                        response.body()?.motionTracking?.let { motionTracking ->
                            it.systemConfig?.motionTracking = motionTracking
                        }
                        response.body()?.humanDetection?.let { humanDetection ->
                            it.systemConfig?.humanDetection = humanDetection
                        }
                        response.body()?.humanDetectionSensitivity?.let { humanDetectionSensitivity ->
                            it.systemConfig?.humanDetectionSensitivity = humanDetectionSensitivity
                        }
                        response.body()?.soundDetection?.let { soundDetection ->
                            it.systemConfig?.soundDetection = soundDetection
                        }
                        response.body()?.soundDetectionSensitivity?.let { soundDetectionSensitivity ->
                            it.systemConfig?.soundDetectionSensitivity = soundDetectionSensitivity
                        }
                    }
                    // Marked done before moving on, so that if the media request fails, the retry
                    // does not send the system values again.
                    systemConfigUpdated = true
                    saveMediaConfig()
                } else {
                    showUpdateError()
                }
            }
        })
    }

    /**
     * Second and last link of the chain. If nothing in this group was edited, or there is nothing
     * to send, it clears both edited flags and calls onBackPressed, which then finishes the
     * screen. Otherwise it sends the light, siren and enforcer values together and does the same
     * cleanup on success.
     */
    private fun saveMediaConfig() {
        if (!mediaConfigEdited) {
            // Clearing systemConfigEdited here lets onBackPressed leave without the prompt. This
            // method is reached only after saveSystemConfig has finished or had nothing to do, or
            // when the save restarts here after a system save that already succeeded.
            systemConfigEdited = false
            mediaConfigEdited = false
            mediaConfigUpdated = true
            onBackPressed()
            return
        }
        val mediaConfigMap = mutableMapOf<String, Int>()
        // Example without capability data: the second button sends "Light On Motion" = 1 and
        // "Light On Motion Duration" = 30. The first button sends 0 with the tier-0 duration.
        if (DeviceTypes.hasLight(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_light_duration_1).isChecked -> {
                    mediaConfigMap[LIGHT_ON_MOTION] = OFF
                    mediaConfigMap[LIGHT_ON_MOTION_DURATION] = getLightOnDuration(0)
                }
                findViewById<RadioButton>(R.id.device_settings_light_duration_2).isChecked -> {
                    mediaConfigMap[LIGHT_ON_MOTION] = ON
                    mediaConfigMap[LIGHT_ON_MOTION_DURATION] = getLightOnDuration(1)
                }
                findViewById<RadioButton>(R.id.device_settings_light_duration_3).isChecked -> {
                    mediaConfigMap[LIGHT_ON_MOTION] = ON
                    mediaConfigMap[LIGHT_ON_MOTION_DURATION] = getLightOnDuration(2)
                }
                findViewById<RadioButton>(R.id.device_settings_light_duration_4).isChecked -> {
                    mediaConfigMap[LIGHT_ON_MOTION] = ON
                    mediaConfigMap[LIGHT_ON_MOTION_DURATION] = getLightOnDuration(3)
                }
                findViewById<RadioButton>(R.id.device_settings_light_duration_5).isChecked -> {
                    mediaConfigMap[LIGHT_ON_MOTION] = ON
                    mediaConfigMap[LIGHT_ON_MOTION_DURATION] = getLightOnDuration(4)
                }
            }

        }
        // The same off-plus-tier pattern for the siren. Without capability data the durations are
        // 0, 30, 60, 120 and 300 for buttons one to five.
        if (DeviceTypes.hasSiren(device.type)) {

            when {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_1).isChecked -> {
                    mediaConfigMap[SIREN_ON_MOTION] = OFF
                    mediaConfigMap[SIREN_ON_MOTION_DURATION] = getSirenDuration(0)
                }
                findViewById<RadioButton>(R.id.device_settings_siren_duration_2).isChecked -> {
                    mediaConfigMap[SIREN_ON_MOTION] = ON
                    mediaConfigMap[SIREN_ON_MOTION_DURATION] = getSirenDuration(1)
                }
                findViewById<RadioButton>(R.id.device_settings_siren_duration_3).isChecked -> {
                    mediaConfigMap[SIREN_ON_MOTION] = ON
                    mediaConfigMap[SIREN_ON_MOTION_DURATION] = getSirenDuration(2)
                }
                findViewById<RadioButton>(R.id.device_settings_siren_duration_4).isChecked -> {
                    mediaConfigMap[SIREN_ON_MOTION] = ON
                    mediaConfigMap[SIREN_ON_MOTION_DURATION] = getSirenDuration(3)
                }
                findViewById<RadioButton>(R.id.device_settings_siren_duration_5).isChecked -> {
                    mediaConfigMap[SIREN_ON_MOTION] = ON
                    mediaConfigMap[SIREN_ON_MOTION_DURATION] = getSirenDuration(4)
                }
            }

        }
        // The same pattern for the enforcer, with values from getEnforcerDuration.
        if (DeviceTypes.hasEnforcer(device.type)) {
            when {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_1).isChecked -> {
                    mediaConfigMap[ENFORCER_ON_MOTION] = OFF
                    mediaConfigMap[ENFORCER_ON_MOTION_DURATION] = getEnforcerDuration(0)
                }
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_2).isChecked -> {
                    mediaConfigMap[ENFORCER_ON_MOTION] = ON
                    mediaConfigMap[ENFORCER_ON_MOTION_DURATION] = getEnforcerDuration(1)
                }
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_3).isChecked -> {
                    mediaConfigMap[ENFORCER_ON_MOTION] = ON
                    mediaConfigMap[ENFORCER_ON_MOTION_DURATION] = getEnforcerDuration(2)
                }
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_4).isChecked -> {
                    mediaConfigMap[ENFORCER_ON_MOTION] = ON
                    mediaConfigMap[ENFORCER_ON_MOTION_DURATION] = getEnforcerDuration(3)
                }
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_5).isChecked -> {
                    mediaConfigMap[ENFORCER_ON_MOTION] = ON
                    mediaConfigMap[ENFORCER_ON_MOTION_DURATION] = getEnforcerDuration(4)
                }
            }

        }
        // With no media keys to send, the same cleanup as a successful request runs: both edited
        // flags are cleared and the screen closes through onBackPressed.
        if (mediaConfigMap.isEmpty()) {
            mediaConfigUpdated = true
            systemConfigEdited = false
            mediaConfigEdited = false
            onBackPressed()
            return
        }
        // On failure mediaConfigUpdated stays false. If system config already succeeded in this
        // attempt, pressing save again starts here.
        TUTKRetrofitServiceHelper.setMediaConfig(device, mediaConfigMap).enqueue(object : Callback<MediaConfig> {
            override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                Timber.e("Set media config failed ${device.name} $t")
                showUpdateError()
            }

            override fun onResponse(
                    call: Call<MediaConfig>,
                    response: Response<MediaConfig>
            ) {
                Timber.i("Set media config response ${device.name} ${response.body()}")
                if (response.body()?.result == "success") {
                    // Mirrors the returned siren, light and enforcer fields into the cached
                    // device's mediaConfig. A null mediaConfig or a missing device means nothing
                    // is copied, but the save still counts as done.
                    OldMainRepository.getDeviceList()?.find {
                        it.deviceId == device.deviceId
                    }?.let {
                        response.body()?.sirenOnMotion?.let { sirenOnMotion ->
                            it.mediaConfig?.sirenOnMotion = sirenOnMotion
                        }
                        response.body()?.sirenOnMotionDuration?.let { sirenOnMotionDuration ->
                            it.mediaConfig?.sirenOnMotionDuration = sirenOnMotionDuration
                        }
                        response.body()?.lightOnMotion?.let { lightOnMotion ->
                            it.mediaConfig?.lightOnMotion = lightOnMotion
                        }
                        response.body()?.lightOnMotionDuration?.let { lightOnMotionDuration ->
                            it.mediaConfig?.lightOnMotionDuration = lightOnMotionDuration
                        }
                        response.body()?.enforcerOnMotion?.let { enforcerOnMotion ->
                            it.mediaConfig?.enforcerOnMotion = enforcerOnMotion
                        }
                        response.body()?.enforcerOnMotionDuration?.let { enforcerOnMotionDuration ->
                            it.mediaConfig?.enforcerOnMotionDuration = enforcerOnMotionDuration
                        }
                    }
                    // Both edited flags must be false before onBackPressed, or the unsaved-changes
                    // dialog would appear instead of the screen closing.
                    mediaConfigUpdated = true
                    systemConfigEdited = false
                    mediaConfigEdited = false
                    onBackPressed()
                } else {
                    showUpdateError()
                }
            }
        })
    }

    /**
     * The shared failure path for both requests. If the container view cannot be found, it returns
     * without changing the UI. Otherwise it shows a short snackbar, enables the groups again and
     * swaps the progress bar back to the save button. The flags are left as they are, so pressing
     * save again resumes wherever saveChanges decides.
     */
    private fun showUpdateError() {
        if (findViewById<CoordinatorLayout>(R.id.device_settings_motion_container) == null) {
            return
        }
        Snackbar.make(
                findViewById(R.id.device_settings_motion_container),
                R.string.msg_update_settings_fail,
                Snackbar.LENGTH_SHORT
        ).show()
        enableButtons(true)
        TransitionManager.beginDelayedTransition(
                findViewById(R.id.device_settings_motion_container)
        )
        findViewById<Button>(R.id.device_settings_motion_save_button).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.device_settings_motion_save_progress).visibility = View.GONE
    }

    /**
     * Fills the motion section's three rows (sleep period, sensitivity and tracking) from
     * device.systemConfig and hides the rows the type lacks.
     */
    private fun setMotionSettings() {
        // If the type has none of sleep, sensitivity or tracking, the whole section and its title
        // are hidden and no listeners are attached.
        if (!DeviceTypes.hasMotionSleep(device.type) && !DeviceTypes.hasMotionSensitivity(device.type) && !DeviceTypes.hasMotionTracking(
                        device.type
                )
        ) {
            findViewById<TextView>(R.id.device_settings_motion_detection_title).visibility = View.GONE
            findViewById<View>(R.id.device_settings_motion_detection_container).visibility = View.GONE
            return
        }
        if (DeviceTypes.hasMotionSleep(device.type)) {
            // A missing systemConfig or value falls back to OFF (0), which selects the first
            // button.
            val pirSleepPeriod = device.systemConfig?.pirSleepPeriod ?: OFF
            // With capability data, the first label is a string resource chosen from the first
            // part of entry 0. The other four labels are the duration template filled with the
            // second part of each entry, so the list must hold at least five entries for this
            // type. Without capability data the layout's own labels stay.
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSleep(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_2).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getMotionSleep(device.type)[1].second
                )
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_3).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getMotionSleep(device.type)[2].second
                )
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_4).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getMotionSleep(device.type)[3].second
                )
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_5).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getMotionSleep(device.type)[4].second
                )
            }
            when {
                // The thresholds are the fixed companion constants, even when capability data is
                // present. A reading maps to the first tier it does not exceed. Example: 45 is
                // above 30 but not above 60, so the third button is checked; anything above 120
                // lands on the fifth.
                pirSleepPeriod <= MOTION_DETECTION_SLEEP_1 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_1).isChecked = true
                }
                pirSleepPeriod <= MOTION_DETECTION_SLEEP_2 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_2).isChecked = true
                }
                pirSleepPeriod <= MOTION_DETECTION_SLEEP_3 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_3).isChecked = true
                }
                pirSleepPeriod <= MOTION_DETECTION_SLEEP_4 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_4).isChecked = true
                }
                else -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_5).isChecked = true
                }
            }
            // Listeners are attached after the initial check, so the selection made above does not
            // mark the screen as edited.
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_1).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_2).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_3).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_4).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sleep_5).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
        } else {
            // Only the sleep row is hidden here; the section title stays because sensitivity or
            // tracking is present.
            findViewById<View>(R.id.device_settings_motion_detection_sleep).visibility = View.GONE
        }
        if (DeviceTypes.hasMotionSensitivity(device.type)) {
            // A missing value falls back to OFF, which checks the first button and hides the
            // warning.
            var pirSensitivity = device.systemConfig?.pirSensitivity ?: OFF
            Timber.d("setMotionSettings: $pirSensitivity ${device.systemConfig?.pirSensitivity}")
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSensitivity(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_2).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSensitivity(device.type)[1].first))
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_3).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSensitivity(device.type)[2].first))
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_4).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSensitivity(device.type)[3].first))
                findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_5).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getMotionSensitivity(device.type)[4].first))
            }
            when {
                // The same tier search against 0, 25, 50 and 75. Example: a stored 60 checks the
                // fourth button and hides the warning. Only the fifth tier can show the warning,
                // and only when CapabilityRepository reports a motion mask for the type.
                pirSensitivity <= MOTION_DETECTION_SENSITIVITY_1 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_1).isChecked = true
                    findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility = View.GONE
                }
                pirSensitivity <= MOTION_DETECTION_SENSITIVITY_2 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_2).isChecked = true
                    findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility = View.GONE
                }
                pirSensitivity <= MOTION_DETECTION_SENSITIVITY_3 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_3).isChecked = true
                    findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility = View.GONE
                }
                pirSensitivity <= MOTION_DETECTION_SENSITIVITY_4 -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_4).isChecked = true
                    findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility = View.GONE
                }
                else -> {
                    findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_5).isChecked = true
                    if (CapabilityRepository.hasMotionMask(device.type)) {
                        findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility =
                                View.VISIBLE
                    }
                }
            }
            // Uses its own listener instead of the shared one because it also keeps the warning in
            // step with the current choice. The warning is shown when the fifth button is checked
            // and the type has a motion mask, and hidden otherwise. It reads the fifth button's
            // state, not the button that fired, so the result does not depend on which button
            // triggered the call.
            val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
                systemConfigEdited = true
                systemConfigUpdated = false
                if (CapabilityRepository.hasMotionMask(device.type)) {
                    if (findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_5).isChecked) {
                        findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility =
                                View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.device_settings_motion_detection_warning_text).visibility =
                                View.GONE
                    }
                }
            }
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_1).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_2).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_3).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_4).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_sensitivity_5).setOnCheckedChangeListener(
                    listener
            )
        } else {
            // Hides only the sensitivity row; the other rows keep their own visibility.
            findViewById<View>(R.id.device_settings_motion_detection_sensitivity).visibility = View.GONE
        }
        if (DeviceTypes.hasMotionTracking(device.type)) {
            // Anything other than exactly ON, including null or any other integer, shows as off.
            val motionTracking = device.systemConfig?.motionTracking
            if (motionTracking == null || motionTracking != ON) {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_off).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_on).isChecked = true
            }
            findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_on).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_motion_detection_auto_tracking_off).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
        } else {
            // The separator above the tracking row is hidden together with the row.
            findViewById<View>(R.id.device_settings_motion_detection_sleep_separator).visibility = View.GONE
            findViewById<View>(R.id.device_settings_motion_detection_auto_tracking).visibility = View.GONE
        }
    }

    /**
     * Finds the device's entry in OldMainRepository.getDeviceModes() by deviceId and stores its
     * mode name in currentMode, which the system-config response handler reads. When a mode is
     * found, it appends a space and a bracketed, colored mode name to the motion and sound section
     * titles. append adds to the existing text, so each call adds another tag.
     */
    private fun setCurrentIndicator() {
        currentMode = OldMainRepository.getDeviceModes().value?.toList()?.find {
            it.first == device.deviceId
        }?.second
        Timber.d("currentMode: ${device.name} - $currentMode")
        currentMode?.let {
            val sourceString =
                    "<font color=#4A4A4A>[</font><font color=#4A98F7>$currentMode</font><font color=#4A4A4A>]</font>"
            findViewById<TextView>(R.id.device_settings_motion_detection_title).append(" ")
            findViewById<TextView>(R.id.device_settings_motion_detection_title)
                    .append(Html.fromHtml(sourceString))
            val sourceString2 =
                    "<font color=#4A4A4A>[</font><font color=#4A98F7>$currentMode</font><font color=#4A4A4A>]</font>"
            findViewById<TextView>(R.id.device_settings_sound_detection_title).append(" ")
            findViewById<TextView>(R.id.device_settings_sound_detection_title)
                    .append(Html.fromHtml(sourceString2))
        }
    }

    /**
     * Looks up the device's own entry in device.modeDevices by id and returns the motion
     * sensitivity stored for currentMode. It returns null when no entry matches. For Night, Home
     * or Away it returns that mode's value, which is null if any link in the chain is null. It
     * returns 0 for any other mode, including a null currentMode.
     */
    private fun getModesMotionSensitivity(): Int? {
        device.modeDevices?.find {
            it.id == device.deviceId
        }?.let {
            return when (currentMode) {
                "Night" -> {
                    it.night?.motion?.device?.sensitivity
                }
                "Home" -> {
                    it.home?.motion?.device?.sensitivity
                }
                "Away" -> {
                    it.away?.motion?.device?.sensitivity
                }
                else -> {
                    0
                }
            }
        }
        return null
    }

    /**
     * The sound counterpart of the method above, reading soundDetection instead of motion, with
     * the same null and 0 rules.
     */
    private fun getModesSoundSensitivity(): Int? {
        device.modeDevices?.find {
            it.id == device.deviceId
        }?.let {
            return when (currentMode) {
                "Night" -> {
                    it.night?.soundDetection?.device?.sensitivity
                }
                "Home" -> {
                    it.home?.soundDetection?.device?.sensitivity
                }
                "Away" -> {
                    it.away?.soundDetection?.device?.sensitivity
                }
                else -> {
                    0
                }
            }
        }
        return null
    }

    /**
     * Fills the person-detection group from humanDetection and humanDetectionSensitivity, sets the
     * subscription warning, and hides the group for types without person detection.
     */
    private fun setPersonSettings() {
        if (DeviceTypes.hasPersonDetection(device.type)) {
            // Both values fall back to OFF, so a device without systemConfig shows the first
            // button.
            val humanDetection = device.systemConfig?.humanDetection ?: OFF
            val humanDetectionSensitivity = device.systemConfig?.humanDetectionSensitivity ?: OFF
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getPersonDetection(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_2).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getPersonDetection(device.type)[1].first))
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_3).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getPersonDetection(device.type)[2].first))
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_4).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getPersonDetection(device.type)[3].first))
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_5).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getPersonDetection(device.type)[4].first))
            }
            // Unlike the motion rows, the thresholds here come from getPersonDetection, so they
            // follow capability data when present. Off, or a sensitivity at or below tier 0,
            // checks the first button; the warning then shows only when isProfmonVideoMonitoring
            // is true. Example without capability data: 30 is above 14 but not above 42, so the
            // third button is checked.
            if (humanDetectionSensitivity <= getPersonDetection(0) || humanDetection == OFF) {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_1).isChecked = true
                if (SubscriptionRepository.isProfmonVideoMonitoring()) {
                    findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
                }
            } else if (humanDetectionSensitivity <= getPersonDetection(1)) {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_2).isChecked = true
                findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
            } else if (humanDetectionSensitivity <= getPersonDetection(2)) {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_3).isChecked = true
                findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
            } else if (humanDetectionSensitivity <= getPersonDetection(3)) {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_4).isChecked = true
                findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
            } else {
                findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_5).isChecked = true
                findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
            }
            // On each change, it recomputes the warning from the first button's state and
            // SubscriptionRepository.isProfmonMonitoring(), then marks system config as edited.
            val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
                if (findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_1).isChecked && SubscriptionRepository.isProfmonMonitoring()) {
                    findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.device_settings_person_detection_warning).visibility = View.GONE
                }
                systemConfigEdited = true
                systemConfigUpdated = false
            }
            findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_1).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_2).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_3).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_4).setOnCheckedChangeListener(
                    listener
            )
            findViewById<RadioButton>(R.id.device_settings_person_detection_sensitivity_5).setOnCheckedChangeListener(
                    listener
            )
        } else {
            // Both the group and its title are hidden, so the section leaves no empty header.
            findViewById<View>(R.id.device_settings_person_detection_container).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_person_detection_title).visibility = View.GONE
        }
    }

    /**
     * Fills the sound-detection group from soundDetection and its threshold, or hides it for types
     * without sound detection.
     */
    private fun setSoundSettings() {
        if (DeviceTypes.hasSoundDetection(device.type)) {
            val soundDetection = device.systemConfig?.soundDetection ?: OFF
            val soundDetectionSensitivity = device.systemConfig?.soundDetectionSensitivity ?: OFF
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSoundDetection(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_2).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSoundDetection(device.type)[1].first))
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_3).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSoundDetection(device.type)[2].first))
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_4).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSoundDetection(device.type)[3].first))
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_5).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSoundDetection(device.type)[4].first))
            }
            Timber.d("setSoundSettings: $soundDetectionSensitivity")
            // Tier values fall as the button number rises (90, 80, 70, 60 without capability
            // data), so after the off check the search runs from the fifth button back to the
            // second. Example: 65 is above 60 but not above 70, so the fourth button is checked;
            // 75 checks the third. A value above the second tier matches no branch and leaves
            // every button unchecked, so no sound keys are sent unless the user picks one.
            if (soundDetectionSensitivity <= getSoundDetection(0) || soundDetection == OFF) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_1).isChecked = true
            } else if (soundDetectionSensitivity <= getSoundDetection(4)) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_5).isChecked = true
            } else if (soundDetectionSensitivity <= getSoundDetection(3)) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_4).isChecked = true
            } else if (soundDetectionSensitivity <= getSoundDetection(2)) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_3).isChecked = true
            } else if (soundDetectionSensitivity <= getSoundDetection(1)) {
                findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_2).isChecked = true
            }

            // The shared listener is enough here because this group has no warning text to update.
            findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_1).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_2).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_3).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_4).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_sound_detection_sensitivity_5).setOnCheckedChangeListener(
                    systemConfigOnCheckChangeListener
            )
        } else {
            findViewById<TextView>(R.id.device_settings_sound_detection_title).visibility = View.GONE
            findViewById<View>(R.id.device_settings_sound_detection_container).visibility = View.GONE
        }
    }

    /**
     * Fills the light group from lightOnMotion and its duration, or hides it for types without a
     * light.
     */
    private fun setLightDurationSettings() {
        if (DeviceTypes.hasLight(device.type)) {
            val lightOnMotion = device.mediaConfig?.lightOnMotion ?: OFF
            val lightOnMotionDuration = device.mediaConfig?.lightOnMotionDuration ?: OFF
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_light_duration_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getLightDuration(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_light_duration_2).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getLightDuration(device.type)[1].second
                )
                findViewById<RadioButton>(R.id.device_settings_light_duration_3).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getLightDuration(device.type)[2].second
                )
                findViewById<RadioButton>(R.id.device_settings_light_duration_4).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getLightDuration(device.type)[3].second
                )
                findViewById<RadioButton>(R.id.device_settings_light_duration_5).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getLightDuration(device.type)[4].second
                )
            }
            // Off, or a duration at or below tier 0, checks the first button. Otherwise the first
            // tier not exceeded wins, and anything above tier 3 checks the fifth. Example without
            // capability data: 90 is above 60 but not above 120, so the fourth button is checked.
            if (lightOnMotionDuration <= getLightOnDuration(0) || lightOnMotion == OFF) {
                findViewById<RadioButton>(R.id.device_settings_light_duration_1).isChecked = true
            } else if (lightOnMotionDuration <= getLightOnDuration(1)) {
                findViewById<RadioButton>(R.id.device_settings_light_duration_2).isChecked = true
            } else if (lightOnMotionDuration <= getLightOnDuration(2)) {
                findViewById<RadioButton>(R.id.device_settings_light_duration_3).isChecked = true
            } else if (lightOnMotionDuration <= getLightOnDuration(3)) {
                findViewById<RadioButton>(R.id.device_settings_light_duration_4).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.device_settings_light_duration_5).isChecked = true
            }
            // The media listener marks only the media flags, so changing the light alone skips the
            // system request and sends just the media map.
            findViewById<RadioButton>(R.id.device_settings_light_duration_1).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_light_duration_2).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_light_duration_3).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_light_duration_4).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_light_duration_5).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
        } else {
            findViewById<TextView>(R.id.device_settings_light_title).visibility = View.GONE
            findViewById<View>(R.id.device_settings_light_container).visibility = View.GONE
        }
    }

    /**
     * Fills the siren group the same way as the light group, using getSirenDuration for both
     * labels and thresholds.
     */
    private fun setSirenDurationSettings() {
        if (DeviceTypes.hasSiren(device.type)) {
            val sirenOnMotion = device.mediaConfig?.sirenOnMotion ?: OFF
            val sirenOnMotionDuration = device.mediaConfig?.sirenOnMotionDuration ?: OFF
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getSirenDuration(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_siren_duration_2).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type)[1].second
                )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_3).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type)[2].second
                )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_4).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type)[3].second
                )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_5).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type)[4].second
                )
            }
            // Example without capability data: a stored 30 with the siren on checks the second
            // button; with sirenOnMotion OFF, the first button is checked whatever the duration.
            if (sirenOnMotionDuration <= getSirenDuration(0) || sirenOnMotion == OFF) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_1).isChecked = true
            } else if (sirenOnMotionDuration <= getSirenDuration(1)) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_2).isChecked = true
            } else if (sirenOnMotionDuration <= getSirenDuration(2)) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_3).isChecked = true
            } else if (sirenOnMotionDuration <= getSirenDuration(3)) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_4).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_5).isChecked = true
            }
            findViewById<RadioButton>(R.id.device_settings_siren_duration_1).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_siren_duration_2).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_siren_duration_3).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_siren_duration_4).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_siren_duration_5).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
        } else {
            findViewById<TextView>(R.id.device_settings_siren_title).visibility = View.GONE
            findViewById<View>(R.id.device_settings_siren_container).visibility = View.GONE
        }
    }

    /**
     * Fills the enforcer group the same way, using getEnforcerDuration for the thresholds.
     */
    private fun setEnforcerDurationSettings() {
        if (DeviceTypes.hasEnforcer(device.type)) {
            var enforcerOnMotion = device.mediaConfig?.enforcerOnMotion ?: OFF
            var enforcerOnMotionDuration = device.mediaConfig?.enforcerOnMotionDuration ?: OFF
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_1).text =
                        getString(DeviceTypes.getStringId(CapabilityRepository.getEnforcerDuration(device.type)[0].first))
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_2).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getEnforcerDuration(device.type)[1].second
                )
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_3).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getEnforcerDuration(device.type)[2].second
                )
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_4).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getEnforcerDuration(device.type)[3].second
                )
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_5).text = getString(
                        DeviceTypes.getDurationTextStringId(),
                        CapabilityRepository.getEnforcerDuration(device.type)[4].second
                )
            }
            // The same search: off or at most tier 0 gives the first button, and above tier 3
            // gives the fifth.
            if (enforcerOnMotionDuration <= getEnforcerDuration(0) || enforcerOnMotion == OFF) {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_1).isChecked = true
            } else if (enforcerOnMotionDuration <= getEnforcerDuration(1)) {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_2).isChecked = true
            } else if (enforcerOnMotionDuration <= getEnforcerDuration(2)) {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_3).isChecked = true
            } else if (enforcerOnMotionDuration <= getEnforcerDuration(3)) {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_4).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.device_settings_enforcer_duration_5).isChecked = true
            }
            findViewById<RadioButton>(R.id.device_settings_enforcer_duration_1).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_enforcer_duration_2).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_enforcer_duration_3).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_enforcer_duration_4).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
            findViewById<RadioButton>(R.id.device_settings_enforcer_duration_5).setOnCheckedChangeListener(
                    mediaConfigOnCheckChangeListener
            )
        } else {
            findViewById<TextView>(R.id.device_settings_enforcer_title).visibility = View.GONE
            findViewById<View>(R.id.device_settings_enforcer_container).visibility = View.GONE
        }
    }

    /**
     * Connects six info icons to tip dialogs with fixed messages; these handlers change no flags
     * or settings.
     */
    private fun setTooltips() {
        findViewById<ImageView>(R.id.device_settings_motion_detection_sleep_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.system_pir_sleep_period_tip_msg)
        }
        findViewById<ImageView>(R.id.device_settings_motion_detection_sensitivity_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.system_middle_pir_sensitivity_battery_tip_msg)
        }
        findViewById<ImageView>(R.id.device_settings_person_detection_sensitivity_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.system_human_detection_sensitivity_tip_msg)
        }
        findViewById<ImageView>(R.id.device_settings_sound_detection_sensitivity_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.system_sound_detection_sensitivity_tip_msg)
        }
        findViewById<ImageView>(R.id.device_settings_light_duration_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.media_light_on_duration_tip_msg)
        }
        findViewById<ImageView>(R.id.device_settings_siren_duration_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.media_siren_on_duration_tip_msg)
        }
    }

    /**
     * Shows a themed dialog with a title, the given message and an OK button. Any exception while
     * building or showing it is logged and not rethrown.
     */
    private fun showDeviceSettingTipDialog(msgId: Int) {
        try {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setTitle(R.string.title_tip)
            builder.setMessage(msgId)
            builder.setCancelable(true)
            // The empty handler is enough because AlertDialog buttons dismiss the dialog by
            // default.
            builder.setPositiveButton(R.string.common_ok) { _, _ ->
            }
            builder.show()
        } catch (e: Exception) {
            Timber.e(e, "showDeviceSettingTipDialog")
        }
    }

    /**
     * Sets isEnabled on every child of the seven segmented groups listed below. It is called with
     * false when a save starts and with true from showUpdateError. Children of hidden groups are
     * toggled too, with no visible effect.
     */
    private fun enableButtons(isEnabled: Boolean) {
        findViewById<SegmentedGroup>(R.id.device_settings_motion_detection_sleep_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_motion_detection_sensitivity_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_motion_detection_auto_tracking_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_person_detection_sensitivity_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_sound_detection_sensitivity_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_light_duration_group).children.forEach {
            it.isEnabled = isEnabled
        }
        findViewById<SegmentedGroup>(R.id.device_settings_siren_duration_group).children.forEach {
            it.isEnabled = isEnabled
        }
    }

    /**
     * Maps a button index from 0 to 4 to the motion sensitivity value sent and used as a tier.
     * With capability data, it converts the second part of the type's entry at that index with
     * toInt(). Without it, the fallbacks 0, 25, 50, 75 and 100 apply. Any other index gives 0.
     */
    private fun getMotionSensitivity(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSensitivity(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSensitivity(device.type)[1].second.toInt()
                } else {
                    25
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSensitivity(device.type)[2].second.toInt()
                } else {
                    50
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSensitivity(device.type)[3].second.toInt()
                } else {
                    75
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSensitivity(device.type)[4].second.toInt()
                } else {
                    100
                }
            }
            else -> 0
        }
    }

    /**
     * The sleep-period version of the same mapping. The fallbacks are 0, 30, 60, 120 and 300, and
     * saveSystemConfig sends these for the five sleep buttons.
     */
    private fun getMotionSleep(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSleep(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSleep(device.type)[1].second.toInt()
                } else {
                    30
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSleep(device.type)[2].second.toInt()
                } else {
                    60
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSleep(device.type)[3].second.toInt()
                } else {
                    120
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getMotionSleep(device.type)[4].second.toInt()
                } else {
                    300
                }
            }
            else -> 0
        }
    }

    /**
     * The person-detection mapping, used both to send values and as thresholds in
     * setPersonSettings. The fallbacks are 0, 14, 42, 70 and 98; any index outside 0 to 4 gives 0.
     */
    private fun getPersonDetection(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getPersonDetection(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getPersonDetection(device.type)[1].second.toInt()
                } else {
                    14
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getPersonDetection(device.type)[2].second.toInt()
                } else {
                    42
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getPersonDetection(device.type)[3].second.toInt()
                } else {
                    70
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getPersonDetection(device.type)[4].second.toInt()
                } else {
                    98
                }
            }
            else -> 0
        }
    }

    /**
     * The sound mapping. Its fallbacks fall after index 0 (0, 90, 80, 70, 60), which is why
     * setSoundSettings searches the tiers from index 4 back to 1.
     */
    private fun getSoundDetection(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSoundDetection(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSoundDetection(device.type)[1].second.toInt()
                } else {
                    90
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSoundDetection(device.type)[2].second.toInt()
                } else {
                    80
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSoundDetection(device.type)[3].second.toInt()
                } else {
                    70
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSoundDetection(device.type)[4].second.toInt()
                } else {
                    60
                }
            }
            else -> 0
        }
    }

    /**
     * The light-duration mapping. The fallbacks are 0, 30, 60, 120 and 300, rising with the index,
     * which the ascending search in setLightDurationSettings relies on.
     */
    private fun getLightOnDuration(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getLightDuration(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getLightDuration(device.type)[1].second.toInt()
                } else {
                    30
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getLightDuration(device.type)[2].second.toInt()
                } else {
                    60
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getLightDuration(device.type)[3].second.toInt()
                } else {
                    120
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getLightDuration(device.type)[4].second.toInt()
                } else {
                    300
                }
            }
            else -> 0
        }
    }

    /**
     * The siren-duration mapping, with the same fallbacks and the same rising order as the light
     * mapping.
     */
    private fun getSirenDuration(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSirenDuration(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSirenDuration(device.type)[1].second.toInt()
                } else {
                    30
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSirenDuration(device.type)[2].second.toInt()
                } else {
                    60
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSirenDuration(device.type)[3].second.toInt()
                } else {
                    120
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getSirenDuration(device.type)[4].second.toInt()
                } else {
                    300
                }
            }
            else -> 0
        }
    }

    /**
     * The enforcer-duration mapping, with the same fallbacks, used by both
     * setEnforcerDurationSettings and saveMediaConfig.
     */
    private fun getEnforcerDuration(mode: Int): Int {
        return when (mode) {
            0 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getEnforcerDuration(device.type)[0].second.toInt()
                } else {
                    0
                }
            }
            1 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getEnforcerDuration(device.type)[1].second.toInt()
                } else {
                    30
                }
            }
            2 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getEnforcerDuration(device.type)[2].second.toInt()
                } else {
                    60
                }
            }
            3 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getEnforcerDuration(device.type)[3].second.toInt()
                } else {
                    120
                }
            }
            4 -> {
                if (isSupportCapability) {
                    CapabilityRepository.getEnforcerDuration(device.type)[4].second.toInt()
                } else {
                    300
                }
            }
            else -> 0
        }
    }

    companion object {
        /**
         * Integer flags sent for on/off keys, and the default when a config value is missing.
         */
        private const val OFF = 0
        private const val ON = 1

        /**
         * Keys for the system-config map, sent unchanged through
         * TUTKRetrofitServiceHelper.setSystemConfigInt; renaming one changes what the request
         * carries.
         */
        private const val MOTION_DETECTION_SENSITIVITY = "Middle PIR Sensitivity"
        private const val MOTION_DETECTION_SLEEP = "PIR Sleep Period"
        private const val MOTION_TRACKING = "Motion Tracking"
        private const val HUMAN_DETECTION = "Human Detection"
        private const val HUMAN_DETECTION_SENSITIVITY = "Human Detection Sensitivity"
        private const val SOUND_DETECTION = "Sound Detection"
        private const val SOUND_DETECTION_SENSITIVITY = "Sound Detection Threshold"

        /**
         * Keys for the media-config map, sent through TUTKRetrofitServiceHelper.setMediaConfig in
         * pairs: an on/off flag and a duration.
         */
        private const val LIGHT_ON_MOTION = "Light On Motion"
        private const val LIGHT_ON_MOTION_DURATION = "Light On Motion Duration"
        private const val SIREN_ON_MOTION = "Siren On Motion"
        private const val SIREN_ON_MOTION_DURATION = "Siren On Motion Duration"
        private const val ENFORCER_ON_MOTION = "Enforcer On Motion"
        private const val ENFORCER_ON_MOTION_DURATION = "Enforcer On Motion Duration"

        /**
         * Thresholds for the sleep-period search in setMotionSettings; they equal the fallback
         * values of getMotionSleep.
         */
        private const val MOTION_DETECTION_SLEEP_1 = 0
        private const val MOTION_DETECTION_SLEEP_2 = 30
        private const val MOTION_DETECTION_SLEEP_3 = 60
        private const val MOTION_DETECTION_SLEEP_4 = 120
        private const val MOTION_DETECTION_SLEEP_5 = 300

        private const val SOUND_DETECTION_SENSITIVITY_1 = 0
        private const val SOUND_DETECTION_SENSITIVITY_2 = 90
        private const val SOUND_DETECTION_SENSITIVITY_3 = 80
        private const val SOUND_DETECTION_SENSITIVITY_4 = 70
        private const val SOUND_DETECTION_SENSITIVITY_5 = 60

        private const val HUMAN_DETECTION_SENSITIVITY_1 = 0
        private const val HUMAN_DETECTION_SENSITIVITY_2 = 14
        private const val HUMAN_DETECTION_SENSITIVITY_3 = 42
        private const val HUMAN_DETECTION_SENSITIVITY_4 = 70
        private const val HUMAN_DETECTION_SENSITIVITY_5 = 98

        /**
         * Thresholds for the motion-sensitivity search in setMotionSettings; they equal the
         * fallback values of getMotionSensitivity.
         */
        private const val MOTION_DETECTION_SENSITIVITY_1 = 0
        private const val MOTION_DETECTION_SENSITIVITY_2 = 25
        private const val MOTION_DETECTION_SENSITIVITY_3 = 50
        private const val MOTION_DETECTION_SENSITIVITY_4 = 75
        private const val MOTION_DETECTION_SENSITIVITY_5 = 100

        private const val LIGHT_ON_MOTION_DURATION_1 = 0
        private const val LIGHT_ON_MOTION_DURATION_2 = 30
        private const val LIGHT_ON_MOTION_DURATION_3 = 60
        private const val LIGHT_ON_MOTION_DURATION_4 = 120
        private const val LIGHT_ON_MOTION_DURATION_5 = 300

        private const val SIREN_ON_MOTION_DURATION_1 = 0
        private const val SIREN_ON_MOTION_DURATION_2 = 30
        private const val SIREN_ON_MOTION_DURATION_3 = 60
        private const val SIREN_ON_MOTION_DURATION_4 = 120
        private const val SIREN_ON_MOTION_DURATION_5 = 300

        private const val ENFORCER_ON_MOTION_DURATION_1 = 0
        private const val ENFORCER_ON_MOTION_DURATION_2 = 30
        private const val ENFORCER_ON_MOTION_DURATION_3 = 60
        private const val ENFORCER_ON_MOTION_DURATION_4 = 120
        private const val ENFORCER_ON_MOTION_DURATION_5 = 300
    }

}
