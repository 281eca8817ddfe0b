/*
 * Caches capability data from three server responses in three private SharedPreferences stores and
 * answers feature questions from them. Device capabilities are written by
 * setup(CapabilityManagementResponse) under keys built from the device type plus a feature name.
 * Channel capabilities are written by setup(ChannelCapabilitiesResponse) under keys built from the
 * channel model plus a feature name. Cloud capabilities are kept as one Gson JSON string. Each
 * setup clears its store first, so the latest response replaces the previous one, and the has/get
 * readers decode the stored forms: booleans and ints directly, min/max pairs as two-string sets,
 * step lists as JSON, and arrays as comma-joined strings. A key never written reads as false,
 * empty or null, and the Steps functions turn step lists into StepData with localised labels.
 */
package com.norrazo.capability

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getConfigManagerRetrofitService
import com.norrazo.network.models.configmanager.CloudCapabilitiesResponse
import com.norrazo.network.models.configmanager.Contact
import com.norrazo.network.models.configmanager.Dialect
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.capability.CapabilityManagementResponse
import com.norrazo.network.models.devices.capability.ChannelCapabilitiesResponse
import com.norrazo.network.models.devices.capability.Ratio
import com.norrazo.network.models.devices.capability.Step
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.modes.DetectionStatus
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * All state lives in the three lazily opened preference files and their editors, so every answer
 * depends on which setup calls have run before it in the process or in an earlier run.
 */
object CapabilityRepository {

    /**
     * Each version key sits in the store whose data it describes, and its getter returns -1 while
     * the key is absent.
     */
    private const val VERSION = "version"
    private const val CHANNEL_CAPABILITIES_VERSION = "channel_capabilities_version"
    private const val CLOUD_CAPABILITIES_VERSION = "cloud_capabilities_version"
    private const val CAPABILITIES = "capabilities"
    private const val CHANNEL_CAPABILITIES = "channel_capabilities"
    private const val CLOUD_CAPABILITIES = "cloud_capabilities"

    /**
     * Feature suffixes are appended to a prefix. The same suffix can appear in the device store
     * and in the channel store, for example LIGHT as "82_light" and "M1_light", because the two
     * stores are separate files.
     */
    private const val CAMERA = "camera"
    private const val MOTION_MASK = "motion_mask"
    private const val COLOR_NIGHT_VISION = "color_night_vision"
    private const val DATE_FORMAT = "date_format"
    private const val DEVICE_TYPE = "device_type"
    private const val FACE_RECOGNITION_MODE = "face_recognition_mode"
    private const val FACTORY_RESET = "factory_reset"
    private const val FLIP = "flip"
    private const val FORCED_OTA_TIMEOUT = "forced_ota_timeout"
    private const val FORMAT_STORAGE = "format_storage"
    private const val LIGHT = "light"
    private const val LIGHT_DURATION = "light_duration"
    private const val LIGHT_INTENSITY = "light_intensity"
    private const val LIVE_QUALITY = "live_quality"
    private const val ASPECT_RATIO = "aspect_ratio"
    private const val LOCAL_STORAGE = "local_storage"
    private const val MICROPHONE_VOLUME = "microphone_volume"
    private const val MIRROR = "mirror"
    private const val MOTION_DETECTION_SENSITIVITY = "motion_detection_sensitivity"
    private const val MOTION_DETECTION_RANGE = "motion_detection_range"
    private const val PIR_DETECTION_RANGE = "pir_detection_range"
    private const val AI_DETECTION_RANGE = "ai_detection_range"
    private const val VIDEO_ENVIRONMENT_MODE = "video_environment_mode"
    private const val VIDEO_ENVIRONMENT = "video_environment"
    private const val MOTION_DETECTION_SLEEP_PERIOD = "motion_detection_sleep_period"
    private const val PT_CAPABLE = "pt_capable"
    private const val DOORBELL_CHIME_VOLUME = "doorbell_chime_volume"
    private const val DOORBELL_VOICE_PROMPT = "doorbell_voice_prompt"
    private const val CHIME_TYPE = "chime_type"
    private const val PT_MOTION_TRACKING = "pt_motion_tracking"
    private const val PT_PAN_INVERTED = "pt_pan_inverted"
    private const val PT_PAN_DEGREE_RANGE = "pt_pan_degree_range"
    private const val PT_PAN_SPEED_RANGE = "pt_pan_speed_range"
    private const val PT_PRIVACY_MODE = "pt_privacy_mode"
    private const val PT_RESET_POSITION = "pt_reset_position"
    private const val PT_SCAN_AREA = "pt_scan_area"
    private const val PT_TILT_INVERTED = "pt_tilt_inverted"
    private const val PT_TILT_DEGREE_RANGE = "pt_tilt_degree_range"
    private const val PT_TILT_SPEED_RANGE = "pt_tilt_speed_range"
    /**
     * This holds the JSON step list, while PT_PAN_SPEED_RANGE holds the min/max set for the same
     * speed. The two strings differ, so both keys can exist under one device prefix.
     */
    private const val PT_PAN_SPEED_STEPS = "pt_pan_speed"
    private const val PT_TILT_SPEED_STEPS = "pt_tilt_speed"
    private const val PT_VIDEO_LAYOUT = "pt_video_layout"
    private const val PT_ZOOM = "pt_zoom"
    private const val PERSON_DETECTION = "person_detection"
    private const val PLAYBACK_SOURCE = "playback_source"
    private const val REBOOT = "reboot"
    private const val REMOVABLE_STORAGE = "removable_storage"
    private const val RESET_SETTINGS = "reset_settings"
    private const val SIREN = "siren"
    private const val SIREN_DURATION = "siren_duration"
    private const val SIREN_DURATION_RANGE = "siren_duration_range"
    private const val ENFORCER = "enforcer"
    private const val ENFORCER_DURATION = "enforcer_duration"
    private const val SOUND_DETECTION = "sound_detection"
    private const val SPEAKER = "speaker"
    private const val SPEAKER_VOLUME = "speaker_volume"
    private const val TALK = "talk"
    private const val UPDATE_FIRMWARE = "update_firmware"
    private const val PET_DETECTION = "pet_detection"
    private const val PRO_MON = "pro_mon"
    private const val VIDEO_MON = "video_mon"
    private const val TIMEZONE = "timezone"
    private const val BATTERY_SAVER = "battery_saver"
    private const val DETECTION_MODES = "detection_modes"
    private const val COMPATIBLE_RECORDERS = "compatible_recorders"
    private const val WIDTH = "width"
    private const val HEIGHT = "height"
    private const val PLAYBACK_WIDTH = "playback_width"
    private const val PLAYBACK_HEIGHT = "playback_height"
    private const val PLAYBACK_CODEC = "playback_codec"
    private const val SHIELD = "shield"

    /**
     * Holds the set of model names from the last channel response. It shares the channel store
     * with the per-model keys but carries no model prefix.
     */
    private const val CHANNEL_MODELS = "channel_models"

    /**
     * mergePair puts this separator between a step key and its value, and splitPair splits on it.
     * splitPair keeps only the first two parts, so a key containing this text loses everything
     * after it.
     */
    private const val SPLIT_KEY = "!@#$%"

    /**
     * Opened on first use, so NorraZoApplication.context must be set before any member here
     * touches a device capability. The device-type setup writes this store and the deviceType
     * getters read it.
     */
    internal val capabilitiesSharedPreferences: SharedPreferences by lazy {
        NorraZoApplication.context.getSharedPreferences(CAPABILITIES, Context.MODE_PRIVATE)
    }
    /**
     * A single editor is reused for every device write. Puts stay pending on this instance until
     * the next apply(), and clear() followed by apply() on it removes every key at once.
     */
    private val editor: SharedPreferences.Editor by lazy {
        capabilitiesSharedPreferences.edit()
    }

