/*
 * Shows and edits one device's camera settings: live video quality, environment, layout, night
 * vision, mirror and flip, mic and speaker volume, chime volume and type, and siren duration.
 * onCreate reads the Device from the intent, fills each section from the device's cached values,
 * hides the rows its type lacks, and, when a capability version exists, takes labels, ranges and
 * sent values from CapabilityRepository. Every change listener sets the shared edited flag, which
 * decides whether back navigation first asks to save. Saving turns the checked views into a
 * key-to-int map and sends it to the cloud config endpoint, to the media-config service, or to
 * both, by device type. On success the cached device data in OldMainRepository is updated and the
 * screen closes if it is still resumed.
 */
package com.norrazo.ui.main.devices

import android.os.Build
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.DeviceTypes.Companion.getDurationTextStringId
import com.norrazo.utilities.DeviceTypes.Companion.getStringId
import com.norrazo.utilities.DeviceTypes.Companion.hasChimeType
import com.norrazo.utilities.DeviceTypes.Companion.hasChimeVolume
import com.norrazo.utilities.DeviceTypes.Companion.hasColorNightVision
import com.norrazo.utilities.DeviceTypes.Companion.hasEnvironment
import com.norrazo.utilities.DeviceTypes.Companion.hasFlip
import com.norrazo.utilities.DeviceTypes.Companion.hasLiveQuality
import com.norrazo.utilities.DeviceTypes.Companion.hasMicrophoneVolume
import com.norrazo.utilities.DeviceTypes.Companion.hasMirror
import com.norrazo.utilities.DeviceTypes.Companion.hasSirenDuration
import com.norrazo.utilities.DeviceTypes.Companion.hasSirenDurationRange
import com.norrazo.utilities.DeviceTypes.Companion.hasSpeakerVolume
import com.norrazo.utilities.DeviceTypes.Companion.hasVideoLayout
import com.norrazo.utilities.DeviceTypes.Companion.isConfigViaCloudDevice
import com.norrazo.utilities.DeviceTypes.Companion.isConfigViaHALDevice
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.SegmentedGroup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

/**
 * Owns a single Device for its whole life. Sections are configured once in onCreate; afterwards
 * the views themselves hold the pending values until a save reads them back.
 */
class DeviceSettingsCameraActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate and read by every section setter and both save paths; its type
     * picks features and its cached fields supply the starting selections.
     */
    private lateinit var device: Device
    /**
     * Set to true by any change listener and set back to false only just before a successful save
     * closes the screen. Listeners are attached after defaults are applied, so in most sections
     * the initial selections do not set it.
     */
    private var edited = false

    /**
     * Decided once in onCreate, before any section is built. When true, labels, seek bar ranges
     * and the values that getVideoQuality and getVideoLayout return come from CapabilityRepository
     * lists; when false, the fixed constants below are used.
     */
    private var isSupportCapability: Boolean = false

    /**
     * String constants are the keys of the request maps and int constants are the values placed
     * under them. Keys with spaces go to the media-config call in saveChanges; the camel-case
     * CLOUD_ keys go to the cloud call in saveChangesViaCloud.
     */
    companion object {
        /**
         * The three quality ids serve as local selector ids passed to getVideoQuality, as the
         * values compared with mediaConfig.liveVideoQuality for the starting check, and as the
         * values sent when no capability version exists.
         */
        private const val LIVE_VIDEO_QUALITY = "Live Video Quality"
        private const val LIVE_VIDEO_QUALITY_HIGH = 2
        private const val LIVE_VIDEO_QUALITY_MAX = 3
        private const val LIVE_VIDEO_QUALITY_LOW = 1

        /**
         * Indoor is 1 and outdoor is 2; setVideoSettings treats only a stored 1 as indoor, and any
         * other value as outdoor.
         */
        private const val VIDEO_ENVIRONMENT_MODE = "Video Environment Mode"
        private const val VIDEO_ENVIRONMENT_MODE_INDOOR = 1
        private const val VIDEO_ENVIRONMENT_MODE_OUTDOOR = 2

        /**
         * Sent only while indoor mode is checked; setVideoSettings checks the 50 radio only for a
         * stored 50 and the 60 radio for anything else.
         */
        private const val VIDEO_ENVIRONMENT = "Video Environment"
        private const val VIDEO_ENVIRONMENT_50 = 50
        private const val VIDEO_ENVIRONMENT_60 = 60

        /**
         * Local layout ids 1 to 3, turned into the sent value by getVideoLayout, which uses list
         * positions 0 to 2 when capabilities exist.
         */
        private const val VIDEO_LAYOUT = "Video Layout"
        private const val VIDEO_LAYOUT_DUAL = 1
        private const val VIDEO_LAYOUT_PANO = 2
        private const val VIDEO_LAYOUT_ZOOM = 3

        /**
         * OFF and ON are shared by night vision, mirror and flip. For night vision the auto radio
         * is sent as OFF, matching setVideoSettings, which checks auto when the stored value is 0.
         */
        private const val COLOR_NIGHT_VISION = "IR Enable"
        private const val OFF = 0
        private const val ON = 1

        private const val IMAGE_MIRROR = "Image Mirror"
        private const val IMAGE_FLIP = "Image Flip"

        /**
         * The mic and speaker values are raw seek bar progress; chime volume is the second value
         * of the capability pair whose radio is checked.
         */
        private const val MIC_VOLUME = "Mic Volume"
        private const val SPEAKER_VOLUME = "Speaker Volume"
        private const val CHIME_VOLUME = "Chime Volume"

        /**
         * Thresholds for bucketing a stored chime volume in setChimeSettings: 0 or less becomes 0,
         * up to 25 becomes 25, up to 50 becomes 50, and anything higher becomes 100.
         */
        private const val CHIME_VOLUME_MAX = 100
        private const val CHIME_VOLUME_MEDIUM = 50
        private const val CHIME_VOLUME_MINIMUM = 25
        private const val CHIME_VOLUME_MUTE = 0

        /**
         * The four chime type values 0 to 3 match chime type radios 1 to 4 in order, both when
         * preselecting and when saving.
         */
        private const val CLOUD_SPEAKER_VOLUME = "SpeakerVolume"
        private const val CLOUD_CHIME_TYPE_0 = 0
        private const val CLOUD_CHIME_TYPE_1 = 1
        private const val CLOUD_CHIME_TYPE_2 = 2
        private const val CLOUD_CHIME_TYPE_3 = 3
        private const val CLOUD_CHIME_TYPE = "ChimeType"

        /**
         * The five preset values match siren duration radios 1 to 5 in order. setChimeSettings
         * uses them as upper bounds for preselection, and saveChangesViaCloud sends the constant
         * at the checked radio's position.
         */
        private const val CLOUD_SIREN = "Siren"
        private const val CLOUD_SIREN_DURATION_OFF = 0
        private const val CLOUD_SIREN_DURATION_MIN = 30
        private const val CLOUD_SIREN_DURATION_MID = 60
        private const val CLOUD_SIREN_DURATION_LONG = 120
        private const val CLOUD_SIREN_DURATION_MAX = 300
        private const val CLOUD_SIREN_DURATION = "SirenDuration"
    }

    /**
     * Order matters here: views must exist before any findViewById, and isSupportCapability must
     * be set before the section setters, because they read it to choose labels and ranges.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_camera)

        // The extra is keyed by this class's simple name; if it is missing or not a Device, the !!
        // throws and the activity fails to start.
        device = intent.getParcelableExtra(javaClass.simpleName)!!

        //insert header image and title
        val image = findViewById<ImageView>(R.id.device_settings_camera_header_image)
        val title = findViewById<TextView>(R.id.device_settings_camera_header_title)
        ToolbarUtils.setHeader(device.type, this, image, title, device.name)

        //set toolbar layout change
        val appBar = findViewById<AppBarLayout>(R.id.device_settings_camera_app_bar)
        val header = findViewById<ConstraintLayout>(R.id.device_settings_camera_toolbar_container)
        ToolbarUtils.setOffsetChangeListener(appBar, header)

        // A version above -1 means capability tables are available; a value of -1 or lower keeps
        // every section on the fixed constants.
        isSupportCapability = CapabilityRepository.getVersion() > -1

        //set video settings
        setVideoSettings()

        //set image settings
        setImageSettings()

        //set audio settings
        setAudioSettings()

        //set chime settings
        setChimeSettings()

        //set siren settings
        setSirenSettings()

        //set toolbar back button click listener
        findViewById<ImageView>(R.id.device_settings_camera_toolbar_back).setOnClickListener {
            // Goes through the overridden onBackPressed so that the unsaved-changes dialog also
            // guards the toolbar arrow.
            onBackPressed()
        }

        //set save changes button click listener
        findViewById<Button>(R.id.device_settings_camera_save_button).setOnClickListener {
            // saveChanges picks the cloud path, the media-config path, or both, from the device
            // type.
            saveChanges()
        }
    }

    /**
     * With edited false, the screen leaves at once. With edited true, a dialog offers Save, which
     * calls saveChanges and closes only if a request succeeds; Cancel, which just dismisses; and
     * Skip, which leaves and discards the changes. Both leaving paths apply the same slide-out
     * animation after the platform back handling.
     */
    override fun onBackPressed() {
        if (edited) {
            val alert = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            alert.setTitle(R.string.device_settings_save_changes_title)
            alert.setMessage(R.string.device_settings_save_changes_message)
            alert.setPositiveButton(R.string.bt_save) { _, _ ->
                saveChanges()
            }
            alert.setNeutralButton(R.string.common_cancel, null)
            // super.onBackPressed is called from the lambda, so this leaves the screen without
            // coming back through the edited check.
            alert.setNegativeButton(R.string.common_skip) { _, _ ->
                super.onBackPressed()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            alert.show()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Sends the cloud-configured settings: chime type, speaker volume and siren duration. Each key
     * is added only when the type supports it and, for radio groups, only when one radio is
     * checked, so an empty map is still sent if nothing applies. On success the same map is
     * written onto the cached device entry, and keys that were never added are written as null.
     */
    private fun saveChangesViaCloud() {
        // Values are nullable so the write-back in onResponse can copy a missing key straight onto
        // the cached device as null.
        val requestMap = mutableMapOf<String, Int?>()

        // Radios 1 to 4 become values 0 to 3. For example, with chime_type_3 checked the map gets
        // ChimeType set to 2.
        if (hasChimeType(device.type)) {
            if (findViewById<RadioButton>(R.id.device_settings_chime_type_1).isChecked) {
                requestMap[CLOUD_CHIME_TYPE] = CLOUD_CHIME_TYPE_0
            } else if (findViewById<RadioButton>(R.id.device_settings_chime_type_2).isChecked) {
                requestMap[CLOUD_CHIME_TYPE] = CLOUD_CHIME_TYPE_1
            } else if (findViewById<RadioButton>(R.id.device_settings_chime_type_3).isChecked) {
                requestMap[CLOUD_CHIME_TYPE] = CLOUD_CHIME_TYPE_2
            } else if (findViewById<RadioButton>(R.id.device_settings_chime_type_4).isChecked) {
                requestMap[CLOUD_CHIME_TYPE] = CLOUD_CHIME_TYPE_3
            }
        }

        // Sent as the raw progress, which lies within the min and max that setAudioSettings gave
        // the seek bar.
        if (hasSpeakerVolume(device.type)) {
            requestMap[CLOUD_SPEAKER_VOLUME] =
                findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).progress
        }

        // Each preset radio is sent as the fixed constant of its position, not the capability
        // value shown in its label; with duration_3 checked, SirenDuration is 60.
        if (hasSirenDuration(device.type)) {
            if (findViewById<RadioButton>(R.id.device_settings_siren_duration_1).isChecked) {
                requestMap[CLOUD_SIREN_DURATION] = CLOUD_SIREN_DURATION_OFF
            } else if (findViewById<RadioButton>(R.id.device_settings_siren_duration_2).isChecked) {
                requestMap[CLOUD_SIREN_DURATION] = CLOUD_SIREN_DURATION_MIN
            } else if (findViewById<RadioButton>(R.id.device_settings_siren_duration_3).isChecked) {
                requestMap[CLOUD_SIREN_DURATION] = CLOUD_SIREN_DURATION_MID
            } else if (findViewById<RadioButton>(R.id.device_settings_siren_duration_4).isChecked) {
                requestMap[CLOUD_SIREN_DURATION] = CLOUD_SIREN_DURATION_LONG
            } else if (findViewById<RadioButton>(R.id.device_settings_siren_duration_5).isChecked) {
                requestMap[CLOUD_SIREN_DURATION] = CLOUD_SIREN_DURATION_MAX
            }
        }

        // Runs after the preset block, so for a type with both features the seek bar value
        // replaces the preset value under the same key.
        if (hasSirenDurationRange(device.type)) {
            requestMap[CLOUD_SIREN_DURATION] =
                findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).progress
        }

        // Scrolls to the bottom so the progress bar that replaces the save button is on screen
        // while the request runs.
        findViewById<NestedScrollView>(R.id.device_settings_scroll_view).fullScroll(View.FOCUS_DOWN)
        showSaveProgress()
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which lets the callbacks touch views.
        val retrofitService = getDeviceRetrofitService()
        retrofitService.updateDeviceConfig(requestMap, device.deviceId)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    Timber.e("saveChangesViaCloud ok")
                    hideSaveProgress()

                    // A refused save ends as a failed one.
                    if (!response.isSuccessful) return onFailure(call, HttpException(response))
                    // Reads the current details and copies them; if the repository has no value
                    // yet, details is null, nothing is written onto a device, and null is still
                    // passed to setDeviceDetails.
                    val details = OldMainRepository.getDeviceDetails().value?.copy()
                    // Only the entry with the same deviceId is changed. Its three fields take the
                    // map's values, for example chimeType 2, sirenDuration 60, and speakerVolume
                    // null when the speaker key was never added.
                    details?.deviceList?.firstOrNull { it.deviceId == device.deviceId }?.let {
                        it.chimeType = requestMap[CLOUD_CHIME_TYPE]
                        it.sirenDuration = requestMap[CLOUD_SIREN_DURATION]
                        it.speakerVolume = requestMap[CLOUD_SPEAKER_VOLUME]
                    }
                    OldMainRepository.setDeviceDetails(details, true)

                    // If the screen is no longer resumed, for example because the user left while
                    // the request was running, it is neither closed nor marked as saved.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        //set edited to false so the unsaved changes alert is not shown
                        edited = false

                        //go back
                        onBackPressed()
                    }
                }

                // Also reached from onResponse for a non-successful HTTP status. The progress is
                // hidden so the save button comes back, and a short snackbar reports the failure.
                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e(t, "saveChangesViaCloud")
                    hideSaveProgress()

                    //check if container exists, if not screen not loaded
                    if (findViewById<CoordinatorLayout>(R.id.device_settings_camera_container) != null) {
                        Snackbar.make(
                            findViewById(R.id.device_settings_camera_container),
                            R.string.msg_update_settings_fail,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * Collects the media-config settings and sends them through TUTKRetrofitServiceHelper. The
     * cloud check and the HAL check are independent: a type that passes both runs both requests,
     * and each one hides the progress and may close the screen when it finishes. A type that
     * passes neither check sends nothing and leaves the screen unchanged.
     */
    private fun saveChanges() {
        if (isConfigViaCloudDevice(device.type)) {
            saveChangesViaCloud()
        }
        if (!isConfigViaHALDevice(device.type)) {
            return
        }

        //create empty map to hold selected settings
        val requestMap = mutableMapOf<String, Int>()

        //check which radio from video quality group checked to build param map
        if (findViewById<RadioButton>(R.id.device_settings_camera_video_quality_low).isChecked) {
            requestMap[LIVE_VIDEO_QUALITY] = getVideoQuality(LIVE_VIDEO_QUALITY_LOW)
        } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_quality_high).isChecked) {
            requestMap[LIVE_VIDEO_QUALITY] = getVideoQuality(LIVE_VIDEO_QUALITY_HIGH)
        } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_quality_max).isChecked) {
            requestMap[LIVE_VIDEO_QUALITY] = getVideoQuality(LIVE_VIDEO_QUALITY_MAX)
        }

        // Mode is sent as 1 for indoor and 2 for outdoor; with neither radio checked, no mode key
        // is added.
        if (hasEnvironment(device.type)) {
            if (findViewById<RadioButton>(R.id.device_settings_camera_video_mode_indoor).isChecked) {
                requestMap[VIDEO_ENVIRONMENT_MODE] = VIDEO_ENVIRONMENT_MODE_INDOOR
            } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_mode_outdoor).isChecked) {
                requestMap[VIDEO_ENVIRONMENT_MODE] = VIDEO_ENVIRONMENT_MODE_OUTDOOR
            }
        }

        //check which radio from video environment group checked to build param map
        if (hasEnvironment(device.type) && findViewById<RadioButton>(R.id.device_settings_camera_video_mode_indoor).isChecked) {
            if (findViewById<RadioButton>(R.id.device_settings_camera_video_environment_50).isChecked) {
                requestMap[VIDEO_ENVIRONMENT] = VIDEO_ENVIRONMENT_50
            } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_environment_60).isChecked) {
                requestMap[VIDEO_ENVIRONMENT] = VIDEO_ENVIRONMENT_60
            }
        }

        //check which radio from video layout group checked to build param map
        if (hasVideoLayout(device.type)) {
            if (findViewById<RadioButton>(R.id.device_settings_camera_video_layout_dual).isChecked) {
                requestMap[VIDEO_LAYOUT] = getVideoLayout(VIDEO_LAYOUT_DUAL)
            } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_layout_pano).isChecked) {
                requestMap[VIDEO_LAYOUT] = getVideoLayout(VIDEO_LAYOUT_PANO)
            } else if (findViewById<RadioButton>(R.id.device_settings_camera_video_layout_zoom).isChecked) {
                requestMap[VIDEO_LAYOUT] = getVideoLayout(VIDEO_LAYOUT_ZOOM)
            }
        }

        //check which radio from video color vision group checked to build param map
        if (hasColorNightVision(device.type)) {
            requestMap[COLOR_NIGHT_VISION] =
                if (findViewById<RadioButton>(R.id.device_settings_camera_video_color_vision_auto).isChecked) OFF else ON
        }

        //check mirror switch position to build param map
        if (hasMirror(device.type)) {
            requestMap[IMAGE_MIRROR] =
                if (findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isChecked) ON else OFF
        }

        //check flip switch position to build param map
        if (hasFlip(device.type)) {
            requestMap[IMAGE_FLIP] =
                if (findViewById<Switch>(R.id.device_settings_camera_flip_switch).isChecked) ON else OFF
        }

        //get mic seek bar progress to build param map
        if (hasMicrophoneVolume(device.type)) {
            requestMap[MIC_VOLUME] =
                findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).progress
        }

        //get speaker seek bar progress to build param map
        if (hasSpeakerVolume(device.type)) {
            requestMap[SPEAKER_VOLUME] =
                findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).progress
        }

        //get chime volume segment group selected position
        if (hasChimeVolume(device.type)) {
            CapabilityRepository.getChimeVolume(device.type)?.forEach {
                if (findViewById<SegmentedGroup>(R.id.device_settings_chime_volume_group).findViewById<RadioButton>(
                        it.first.hashCode()
                    ).isChecked
                ) {
                    requestMap[CHIME_VOLUME] = it.second
                }
            }

        }

        //scroll to bottom of scroll view so progress bar is visible
        findViewById<NestedScrollView>(R.id.device_settings_scroll_view).fullScroll(View.FOCUS_DOWN)

        //show save progress
        showSaveProgress()

        //clear the player of this device before applying the media config
        if (device.type == DeviceTypes.G1_BATTERY_CAM) {
            Thread {
                TUTKRepository.clearIJKPlayer(device.deviceId)
            }.start()
        }

        //call media config service
        val retrofitService = TUTKRetrofitServiceHelper.setMediaConfig(device, requestMap)
        retrofitService.enqueue(object : Callback<MediaConfig> {
            // Also the target of a non-successful response from onResponse. It logs the device
            // name and error, restores the save button, and shows the failure snackbar only while
            // the container view exists.
            override fun onFailure(call: Call<MediaConfig>, t: Throwable) {
                Timber.e("Set media config failed ${device.name} $t")
                //hide save progress
                hideSaveProgress()

                //check if container exists, if not screen not loaded
                if (findViewById<CoordinatorLayout>(R.id.device_settings_camera_container) != null) {
                    Snackbar.make(
                        findViewById(R.id.device_settings_camera_container),
                        R.string.msg_update_settings_fail,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

            }

            // On success, each field the response body carries is copied onto the cached device's
            // mediaConfig, so reopening this screen preselects the saved values. Fields that are
            // null in the body leave the cache as it was.
            override fun onResponse(call: Call<MediaConfig>, response: Response<MediaConfig>) {
                Timber.i("Set media config response ${device.name} ${response.body()}")

                //hide save progress
                hideSaveProgress()

                // A refused save ends as a failed one.
                if (!response.isSuccessful) return onFailure(call, HttpException(response))

                // update device media config cache
                OldMainRepository.getDeviceList()?.find { it.deviceId == device.deviceId }?.let {
                    response.body()?.liveVideoQuality?.let { quality ->
                        it.mediaConfig?.liveVideoQuality = quality
                    }

                    response.body()?.videoEnvironmentMode?.let { environment ->
                        it.mediaConfig?.videoEnvironmentMode = environment
                    }

                    response.body()?.videoEnvironment?.let { environment ->
                        it.mediaConfig?.videoEnvironment = environment
                    }

                    response.body()?.videoLayout?.let { layout ->
                        it.mediaConfig?.videoLayout = layout
                    }

                    response.body()?.colorNightVision?.let { vision ->
                        it.mediaConfig?.colorNightVision = vision
                    }

                    response.body()?.imageMirror?.let { mirror ->
                        it.mediaConfig?.imageMirror = mirror
                    }

                    response.body()?.imageFlip?.let { flip ->
                        it.mediaConfig?.imageFlip = flip
                    }

                    response.body()?.micVolume?.let { volume ->
                        it.mediaConfig?.micVolume = volume
                    }

                    // Also written to the device's top-level speakerVolume, which setAudioSettings
                    // prefers over mediaConfig when it is not null.
                    response.body()?.speakerVolume?.let { volume ->
                        it.mediaConfig?.speakerVolume = volume
                        it.speakerVolume = volume
                    }

                    response.body()?.chimeVolume?.let { volume ->
                        it.mediaConfig?.chimeVolume = volume
                    }
                }

                //only go back if the screen is still resumed
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    //set edited to false so the unsaved changes alert is not shown
                    edited = false

                    //go back
                    onBackPressed()
                }
            }
        })
    }

    /**
     * Called just before a request is enqueued: it disables the inputs and swaps the save button
     * for the progress bar. hideSaveProgress reverses both steps in each callback.
     */
    private fun showSaveProgress() {
        //disable buttons
        enableButtons(false)

        //alpha out save button and fade in progress bar
        TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
        findViewById<Button>(R.id.device_settings_camera_save_button).visibility = View.GONE
        findViewById<ProgressBar>(R.id.device_settings_camera_progress).visibility = View.VISIBLE
    }

    /**
     * Runs at the start of every callback, success or failure, so a failed save leaves the inputs
     * usable again.
     */
    private fun hideSaveProgress() {
        //enable buttons
        enableButtons(true)

        //fade out progress bar and alpha in save button
        TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
        findViewById<Button>(R.id.device_settings_camera_save_button).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.device_settings_camera_progress).visibility = View.GONE
    }

    /**
     * For each video feature the type supports, shows the shared title and card, checks the stored
     * value, and then attaches listeners; unsupported rows are hidden. The title and card are set
     * visible by whichever supported feature runs, so they appear if any one feature applies.
     */
    private fun setVideoSettings() {
        //create compound button listener for change listener
        val compoundButtonListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            edited = true
        }

        if (hasLiveQuality(device.type)) {
            //show views
            findViewById<TextView>(R.id.device_settings_camera_video_title).visibility =
                View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_video_container).visibility =
                View.VISIBLE

            // Labels come from capability list positions 0, 1 and 2 through getStringId, so the
            // list must have at least three entries or get throws.
            if (isSupportCapability) {
                findViewById<RadioButton>(R.id.device_settings_camera_video_quality_low).text =
                    getString(
                        getStringId(
                            CapabilityRepository.getLiveQuality(device.type).get(0).first
                        )
                    )
                findViewById<RadioButton>(R.id.device_settings_camera_video_quality_high).text =
                    getString(
                        getStringId(
                            CapabilityRepository.getLiveQuality(device.type).get(1).first
                        )
                    )
                findViewById<RadioButton>(R.id.device_settings_camera_video_quality_max).text =
                    getString(
                        getStringId(
                            CapabilityRepository.getLiveQuality(device.type).get(2).first
                        )
                    )
            }
            //set default view position
            when (device.mediaConfig?.liveVideoQuality) {
                LIVE_VIDEO_QUALITY_LOW -> findViewById<RadioButton>(R.id.device_settings_camera_video_quality_low).isChecked =
                    true
                LIVE_VIDEO_QUALITY_HIGH -> findViewById<RadioButton>(R.id.device_settings_camera_video_quality_high).isChecked =
                    true
                LIVE_VIDEO_QUALITY_MAX -> findViewById<RadioButton>(R.id.device_settings_camera_video_quality_max).isChecked =
                    true
                else -> findViewById<RadioButton>(R.id.device_settings_camera_video_quality_low).isChecked =
                    true
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_camera_video_quality_low).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_quality_high).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_quality_max).setOnCheckedChangeListener(
                compoundButtonListener
            )
        } else {
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_quality).visibility =
                View.GONE
        }

        if (hasEnvironment(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_video_title).visibility =
                View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_video_container).visibility =
                View.VISIBLE

            //set default view position
            val environmentModeIndoor = device.mediaConfig?.videoEnvironmentMode == 1
            if (environmentModeIndoor) {
                findViewById<RadioButton>(R.id.device_settings_camera_video_mode_indoor).isChecked =
                    true
            } else {
                findViewById<RadioButton>(R.id.device_settings_camera_video_mode_outdoor).isChecked =
                    true
                hideEnvironment()
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_camera_video_mode_indoor).setOnCheckedChangeListener(
                compoundButtonListener
            )

            //set change listeners and specific outdoor listener to set environment visibilities
            findViewById<RadioButton>(R.id.device_settings_camera_video_mode_outdoor).setOnCheckedChangeListener { _, isChecked ->
                edited = true

                if (isChecked) {
                    hideEnvironment()
                } else {
                    showEnvironment()
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_mode).visibility =
                View.GONE
            findViewById<View>(R.id.device_settings_camera_video_mode_separator).visibility =
                View.GONE
        }

        // Handles the environment row with the same hasEnvironment check as the mode block above.
        // A stored 50 checks the 50 radio; anything else, including null, checks 60.
        if (hasEnvironment(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_video_title).visibility =
                View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_video_container).visibility =
                View.VISIBLE

            //set default view position
            val environment50Hz = device.mediaConfig?.videoEnvironment == 50
            if (environment50Hz) {
                findViewById<RadioButton>(R.id.device_settings_camera_video_environment_50).isChecked =
                    true
            } else {

                findViewById<RadioButton>(R.id.device_settings_camera_video_environment_60).isChecked =
                    true
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_camera_video_environment_50).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_environment_60).setOnCheckedChangeListener(
                compoundButtonListener
            )
        } else {
            // When hasEnvironment is false, both else branches hide the same separator; hiding it
            // twice has no further effect.
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_environment).visibility =
                View.GONE
            findViewById<View>(R.id.device_settings_camera_video_mode_separator).visibility =
                View.GONE
        }

        if (hasVideoLayout(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_video_title).visibility =
                View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_video_container).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_layout).visibility =
                View.VISIBLE
            // Logs the stored layout value so that an unmatched value, which leaves no radio
            // checked, can be seen in debug logs.
            Timber.d("videoLayout: ${device.mediaConfig?.videoLayout}")

            //set default view position
            when (device.mediaConfig?.videoLayout) {
                VIDEO_LAYOUT_DUAL -> findViewById<RadioButton>(R.id.device_settings_camera_video_layout_dual).isChecked =
                    true
                VIDEO_LAYOUT_PANO -> findViewById<RadioButton>(R.id.device_settings_camera_video_layout_pano).isChecked =
                    true
                VIDEO_LAYOUT_ZOOM -> findViewById<RadioButton>(R.id.device_settings_camera_video_layout_zoom).isChecked =
                    true
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_camera_video_layout_dual).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_layout_pano).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_layout_zoom).setOnCheckedChangeListener(
                compoundButtonListener
            )
        } else {
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_layout).visibility =
                View.GONE
        }

        if (hasColorNightVision(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_video_title).visibility =
                View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_video_container).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_color_vision).visibility =
                View.VISIBLE

            //set default view position
            val colorVisionAuto = device.mediaConfig?.colorNightVision == 0

            if (colorVisionAuto) {
                findViewById<RadioButton>(R.id.device_settings_camera_video_color_vision_auto).isChecked =
                    true
            } else {
                findViewById<RadioButton>(R.id.device_settings_camera_video_color_vision_day).isChecked =
                    true
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_camera_video_color_vision_day).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_camera_video_color_vision_auto).setOnCheckedChangeListener(
                compoundButtonListener
            )
        } else {
            findViewById<ConstraintLayout>(R.id.device_settings_camera_video_color_vision).visibility =
                View.GONE
        }
    }

    /**
     * Hides the whole image card when the type supports neither mirror nor flip. Otherwise each
     * row is configured or hidden alone, and the shared separator is hidden when either row is
     * missing.
     */
    private fun setImageSettings() {
        if (!hasFlip(device.type) && !hasMirror(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_image_title).visibility = View.GONE
            findViewById<CardView>(R.id.device_settings_camera_image_container).visibility =
                View.GONE
            return
        }
        //set mirror switch listeners
        if (hasMirror(device.type)) {
            // Only a stored 1 turns the switch on; null or any other value leaves it off with the
            // off label.
            val mirrorStatus = device.mediaConfig?.imageMirror == 1
            //set default visibility
            if (mirrorStatus) {
                findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isChecked = true
                findViewById<TextView>(R.id.device_settings_camera_mirror_status).setText(R.string.bt_on)
            } else {
                findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isChecked = false
                findViewById<TextView>(R.id.device_settings_camera_mirror_status).setText(R.string.bt_off)
            }

            //set listeners
            findViewById<Switch>(R.id.device_settings_camera_mirror_switch).setOnCheckedChangeListener { _, isChecked ->
                edited = true

                if (isChecked) {
                    findViewById<TextView>(R.id.device_settings_camera_mirror_status).setText(R.string.bt_on)
                } else {
                    findViewById<TextView>(R.id.device_settings_camera_mirror_status).setText(R.string.bt_off)
                }
            }
            // Tapping the label toggles the switch, which runs the listener above, so the label
            // text and edited change too.
            findViewById<TextView>(R.id.device_settings_camera_mirror_status).setOnClickListener {
                findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isChecked =
                    !findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isChecked
            }
        } else {
            findViewById<TextView>(R.id.device_settings_camera_mirror_title).visibility = View.GONE
            findViewById<Switch>(R.id.device_settings_camera_mirror_switch).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_mirror_status).visibility = View.GONE
            findViewById<View>(R.id.device_settings_camera_image_separator).visibility = View.GONE
        }

        //set flip switch listeners
        if (hasFlip(device.type)) {
            val flipStatus = device.mediaConfig?.imageFlip == 1
            if (flipStatus) {
                findViewById<Switch>(R.id.device_settings_camera_flip_switch).isChecked = true
                findViewById<TextView>(R.id.device_settings_camera_flip_status).setText(R.string.bt_on)
            } else {
                findViewById<Switch>(R.id.device_settings_camera_flip_switch).isChecked = false
                findViewById<TextView>(R.id.device_settings_camera_flip_status).setText(R.string.bt_off)
            }

            //set listeners
            findViewById<Switch>(R.id.device_settings_camera_flip_switch).setOnCheckedChangeListener { _, isChecked ->
                edited = true

                if (isChecked) {
                    findViewById<TextView>(R.id.device_settings_camera_flip_status).setText(R.string.bt_on)
                } else {
                    findViewById<TextView>(R.id.device_settings_camera_flip_status).setText(R.string.bt_off)
                }
            }
            findViewById<TextView>(R.id.device_settings_camera_flip_status).setOnClickListener {
                findViewById<Switch>(R.id.device_settings_camera_flip_switch).isChecked =
                    !findViewById<Switch>(R.id.device_settings_camera_flip_switch).isChecked
            }
        } else {
            findViewById<TextView>(R.id.device_settings_camera_flip_title).visibility = View.GONE
            findViewById<Switch>(R.id.device_settings_camera_flip_switch).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_flip_status).visibility = View.GONE
            findViewById<View>(R.id.device_settings_camera_image_separator).visibility = View.GONE
        }
    }

    /**
     * On confirm, sets mic to 100 and speaker to 70 through the seek bars. This fires their
     * progress listeners, so the status texts update and edited becomes true; values beyond a
     * bar's max are clamped by the SeekBar. These are the same numbers the suggestion texts show.
     */
    private fun showAudioAdjustTip() {
        val alert =
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
        alert.setTitle(R.string.title_tip)
        alert.setMessage(R.string.msg_tip_audio_adjust_dialog)
        alert.setCancelable(true)
        alert.setPositiveButton(R.string.bt_confirm) { _, _ ->
            // Set mic volume 100
            findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).progress = 100

            // Set speaker volume 70
            findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).progress = 70
        }
        alert.setNegativeButton(R.string.common_skip, null)
        alert.show()
    }

    /**
     * Hides the audio card when the type supports neither mic nor speaker volume. Otherwise each
     * row gets its stored value, an optional capability range, a listener, and for two types a
     * recommended value; unsupported rows are hidden.
     */
    private fun setAudioSettings() {
        if (!hasSpeakerVolume(device.type) && !hasMicrophoneVolume(device.type)) {
            findViewById<TextView>(R.id.device_settings_camera_audio_title).visibility = View.GONE
            findViewById<CardView>(R.id.device_settings_camera_audio_container).visibility =
                View.GONE
            return
        }
        //set mic seek bar
        if (hasMicrophoneVolume(device.type)) {
            //update volume value
            findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).progress =
                device.mediaConfig?.micVolume ?: 0
            findViewById<TextView>(R.id.device_settings_camera_mic_status).text =
                (device.mediaConfig?.micVolume ?: 0).toString()

            if (isSupportCapability) {
                //update volume range
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).min =
                        CapabilityRepository.getMicrophoneVolume(device.type)?.first ?: 0
                }
                // Falls back to 100 when the capability repository has no mic range for this type.
                findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).max =
                    CapabilityRepository.getMicrophoneVolume(device.type)?.second ?: 100
            }

            //set change listener
            findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).setOnSeekBarChangeListener(
                object :
                    SeekBar.OnSeekBarChangeListener {
                    // Fires for both user drags and code changes to progress, keeping the number
                    // text in step and marking the screen edited.
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        edited = true
                        findViewById<TextView>(R.id.device_settings_camera_mic_status).text =
                            progress.toString()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })

            // Only these two types show a recommendation (100 for mic); other types do not set the
            // suggestion's visibility here.
            when (device.type) {
                DeviceTypes.G3_BATTERY_CAM -> {
                    findViewById<TextView>(R.id.device_settings_camera_mic_suggestion).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.device_settings_camera_mic_suggestion).text =
                        getString(R.string.msg_tip_audio_recommended, 100)
                }
                DeviceTypes.DOOR_BELL -> {
                    findViewById<TextView>(R.id.device_settings_camera_mic_suggestion).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.device_settings_camera_mic_suggestion).text =
                        getString(R.string.msg_tip_audio_recommended, 100)
                }
            }
        } else {
            findViewById<View>(R.id.device_settings_camera_audio_separator).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_mic_title).visibility = View.GONE
            findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_mic_status).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_mic_suggestion).visibility = View.GONE
        }

        //set speaker seek bar
        if (hasSpeakerVolume(device.type)) {

            // Prefers the device's top-level speakerVolume, which both save paths write on
            // success, and falls back to mediaConfig, then to 0.
            val speakVolume = if (device.speakerVolume != null) {
                device.speakerVolume ?: 0
            } else {
                device.mediaConfig?.speakerVolume ?: 0
            }

            //update volume value
            findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).progress =
                speakVolume
            findViewById<TextView>(R.id.device_settings_camera_speaker_status).text =
                speakVolume.toString()

            // Same range rules as the mic bar: min from capabilities only on API 26 and newer, max
            // with a fallback of 100.
            if (isSupportCapability) {
                //update volume range
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).min =
                        CapabilityRepository.getSpeakerVolume(device.type)?.first ?: 0
                }
                findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).max =
                    CapabilityRepository.getSpeakerVolume(device.type)?.second ?: 100
            }

            //set change listener
            findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).setOnSeekBarChangeListener(
                object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        edited = true
                        findViewById<TextView>(R.id.device_settings_camera_speaker_status).text =
                            progress.toString()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })

            // The recommended speaker value is 70 for the same two types, the number
            // showAudioAdjustTip applies.
            when (device.type) {
                DeviceTypes.G3_BATTERY_CAM -> {
                    findViewById<TextView>(R.id.device_settings_camera_speaker_suggestion).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.device_settings_camera_speaker_suggestion).text =
                        getString(R.string.msg_tip_audio_recommended, 70)
                }
                DeviceTypes.DOOR_BELL -> {
                    findViewById<TextView>(R.id.device_settings_camera_speaker_suggestion).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.device_settings_camera_speaker_suggestion).text =
                        getString(R.string.msg_tip_audio_recommended, 70)
                }
            }

        } else {
            // Shares one separator with the mic row, so a type missing either volume hides it.
            findViewById<View>(R.id.device_settings_camera_audio_separator).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_speaker_title).visibility = View.GONE
            findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).visibility =
                View.GONE
            findViewById<TextView>(R.id.device_settings_camera_speaker_status).visibility = View.GONE
            findViewById<TextView>(R.id.device_settings_camera_speaker_suggestion).visibility =
                View.GONE
        }
    }

    /**
     * Shows a one-button tip with the given string resource. Any exception while building or
     * showing the dialog is only logged, so a tooltip tap cannot crash the screen.
     */
    private fun showDeviceSettingTipDialog(resMsg: Int) {
        try {
            val alert =
                AlertDialog.Builder(this, R.style.AlertDialogTheme)
            alert.setTitle(R.string.title_tip)
            alert.setMessage(resMsg)
            alert.setCancelable(true)
            alert.setPositiveButton(R.string.common_ok) { _, _ ->
            }
            alert.show()
        } catch (e: Exception) {
            Timber.e(e, "showDeviceSettingTipDialog")
        }
    }

    private fun setSirenSettings() {
        //create compound button listener for change listener
        val compoundButtonListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            edited = true
        }
    }

    /**
     * Builds the chime card: volume, type and siren duration rows share one title and container,
     * which become visible if any of the three applies. The siren row is driven here by whether
     * the device has a sirenDuration value, with range or preset controls chosen by type.
     */
    private fun setChimeSettings() {
        //create compound button listener for change listener
        val compoundButtonListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            edited = true
        }

        //chime info tooltip
        findViewById<ImageView>(R.id.device_settings_chime_volume_tooltip).setOnClickListener {
            showDeviceSettingTipDialog(R.string.system_chime_volume_tip_msg)
        }

        if (hasChimeVolume(device.type)) {
            TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
            findViewById<TextView>(R.id.device_settings_camera_chime_title).visibility = View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_chime_container).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.device_settings_camera_chime_volume).visibility =
                View.VISIBLE
            // A missing stored chime volume counts as 0, which buckets to mute below.
            val chimeVolumeDeviceConfig = device.mediaConfig?.chimeVolume ?: 0
            if (isSupportCapability) {
                // The volume radios are created only when capabilities exist. Their ids are the
                // hashCodes of each pair's first value, which both this method and saveChanges use
                // to find them.
                findViewById<SegmentedGroup>(R.id.device_settings_chime_volume_group).addRadioButtons(
                    this,
                    CapabilityRepository.getChimeVolume(device.type)
                )

                // Buckets the stored value to one preset. For example, 40 is not 0 or less and not
                // 25 or less, but is 50 or less, so it becomes 50; 80 becomes 100; a negative
                // value becomes 0.
                val currentChimeVolume = when {
                    chimeVolumeDeviceConfig <= CHIME_VOLUME_MUTE -> CHIME_VOLUME_MUTE
                    chimeVolumeDeviceConfig <= CHIME_VOLUME_MINIMUM -> CHIME_VOLUME_MINIMUM
                    chimeVolumeDeviceConfig <= CHIME_VOLUME_MEDIUM -> CHIME_VOLUME_MEDIUM
                    else -> CHIME_VOLUME_MAX
                }

                // For each pair, attaches the listener, sets the label from getStringId, and
                // checks the radio whose second value equals the bucket. If no pair holds that
                // value, no radio is checked and saveChanges adds no chime key.
                CapabilityRepository.getChimeVolume(device.type)?.forEach {
                    findViewById<SegmentedGroup>(R.id.device_settings_chime_volume_group).findViewById<RadioButton>(
                        it.first.hashCode()
                    ).setOnCheckedChangeListener(compoundButtonListener)
                    findViewById<SegmentedGroup>(R.id.device_settings_chime_volume_group).findViewById<RadioButton>(
                        it.first.hashCode()
                    ).text = getString(getStringId(it.first))
                    findViewById<SegmentedGroup>(R.id.device_settings_chime_volume_group).findViewById<RadioButton>(
                        it.first.hashCode()
                    ).isChecked = (it.second == currentChimeVolume)
                }
            }

        }

        if (hasChimeType(device.type)) {
            TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
            findViewById<TextView>(R.id.device_settings_camera_chime_title).visibility = View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_chime_container).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.device_settings_camera_chime_type).visibility =
                View.VISIBLE

            // A null chimeType counts as 0. The value is bucketed as an upper bound: 2 checks
            // radio 3, 7 checks radio 4, and a negative value checks radio 1.
            val chimeType = device.chimeType ?: 0
            when {
                chimeType <= CLOUD_CHIME_TYPE_0 -> findViewById<RadioButton>(R.id.device_settings_chime_type_1).isChecked =
                    true
                chimeType <= CLOUD_CHIME_TYPE_1 -> findViewById<RadioButton>(R.id.device_settings_chime_type_2).isChecked =
                    true
                chimeType <= CLOUD_CHIME_TYPE_2 -> findViewById<RadioButton>(R.id.device_settings_chime_type_3).isChecked =
                    true
                else -> findViewById<RadioButton>(R.id.device_settings_chime_type_4).isChecked =
                    true
            }

            //set change listeners
            findViewById<RadioButton>(R.id.device_settings_chime_type_1).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_chime_type_2).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_chime_type_3).setOnCheckedChangeListener(
                compoundButtonListener
            )
            findViewById<RadioButton>(R.id.device_settings_chime_type_4).setOnCheckedChangeListener(
                compoundButtonListener
            )
        }

        Timber.d("checkSirenDuration: ${device.type}: ${hasSirenDurationRange(device.type)}")

        // The siren row depends on the device carrying a sirenDuration value, not on type alone.
        // Within it, the range seek bar and the preset radios are each configured only when the
        // type supports them.
        if (device.sirenDuration != null) {
            findViewById<TextView>(R.id.device_settings_camera_chime_title).visibility = View.VISIBLE
            findViewById<CardView>(R.id.device_settings_camera_chime_container).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.device_settings_camera_siren_duration).visibility =
                View.VISIBLE

            if (hasSirenDurationRange(device.type)) {
                // The progress is set after min and max, so the stored value is not clamped to
                // the default 0..100 range. The status text below reads this progress.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Falls back to a minimum of 10 and a maximum of 300 when capabilities give no
                    // range.
                    findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).min =
                        CapabilityRepository.getSirenDurationRange(device.type)?.first ?: 10
                }
                findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).max =
                    CapabilityRepository.getSirenDurationRange(device.type)?.second ?: 300

                // A null duration starts the bar at 10, the same value as the fallback minimum.
                findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).progress =
                    device.sirenDuration ?: 10

                findViewById<TextView>(R.id.device_settings_siren_duration_status).text =
                    getString(
                        R.string.duration_seconds_text,
                        findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).progress
                    )

                // Keeps the formatted duration text in step with every progress change and marks
                // the screen edited.
                findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).setOnSeekBarChangeListener(
                    object :
                        SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            edited = true
                            findViewById<TextView>(R.id.device_settings_siren_duration_status).text =
                                getString(R.string.duration_seconds_text, progress)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {

                        }
                    })
            }

            // Radio 1 is labelled from the string id of the first capability name; radios 2 to 5
            // show the formatted second value of entries 1 to 4. The list therefore needs at least
            // five entries.
            if (hasSirenDuration(device.type)) {
                findViewById<RadioButton>(R.id.device_settings_siren_duration_1).text =
                    getString(
                        getStringId(
                            CapabilityRepository.getSirenDuration(device.type).get(0).first
                        )
                    )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_2).text =
                    getString(
                        getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type).get(1).second
                    )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_3).text =
                    getString(
                        getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type).get(2).second
                    )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_4).text =
                    getString(
                        getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type).get(3).second
                    )
                findViewById<RadioButton>(R.id.device_settings_siren_duration_5).text =
                    getString(
                        getDurationTextStringId(),
                        CapabilityRepository.getSirenDuration(device.type).get(4).second
                    )

                // A null duration counts as 120. The value is bucketed by upper bound: 45 checks
                // radio 3 (up to 60), 200 checks radio 5, and 0 or less checks radio 1.
                val sirenDuration = device.sirenDuration ?: 120
                when {
                    sirenDuration <= CLOUD_SIREN_DURATION_OFF -> findViewById<RadioButton>(R.id.device_settings_siren_duration_1).isChecked =
                        true
                    sirenDuration <= CLOUD_SIREN_DURATION_MIN -> findViewById<RadioButton>(R.id.device_settings_siren_duration_2).isChecked =
                        true
                    sirenDuration <= CLOUD_SIREN_DURATION_MID -> findViewById<RadioButton>(R.id.device_settings_siren_duration_3).isChecked =
                        true
                    sirenDuration <= CLOUD_SIREN_DURATION_LONG -> findViewById<RadioButton>(R.id.device_settings_siren_duration_4).isChecked =
                        true
                    else -> findViewById<RadioButton>(R.id.device_settings_siren_duration_5).isChecked =
                        true
                }
            }
        }
    }

    /**
     * Shows the environment row and its separator with an animated transition. It is called when
     * outdoor becomes unchecked.
     */
    private fun showEnvironment() {
        TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
        findViewById<ConstraintLayout>(R.id.device_settings_camera_video_environment).visibility =
            View.VISIBLE
        findViewById<View>(R.id.device_settings_camera_video_mode_separator).visibility =
            View.VISIBLE
    }

    /**
     * Hides the environment row and separator with an animation. It is called when outdoor is
     * checked and during setup when the stored mode is not indoor.
     */
    private fun hideEnvironment() {
        TransitionManager.beginDelayedTransition(findViewById<CoordinatorLayout>(R.id.device_settings_camera_container))
        findViewById<ConstraintLayout>(R.id.device_settings_camera_video_environment).visibility =
            View.GONE
        findViewById<View>(R.id.device_settings_camera_video_mode_separator).visibility =
            View.GONE
    }

    /**
     * Turns the video radio groups, mirror and flip controls, and the three seek bars on or off
     * together. It runs for every save whatever the type, including views that are hidden.
     */
    private fun enableButtons(status: Boolean) {
        findViewById<SegmentedGroup>(R.id.device_settings_camera_video_quality_group).children.forEach {
            it.isEnabled = status
        }
        findViewById<SegmentedGroup>(R.id.device_settings_camera_video_mode_group).children.forEach {
            it.isEnabled = status
        }
        findViewById<SegmentedGroup>(R.id.device_settings_camera_video_environment_group).children.forEach {
            it.isEnabled = status
        }
        findViewById<SegmentedGroup>(R.id.device_settings_camera_video_layout_group).children.forEach {
            it.isEnabled = status
        }
        findViewById<SegmentedGroup>(R.id.device_settings_camera_video_color_vision_group).children.forEach {
            it.isEnabled = status
        }
        findViewById<Switch>(R.id.device_settings_camera_mirror_switch).isEnabled = status
        findViewById<TextView>(R.id.device_settings_camera_mirror_status).isEnabled = status
        findViewById<Switch>(R.id.device_settings_camera_flip_switch).isEnabled = status
        findViewById<TextView>(R.id.device_settings_camera_flip_status).isEnabled = status
        findViewById<SeekBar>(R.id.device_settings_camera_mic_seek_bar).isEnabled = status
        findViewById<SeekBar>(R.id.device_settings_camera_speaker_seek_bar).isEnabled = status
        findViewById<SeekBar>(R.id.device_settings_siren_duration_seek_bar).isEnabled = status
    }

    /**
     * Turns a local quality id into the value to send. With capabilities, ids 1, 2 and 3 read the
     * second value at list positions 0, 1 and 2; without them, the id itself is sent, so high
     * gives 2. Any other id gives low, 1.
     */
    private fun getVideoQuality(id: Int): Int {
        return when (id) {
            LIVE_VIDEO_QUALITY_LOW -> if (isSupportCapability) CapabilityRepository.getLiveQuality(
                device.type
            ).get(0).second else LIVE_VIDEO_QUALITY_LOW
            LIVE_VIDEO_QUALITY_HIGH -> if (isSupportCapability) CapabilityRepository.getLiveQuality(
                device.type
            ).get(1).second else LIVE_VIDEO_QUALITY_HIGH
            LIVE_VIDEO_QUALITY_MAX -> if (isSupportCapability) CapabilityRepository.getLiveQuality(
                device.type
            ).get(2).second else LIVE_VIDEO_QUALITY_MAX
            else -> LIVE_VIDEO_QUALITY_LOW
        }
    }

    /**
     * Same mapping as getVideoQuality for layouts: with capabilities, ids 1 to 3 read the second
     * value at positions 0 to 2 of the layout list; otherwise the id itself is sent, and unknown
     * ids give dual, 1.
     */
    private fun getVideoLayout(id: Int): Int {
        return when (id) {
            VIDEO_LAYOUT_DUAL -> if (isSupportCapability) CapabilityRepository.getVideoLayout(
                device.type
            ).get(0).second else VIDEO_LAYOUT_DUAL
            VIDEO_LAYOUT_PANO -> if (isSupportCapability) CapabilityRepository.getVideoLayout(
                device.type
            ).get(1).second else VIDEO_LAYOUT_PANO
            VIDEO_LAYOUT_ZOOM -> if (isSupportCapability) CapabilityRepository.getVideoLayout(
                device.type
            ).get(2).second else VIDEO_LAYOUT_ZOOM
            else -> VIDEO_LAYOUT_DUAL
        }
    }
}