    /**
     * Holds only the cloud version int and one JSON string of the whole CloudCapabilitiesResponse.
     */
    internal val cloudCapabilitiesSharedPreferences: SharedPreferences by lazy {
        NorraZoApplication.context.getSharedPreferences(CLOUD_CAPABILITIES, Context.MODE_PRIVATE)
    }
    private val cloudCapabilitiesEditor: SharedPreferences.Editor by lazy {
        cloudCapabilitiesSharedPreferences.edit()
    }

    /**
     * Holds the channel version, the model set and the per-model keys written by
     * setup(ChannelCapabilitiesResponse).
     */
    internal val channelCapabilitiesSharedPreferences: SharedPreferences by lazy {
        NorraZoApplication.context.getSharedPreferences(CHANNEL_CAPABILITIES, Context.MODE_PRIVATE)
    }
    private val channelCapabilitiesEditor: SharedPreferences.Editor by lazy {
        channelCapabilitiesSharedPreferences.edit()
    }

    /**
     * The clear is committed at once, so later puts on the same editor fill an empty store instead
     * of merging with the old keys.
     */
    fun clearDeviceCapabilities() {
        editor.clear().apply()
    }

    fun clearChannelCapabilities() {
        channelCapabilitiesEditor.clear().apply()
    }

    /**
     * Rebuilds the channel store in a fixed order: clear, then write the version and the model
     * set, then write the per-model flags and ranges, and finally call apply() once.
     */
    fun setup(response: ChannelCapabilitiesResponse?) {
        Timber.d("checkCapability -->setup: ${response?.capabilities}")

        // A null response returns before the clear, so the previously stored channel data stays
        // readable.
        if (response == null)
            return
        clearChannelCapabilities()
        // A missing version is stored as 1, so getChannelCapabilitiesVersion returns -1 only
        // before the first channel setup.
        channelCapabilitiesEditor.putInt(CHANNEL_CAPABILITIES_VERSION, response.version ?: 1)
        // The model set is built from every entry, while the per-model keys below are written only
        // for entries whose model is non-null.
        channelCapabilitiesEditor.putStringSet(CHANNEL_MODELS, response.capabilities.map { it.model }.toSet())
        response.capabilities.forEach {
            val channel = it.model ?: return@forEach
            // cc is the model name plus an underscore, so model M1 yields keys such as M1_light
            // and M1_siren.
            val cc = modelKey(channel)
            // The Editor extension skips null values, so a field missing from the response leaves
            // its key unset and later reads fall back to false, null or an empty list.
            channelCapabilitiesEditor.putAnyValue(cc + LIGHT, it.light)
            channelCapabilitiesEditor.putAnyValue(cc + SIREN, it.siren)
            channelCapabilitiesEditor.putAnyValue(cc + ENFORCER, it.enforcer)
            channelCapabilitiesEditor.putAnyValue(cc + SPEAKER, it.speaker)
            // Detection modes and compatible recorders are read back by splitting on commas, which
            // matches the Array branch of the extension: an array of 1 and 3 is stored as "1,3".
            channelCapabilitiesEditor.putAnyValue(cc + DETECTION_MODES, it.detectionModes)
            channelCapabilitiesEditor.putAnyValue(cc + COMPATIBLE_RECORDERS, it.compatibleRecorders)
            channelCapabilitiesEditor.putAnyValue(cc + WIDTH, it.resolution?.width)
            channelCapabilitiesEditor.putAnyValue(cc + HEIGHT, it.resolution?.height)
            channelCapabilitiesEditor.putAnyValue(cc + SHIELD, it.shield)
            channelCapabilitiesEditor.putAnyValue(cc + PT_PRIVACY_MODE, it.panTilt?.privacyMode)
            channelCapabilitiesEditor.putAnyValue(cc + PT_SCAN_AREA, it.panTilt?.scanArea)
            channelCapabilitiesEditor.putAnyValue(cc + PT_RESET_POSITION, it.panTilt?.resetPosition)
            // Speed ranges are stored as a string set from convertMinMax. A missing min becomes 0
            // and a missing max becomes 100, so min null and max 8 is stored as {"0","8"}.
            it.panTilt?.panSpeed?.let { speed ->
                channelCapabilitiesEditor.putAnyValue(
                    cc + PT_PAN_SPEED_RANGE,
                    convertMinMax(speed.min, speed.max)
                )
            }
            it.panTilt?.tiltSpeed?.let { speed ->
                channelCapabilitiesEditor.putAnyValue(
                    cc + PT_TILT_SPEED_RANGE,
                    convertMinMax(speed.min, speed.max)
                )
            }
            it.panTilt?.motionTracking?.let { track ->
                channelCapabilitiesEditor.putAnyValue(cc + PT_MOTION_TRACKING, track)
            }
        }
        // Commits every put made since the clear in one write. Until it runs, the channel store
        // reads as empty.
        channelCapabilitiesEditor.apply()
        Timber.d("checkCapability <--setup")
    }

    private fun modelKey(modelName: String): String {
        return modelName + "_"
    }

    /**
     * Builds "width:height" from the stored resolution, so 1920 and 1080 give "1920:1080". Both
     * keys must exist, and the default 1 given to getInt is never reached because of the contains
     * check. A null model, or a model stored without a resolution, returns null.
     */
    fun channelAspectRatio(modelName: String?): String? {
        if (modelName == null) return null
        val width = modelKey(modelName) + WIDTH
        val height = modelKey(modelName) + HEIGHT
        return if (channelCapabilitiesSharedPreferences.contains(width) && channelCapabilitiesSharedPreferences.contains(
                height
            )
        ) {
            "${channelCapabilitiesSharedPreferences.getInt(width, 1)}:${
                channelCapabilitiesSharedPreferences.getInt(
                    height,
                    1
                )
            }"
        } else {
            null
        }
    }

    /**
     * Returns a copy of the stored model set, or null until a channel setup has stored one.
     */
    fun getChannelModels(): Set<String>? =
        channelCapabilitiesSharedPreferences.getStringSet(CHANNEL_MODELS, null)?.toSet()

    /**
     * Reads the same key as getChannelModels, so the two functions give the same result.
     */
    fun get(): Set<String>? =
        channelCapabilitiesSharedPreferences.getStringSet(CHANNEL_MODELS, null)?.toSet()

    /**
     * Each channelHas check reads "<model>_<feature>" and returns false for a model the last
     * response did not describe or a field it left out.
     */
    fun channelHasLight(modelName: String): Boolean {
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + LIGHT, false)
    }

    fun channelHasSiren(modelName: String): Boolean {
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + SIREN, false)
    }

    fun channelHasEnforcer(modelName: String): Boolean {
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + ENFORCER, false)
    }

    fun channelHasSpeaker(modelName: String): Boolean {
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + SPEAKER, false)
    }

    /**
     * This and the following nullable variants return false for a null model before touching the
     * store.
     */
    fun channelHasShield(modelName: String?): Boolean {
        modelName ?: return false
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + SHIELD, false)
    }

    fun channelHasPrivacyMode(modelName: String?): Boolean {
        modelName ?: return false
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + PT_PRIVACY_MODE, false)
    }

    fun channelHasScanArea(modelName: String?): Boolean {
        modelName ?: return false
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + PT_SCAN_AREA, false)
    }

    fun channelHasResetPosition(modelName: String?): Boolean {
        modelName ?: return false
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + PT_RESET_POSITION, false)
    }

    /**
     * Numbers in the stored list that match no DetectionStatus entry are skipped, as are values
     * that are not integers.
     */
    fun channelSupportedDetectionStatuses(modelName: String?): List<DetectionStatus> {
        modelName ?: return emptyList()
        val cc = modelKey(modelName)
        // Numbers keep their stored order. For example, "2,0" yields the entry with index 2 first
        // and then the one with index 0, and several entries sharing an index would resolve to the
        // first match.
        return channelCapabilitiesSharedPreferences.getString(cc + DETECTION_MODES, null)?.split(',')
            ?.mapNotNull { it.toIntOrNull() }?.mapNotNull { i ->
                DetectionStatus.entries.firstOrNull { it.index == i }
            } ?: emptyList()
    }

    fun channelCompatibleRecorders(modelName: String?): List<String> {
        modelName ?: return emptyList()
        val cc = modelKey(modelName)
        // An absent key gives an empty list. A stored empty string gives a list holding one empty
        // string, because splitting "" on a comma returns a single empty part.
        return channelCapabilitiesSharedPreferences.getString(
            cc + COMPATIBLE_RECORDERS,
            null
        )?.split(',') ?: emptyList()
    }

    fun getChannelPanSpeedRange(modelName: String?): Pair<Int, Int>? {
        modelName ?: return null
        val cc = modelKey(modelName)
        // The emptySet default makes revertMinMax return null when no range was stored for the
        // model.
        return revertMinMax(
            channelCapabilitiesSharedPreferences.getStringSet(
                cc + PT_PAN_SPEED_RANGE,
                emptySet()
            )
        )
    }

    /**
     * Read the same way as the pan range above, from the tilt key that setup fills only when the
     * response had a tilt speed.
     */
    fun getChannelTiltSpeedRange(modelName: String?): Pair<Int, Int>? {
        modelName ?: return null
        val cc = modelKey(modelName)
        return revertMinMax(
            channelCapabilitiesSharedPreferences.getStringSet(
                cc + PT_TILT_SPEED_RANGE,
                emptySet()
            )
        )
    }

    /**
     * Stored only when the response carried a motion-tracking value, so an absent value reads as
     * false.
     */
    fun hasChannelMotionTracking(modelName: String?): Boolean {
        modelName ?: return false
        val cc = modelKey(modelName)
        return channelCapabilitiesSharedPreferences.getBoolean(cc + PT_MOTION_TRACKING, false)
    }

    /**
     * Rebuilds the device store in a fixed order: clear, write the version, write one key per
     * feature per device type, then call apply() once.
     */
    fun setup(response: CapabilityManagementResponse?) {
        Timber.d("checkCapability -->setup: ${response?.capabilities}")

        // A null response returns before the clear, so the old device data stays in place.
        if (response == null)
            return
        clearDeviceCapabilities()
        // getVersion reads this key, and a response without a version is stored as 1.
        editor.putInt(VERSION, response.version ?: 1)
        // Entries that share a device type write the same keys. A later entry overwrites the
        // fields it carries, and fields it lacks keep the earlier entry's values, because null
        // values are skipped.
        response.capabilities?.forEach { deviceCapability ->
            val dc = devicePrefix(deviceCapability.deviceType)
            // The compiler picks the putAnyValue overload from the static type of the value.
            // Values later read with revertSteps go through the List overload as JSON, string sets
            // go through the Set overload, scalars go through the generic one, and min/max calls
            // go through the three-argument one.
            putAnyValue(dc + CAMERA, deviceCapability.camera)
            putAnyValue(dc + MOTION_MASK, deviceCapability.motionMask)
            putAnyValue(dc + COLOR_NIGHT_VISION, deviceCapability.colorNightVision)
            // toSet() sends the date formats to the Set overload so that getDateFormat can read
            // them with getStringSet. Duplicates collapse and the response order is not kept.
            putAnyValue(dc + DATE_FORMAT, deviceCapability.dateFormat?.toSet())
            putAnyValue(dc + DEVICE_TYPE, deviceCapability.deviceType)
            putAnyValue(
                dc + FACE_RECOGNITION_MODE,
                deviceCapability.faceRecognition?.mode
            )
            putAnyValue(dc + FACTORY_RESET, deviceCapability.factoryReset)
            putAnyValue(dc + FLIP, deviceCapability.flip)
            putAnyValue(dc + FORCED_OTA_TIMEOUT, deviceCapability.forcedOTATimeout)
            putAnyValue(dc + FORMAT_STORAGE, deviceCapability.formatStorage)
            // The light is stored under three keys: its capable flag, its duration steps and its
            // intensity range.
            putAnyValue(dc + LIGHT, deviceCapability.light?.capable)
            putAnyValue(dc + LIGHT_DURATION, deviceCapability.light?.duration?.steps)
            // A range is written only when both min and max are present, as a two-string set.
            // Equal bounds collapse to one string, which revertMinMax reads as no range.
            putAnyValue(
                dc + LIGHT_INTENSITY,
                deviceCapability.light?.intensity?.min,
                deviceCapability.light?.intensity?.max
            )
            putAnyValue(dc + LIVE_QUALITY, deviceCapability.liveQuality?.steps)
            putAnyValue(dc + ASPECT_RATIO, deviceCapability.aspectRatio?.steps)
            putAnyValue(dc + LOCAL_STORAGE, deviceCapability.localStorage)
            putAnyValue(
                dc + MICROPHONE_VOLUME,
                deviceCapability.microphoneVolume?.min,
                deviceCapability.microphoneVolume?.max
            )
            putAnyValue(dc + MIRROR, deviceCapability.mirror)
            putAnyValue(
                dc + MOTION_DETECTION_SENSITIVITY,
                deviceCapability.motionDetection?.sensitivity?.steps
            )
            // MOTION_DETECTION_RANGE takes its bounds from the same sensitivity object whose steps
            // were stored just above.
            putAnyValue(
                dc + MOTION_DETECTION_RANGE,
                deviceCapability.motionDetection?.sensitivity?.min,
                deviceCapability.motionDetection?.sensitivity?.max
            )
            putAnyValue(
                dc + PIR_DETECTION_RANGE,
                deviceCapability.pirDetection?.sensitivity?.min,
                deviceCapability.pirDetection?.sensitivity?.max
            )
            putAnyValue(
                dc + AI_DETECTION_RANGE,
                deviceCapability.aiDetection?.sensitivity?.min,
                deviceCapability.aiDetection?.sensitivity?.max
            )
            putAnyValue(dc + VIDEO_ENVIRONMENT_MODE, deviceCapability.videoEnvironment?.steps)
            // Only the first entry's steps are stored; a null or empty steps list is skipped.
            putAnyValue(dc + VIDEO_ENVIRONMENT, deviceCapability.videoEnvironment?.steps?.firstOrNull()?.steps)
            putAnyValue(
                dc + MOTION_DETECTION_SLEEP_PERIOD,
                deviceCapability.motionDetection?.sleepPeriod?.steps
            )
            putAnyValue(dc + PT_CAPABLE, deviceCapability.panTilt?.capable)
            putAnyValue(dc + DOORBELL_CHIME_VOLUME, deviceCapability.chime?.chimeVolume?.steps)
            putAnyValue(dc + DOORBELL_VOICE_PROMPT, deviceCapability.voicePrompt?.steps)
            putAnyValue(dc + CHIME_TYPE, deviceCapability.chime?.type?.steps)
            putAnyValue(dc + PT_MOTION_TRACKING, deviceCapability.panTilt?.motionTracking)
            putAnyValue(dc + PT_PAN_INVERTED, deviceCapability.panTilt?.panDegrees?.inverted)
            putAnyValue(
                dc + PT_PAN_DEGREE_RANGE,
                deviceCapability.panTilt?.panDegrees?.min,
                deviceCapability.panTilt?.panDegrees?.max
            )
            // The pan speed is stored twice: as a min/max set here and as a step list under
            // PT_PAN_SPEED_STEPS.
            putAnyValue(
                dc + PT_PAN_SPEED_RANGE,
                deviceCapability.panTilt?.panSpeed?.min,
                deviceCapability.panTilt?.panSpeed?.max
            )
            putAnyValue(dc + PT_PRIVACY_MODE, deviceCapability.panTilt?.privacyMode)
            putAnyValue(dc + PT_RESET_POSITION, deviceCapability.panTilt?.resetPosition)
            putAnyValue(dc + PT_SCAN_AREA, deviceCapability.panTilt?.scanArea)
            putAnyValue(dc + PT_TILT_INVERTED, deviceCapability.panTilt?.tiltDegrees?.inverted)
            putAnyValue(
                dc + PT_TILT_DEGREE_RANGE,
                deviceCapability.panTilt?.tiltDegrees?.min,
                deviceCapability.panTilt?.tiltDegrees?.max
            )
            putAnyValue(
                dc + PT_TILT_SPEED_RANGE,
                deviceCapability.panTilt?.tiltSpeed?.min,
                deviceCapability.panTilt?.tiltSpeed?.max
            )
            putAnyValue(dc + PT_PAN_SPEED_STEPS, deviceCapability.panTilt?.panSpeed?.steps)
            putAnyValue(dc + PT_TILT_SPEED_STEPS, deviceCapability.panTilt?.tiltSpeed?.steps)
            putAnyValue(dc + PT_VIDEO_LAYOUT, deviceCapability.panTilt?.videoLayout?.steps)
            putAnyValue(dc + PT_ZOOM, deviceCapability.panTilt?.zoom)
            putAnyValue(dc + PERSON_DETECTION, deviceCapability.personDetection?.steps)
            putAnyValue(dc + PLAYBACK_SOURCE, deviceCapability.playbackSource)
            putAnyValue(dc + REBOOT, deviceCapability.reboot)
            putAnyValue(dc + REMOVABLE_STORAGE, deviceCapability.removableStorage)
            putAnyValue(dc + RESET_SETTINGS, deviceCapability.resetSettings)
            putAnyValue(dc + SIREN, deviceCapability.siren?.capable)
            putAnyValue(dc + SIREN_DURATION, deviceCapability.siren?.duration?.steps)
            putAnyValue(
                dc + SIREN_DURATION_RANGE,
                deviceCapability.siren?.duration?.min,
                deviceCapability.siren?.duration?.max
            )
            putAnyValue(dc + ENFORCER, deviceCapability.enforcer?.capable)
            putAnyValue(dc + ENFORCER_DURATION, deviceCapability.enforcer?.duration?.steps)
            putAnyValue(dc + SOUND_DETECTION, deviceCapability.soundDetection?.steps)
            putAnyValue(
                dc + SPEAKER_VOLUME,
                deviceCapability.speakerVolume?.min,
                deviceCapability.speakerVolume?.max
            )
            putAnyValue(dc + TALK, deviceCapability.talk)
            putAnyValue(dc + UPDATE_FIRMWARE, deviceCapability.updateFirmware)
            putAnyValue(dc + PET_DETECTION, deviceCapability.petDetection?.steps)
            putAnyValue(dc + PRO_MON, deviceCapability.proMon)
            putAnyValue(dc + VIDEO_MON, deviceCapability.videoMon)
            putAnyValue(dc + TIMEZONE, deviceCapability.timeZone)
            putAnyValue(dc + BATTERY_SAVER, deviceCapability.batterySaver)

            // When these are absent, the getters read them back as height 0, width 0 and codec
            // "avc".
            putAnyValue(dc + PLAYBACK_HEIGHT, deviceCapability.playback?.resolution?.height)
            putAnyValue(dc + PLAYBACK_WIDTH, deviceCapability.playback?.resolution?.width)
            putAnyValue(dc + PLAYBACK_CODEC, deviceCapability.playback?.videoCodec)
            putAnyValue(dc + SHIELD, deviceCapability.shield)
        }
        // Commits the whole rebuilt device store in one write. Before this call, reads see the
        // store empty after the clear.
        editor.apply()


        Timber.d("checkCapability <--setup")
    }

    /**
     * Produces the same "<type>_" format that every deviceType getter below builds inline, so a
     * change to it must be repeated in those getters.
     */
    private fun devicePrefix(deviceType: Int?): String {
        return deviceType.toString() + "_"
    }

    /**
     * Returns -1 until a device setup has stored a version.
     */
    fun getVersion(): Int {
        return capabilitiesSharedPreferences.getInt(VERSION, -1)
    }
    /**
     * JvmName gives this property getter a different JVM name, so it does not clash with
     * getVersion(), which has the same signature.
     */
    val version: Int
        @JvmName("versionValue") get() = getVersion()

    /**
     * Returns -1 until a channel setup has stored a version.
     */
    fun getChannelCapabilitiesVersion(): Int {
        return channelCapabilitiesSharedPreferences.getInt(CHANNEL_CAPABILITIES_VERSION, -1)
    }

    /**
     * Decodes the JSON step list stored for live quality into (key, value) pairs and drops steps
     * that lack either part. An absent key gives an empty list. Every step getter below follows
     * this same shape with its own key.
     */
    fun getLiveQuality(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + LIVE_QUALITY, null)
                ?.let { addAll(revertSteps(it)) }
        }
    }

    /**
     * Checks only that the key exists, so a stored empty list "[]" still counts as true.
     * hasLightDuration and the other step checks instead need at least one usable step.
     */
    fun hasLiveQuality(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getString(dc + LIVE_QUALITY, null) != null
    }

    /**
     * True whenever setup stored a string for talk. getTalk returns that string.
     */
    fun hasTalk(deviceType: Int?): Boolean {
        return getTalk(deviceType) != null
    }

    fun getTalk(deviceType: Int?): String? {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getString(dc + TALK, null)
    }

    /**
     * Reads the pan-tilt capable flag, which is false for types the response did not describe.
     */
    fun hasPanTilt(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_CAPABLE, false)
    }

    /**
     * True if any one of the privacy mode, reset position or scan area flags is set for the type.
     */
    fun hasPanTiltExtra(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_PRIVACY_MODE, false) ||
                capabilitiesSharedPreferences.getBoolean(dc + PT_RESET_POSITION, false) ||
                capabilitiesSharedPreferences.getBoolean(dc + PT_SCAN_AREA, false)
    }

    /**
     * Reads the reset-position flag, the same key that hasPanTiltExtra checks.
     */
    fun hasPreset(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_RESET_POSITION, false)
    }

    /**
     * Returns the pan degree range ordered as (smaller, larger), or null when no two-value range
     * was stored.
     */
    fun getPTPanRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + PT_PAN_DEGREE_RANGE, null)?.toSet())
    }

    /**
     * Returns the tilt degree range, with the same ordering and null rule as getPTPanRange.
     */
    fun getPTTiltRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + PT_TILT_DEGREE_RANGE, null)?.toSet())
    }

    /**
     * Returns the pan speed step list, stored separately from the min/max range under
     * PT_PAN_SPEED_RANGE.
     */
    fun getPTPanSpeedSteps(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + PT_PAN_SPEED_STEPS, null)
                ?.let { addAll(revertSteps(it)) }
        }
    }

    fun getPTTiltSpeedSteps(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + PT_TILT_SPEED_STEPS, null)
                ?.let { addAll(revertSteps(it)) }
        }
    }

    fun isPTPanInverted(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_PAN_INVERTED, false)
    }

    fun isPTTiltInverted(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_TILT_INVERTED, false)
    }

    /**
     * A missing key reads as false. The same holds for every getBoolean check on the device store.
     */
    fun hasColorNightVision(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + COLOR_NIGHT_VISION, false)
    }

    fun hasMirror(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + MIRROR, false)
    }

    fun hasFlip(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + FLIP, false)
    }

    /**
     * The "" default makes a missing key return false, and a stored blank mode also returns false.
     */
    fun hasFaceRecognitionMode(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getString(
            dc + FACE_RECOGNITION_MODE,
            ""
        )!!.isNotBlank()
    }

    fun hasForcedOTATimeout(deviceType: Int?): Boolean {
        return getForcedOTATimeout(deviceType) != null
    }

    /**
     * Values of 0 or less count as absent. For example, a stored 300 returns 300, while a stored 0
     * or the -1 default returns null, which hasForcedOTATimeout turns into false.
     */
    fun getForcedOTATimeout(deviceType: Int?): Int? {
        val dc = deviceType.toString() + "_"
        val value = capabilitiesSharedPreferences.getInt(dc + FORCED_OTA_TIMEOUT, -1)
        return if (value > 0) value else null
    }

    fun hasSpeakerVolume(deviceType: Int?): Boolean {
        return getSpeakerVolume(deviceType) != null
    }

    /**
     * Only two-value ranges count. Min 0 and max 100 give (0, 100), but min 50 and max 50 were
     * stored as one string and give null, which makes hasSpeakerVolume false.
     */
    fun getSpeakerVolume(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + SPEAKER_VOLUME, null)?.toSet())
    }

    fun hasMicrophoneVolume(deviceType: Int?): Boolean {
        return getMicrophoneVolume(deviceType) != null
    }

    /**
     * Uses the same two-value rule as the speaker volume, so equal bounds report no microphone
     * volume.
     */
    fun getMicrophoneVolume(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + MICROPHONE_VOLUME, null)?.toSet())
    }

    fun hasLightIntensity(deviceType: Int?): Boolean {
        return getLightIntensity(deviceType) != null
    }

    /**
     * Returns the light intensity range in (smaller, larger) order, or null when none is usable.
     */
    fun getLightIntensity(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + LIGHT_INTENSITY, null)?.toSet())
    }

    /**
     * True only if at least one light-duration step has both a key and a value.
     */
    fun hasLightDuration(deviceType: Int?): Boolean {
        return getLightDuration(deviceType).isNotEmpty()
    }

    fun getLightDuration(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + LIGHT_DURATION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasMotionSleep(deviceType: Int?): Boolean {
        return getMotionSleep(deviceType).isNotEmpty()
    }

    fun getMotionSleep(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + MOTION_DETECTION_SLEEP_PERIOD, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    /**
     * Depends on the motion sensitivity steps; the range under MOTION_DETECTION_RANGE is checked
     * separately by hasMotionDetectionRange.
     */
    fun hasMotionSensitivity(deviceType: Int?): Boolean {
        return getMotionSensitivity(deviceType).isNotEmpty()
    }

    fun getMotionSensitivity(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + MOTION_DETECTION_SENSITIVITY, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    /**
     * The chime volume, voice prompt and chime type checks each need at least one complete step
     * under their own key.
     */
    fun hasChimeVolume(deviceType: Int?): Boolean {
        return getChimeVolume(deviceType).isNotEmpty()
    }

    fun getChimeVolume(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + DOORBELL_CHIME_VOLUME, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasVoicePrompts(deviceType: Int?): Boolean {
        return getVoicePrompts(deviceType).isNotEmpty()
    }

    fun getVoicePrompts(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + DOORBELL_VOICE_PROMPT, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasChimeType(deviceType: Int?): Boolean {
        return getChimeType(deviceType).isNotEmpty()
    }

    fun getChimeType(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + CHIME_TYPE, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasMotionTracking(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PT_MOTION_TRACKING, false)
    }

    /**
     * Person, pet and sound detection checks each need at least one complete step under their own
     * key.
     */
    fun hasPersonDetection(deviceType: Int?): Boolean {
        return getPersonDetection(deviceType).isNotEmpty()
    }

    fun getPersonDetection(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + PERSON_DETECTION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasPetDetection(deviceType: Int?): Boolean {
        return getPetDetection(deviceType).isNotEmpty()
    }

    fun getPetDetection(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + PET_DETECTION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasSoundDetection(deviceType: Int?): Boolean {
        return getSoundDetection(deviceType).isNotEmpty()
    }

    fun getSoundDetection(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + SOUND_DETECTION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    /**
     * Reads the siren capable flag. Its duration steps and duration range live under separate keys
     * with their own checks.
     */
    fun hasSiren(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + SIREN, false)
    }

    fun hasSirenDuration(deviceType: Int?): Boolean {
        return getSirenDuration(deviceType).isNotEmpty()
    }

    fun getSirenDuration(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + SIREN_DURATION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    /**
     * True only when both motion-detection sensitivity bounds were present and different.
     */
    fun hasMotionDetectionRange(deviceType: Int?): Boolean {
        return getMotionDetectionRange(deviceType) != null
    }

    fun getMotionDetectionRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + MOTION_DETECTION_RANGE, null)?.toSet())
    }

    /**
     * The PIR and AI ranges follow the same rule and have no has-check of their own.
     */
    fun getPirDetectionRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + PIR_DETECTION_RANGE, null)?.toSet())
    }
    fun getAiDetectionRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + AI_DETECTION_RANGE, null)?.toSet())
    }


    fun hasSirenDurationRange(deviceType: Int?): Boolean {
        return getSirenDurationRange(deviceType) != null
    }

    fun getSirenDurationRange(deviceType: Int?): Pair<Int, Int>? {
        val dc = deviceType.toString() + "_"
        return revertMinMax(capabilitiesSharedPreferences.getStringSet(dc + SIREN_DURATION_RANGE, null)?.toSet())
    }

    /**
     * Reads the device-type enforcer flag. channelSupportsEnforcer reads the per-channel flag
     * instead when given a channel number.
     */
    fun hasEnforcer(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + ENFORCER, false)
    }

    fun hasEnforcerDuration(deviceType: Int?): Boolean {
        return getEnforcerDuration(deviceType).isNotEmpty()
    }

    fun getEnforcerDuration(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + ENFORCER_DURATION, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasLight(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + LIGHT, false)
    }

    /**
     * A type that DeviceTypes.isLSDVR accepts returns false before the store is read.
     */
    fun hasLocalStorage(deviceType: Int?): Boolean {
        if (DeviceTypes.isLSDVR(deviceType))
            return false
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + LOCAL_STORAGE, false)
    }

    fun hasReboot(deviceType: Int?): Boolean {
        // RS_DVR always returns true without reading the store, and other types use their stored
        // flag. Format storage and factory reset below follow the same rule.
        return when (deviceType) {
            DeviceTypes.RS_DVR -> true
            else -> {
                val dc = deviceType.toString() + "_"
                capabilitiesSharedPreferences.getBoolean(dc + REBOOT, false)
            }
        }
    }

    fun hasFormatLocalStorage(deviceType: Int?): Boolean {
        return when (deviceType) {
            DeviceTypes.RS_DVR -> true
            else -> {
                val dc = deviceType.toString() + "_"
                capabilitiesSharedPreferences.getBoolean(dc + FORMAT_STORAGE, false)
            }
        }
    }

    /**
     * Unlike reboot and factory reset, this check has no fixed answer for RS_DVR and reads only
     * the stored flag.
     */
    fun hasResetSettings(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + RESET_SETTINGS, false)
    }

    fun hasFactoryReset(deviceType: Int?): Boolean {
        return when (deviceType) {
            DeviceTypes.RS_DVR -> true
            else -> {
                val dc = deviceType.toString() + "_"
                capabilitiesSharedPreferences.getBoolean(dc + FACTORY_RESET, false)
            }
        }
    }

    fun hasOfflineNotifications(deviceType: Int?): Boolean {
        // Decided from the number alone, with no store access. Null and types below 200 return
        // false, so 199 gives false and 200 gives true.
        return deviceType != null && deviceType >= 200
    }

    fun hasAspectRatio(deviceType: Int?): Boolean {
        return getAspectRatio(deviceType).isNotEmpty()
    }

    /**
     * Aspect ratios are stored as Ratio entries, so the pairs are (liveQualityKey, value) strings
     * rather than the (key, Int) pairs returned by the step getters.
     */
    fun getAspectRatio(deviceType: Int?): List<Pair<String, String>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, String>>().apply {
            capabilitiesSharedPreferences.getString(dc + ASPECT_RATIO, null)?.let {
                addAll(revertRatios(it))
            }
        }
    }

    /**
     * True when at least one complete video layout step is stored.
     */
    fun hasVideoLayout(deviceType: Int?): Boolean {
        return getVideoLayout(deviceType).isNotEmpty()
    }

    fun getVideoLayout(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + PT_VIDEO_LAYOUT, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun hasDateFormat(deviceType: Int?): Boolean {
        return getDateFormat(deviceType).isNotEmpty()
    }

    /**
     * The list follows the iteration order of the set from SharedPreferences, not the order of the
     * response.
     */
    fun getDateFormat(deviceType: Int?): List<String> {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getStringSet(dc + DATE_FORMAT, null)
            ?.toMutableList() ?: mutableListOf()
    }

    fun hasUpdateFirmware(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + UPDATE_FIRMWARE, false)
    }

    fun hasMotionMask(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + MOTION_MASK, false)
    }

    /**
     * Needs both the stored flag and supportCloudUpload. A null device builds the prefix "null_"
     * and supportCloudUpload also rejects it.
     */
    fun hasProMon(device: Device?): Boolean {
        val dc = device?.type.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + PRO_MON, false) && supportCloudUpload(
            device
        )
    }

    /**
     * Follows the same two conditions as hasProMon, using the video monitoring flag.
     */
    fun hasVideoMon(device: Device?): Boolean {
        val dc = device?.type.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + VIDEO_MON, false) && supportCloudUpload(
            device
        )
    }

    /**
     * The four listed DVR types always return true, and every other type reads its stored timezone
     * flag.
     */
    fun getTimezone(deviceType: Int?): Boolean {
        return when (deviceType) {
            DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR -> true
            else -> {
                val dc = deviceType.toString() + "_"
                capabilitiesSharedPreferences.getBoolean(dc + TIMEZONE, false)
            }
        }
    }

    fun hasBatterySaver(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + BATTERY_SAVER, false)
    }

    /**
     * Returns 0 when no playback height was stored. The width below defaults the same way.
     */
    fun getPlaybackHeight(deviceType: Int?): Int {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getInt(dc + PLAYBACK_HEIGHT, 0)
    }

    fun getPlaybackWidth(deviceType: Int?): Int {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getInt(dc + PLAYBACK_WIDTH, 0)
    }

    /**
     * Falls back to "avc" when the response carried no codec.
     */
    fun getPlaybackCodec(deviceType: Int?): String {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getString(dc + PLAYBACK_CODEC, null) ?: "avc"
    }

    /**
     * Returns the outer video environment step list. getVideoEnvironment below reads the nested
     * steps that setup took from the first entry only.
     */
    fun getVideoEnvironmentMode(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + VIDEO_ENVIRONMENT_MODE, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    fun getVideoEnvironment(deviceType: Int?): List<Pair<String, Int>> {
        val dc = deviceType.toString() + "_"
        return mutableListOf<Pair<String, Int>>().apply {
            capabilitiesSharedPreferences.getString(dc + VIDEO_ENVIRONMENT, null)?.let {
                addAll(revertSteps(it))
            }
        }
    }

    /**
     * Writes one value into an editor by runtime type: booleans, ints and strings directly, arrays
     * as comma-joined strings, and sets only when every element is a String. Null is skipped, and
     * any other type, such as a List, is only logged, so its key stays unset.
     */
    private fun <T> SharedPreferences.Editor.putAnyValue(key: String, value: T?) {
        when (value) {
            null -> {}
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is String -> putString(key, value)
            is Array<*> -> putString(key, value.joinToString(","))
            is Set<*> -> try {
                // An empty set passes this check and is stored as an empty set, while a set with
                // any non-String element is logged instead of stored.
                if (value.all { it is String })
                    putStringSet(key, value as Set<String>)
                else
                    throw IllegalArgumentException()
            } catch (ex: Exception) {
                Timber.e("Incompatible type $key - $value")
            }

            else -> Timber.e("Incompatible type $key - $value")
        }
    }

    /**
     * The device-editor version of the same type switch, without a Set branch. Sets and lists
     * reach the bounded overloads below when their static type matches; otherwise they land in the
     * logging branch here.
     */
    private fun <T> putAnyValue(key: String, value: T?) {
        when (value) {
            null -> {}
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Array<*> -> editor.putString(key, value.joinToString(","))
            else -> Timber.e("Incompatible type $key - $value")
        }
    }

    /**
     * Stores the string set as it is. getDateFormat reads it back with getStringSet.
     */
    private fun <T : Set<String>> putAnyValue(key: String, value: T?) {
        when (value) {
            null -> {}
            else -> {
                editor.putStringSet(key, value)
            }
        }
    }

    /**
     * Serialises the list with Gson, so a step list becomes a JSON array, which revertSteps and
     * revertRatios parse back.
     */
    private fun <T : List<*>> putAnyValue(key: String, value: T?) {
        when (value) {
            null -> {}
            else -> {
                Timber.d("checkValue: $value")
                val json = Gson().toJson(value)
                editor.putString(key, json)
                Timber.d("checkValue: $json")
            }
        }
    }

    /**
     * Returns null for a missing key. Otherwise it splits the string on commas and maps each part,
     * so "1,2" with a toInt mapper gives [1, 2].
     */
    private fun <T> SharedPreferences.getList(key: String, mapper: (String) -> T): List<T>? {
        return getString(key, null)?.split(',')?.map(mapper)?.toList()
    }

    /**
     * Skips the write when either bound is missing, so a half-specified range leaves the key
     * unset.
     */
    private fun putAnyValue(key: String, min: Int?, max: Int?) {
        if (min == null || max == null) {
            return
        }
        editor.putStringSet(key, convertMinMax(min, max))
    }

    /**
     * The defaults 0 and 100 apply only when a caller passes null. The channel setup can do that,
     * but the three-argument putAnyValue checks both bounds first.
     */
    private fun convertMinMax(min: Int?, max: Int?): Set<String> {
        return setOf((min ?: 0).toString(), (max ?: 100).toString())
    }

    private fun revertMinMax(range: Set<String>?): Pair<Int, Int>? {
        // The set must hold exactly two entries, so a set of one or three entries returns null.
        // The entries must be decimal integers, as convertMinMax writes them, or toInt throws.
        return if (range.isNullOrEmpty() || range.size != 2) null else {
            val firstElement = range.elementAt(0).toInt()
            val secondElement = range.elementAt(1).toInt()
            // The set order after storage is not fixed, so the smaller value is placed first. For
            // example, {"100","0"} gives (0, 100).
            if (firstElement < secondElement) Pair(firstElement, secondElement) else Pair(secondElement, firstElement)
        }
    }

    /**
     * Joins each step's key and value with SPLIT_KEY, using "" for a missing key or value. Steps
     * that produce the same string collapse into one set entry.
     */
    private fun convertSteps(steps: List<Step>): Set<String> {
        return steps.map { mergePair(it.key ?: "", it.value?.toString() ?: "") }.toSet()
    }

    private fun mergePair(key: String, value: String): String {
        return "$key$SPLIT_KEY$value"
    }

    /**
     * Missing parts become "", so a string without the separator gives (string, ""). Parts after
     * the second are dropped.
     */
    private fun splitPair(string: String): Pair<String,String> {
        val pair = string.split(SPLIT_KEY)
        return Pair(pair.getOrNull(0) ?: "", pair.getOrNull(1) ?: "")
    }

    /**
     * Parses a JSON array of steps and keeps those with both a key and a value, so three steps
     * where one lacks a value give two pairs in their original order.
     */
    private fun revertSteps(string: String): List<Pair<String, Int>> {
        return Gson().fromJson<ArrayList<Step>>(
            string, object : TypeToken<ArrayList<Step>>() {}.type
        ).mapNotNull {
            val key = it.key
            val value = it.value
            if (key != null && value != null) Pair(key, value) else null
        }
    }

    /**
     * Parses Ratio entries the same way and keeps each one's liveQualityKey and value as strings.
     */
    private fun revertRatios(string: String): List<Pair<String, String>> {
        return Gson().fromJson<ArrayList<Ratio>>(
            string, object : TypeToken<ArrayList<Ratio>>() {}.type
        ).mapNotNull {
            val key = it.liveQualityKey
            val value = it.value
            if (key != null && value != null) Pair(key, value) else null
        }
    }

    /**
     * Keeps step order and uses each step's Int value as the StepData value, with the label taken
     * from getStringFromCapabilityKey.
     */
    private fun getSteps(steps: List<Pair<String, Int>>): List<StepData> {
        return steps.map {
            StepData(it.second, getStringFromCapabilityKey(it))
        }
    }

    /**
     * Maps a step key to a localised label. Duration keys insert the step value into the seconds
     * string, so ("sirenDurationShort", 10) formats duration_seconds_text with 10. A key not
     * listed gets an empty label, so a new step key needs a branch here before it shows any text.
     */
    private fun getStringFromCapabilityKey(setting: Pair<String, Int>) : String {
        val context = NorraZoApplication.context
        val settingValue = setting.second
        return when (setting.first) {
            "chimeType0" -> context.getString(R.string.chime_type_txt1)
            "chimeType1" -> context.getString(R.string.chime_type_txt2)
            "chimeType2" -> context.getString(R.string.chime_type_txt3)
            "chimeType3" -> context.getString(R.string.chime_type_txt4)
            "lightDurationMax" -> context.getString(R.string.duration_seconds_text, settingValue)
            "lightDurationOff" -> context.getString(R.string.common_off)
            "sirenDurationShort" -> context.getString(R.string.duration_seconds_text, settingValue)
            "chimeVolumeMedium" -> context.getString(R.string.chime_volume_txt3)
            "videoLayoutPanorama" -> context.getString(R.string.video_layout_panorama)
            "enforcerDurationMax" -> context.getString(R.string.duration_seconds_text, settingValue)
            "enforcerDurationOff" -> context.getString(R.string.common_off)
            "liveQualityHigh" -> context.getString(R.string.msg_value_high)
            "soundDetectionQuiet" -> context.getString(R.string.sound_detection_txt4)
            "lightDurationShort" -> context.getString(R.string.duration_seconds_text, settingValue)
            "lightDurationMedium" -> context.getString(R.string.duration_seconds_text, settingValue)
            "liveQualityLow" -> context.getString(R.string.msg_value_low)
            "liveQualityMax" -> context.getString(R.string.msg_value_max)
            "personDetectionFar" -> context.getString(R.string.human_detection_txt4)
            "personDetectionMax" -> context.getString(R.string.human_detection_txt5)
            "personDetectionOff" -> context.getString(R.string.human_detection_txt1)
            "videoEnvironmentIndoor" -> context.getString(R.string.msg_value_indoor)
            "soundDetectionLoudest" -> context.getString(R.string.sound_detection_txt2)
            "motionDetectionSensitivityFar" -> context.getString(R.string.pir_sensitivity_txt4)
            "motionDetectionSensitivityMax" -> context.getString(R.string.pir_sensitivity_txt5)
            "motionDetectionSensitivityOff" -> context.getString(R.string.pir_sensitivity_txt1)
            "personDetectionClose" -> context.getString(R.string.human_detection_txt2)
            "sirenDurationLong" -> context.getString(R.string.duration_seconds_text, settingValue)
            "motionDetectionSensitivityClose" -> context.getString(R.string.pir_sensitivity_txt2)
            "motionDetectionSleepPeriodMedium" -> context.getString(R.string.duration_seconds_text, settingValue)
            "enforcerDurationShort" -> context.getString(R.string.duration_seconds_text, settingValue)
            "motionDetectionSleepPeriodLong" -> context.getString(R.string.duration_seconds_text, settingValue)
            "lightDurationLong" -> context.getString(R.string.duration_seconds_text, settingValue)
            "chimeVolumeMax" -> context.getString(R.string.chime_volume_txt4)
            "enforcerDurationLong" -> context.getString(R.string.duration_seconds_text, settingValue)
            "personDetectionMedium" -> context.getString(R.string.human_detection_txt3)
            "soundDetectionOff" -> context.getString(R.string.sound_detection_txt1)
            "sirenDurationMedium" -> context.getString(R.string.duration_seconds_text, settingValue)
            "videoEnvironmentIndoorRefreshRate1" -> context.getString(R.string.msg_value_50hz)
            "videoEnvironmentIndoorRefreshRate2" -> context.getString(R.string.msg_value_60hz)
            "videoEnvironmentOutdoor" -> context.getString(R.string.msg_value_outdoor)
            "soundDetectionLoud" -> context.getString(R.string.sound_detection_txt3)
            "chimeVolumeMinimum" -> context.getString(R.string.chime_volume_txt2)
            "enforcerDurationMedium" -> context.getString(R.string.duration_seconds_text, settingValue)
            "soundDetectionQuietest" -> context.getString(R.string.sound_detection_txt5)
            "videoLayoutDual" -> context.getString(R.string.video_layout_bcd)
            "videoLayoutZoom" -> context.getString(R.string.video_layout_zoom)
            "motionDetectionSleepPeriodShort" -> context.getString(R.string.duration_seconds_text, settingValue)
            "motionDetectionSleepPeriodMax" -> context.getString(R.string.duration_seconds_text, settingValue)
            "motionDetectionSleepPeriodOff" -> context.getString(R.string.common_off)
            "sirenDurationMax" -> context.getString(R.string.duration_seconds_text, settingValue)
            "sirenDurationOff" -> context.getString(R.string.common_off)
            "motionDetectionSensitivityMedium" -> context.getString(R.string.pir_sensitivity_txt3)
            "chimeVolumeMute" -> context.getString(R.string.chime_volume_txt1)
            else -> ""
        }
    }

    /**
     * Each Steps function below passes a getter's result to getSteps, so it returns an empty list
     * when that capability was never stored.
     */
    fun getMotionSensitivitySteps(deviceType: Int?) = getSteps(getMotionSensitivity(deviceType))

    fun getMotionSleepSteps(deviceType: Int?) = getSteps(getMotionSleep(deviceType))

    fun getSoundSensitivitySteps(deviceType: Int?) = getSteps(getSoundDetection(deviceType))

    fun getPersonDetectionSteps(deviceType: Int?) = getSteps(getPersonDetection(deviceType))

    fun getPetDetectionSteps(deviceType: Int?) = getSteps(getPetDetection(deviceType))

    fun getLightDurationSteps(deviceType: Int?) = getSteps(getLightDuration(deviceType))

    fun getSirenDurationSteps(deviceType: Int?) = getSteps(getSirenDuration(deviceType))

    fun getEnforcerDurationSteps(deviceType: Int?) = getSteps(getEnforcerDuration(deviceType))

    fun getLiveQualitySteps(deviceType: Int?) = getSteps(getLiveQuality(deviceType))

    fun getVideoLayoutSteps(deviceType: Int?) = getSteps(getVideoLayout(deviceType))

    fun getVideoEnvironmentModeSteps(deviceType: Int?) = getSteps(getVideoEnvironmentMode(deviceType))
    /**
     * Reads only the nested steps of the first video environment entry, as setup stored them.
     */
    fun getVideoEnvironmentSteps(deviceType: Int?) = getSteps(getVideoEnvironment(deviceType))

    fun getChimeTypeSteps(deviceType: Int?) = getSteps(getChimeType(deviceType))

    fun getChimeVolumeSteps(deviceType: Int?) = getSteps(getChimeVolume(deviceType))

    /**
     * For types 100, 101, 90, 111, 82 and 84, Utils.checkVersionIsHigher must accept the device's
     * agentVersion against "4.1.4", and a missing agentVersion gives false. A null device skips
     * the first branch, because null is not in that list, and returns false; every other type
     * returns true.
     */
    fun supportsMotionSensitivityModes(device: Device?): Boolean {
        return when (device?.type) {
            in listOf(100, 101, 90, 111, 82, 84) -> device?.agentVersion?.let { Utils.checkVersionIsHigher(it, "4.1.4") } ?: false
            null -> false
            else -> true
        }
    }
    /**
     * Uses the same type list and null handling as supportsMotionSensitivityModes, with "4.1" as
     * the version to compare.
     */
    fun supportCloudUpload(device: Device?): Boolean {
        return when (device?.type) {
            in listOf(100, 101, 90, 111, 82, 84) -> device?.agentVersion?.let { Utils.checkVersionIsHigher(it, "4.1") } ?: false
            null -> false
            else -> true
        }
    }

    /**
     * Returns -1 until a cloud version has been stored.
     */
    fun getCloudCapabilitiesVersion(): Int {
        return cloudCapabilitiesSharedPreferences.getInt(CLOUD_CAPABILITIES_VERSION, -1)
    }

    /**
     * Changes only the version and leaves the stored JSON untouched.
     */
    fun setCloudCapabilitiesVersion(newVersion: Int) {
        cloudCapabilitiesEditor.putInt(CLOUD_CAPABILITIES_VERSION, newVersion).apply()
    }

    /**
     * Stores the version and the whole response as JSON in one apply(). The readers below parse
     * this string again on every call.
     */
    fun setupCloudCapabilities(response: CloudCapabilitiesResponse, newVersion: Int) {
        cloudCapabilitiesEditor.putInt(CLOUD_CAPABILITIES_VERSION, newVersion)
            .putString(CLOUD_CAPABILITIES, Gson().toJson(response)).apply()
    }

    /**
     * Fetches the cloud capabilities asynchronously and returns before the result arrives. Network
     * errors only reach the log.
     */
    fun getNewCloudCapabilities() {
        getConfigManagerRetrofitService().getCloudCapabilities()
            .enqueue(object : Callback<CloudCapabilitiesResponse> {
                override fun onResponse(
                    call: Call<CloudCapabilitiesResponse>,
                    response: Response<CloudCapabilitiesResponse>
                ) {
                    // The version is read when the callback runs and written back unchanged, so
                    // this refreshes the content only. Retrofit also calls onResponse for HTTP
                    // error codes, where body() is null and nothing is stored.
                    response.body()?.let { setupCloudCapabilities(it, getCloudCapabilitiesVersion()) }
                }

                override fun onFailure(call: Call<CloudCapabilitiesResponse>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Returns null before any cloud data has been stored.
     */
    fun getDialects(): List<Dialect>? {
        val cloudCapabilities = cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            // Parses the stored JSON on each call, and this call has no try/catch, so a parse
            // error reaches the caller instead of becoming null as in the readers below.
            val capabilities = Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
            return capabilities.dialects
        }
        return null
    }

    /**
     * Returns a promon contact picked by country code from the stored cloud data.
     */
    fun getPromonContacts(country: String): Contact? {
        val cloudCapabilities =
            cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            // Any exception while parsing or reading the fields makes this return null.
            try {
                val capabilities =
                    Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
                // "GB" maps to the uk field, and every other code, including unknown ones, falls
                // back to the US contact.
                return when (country) {
                    "AU" -> capabilities.promon?.phoneNumbers?.au
                    "GB" -> capabilities.promon?.phoneNumbers?.uk
                    "US" -> capabilities.promon?.phoneNumbers?.us
                    else -> capabilities.promon?.phoneNumbers?.us
                }
            } catch (ex: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * Returns null when no cloud data is stored or parsing fails.
     */
    fun getBenefitsUrl(subscriptionType: SubscriptionType): String? {
        val cloudCapabilities = cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            try {
                val capabilities = Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
                // This when has no else, so it must list every SubscriptionType, and a new enum
                // entry needs a branch here before the code compiles.
                return when (subscriptionType) {
                    SubscriptionType.PLUS -> capabilities.plans?.plus?.benefitsURL
                    SubscriptionType.MOBILE -> capabilities.plans?.mobile?.benefitsURL
                    SubscriptionType.MOBILE_FAMILY -> capabilities.plans?.mobileFamily?.benefitsURL
                    SubscriptionType.EXTRA -> capabilities.plans?.extra?.benefitsURL
                    SubscriptionType.COMPLETE -> capabilities.plans?.complete?.benefitsURL
                    SubscriptionType.PROFESSIONAL_MONITORING -> capabilities.plans?.profMon?.benefitsURL
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> capabilities.plans?.profVidMon?.benefitsURL
                }
            } catch (ex: Exception) {
                return null
            }
        }
        return null
    }

    fun getFreeTrialDays(subscriptionType: SubscriptionType?): Int? {
        val cloudCapabilities = cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            try {
                val capabilities = Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
                val plans = capabilities.plans

                // MOBILE, MOBILE_FAMILY and a null type have no plan in this mapping, so they
                // return null.
                val plan = when (subscriptionType) {
                    SubscriptionType.PLUS -> plans?.plus
                    SubscriptionType.EXTRA -> plans?.extra
                    SubscriptionType.COMPLETE -> plans?.complete
                    SubscriptionType.PROFESSIONAL_MONITORING -> plans?.profMon
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> plans?.profVidMon
                    else -> null
                }

                return plan?.freeTrialDays
            } catch (ex: Exception) {
                return null
            }
        }
        return null
    }

    fun getSupportPhoneNumber() : String? {
        val cloudCapabilities =
            cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            return try {
                val capabilities =
                    Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
                // Looks up phoneNumbers by Utils.getLocale(), and a locale without an entry gives
                // null.
                capabilities.support?.phoneNumbers?.get(Utils.getLocale())
            } catch (ex: Exception) {
                null
            }
        }
        return null
    }

    fun getPrioritySupportPhoneNumber() : String? {
        val cloudCapabilities =
            cloudCapabilitiesSharedPreferences.getString(CLOUD_CAPABILITIES, null)
        if (cloudCapabilities != null) {
            return try {
                val capabilities =
                    Gson().fromJson(cloudCapabilities, CloudCapabilitiesResponse::class.java)
                // Uses the same locale lookup on the priority numbers, returning null for a
                // missing locale or a parse error.
                capabilities.support?.priorityPhoneNumbers?.get(Utils.getLocale())
            } catch (ex: Exception) {
                null
            }
        }
        return null
    }

    /**
     * Scans MainRepository.deviceList and stops at the first device with shield support.
     */
    fun anyShieldDevices(): Boolean {
        // A device of the per-channel types with null channels counts as false. All other types
        // read the device-type flag through hasShield.
        return MainRepository.deviceList.any {
            when (it.type) {
                // These device types report shield support per channel
                in listOf(82, 84) -> it.channels?.any { channel ->
                    channelHasShield(channel.model)
                } ?: false

                else -> hasShield(it.type)
            }
        }
    }

    /**
     * Reads the device-type shield flag and returns false when the type was never stored.
     */
    fun hasShield(deviceType: Int?): Boolean {
        val dc = deviceType.toString() + "_"
        return capabilitiesSharedPreferences.getBoolean(dc + SHIELD, false)
    }

    /**
     * Looks the device up through MainRepository. With a channel number, the device must have a
     * channel with that number and a model, otherwise the result is false, and the answer comes
     * from the channel store. Without a channel number, the device type's enforcer flag decides.
     */
    fun channelSupportsEnforcer(deviceId: String?, channelNumber: Int?): Boolean {
        if (deviceId == null) false
        val device = MainRepository.getDevice(deviceId)
        if (channelNumber != null) {
            val model = device?.channels?.firstOrNull { it.number == channelNumber }?.model ?: return false
            return channelHasEnforcer(model).also {
                Timber.d("$model has EnforceR? $it")
            }
        }
        // A device that is not found has a null type, so the lookup uses the "null_" prefix.
        return hasEnforcer(device?.type)
    }
}
