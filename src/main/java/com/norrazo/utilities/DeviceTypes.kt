/*
 * Maps integer device-type codes and model strings to what the app shows and allows for each
 * device: product photos, list icons, pairing animations, display names, model names and feature
 * flags. Every helper lives in the companion object and holds no mutable state of its own. Answers
 * come from the constants declared here, from CapabilityRepository, from SharedPreferenceUtils or
 * from the application context. Most feature checks take the nullable type of a Device and either
 * switch over the codes directly or turn a CapabilityRepository answer into a Boolean by testing
 * it for non-empty or non-null. Composite checks such as hasCameraSettings and
 * hasDetectionSettings combine those single checks to decide whether a settings section exists.
 * Model strings refine the type for DVRs and their channels; some helpers match them by substring
 * and others by exact equality.
 */
package com.norrazo.utilities

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelData
import timber.log.Timber

/**
 * All the device types that can be registered, together with helpers
 * describing their attributes and capabilities.
 */

class DeviceTypes {

    companion object {
        /**
         * Type codes are compared with Device.type and with the nullable type arguments of the
         * helpers below. All the codes declared here are distinct. A `when` takes its first
         * matching branch, so a new code equal to an existing one would silently follow the
         * earlier type's branches.
         */
        const val XM_DVR = 90
        const val XM_DVR_CHANNEL = 111
        const val RS_DVR = 100
        const val RS_DVR_CHANNEL = 101
        const val FOURTIFY = 80
        /**
         * G3_BATTERY_CAM is also the threshold of isIPCamera. Every code at or above it counts as
         * an IP camera, so any new code of 200 or more makes isIPCamera true without further
         * change.
         */
        const val G3_BATTERY_CAM = 200
        const val G3_FLOOD_LIGHT = 610
        const val G1_BATTERY_CAM = 299
        const val SKL = 210
        const val SKL_4K = 212

        /**
         * The EVO_* codes, together with EVO_CUBE and INDOOR_PET, make up the set that isEvo
         * accepts. A new Evo type needs adding there as well as to the photo, icon, pairing and
         * name switches.
         */
        const val EVO_2K = 209
        const val EVO_4K = 211
        const val EVO_DOOR_BELL = 311

        const val EVO_2K_SOLAR = 208

        const val SKL_DOOR_BELL = 310
        const val SKL_DOOR_BELL_4K = 312
        const val POWERED_DOORBELL_4K = 352
        /**
         * BLE_BUTTON is the only type isBLE accepts, and hasNoConfigurableWifi treats any device
         * of this type as having no configurable Wi-Fi.
         */
        const val BLE_BUTTON = 11

        const val DOOR_BELL = 300
        const val G1_INDOOR = 499
        const val G1_OUTDOOR = 599
        const val G2_INDOOR = 400
        const val G2_OUTDOOR = 500

        const val G2_FLOODLIGHT = 600
        const val G1_FLOOD_LIGHT = 699
        const val PT_CAM = 700
        const val EVO_PT = 701
        const val EVO_PT_3K = 703
        const val EVO_CUBE = 401
        const val INDOOR_2K = 402
        const val INDOOR_PET = 403
        const val TRACKER_CAM = 800
        const val CORE_CAM = 220
        const val CORE_CAM_PRO = 222
        const val OUTDOOR_2K = 502
        const val FLOOD_LIGHT_4K = 612
        const val PT_BATTERY_CAM_4K = 224

        // zigbee
        const val SENSOR_BUTTON = 10
        /**
         * With SENSOR_BUTTON above, these codes are the six sensors accepted by isSensor and
         * hasSensor. All of them sit below G3_BATTERY_CAM, so isIPCamera is false for each.
         */
        const val SENSOR_CONTACT = 20
        const val SENSOR_MOTION = 30
        const val SENSOR_FLOOD = 40
        const val SENSOR_VIBRATION = 50
        const val SENSOR_SIREN = 60

        // keys
        const val KEY_DONGLE = 65
        /**
         * Apart from ALL_DEVICES, no helper here names the KEY_* codes, so each helper answers for
         * them from its default branch: the generic camera photo, the DVR icon, the indoor pairing
         * animation and the default product name.
         */
        const val KEY_PAD = 66
        const val KEY_FOB = 67
        const val KEY_TAG = 68

        // Longse DVRs
        const val LONGSE_DVR = 84
        /**
         * LS_DVR and LONGSE_DVR are absent from ALL_DEVICES, so allConciergeDevices never returns
         * them, whatever CapabilityRepository reports. isDVR, isXMDVR and isLSDVR still accept
         * both.
         */
        const val LS_DVR = 82

        const val BLE_BUTTON_MODEL: String = "SWIFI-ACTIVE"

        // Model Names
        const val CHANNEL_MODEL_STELLA: String = "NVW-MR4KVDB"
        const val CHANNEL_MODEL_MAXV2: String = "NVW-MAXV2CAM-GL"
        const val CHANNEL_MODEL_MAXV2_ALT: String = "NVW-MAXV2CAM"
        const val CHANNEL_MODEL_PRO_CAM: String = "NVW-MR4KPROCAM"
        const val CHANNEL_MODEL_MINI: String = "NVW-MRMINICAM"
        const val CHANNEL_MODEL_PT_DOME: String = "NVW-MR4KPTDOME"

        /**
         * FORTIFY_CHANNEL counts as a DVR in isDVR and isXMDVR and as a FOURTIFY device in
         * isFourtify. getPhoto and getChannelImage still give it the generic camera photo.
         */
        const val FORTIFY_CHANNEL: Int = 121
        /**
         * getPhoto matches these RS model strings by substring, so a longer model such as
         * "DVR8-4680X" still reaches the "4680" photo. getProdNameResourceId, getChannelPhoto,
         * supportsClipLength, isNVW and isModelBatteryPowered compare by exact equality instead.
         */
        const val RS_MODEL_NVR_8580: String = "8580"
        const val RS_MODEL_NVR_8780: String = "8780"
        const val RS_MODEL_NVW_650: String = "NVW-650"
        const val RS_MODEL_NVW_800: String = "NVW-800"
        const val RS_MODEL_MR4K: String = "NVW-MR4K"
        const val RS_MODEL_DVR_4680: String = "4680"
        const val RS_MODEL_DVR_5680: String = "5680"
        const val RS_MODEL_DVR_5880: String = "5880"
        const val RS_MODEL_DVR_4685: String = "4685"
        /**
         * The two XM model strings are only ever compared by exact equality, in getPhoto,
         * getProdNameResourceId and getChannelPhoto.
         */
        const val XM_8ADVANX: String = "NVR-8ADVANX"
        const val XM_16ADVANX: String = "NVR-16ADVANX"

        // Device-photo categories that DevicePhotoBackground tells apart. The cloud reports none of
        // them for this account's devices (their types are the ones above), so each has its own
        // negative number and those devices keep the plain background.
        const val DEVICE_TYPE_LOCAL = -1
        /**
         * None of the helpers below names these negative codes, so each one follows every helper's
         * default branch. They also fail isIPCamera, because they are below G3_BATTERY_CAM.
         */
        const val DEVICE_TYPE_MANUAL_DISCOVERY = -2
        const val DEVICE_TYPE_RTSP = -3
        const val DEVICE_TYPE_AC = -4
        const val DEVICE_TYPE_NUVC = -5
        const val DEVICE_TYPE_NUVO_YOTTA = -6
        const val DEVICE_TYPE_SCW = -7
        const val DEVICE_TYPE_DOORBELL_2_WAY = -8
        const val DEVICE_TYPE_ALL_IN_ONE = -9
        const val DEVICE_TYPE_ALL_IN_ONE_NO_SOUND = -10
        const val DEVICE_TYPE_NO_SPEAKER = -11
        const val DEVICE_TYPE_CAMERA_2_WAY = -12
        const val DEVICE_TYPE_WIRELESS_CAM = -13
        const val DEVICE_TYPE_DOORBELL = -14
        const val DEVICE_TYPE_AVIO_DEVICE = -15
        const val DEVICE_TYPE_CHANNEL_XM_NVR = -16
        const val DEVICE_TYPE_CHANNEL_XM_DOORBELL = -17
        const val DEVICE_TYPE_PLAYBACK = -18
        const val DEVICE_TYPE_OPENSDK_RAYSHARP = -19
        const val DEVICE_TYPE_OPENSDK_H265 = -20
        const val DEVICE_TYPE_AGENT = -21
        const val DEVICE_TYPE_HUMIDITY_TEMP_SENSOR = -22
        const val DEVICE_TYPE_DOOR_WINDOW_SENSOR_2 = -23

        /**
         * allConciergeDevices filters this array, keeping its order. A type left out here can
         * never appear as a concierge device, even when CapabilityRepository reports the shield
         * capability for it.
         */
        val ALL_DEVICES = arrayOf(
            XM_DVR, XM_DVR_CHANNEL, RS_DVR, RS_DVR_CHANNEL, FOURTIFY, FORTIFY_CHANNEL,
            G3_BATTERY_CAM, CORE_CAM, CORE_CAM_PRO, PT_BATTERY_CAM_4K, SKL, EVO_2K, EVO_2K_SOLAR, EVO_4K,
            SKL_4K, G1_BATTERY_CAM, DOOR_BELL, SKL_DOOR_BELL, EVO_DOOR_BELL, SKL_DOOR_BELL_4K,
            POWERED_DOORBELL_4K, G2_INDOOR, EVO_CUBE, INDOOR_2K, INDOOR_PET, G1_INDOOR, G2_OUTDOOR,
            OUTDOOR_2K, G1_OUTDOOR, G2_FLOODLIGHT, G1_FLOOD_LIGHT, G3_FLOOD_LIGHT, FLOOD_LIGHT_4K, PT_CAM,
            EVO_PT, EVO_PT_3K, TRACKER_CAM, SENSOR_BUTTON, BLE_BUTTON, SENSOR_CONTACT, SENSOR_MOTION,
            SENSOR_FLOOD, SENSOR_VIBRATION, SENSOR_SIREN, KEY_DONGLE, KEY_PAD, KEY_FOB, KEY_TAG
        )

        /**
         * The number returned is chosen per type and is not computed: 1, 2 or 3 for the listed
         * cameras and doorbells, and -1 for every other type, null included.
         */
        fun getDewarpValue(type: Int?): Int {
            return when (type) {
                SKL_4K, G3_BATTERY_CAM -> 1
                SKL_DOOR_BELL, SKL_DOOR_BELL_4K, POWERED_DOORBELL_4K -> 2
                EVO_DOOR_BELL -> 3
                else -> -1
            }
        }

        /**
         * Picks the product photo drawable. DVR types are refined by model, and each other type
         * maps straight to a drawable. The `when` is a statement with no else, so any type without
         * a returning branch drops through to the generic photo at the end.
         */
        fun getPhoto(type: Int?, model: String? = null): Int {


            when (type) {
                ////////   RS TYPE   ///////////////////////////////

                RS_DVR -> {
                    // isMR4K is tried first and ignores letter case. The remaining tests are
                    // case-sensitive substring tests, taken in order, and the first match wins.
                    // For example, "NVR-8580" contains "8580" and gets the 8580 photo. A null
                    // model passes none of the tests and gets the plain DVR photo.
                    when {
                        isMR4K(model)-> return R.drawable.ic_prod_photo_rs_mr4k
                        model != null &&  model.contains(RS_MODEL_NVW_650) -> return R.drawable.ic_prod_photo_rs_nvw_650
                        model != null &&  model.contains(RS_MODEL_NVW_800) -> return R.drawable.ic_prod_photo_rs_nvw_800
                        model != null && listOf(RS_MODEL_DVR_4680, RS_MODEL_DVR_4685, RS_MODEL_DVR_5680, RS_MODEL_DVR_5880).any { model.contains(it)} -> return R.drawable.ic_prod_photo_rs_dvr
                        model != null && model.contains(RS_MODEL_NVR_8580) -> return R.drawable.ic_prod_photo_rs_nvr_8580
                        model != null && model.contains(RS_MODEL_NVR_8780) -> return R.drawable.ic_prod_photo_rs_dvr

                        else -> return R.drawable.ic_prod_photo_dvr
                    }
                }

                ////////   LS/LL DVR TYPE   ///////////////////////////////
                LS_DVR -> return R.drawable.ic_prod_photo_ls
                LONGSE_DVR -> return R.drawable.ic_prod_elitex

                ////////   XM TYPE   ///////////////////////////////
                XM_DVR -> {
                    // Exact equality only, so a null model or any model other than the two ADVANX
                    // strings gets the plain DVR photo.
                    when (model) {
                        XM_8ADVANX, XM_16ADVANX -> return R.drawable.ic_prod_photo_advanx
                        else -> return R.drawable.ic_prod_photo_dvr
                    }
                }

                FOURTIFY -> return R.drawable.ic_prod_photo_fourtify
                FORTIFY_CHANNEL -> return R.drawable.ic_prod_photo_generic_camera

                ////////   G3   ///////////////////////////////
                G3_BATTERY_CAM -> return R.drawable.ic_prod_photo_battery
                DOOR_BELL -> return R.drawable.ic_prod_photo_doorbell

                ////////   G2   ///////////////////////////////
                G2_INDOOR, G1_INDOOR -> return R.drawable.ic_prod_photo_indoor
                EVO_CUBE -> return R.drawable.ic_prod_photo_evo_cube
                INDOOR_PET -> return R.drawable.ic_prod_photo_evo_cube_3k

                G2_OUTDOOR -> return R.drawable.ic_prod_photo_outdoor
                G2_FLOODLIGHT, G1_FLOOD_LIGHT -> return R.drawable.ic_prod_photo_floodlight
                PT_CAM -> return R.drawable.ic_prod_photo_pt_cam
                EVO_PT -> return R.drawable.ic_prod_photo_evo_pt
                EVO_PT_3K -> return R.drawable.ic_prod_photo_evo_pt_3k
                TRACKER_CAM -> return R.drawable.ic_prod_photo_tracker_cam
                G3_FLOOD_LIGHT -> return R.drawable.ic_prod_photo_g3_floodlight
                G1_BATTERY_CAM -> return R.drawable.ic_prod_photo_g1_battery_cam
                G1_OUTDOOR -> return R.drawable.ic_prod_photo_g1_outdoor

                ////////   SKL   ///////////////////////////////
                SKL, EVO_4K -> return R.drawable.ic_prod_photo_skl
                SKL_4K -> return R.drawable.ic_prod_photo_skl_4k
                EVO_2K -> return R.drawable.ic_prod_photo_evo_2k
                EVO_2K_SOLAR -> return R.drawable.ic_prod_photo_evo_2k_solar
                SKL_DOOR_BELL -> return R.drawable.ic_prod_photo_skl_doorbell
                EVO_DOOR_BELL -> return R.drawable.ic_prod_photo_evo_door_bell
                SKL_DOOR_BELL_4K -> return R.drawable.ic_prod_photo_skl_doorbell_4k
                POWERED_DOORBELL_4K -> return R.drawable.ic_prod_photo_powered_db_4k
                BLE_BUTTON -> return R.drawable.ic_personal_alarm

                ////////   ZIGBEE   ///////////////////////////////
                SENSOR_BUTTON, SENSOR_VIBRATION -> return R.drawable.ic_prod_photo_swifi_vibration_sensor
                SENSOR_CONTACT -> return R.drawable.ic_prod_photo_swifi_window_door_contact_sensor
                SENSOR_FLOOD -> return R.drawable.ic_prod_photo_swifi_leak_sensor
                SENSOR_MOTION -> return R.drawable.ic_prod_photo_swifi_motion_sensor
                SENSOR_SIREN -> return R.drawable.ic_prod_photo_swifi_indoor_siren
                //CORE CAM
                CORE_CAM -> return R.drawable.ic_prod_photo_g4_battery_camera
                CORE_CAM_PRO -> return R.drawable.ic_prod_photo_core_cam_pro

                OUTDOOR_2K -> return R.drawable.ic_prod_photo_outdoor_2k
                INDOOR_2K -> return R.drawable.ic_indoor_2k
                FLOOD_LIGHT_4K -> return R.drawable.ic_floodlight_4k

                  PT_BATTERY_CAM_4K ->  return R.drawable.ic_prod_photo_4k_pt_bc
            }

            // Every type without its own returning branch lands here, null included. That covers
            // RS_DVR_CHANNEL, XM_DVR_CHANNEL, the KEY_* codes and the negative categories.
            return R.drawable.ic_prod_photo_generic_camera
        }

        /**
         * Returns the small grey or blinking drawable for a type, and several types share one
         * drawable. Every type without its own branch, null included, gets the DVR icon from the
         * else branch.
         */
        fun getIcon(type: Int?): Int {


            when (type) {
                ////////   G3   ///////////////////////////////
                G3_BATTERY_CAM, CORE_CAM_PRO,CORE_CAM -> return R.drawable.ic_prod_batterycam_grey
                DOOR_BELL -> return R.drawable.ic_prod_doorbell_grey

                ////////   G2   ///////////////////////////////
                G2_INDOOR, G1_INDOOR, EVO_CUBE, INDOOR_PET -> return R.drawable.ic_prod_indoor_grey
                G2_OUTDOOR -> return R.drawable.ic_prod_outdoor_grey
                G2_FLOODLIGHT, G1_FLOOD_LIGHT -> return R.drawable.ic_prod_flootlight_grey
                PT_CAM, EVO_PT, EVO_PT_3K -> return R.drawable.ic_prod_pan_tilt_grey
                TRACKER_CAM -> return R.drawable.ic_prod_tracker_grey
                G3_FLOOD_LIGHT ->  return R.drawable.ic_prod_g3_floodlight_grey2
                G1_BATTERY_CAM ->  return R.drawable.ic_prod_g1_battery_cam_grey
                G1_OUTDOOR -> return R.drawable.ic_prod_g1_outdoor_grey

                ////////   SKL   ///////////////////////////////
                SKL, EVO_4K, SKL_4K ->  return R.drawable.skl_blinking_1
                EVO_2K -> return R.drawable.evo_2k_blinking
                EVO_2K_SOLAR -> return R.drawable.evo_2k_solar_blinking
                SKL_DOOR_BELL, SKL_DOOR_BELL_4K, EVO_DOOR_BELL -> return R.drawable.ic_prod_skl_doorbell_grey
                POWERED_DOORBELL_4K -> return R.drawable.ic_powered_db_4k_blinking

                ////////   ZIGBEE   ///////////////////////////////
                SENSOR_BUTTON, SENSOR_VIBRATION -> return R.drawable.ic_prod_wifi_vibration_sensor_grey
                SENSOR_CONTACT -> return R.drawable.ic_prod_wifi_window_door_contact_sensor_grey
                SENSOR_FLOOD -> return R.drawable.ic_prod_wifi_flood_leak_sensor_grey
                SENSOR_MOTION -> return R.drawable.ic_prod_wifi_motion_sensor_grey
                SENSOR_SIREN -> return R.drawable.ic_prod_wifi_indoor_siren_grey
                BLE_BUTTON -> return R.drawable.ic_personal_alarm

                ///////  DVR DEFAULT  //////////////////////////////
                else -> return R.drawable.ic_prod_dvr
            }
        }

        /**
         * False only when a device is present and its type is G1_BATTERY_CAM. A null device gives
         * null != G1_BATTERY_CAM, which is true.
         */
        fun isDeviceSupported(device: Device?): Boolean {
            return device?.type != G1_BATTERY_CAM
        }

        /**
         * Returns a Pair of two drawable ids for the pairing-mode screen. For several types both
         * ids are the same drawable. Any type without a branch, null included, gets the indoor
         * pair, the same pair that G2_INDOOR and G1_INDOOR return.
         */
        fun getAnimatedPairingMode(type: Int?): Pair<Int, Int> {

            return when (type) {

                G3_BATTERY_CAM -> Pair(
                    R.drawable.battery_cam_blinking,
                    R.drawable.ic_battery_cam_blinking_1
                )

                CORE_CAM, CORE_CAM_PRO ->
                    Pair(
                        R.drawable.ic_g4_battery_camera_blinking,
                        R.drawable.ic_g4_battery_camera_blinking
                    )

                DOOR_BELL ->
                    Pair(
                        R.drawable.battery_cam_blinking,
                        R.drawable.ic_battery_cam_blinking_1
                    )

                G2_INDOOR -> Pair(
                    R.drawable.ic_indoor_blinking,
                    R.drawable.ic_indoor_blinking_1
                )

                G1_INDOOR -> Pair(
                    R.drawable.ic_indoor_blinking,
                    R.drawable.ic_indoor_blinking_1
                )

                G2_OUTDOOR -> Pair(
                    R.drawable.ic_outdoor_blinking,
                    R.drawable.ic_outdoor_blinking_1
                )

                G2_FLOODLIGHT, G1_FLOOD_LIGHT -> Pair(
                    R.drawable.ic_floodlight_blinking,
                    R.drawable.ic_floodlight_blinking_1
                )

                PT_CAM -> Pair(
                    R.drawable.ic_pan_tilt_blinking,
                    R.drawable.ic_pan_tilt_blinking_1
                )

                EVO_PT -> Pair(
                    R.drawable.ic_evo_pan_tilt_blinking,
                    R.drawable.ic_evo_pan_tilt_blinking
                )

                EVO_PT_3K ->
                    Pair(
                        R.drawable.ic_evo_pan_tilt_3k_blinking,
                        R.drawable.ic_evo_pan_tilt_3k_blinking
                    )

                TRACKER_CAM -> Pair(
                    R.drawable.ic_tracker_cam_blinking,
                    R.drawable.ic_tracker_cam_blinking_1
                )

                G1_BATTERY_CAM -> Pair(
                    R.drawable.ic_g1_battery_cam_blinking,
                    R.drawable.ic_g1_battery_cam_blinking_1
                )
                // The second drawable here is the G2 outdoor one, so only the first element
                // differs from the G2_OUTDOOR pair.
                G1_OUTDOOR -> Pair(
                    R.drawable.ic_g1_outdoor_blinking,
                    R.drawable.ic_outdoor_blinking_1
                )

                SKL, EVO_4K, SKL_4K ->
                    Pair(
                        R.drawable.skl_blinking,
                        R.drawable.skl_blinking_1
                    )

                EVO_2K ->
                    Pair(
                        R.drawable.evo_2k_blinking,
                        R.drawable.evo_2k_blinking
                    )
                EVO_2K_SOLAR ->
                    Pair(
                        R.drawable.evo_2k_solar_blinking,
                        R.drawable.evo_2k_solar_blinking
                    )

                SKL_DOOR_BELL, SKL_DOOR_BELL_4K ->
                    Pair(
                        R.drawable.ic_skl_doorbell_blinking,
                        R.drawable.ic_skl_doorbell_blinking_1
                    )

                POWERED_DOORBELL_4K ->
                    Pair(
                        R.drawable.ic_powered_db_4k_blinking,
                        R.drawable.ic_powered_db_4k_blinking
                    )

                EVO_DOOR_BELL ->
                    Pair(
                        R.drawable.ic_evo_doorbell_blinking,
                        R.drawable.ic_evo_doorbell_blinking
                    )

                SENSOR_BUTTON ->
                    Pair(
                        R.drawable.ic_wifi_vibration_sensor_blinking,
                        R.drawable.ic_wifi_vibration_sensor_blinking_1
                    )

                SENSOR_CONTACT ->
                    Pair(
                        R.drawable.ic_wifi_window_door_contact_sensor_blinking,
                        R.drawable.ic_wifi_window_door_contact_sensor_blinking_1
                    )

                SENSOR_FLOOD ->
                    Pair(
                        R.drawable.ic_wifi_flood_leak_sensor_blinking,
                        R.drawable.ic_wifi_flood_leak_sensor_blinking_1
                    )

                SENSOR_MOTION ->
                    Pair(
                        R.drawable.ic_wifi_motion_sensor_blinking,
                        R.drawable.ic_wifi_motion_sensor_blinking_1
                    )

                SENSOR_VIBRATION ->
                    Pair(
                        R.drawable.ic_wifi_vibration_sensor_blinking,
                        R.drawable.ic_wifi_vibration_sensor_blinking_1
                    )

                SENSOR_SIREN ->
                    Pair(
                        R.drawable.ic_siren_blinking,
                        R.drawable.ic_siren_blinking_1
                    )
                OUTDOOR_2K -> Pair(
                    R.drawable.ic_outdoor_2k_blinking_1,
                    R.drawable.ic_outdoor_2k_blinking_1
                )
                INDOOR_2K -> Pair(
                    R.drawable.ic_indoor_2k_blinking_1,
                    R.drawable.ic_indoor_2k_blinking_1
                )

                G3_FLOOD_LIGHT -> Pair(
                    R.drawable.ic_g3_floodlight_blinking,
                    R.drawable.ic_g3_floodlight_blinking
                )

                FLOOD_LIGHT_4K -> Pair(
                    R.drawable.ic_4k_floodlight_blinking,
                    R.drawable.ic_4k_floodlight_blinking
                )

                PT_BATTERY_CAM_4K -> Pair(
                    R.drawable.ic_4k_pt_bc_blinking,
                    R.drawable.ic_4k_pt_bc_blinking
                )

                LS_DVR, LONGSE_DVR -> Pair(
                    R.drawable.ic_ls_pairing_mode_2,
                    R.drawable.ic_ls_pairing_mode_2
                )

                FOURTIFY -> Pair(
                    R.drawable.ic_fourtify_blinking,
                    R.drawable.ic_fourtify_blinking
                )

                EVO_CUBE -> Pair(
                    R.drawable.ic_evo_cube_blinking,
                    R.drawable.ic_evo_cube_blinking
                )

                INDOOR_PET -> Pair(
                    R.drawable.ic_evo_cube_3k_blinking,
                    R.drawable.ic_evo_cube_3k_blinking
                )

                else -> Pair(
                    R.drawable.ic_indoor_blinking,
                    R.drawable.ic_indoor_blinking_1
                )
            }


        }


        /**
         * hasBatteryCamera repeats this same set of types as its own list, so a change here needs
         * the same change there. isSleepyDevice returns this result unchanged. POWERED_DOORBELL_4K
         * is not in the set.
         */
        fun isBatteryPowered(type: Int?): Boolean {
            return when (type) {
                G3_BATTERY_CAM, G1_BATTERY_CAM, DOOR_BELL, CORE_CAM,CORE_CAM_PRO,SKL,SKL_4K,EVO_2K,EVO_2K_SOLAR,EVO_4K,EVO_DOOR_BELL,SKL_DOOR_BELL,SKL_DOOR_BELL_4K, PT_BATTERY_CAM_4K -> true
                else -> false
            }
        }

        // Sleepy devices are the battery cameras that sleep between wake-ups.
        fun isSleepyDevice(type: Int?): Boolean = isBatteryPowered(type)

        /**
         * Decides by model alone, ignoring the type. It is true when the model equals "NVW-650"
         * exactly, or when isMR4K finds "MR4K" anywhere in it, in any case. "NVW-800" and null
         * both give false.
         */
        fun isModelBatteryPowered(model: String?): Boolean {
            return when {
                model == RS_MODEL_NVW_650 -> true
                isMR4K(model) -> true
                else -> false
            }
        }

        /**
         * Accepts the same six codes that hasSensor looks for in a list. Null and every other code
         * give false.
         */
        fun isSensor(type: Int?): Boolean {
            return when (type) {
                SENSOR_BUTTON, SENSOR_CONTACT, SENSOR_MOTION, SENSOR_FLOOD, SENSOR_VIBRATION, SENSOR_SIREN -> true
                else -> false
            }
        }

        /**
         * Threshold test on the numeric code rather than a list. For example, 299 (G1_BATTERY_CAM)
         * and 700 (PT_CAM) pass, while 121 (FORTIFY_CHANNEL), 100 (RS_DVR), the sensor codes and
         * null fail.
         */
        fun isIPCamera(type: Int?): Boolean {
            return type != null && type >= G3_BATTERY_CAM
        }

        fun isBLE(type: Int?): Boolean {
            return when (type) {
                BLE_BUTTON -> true
                else -> false
            }
        }

        /**
         * Accepts the RS recorder and its channel type only.
         */
        fun isRSDVR(type: Int?): Boolean {
            return when (type) {
                RS_DVR, RS_DVR_CHANNEL -> true
                else -> false
            }
        }

        /**
         * Accepts the recorder types together with their channel types, FOURTIFY and
         * FORTIFY_CHANNEL. supportsPauseMode and supportsDVRClipSettings rely on this set.
         */
        fun isDVR(type: Int?): Boolean {
            return when (type) {
                RS_DVR, RS_DVR_CHANNEL, XM_DVR, LS_DVR, LONGSE_DVR, XM_DVR_CHANNEL, FOURTIFY, FORTIFY_CHANNEL -> true
                else -> false
            }
        }

        /**
         * Wider than the name suggests: it also accepts FOURTIFY, FORTIFY_CHANNEL, LS_DVR and
         * LONGSE_DVR alongside the two XM codes.
         */
        fun isXMDVR(type: Int?): Boolean {
            return when (type) {
                XM_DVR, XM_DVR_CHANNEL, FOURTIFY, FORTIFY_CHANNEL, LS_DVR, LONGSE_DVR -> true
                else -> false
            }
        }

        fun isLongseDVR(type: Int?): Boolean {
            return when (type) {
                LONGSE_DVR -> true
                else -> false
            }
        }

        /**
         * LONGSE_DVR counts as an LS recorder here, so hasAiSensitivity is true for both codes,
         * while isLongseDVR accepts LONGSE_DVR only.
         */
        fun isLSDVR(type: Int?): Boolean {
            return when (type) {
                LS_DVR, LONGSE_DVR -> true
                else -> false
            }
        }

        /**
         * The capability helpers below come in three shapes: a non-empty test on a list-like
         * answer, a non-null test on a single value, or a Boolean returned as is. Each one passes
         * the nullable type straight to CapabilityRepository, so what a null type yields is up to
         * that repository.
         */
        fun hasLiveQuality(deviceType: Int?): Boolean {
            return CapabilityRepository.getLiveQuality(deviceType).isNotEmpty()
        }

        /**
         * Non-null test: the device can talk whenever the repository returns any talk entry.
         */
        fun hasTalk(deviceType: Int?): Boolean {
            return CapabilityRepository.getTalk(deviceType)!=null
        }

        /**
         * This one and the following has* helpers that return the repository call directly give
         * back its Boolean unchanged.
         */
        fun hasPanTilt(deviceType: Int?): Boolean {
            return CapabilityRepository.hasPanTilt(deviceType)
        }

        fun hasPreset(deviceType: Int?): Boolean {
            return CapabilityRepository.hasPreset(deviceType)
        }

        fun hasPanTiltExtras(deviceType: Int?): Boolean {
            return CapabilityRepository.hasPanTiltExtra(deviceType)
        }

        /**
         * The mode and the environment come from two separate repository lists, so a type can have
         * one without the other. Only hasEnvironment feeds hasVideoSettings.
         */
        fun hasEnvironmentMode(deviceType: Int?): Boolean {
            return CapabilityRepository.getVideoEnvironmentMode(deviceType).isNotEmpty()
        }

        fun hasEnvironment(deviceType: Int?): Boolean {
            return CapabilityRepository.getVideoEnvironment(deviceType).isNotEmpty()
        }

        fun hasColorNightVision(deviceType: Int?): Boolean {
            return CapabilityRepository.hasColorNightVision(deviceType)
        }

        fun hasDateFormat(deviceType: Int?): Boolean {
            return CapabilityRepository.getDateFormat(deviceType).isNotEmpty()
        }

        fun hasMirror(deviceType: Int?): Boolean {
            return CapabilityRepository.hasMirror(deviceType)
        }

        fun hasFlip(deviceType: Int?): Boolean {
            return CapabilityRepository.hasFlip(deviceType)
        }

        /**
         * The speaker and microphone volumes are non-null tests, and hasAudioSettings combines
         * them.
         */
        fun hasSpeakerVolume(deviceType: Int?): Boolean {
            return CapabilityRepository.getSpeakerVolume(deviceType) != null
        }

        fun hasMicrophoneVolume(deviceType: Int?): Boolean {
            return CapabilityRepository.getMicrophoneVolume(deviceType) != null
        }

        fun hasLightIntensity(deviceType: Int?): Boolean {
            return CapabilityRepository.getLightIntensity(deviceType) != null
        }

        /**
         * The motion sleep and sensitivity answers are list tests, while the detection range just
         * below is a non-null test. hasMotionDetectionSettings accepts any of the three.
         */
        fun hasMotionSleep(deviceType: Int?): Boolean {
            return CapabilityRepository.getMotionSleep(deviceType).isNotEmpty()
        }

        fun hasMotionSensitivity(deviceType: Int?): Boolean {
            return CapabilityRepository.getMotionSensitivity(deviceType).isNotEmpty()
        }

        fun hasMotionSensitivityRange(deviceType: Int?): Boolean {
            return CapabilityRepository.getMotionDetectionRange(deviceType) != null
        }

        /**
         * The chime volume and chime type lists both feed hasChimeSettings.
         */
        fun hasChimeVolume(deviceType: Int?): Boolean {
            return CapabilityRepository.getChimeVolume(deviceType).isNotEmpty()
        }

        fun hasVoicePrompt(deviceType: Int?): Boolean {
            return CapabilityRepository.getVoicePrompts(deviceType).isNotEmpty()
        }

        fun hasChimeType(deviceType: Int?): Boolean {
            return CapabilityRepository.getChimeType(deviceType).isNotEmpty()
        }

        /**
         * The siren duration list feeds hasDetectionSettings. The range variant below is a
         * separate non-null test that no composite here uses.
         */
        fun hasSirenDuration(deviceType: Int?): Boolean {
            return CapabilityRepository.getSirenDuration(deviceType).isNotEmpty()
        }

        fun hasSirenDurationRange(deviceType: Int?): Boolean {
            return CapabilityRepository.getSirenDurationRange(deviceType) != null
        }

        fun hasMotionTracking(deviceType: Int?): Boolean {
            return CapabilityRepository.hasMotionTracking(deviceType)
        }

        fun hasMotionMask(deviceType: Int?): Boolean {
            return CapabilityRepository.hasMotionMask(deviceType)
        }

        /**
         * The wrapper name differs from the repository method, which is hasFaceRecognitionMode.
         */
        fun hasFaceRecognition(deviceType: Int?): Boolean {
            return CapabilityRepository.hasFaceRecognitionMode(deviceType)
        }

        fun hasPersonDetection(deviceType: Int?): Boolean {
            return CapabilityRepository.getPersonDetection(deviceType).isNotEmpty()
        }

        fun hasSoundDetection(deviceType: Int?): Boolean {
            return CapabilityRepository.getSoundDetection(deviceType).isNotEmpty()
        }

        fun hasSiren(deviceType: Int?): Boolean {
            return CapabilityRepository.hasSiren(deviceType)
        }

        fun hasEnforcer(deviceType: Int?): Boolean {
            return CapabilityRepository.hasEnforcer(deviceType)
        }

        fun hasLight(deviceType: Int?): Boolean {
            return CapabilityRepository.hasLight(deviceType)
        }

        /**
         * The light and enforcer duration lists both feed hasDetectionSettings.
         */
        fun hasLightDuration(deviceType: Int?): Boolean {
            return CapabilityRepository.getLightDuration(deviceType).isNotEmpty()
        }

        fun hasEnforcerDuration(deviceType: Int?): Boolean {
            return CapabilityRepository.getEnforcerDuration(deviceType).isNotEmpty()
        }

        /**
         * The four system actions below (reboot, format, reset, factory reset) together decide
         * hasSystemSettings. Firmware update and local storage are not part of it.
         */
        fun hasReboot(deviceType: Int?): Boolean {
            return CapabilityRepository.hasReboot(deviceType)
        }

        fun hasFormatLocalStorage(deviceType: Int?): Boolean {
            return CapabilityRepository.hasFormatLocalStorage(deviceType)
        }

        fun hasFirmwareUpdate(deviceType: Int?): Boolean {
            return CapabilityRepository.hasUpdateFirmware(deviceType)
        }

        fun hasLocalStorage(deviceType: Int?): Boolean {
            return CapabilityRepository.hasLocalStorage(deviceType)
        }

        fun hasResetSettings(deviceType: Int?): Boolean {
            return CapabilityRepository.hasResetSettings(deviceType)
        }

        fun hasFactoryResetSettings(deviceType: Int?): Boolean {
            return CapabilityRepository.hasFactoryReset(deviceType)
        }

        /**
         * Asks the repository for battery saver support. It is independent of isBatteryPowered,
         * which uses the fixed list of types above.
         */
        fun hasBatterySettings(type: Int?): Boolean {
            return CapabilityRepository.hasBatterySaver(type)
        }

        fun hasVideoLayout(deviceType: Int?): Boolean {
            return CapabilityRepository.getVideoLayout(deviceType).isNotEmpty()
        }

        /**
         * SENSOR_SIREN is the only type with an answer here. Every other type, null included, logs
         * an error through Timber and returns false, so calling this for a camera writes a log
         * line each time.
         */
        fun isConfigViaCloudDevice(deviceType: Int?): Boolean {
            return when (deviceType) {
                SENSOR_SIREN -> true
                else -> {
                    Timber.e("WARNING DEVICE TYPE $deviceType HAS NOT BEEN DEFINED IN isConfigViaCloudDevice")
                    false
                }
            }
        }

        /**
         * Mirror of isConfigViaCloudDevice: SENSOR_SIREN gives false, and any other type logs an
         * error and gives true. Together the two always give opposite answers for the same type.
         */
        fun isConfigViaHALDevice(deviceType: Int?): Boolean {
            return when (deviceType) {
                SENSOR_SIREN -> false
                else -> {
                    Timber.e("WARNING DEVICE TYPE $deviceType HAS NOT BEEN DEFINED IN isConfigViaHALDevice")
                    true
                }
            }
        }

        /**
         * A null list makes the safe call yield null, and null == true is false. An empty list
         * also gives false. Only the four recorder types count; channel types and FOURTIFY do not.
         */
        fun hasCCTVSystem(deviceList: List<Device>?): Boolean {
            return deviceList?.any {
                it.type == RS_DVR || it.type == XM_DVR || it.type == LS_DVR || it.type == LONGSE_DVR
            } == true
        }

        /**
         * True when any device in the list is FOURTIFY. A null or empty list gives false.
         */
        fun hasCloudCCTVSystem(deviceList: List<Device>?): Boolean {
            return deviceList?.any { it.type == FOURTIFY } == true
        }

        /**
         * Uses its own fixed list, which is narrower than the isIPCamera threshold. For example,
         * G3_BATTERY_CAM passes isIPCamera but is not in this list, and neither are OUTDOOR_2K or
         * INDOOR_2K.
         */
        fun hasIPCamera(deviceList: List<Device>?): Boolean {
            return deviceList?.any {
                it.type in listOf(
                    G1_FLOOD_LIGHT, G2_FLOODLIGHT, G1_INDOOR, G2_INDOOR, EVO_CUBE, INDOOR_PET, G1_OUTDOOR,
                    G2_OUTDOOR, PT_CAM, EVO_PT, EVO_PT_3K, TRACKER_CAM, G3_FLOOD_LIGHT
                )
            } == true
        }

        fun hasModesExtensionSiren(deviceList: List<Device>?): Boolean {
            return deviceList?.any { it.type == SENSOR_SIREN } == true
        }

        /**
         * The same set as isBatteryPowered, checked against each device in the list. A null or
         * empty list gives false.
         */
        fun hasBatteryCamera(deviceList: List<Device>?): Boolean {
            return deviceList?.any {
                it.type in listOf(
                    G3_BATTERY_CAM, CORE_CAM, CORE_CAM_PRO, SKL, EVO_2K, EVO_2K_SOLAR, EVO_4K, SKL_4K,
                    SKL_DOOR_BELL, EVO_DOOR_BELL, SKL_DOOR_BELL_4K, G1_BATTERY_CAM, DOOR_BELL, PT_BATTERY_CAM_4K
                )
            } == true
        }

        /**
         * The same six sensor codes as isSensor, checked against each device.
         */
        fun hasSensor(deviceList: List<Device>?): Boolean {
            return deviceList?.any {
                it.type in listOf(
                    SENSOR_BUTTON, SENSOR_CONTACT, SENSOR_FLOOD, SENSOR_MOTION, SENSOR_SIREN, SENSOR_VIBRATION
                )
            } == true
        }

        /**
         * Always returns the same resource id, whatever the device.
         */
        fun getDurationTextStringId(): Int {
            return R.string.duration_seconds_text
        }

        /**
         * Model tests run before the type switch, and three of them ignore the type. For example,
         * a G2_INDOOR device whose model is "NVW-650" gets the NVW-650 name. The MR4K name needs
         * RS_DVR as well. Types without a branch, such as G1_INDOOR, G1_FLOOD_LIGHT, the channel
         * types and the KEY_* codes, get the default name.
         */
        private fun getProdNameResourceId(deviceType: Int?, model: String? = null): Int {
            return when {
                deviceType == RS_DVR && isMR4K(model) -> R.string.device_type_rs_mr4k
                model == RS_MODEL_NVW_650 -> R.string.device_type_rs_nvw_650
                model == RS_MODEL_NVW_800 -> R.string.device_type_rs_nvw_800
                model == XM_16ADVANX || model == XM_8ADVANX -> R.string.device_type_xm_advanx

                else ->
                    when (deviceType) {
                        RS_DVR, XM_DVR -> R.string.device_type_cctv_series
                        LS_DVR -> R.string.device_type_ls
                        LONGSE_DVR -> R.string.device_type_longse
                        G1_BATTERY_CAM -> R.string.device_type_g1_batterycam
                        G3_BATTERY_CAM -> R.string.device_type_batterycam
                        DOOR_BELL -> R.string.device_type_doorbell
                        SKL -> R.string.device_type_skl
                        EVO_2K_SOLAR -> R.string.device_type_evo_2k_solar
                        EVO_2K -> R.string.device_type_evo_2k
                        EVO_4K -> R.string.device_type_evo_4k
                        G2_INDOOR -> R.string.device_type_indoor
                        EVO_CUBE -> R.string.device_type_cube_2k
                        INDOOR_PET -> R.string.device_type_cube_3k
                        G2_OUTDOOR -> R.string.device_type_outdoor
                        G1_OUTDOOR -> R.string.device_type_g1_outdoor
                        G2_FLOODLIGHT -> R.string.device_type_flood_light
                        PT_CAM -> R.string.device_type_pt_cam
                        EVO_PT -> R.string.device_type_pt_cam_2k
                        EVO_PT_3K -> R.string.device_type_pt_cam_3k
                        TRACKER_CAM -> R.string.device_type_tracker_cam
                        G3_FLOOD_LIGHT -> R.string.device_type_g3_floodlight
                        SKL_DOOR_BELL -> R.string.device_type_skl_doorbell
                        EVO_DOOR_BELL -> R.string.device_type_skl_doorbell_lite
                        SKL_DOOR_BELL_4K -> R.string.device_type_skl_doorbell_4k
                        POWERED_DOORBELL_4K -> R.string.device_type_powered_doorbell_4k
                        SKL_4K -> R.string.device_type_skl_4k
                        CORE_CAM -> R.string.device_type_corecam
                        CORE_CAM_PRO -> R.string.device_type_corecam_pro
                        FOURTIFY -> R.string.device_type_fourtify
                        OUTDOOR_2K -> R.string.device_type_outdoor_2k
                        INDOOR_2K -> R.string.device_type_indoor_2k
                        FLOOD_LIGHT_4K -> R.string.device_type_floodlight_4k
                        SENSOR_BUTTON -> R.string.device_type_sensor_button
                        SENSOR_CONTACT -> R.string.device_type_sensor_door_window_contact
                        SENSOR_FLOOD -> R.string.device_type_sensor_flood
                        SENSOR_MOTION -> R.string.device_type_sensor_pir_monitor
                        SENSOR_VIBRATION -> R.string.device_type_sensor_vibration
                        SENSOR_SIREN -> R.string.device_type_sensor_siren
                        BLE_BUTTON -> R.string.device_type_ble_button
                        PT_BATTERY_CAM_4K -> R.string.device_type_4k_pt_bc

                        else -> R.string.device_type_default

                    }


            }

        }

        /**
         * Resolves the id through the application context, so it gives text in the app's current
         * locale. It needs NorraZoApplication.context to be available when called.
         */
        fun getProdName(deviceType: Int?, model: String? = null): String {
            val context = NorraZoApplication.context
            return context.getString(getProdNameResourceId(deviceType,model))
        }

        /**
         * The capability checks run first and short-circuit among themselves. FOURTIFY is then
         * excluded even when its capabilities report video, image or audio settings.
         */
        fun hasCameraSettings(type: Int?): Boolean =
            (hasVideoSettings(type) || hasImageSettings(type) || hasAudioSettings(type)) &&
                    type != FOURTIFY

        /**
         * Each part is a separate repository lookup. Any one of them being present is enough to
         * show the video section.
         */
        fun hasVideoSettings(type: Int?): Boolean =
            hasLiveQuality(type) || hasEnvironment(type) || hasVideoLayout(type)

        fun hasImageSettings(type: Int?): Boolean

        = hasMirror(type) || hasFlip(type)

        fun hasAudioSettings(type: Int?): Boolean =
            hasMicrophoneVolume(type) || hasSpeakerVolume(type)

        fun hasChimeSettings(type: Int?): Boolean =
            hasChimeVolume(type) || hasChimeType(type)

        fun hasMotionDetectionSettings(type: Int?): Boolean {
            // The indoor pet camera never shows motion detection settings
            return if (type == INDOOR_PET) false
            else hasMotionSensitivity(type) || hasMotionSensitivityRange(type) || hasMotionSleep(type)
        }

        /**
         * INDOOR_PET gets false from the motion part, but can still get true here through person
         * detection or a duration list. FOURTIFY is excluded whatever its capabilities report.
         */
        fun hasDetectionSettings(type: Int?): Boolean =
            (hasMotionDetectionSettings(type) || hasPersonDetection(type) ||
                    hasLightDuration(type) || hasEnforcerDuration(type) || hasSirenDuration(type)) &&
                    type != FOURTIFY

        /**
         * A fixed list of the recorder types plus FOURTIFY. Channel types and null give false.
         */
        fun hasChannelSettings(type: Int?): Boolean =
            type in listOf(RS_DVR, XM_DVR, LS_DVR, LONGSE_DVR, FOURTIFY)

        fun hasSystemSettings(type: Int?): Boolean =
            hasReboot(type) ||
                    hasFormatLocalStorage(type) || hasResetSettings(type) || hasFactoryResetSettings(type)

        /**
         * True exactly for LS_DVR and LONGSE_DVR, through isLSDVR.
         */
        fun hasAiSensitivity(type: Int?): Boolean = isLSDVR(type)

        /**
         * Maps a capability option key to the string resource for its label. Keys must match
         * exactly, case included. An unknown key returns the app name resource rather than
         * failing, so a new option key needs its own branch here to get a proper label.
         */
        fun getStringId(key: String): Int {
            return when (key) {
                "liveQualityLow" -> R.string.msg_value_low
                "liveQualityHigh" -> R.string.msg_value_high
                "liveQualityMax" -> R.string.msg_value_max

                "lightDurationOff" -> R.string.light_duration_txt1
                "lightDurationShort" -> R.string.light_duration_txt2
                "lightDurationMedium" -> R.string.light_duration_txt3
                "lightDurationLong" -> R.string.light_duration_txt4
                "lightDurationMax" -> R.string.light_duration_txt5

                "sirenDurationOff" -> R.string.siren_duration_txt1
                "sirenDurationShort" -> R.string.siren_duration_txt2
                "sirenDurationMedium" -> R.string.siren_duration_txt3
                "sirenDurationLong" -> R.string.siren_duration_txt4
                "sirenDurationMax" -> R.string.siren_duration_txt5

                "enforcerDurationOff" -> R.string.enforcer_duration_txt1
                "enforcerDurationShort" -> R.string.enforcer_duration_txt2
                "enforcerDurationMedium" -> R.string.enforcer_duration_txt3
                "enforcerDurationLong" -> R.string.enforcer_duration_txt4
                "enforcerDurationMax" -> R.string.enforcer_duration_txt5

                "chimeVolumeMute" -> R.string.chime_volume_txt1
                "chimeVolumeMinimum" -> R.string.chime_volume_txt2
                "chimeVolumeMedium" -> R.string.chime_volume_txt3
                "chimeVolumeMax" -> R.string.chime_volume_txt4

                "soundDetectionOff" -> R.string.sound_detection_txt1
                "soundDetectionLoudest" -> R.string.sound_detection_txt2
                "soundDetectionLoud" -> R.string.sound_detection_txt3
                "soundDetectionQuiet" -> R.string.sound_detection_txt4
                "soundDetectionQuietest" -> R.string.sound_detection_txt5

                "personDetectionOff" -> R.string.human_detection_txt1
                "personDetectionClose" -> R.string.human_detection_txt2
                "personDetectionMedium" -> R.string.human_detection_txt3
                "personDetectionFar" -> R.string.human_detection_txt4
                "personDetectionMax" -> R.string.human_detection_txt5

                "motionDetectionSensitivityOff" -> R.string.pir_sensitivity_txt1
                "motionDetectionSensitivityClose" -> R.string.pir_sensitivity_txt2
                "motionDetectionSensitivityMedium" -> R.string.pir_sensitivity_txt3
                "motionDetectionSensitivityFar" -> R.string.pir_sensitivity_txt4
                "motionDetectionSensitivityMax" -> R.string.pir_sensitivity_txt5

                "motionDetectionSleepPeriodOff" -> R.string.pir_sleep_period_txt1
                "motionDetectionSleepPeriodShort" -> R.string.pir_sleep_period_txt2
                "motionDetectionSleepPeriodMedium" -> R.string.pir_sleep_period_txt3
                "motionDetectionSleepPeriodLong" -> R.string.pir_sleep_period_txt4
                "motionDetectionSleepPeriodMax" -> R.string.pir_sleep_period_txt5

                else -> R.string.app_name
            }
        }

        /**
         * True only for G3_BATTERY_CAM and the four doorbell types listed. The older DOOR_BELL
         * type and every other type give false.
         */
        fun useIjkPlayer(type: Int?): Boolean {
            return when (type) {
                G3_BATTERY_CAM, SKL_DOOR_BELL, EVO_DOOR_BELL, SKL_DOOR_BELL_4K, POWERED_DOORBELL_4K -> true
                else -> false
            }
        }

        /**
         * A null channel gives null == 0, which is false, so it gets the generic photo. Only
         * channel 0 of a FOURTIFY device gets the FOURTIFY photo; every other channel gets the
         * generic one.
         */
        fun getChannelImage(channel: ChannelData?, device: Device?): Int {

            if (channel?.channel == 0) {

                return when (device?.type) {

                    FOURTIFY -> R.drawable.ic_prod_photo_fourtify

                    else -> R.drawable.ic_prod_photo_generic_camera
                }

            }

            return R.drawable.ic_prod_photo_generic_camera
        }

        /**
         * The channel photo depends on the parent recorder's type and model. Unlike getPhoto, the
         * NVW models are compared by exact equality here, and only MR4K still matches by
         * substring.
         */
        fun getChannelPhoto(type: Int?, model: String?): Int {


            when (type) {
                ////////   RS TYPE   ///////////////////////////////

                RS_DVR -> {
                    // For example, model "NVW-MR4K" gets the MR4K camera photo, "NVW-650" and
                    // "NVW-800" share one photo, and a model such as "NVW-650X" falls back to the
                    // generic camera.
                    when {
                        isMR4K(model) -> return R.drawable.ic_prod_photo_rs_dvr_mr4k_camera
                        model == RS_MODEL_NVW_650 || model == RS_MODEL_NVW_800 -> return R.drawable.ic_prod_photo_rs_dvr_nvw650_camera
                        else -> return R.drawable.ic_prod_photo_generic_camera
                    }
                }

                XM_DVR -> {
                    if (model == XM_16ADVANX || model == XM_8ADVANX) {
                        return R.drawable.ic_prod_photo_xm_dvr_advanx_camera
                    }
                    return R.drawable.ic_prod_photo_generic_camera
                }

                // The `model` here is compared against the channel model names, so it has to be
                // the channel's own model string for anything but the generic photo to show.
                LS_DVR, LONGSE_DVR -> {
                    when (model) {
                        CHANNEL_MODEL_STELLA -> return R.drawable.ic_prod_photo_stella
                        CHANNEL_MODEL_PT_DOME -> return R.drawable.ic_prod_photo_mr4k_pt_dome
                        CHANNEL_MODEL_PRO_CAM -> return R.drawable.ic_prod_photo_mr4k_pro
                        CHANNEL_MODEL_MAXV2, CHANNEL_MODEL_MAXV2_ALT -> return R.drawable.ic_prod_photo_rs_dvr_mr4k_camera
                        CHANNEL_MODEL_MINI -> return R.drawable.ic_prod_photo_mr4k_mini
                        else -> return R.drawable.ic_prod_photo_generic_camera
                    }
                }
                else -> return R.drawable.ic_prod_photo_generic_camera
            }
        }

        fun supportsCloudRecording(deviceType: Int?, model: String? = null): Boolean {

            // For XM_DVR the model list decides, by exact equality. A null or unlisted model gives
            // true, for example "DVR8-4680X" gives false while "DVR8-4680XE" gives true. The
            // listed types give true. Everything else gives false, including RS_DVR, the channel
            // types and null.
            return when {
                // RS doesn't support
                // rs in general doesn't support

                // xm list of devices
                // 'xm doesn't support recording for these models
                // todo : if added sub categories, please change here!
                deviceType == XM_DVR -> model !in listOf(
                    "DVR8-4680X",
                    "DVR8-5680X",
                    "DVR4-4680XN",
                    "DVR4-5680XN",
                    "DVR4-4680X",
                    "DVR4-5680X",
                    "DVR8-4680XN"
                )

                // ipc list of device types
                deviceType in listOf(
                    FLOOD_LIGHT_4K,
                    FOURTIFY,
                    OUTDOOR_2K,
                    INDOOR_2K,
                    CORE_CAM,
                    CORE_CAM_PRO,
                    SKL_4K,
                    SKL_DOOR_BELL_4K,
                    POWERED_DOORBELL_4K,
                    EVO_DOOR_BELL,
                    PT_BATTERY_CAM_4K,
                    LS_DVR,
                    LONGSE_DVR
                ) -> true

                // all other devices which has not been defined : to be careful
                else -> false
            }

        }

        /**
         * LS_DVR and LONGSE_DVR always qualify, while RS_DVR qualifies only when its model
         * contains "MR4K", in any case. Every other type gives false whatever the model.
         */
        fun supportsChannelPairing(deviceType: Int?, model: String? = null): Boolean {
            return deviceType == LS_DVR || deviceType == LONGSE_DVR || ( deviceType == RS_DVR && isMR4K(model) )
        }

        /**
         * Only RS_DVR with a model exactly equal to one of the three listed strings gives true. A
         * model such as "NVW-MR4KX" gives false here even though isMR4K accepts it.
         */
        fun supportsClipLength(deviceType: Int?, model: String? = null): Boolean {
            return when {
                deviceType == RS_DVR -> model in arrayOf(RS_MODEL_NVW_650,RS_MODEL_NVW_800,RS_MODEL_MR4K)
                else-> false
            }
        }


        /**
         * Case-insensitive substring test, so "nvw-mr4kvdb" and "NVW-MR4KPTDOME" both pass. A null
         * model gives null == true, which is false.
         */
        fun isMR4K(model: String?) : Boolean {
           return  model?.contains("MR4K",ignoreCase = true) == true
        }

        /**
         * Fixed list of the Evo-branded codes, including EVO_CUBE and INDOOR_PET, whose names do
         * not start with EVO.
         */
        fun isEvo(deviceType: Int?): Boolean {
            return when (deviceType) {
                EVO_DOOR_BELL, EVO_PT, EVO_PT_3K, EVO_CUBE, INDOOR_PET, EVO_2K, EVO_2K_SOLAR, EVO_4K -> true
                else -> false
            }
        }

        /**
         * Maps the concierge feature onto the repository's shield capability.
         */
        fun supportsConcierge(deviceType: Int?): Boolean {
            return CapabilityRepository.hasShield(deviceType)
        }

        /**
         * Runs supportsConcierge over ALL_DEVICES on every call and returns a new array in the
         * original order. Types missing from ALL_DEVICES never appear, whatever the repository
         * reports.
         */
        fun allConciergeDevices(): Array<Int> {
            return ALL_DEVICES.filter { supportsConcierge(it) }.toTypedArray()
        }

        /**
         * Both conditions must hold: the type is in allPetMinderDevices, and
         * Utils.checkVersionIsHigher accepts the agent version against "2.1". A null agent version
         * is passed as "0".
         */
        fun supportsPetMinder(deviceTypes: Int?, agentVersion: String?): Boolean {
            return deviceTypes in allPetMinderDevices() &&
                    Utils.checkVersionIsHigher(agentVersion ?: "0", "2.1")
        }

        fun allPetMinderDevices(): List<Int> {
            return listOf(EVO_PT_3K)
        }

        /**
         * POWERED_DOORBELL_4K counts as a doorbell here but not in isSingleTileDoorbell. The older
         * DOOR_BELL type is in neither.
         */
        fun isDoorbell(deviceType: Int?): Boolean {
            return when (deviceType) {
                SKL_DOOR_BELL, EVO_DOOR_BELL, SKL_DOOR_BELL_4K, POWERED_DOORBELL_4K -> true
                else -> false
            }
        }

        fun isSingleTileDoorbell(deviceType: Int?): Boolean {
            return when (deviceType) {
                SKL_DOOR_BELL, EVO_DOOR_BELL, SKL_DOOR_BELL_4K -> true
                else -> false
            }
        }

        /**
         * True for the two LS recorder codes only; null and all other types give false.
         */
        fun hasStorageInformation(type: Int?): Boolean {
            return type == LS_DVR || type == LONGSE_DVR
        }

        /**
         * Maps a type to a fixed model string used outside this object. Types without a branch,
         * such as SENSOR_BUTTON, SENSOR_VIBRATION, the channel types, the KEY_* codes and null,
         * return an empty string.
         */
        fun deviceTypeToModelName(deviceType: Int?): String {
            return when (deviceType) {
                BLE_BUTTON -> "SWIFI-MPRS"
                SENSOR_CONTACT -> "SWIFI-WDOOR"
                SENSOR_MOTION -> "SWIFI-MOTION"
                SENSOR_FLOOD -> "SWIFI-LEAK"
                SENSOR_SIREN -> "SWIFI-ISIREN"
                FOURTIFY -> "SWIFI-FOURTIFY"
                LS_DVR -> "MR4KSTN"
                LONGSE_DVR -> "NVR16EX"
                XM_DVR -> "XM"
                RS_DVR -> "RS"
                G3_BATTERY_CAM -> "SWIFI-CAM"
                SKL -> "SWIFI-XTRCAM"
                EVO_2K -> "SWIFI-SE2KBC-GL"
                EVO_2K_SOLAR -> "SWIFI-SESOL2KBC"
                EVO_4K -> "SWIFI-SE4KBC-GL"
                SKL_4K -> "SWIFI-4KXTRM"
                CORE_CAM -> "SWIFI-CORECAM"
                CORE_CAM_PRO -> "SWIFI-COREPRO"
                PT_BATTERY_CAM_4K -> "SWIFI-4KPTBC"
                SKL_DOOR_BELL -> "SWIFI-BUDDY"
                EVO_DOOR_BELL -> "SWIFI-SEVDBC"
                SKL_DOOR_BELL_4K -> "SWIFI-4KBUDDY"
                POWERED_DOORBELL_4K -> "SWIFI-PRO4KVDBC"
                G2_INDOOR -> "SWIFI-ALERTCAM"
                EVO_CUBE -> "SWIFI-SE2KIC"
                INDOOR_PET -> "SWIFI-SE3KIC"
                INDOOR_2K -> "SWIFI-2KICAM"
                G1_INDOOR -> "SWWHD-INDCAM"
                G2_OUTDOOR -> "SWIFI-SPOTCAM"
                OUTDOOR_2K -> "SWIFI-2KOCAM"
                G1_OUTDOOR -> "SWWHD-OUTCAM"
                G2_FLOODLIGHT -> "SWIFI-FLOCAM2"
                G3_FLOOD_LIGHT -> "SWIFI-SLMFLC"
                FLOOD_LIGHT_4K -> "SWIFI-4KFLOCAM"
                G1_FLOOD_LIGHT -> "SWIFI-FLOCAM"
                PT_CAM -> "SWIFI-PTCAM2"
                EVO_PT -> "SWIFI-SE2KPT"
                EVO_PT_3K -> "SWIFI-SE3KPT"
                TRACKER_CAM -> "SWIFI-TRACKCAM"
                else -> ""
            }
        }

        /**
         * Decides by model only. An exact match on one of the three RS model strings, or "MR4K"
         * anywhere in the model in any case, gives true. For example, "NVW-650" passes and
         * "NVW-650X" fails. A null device or null model gives false.
         */
        fun isNVW(device: Device?): Boolean {
            return when (device?.model) {
                RS_MODEL_NVW_650, RS_MODEL_NVW_800, RS_MODEL_MR4K -> true
                else -> isMR4K(device?.model)
            }
        }

        /**
         * Requires a non-null device. The cloud-side flag from SharedPreferenceUtils is read
         * first, and isDVR then excludes every recorder and channel type.
         */
        fun supportsPauseMode(device: Device): Boolean {
            return SharedPreferenceUtils.isPauseModeEnabledViaCloud() && !isDVR(device.type)
        }

        /**
         * Accepts both the FOURTIFY recorder code and its channel code.
         */
        fun isFourtify(type: Int?): Boolean {
            return type == FOURTIFY || type == FORTIFY_CHANNEL
        }

        /**
         * True only when the device is present and its type is LS_DVR. LONGSE_DVR gives false.
         */
        fun isHallowDevice(device: Device?): Boolean {
            return device?.type == LS_DVR
        }

        /**
         * isDVR already holds for LS_DVR, so the result is true exactly when the device's type is
         * LS_DVR. A null device gives false.
         */
        fun supportsDVRClipSettings(device: Device?): Boolean {
            return isDVR(device?.type) && device?.type == LS_DVR
        }

        /**
         * Only LONGSE_DVR skips the choice; every other type, null included, gives false.
         */
        fun skipConnectionChoice(deviceType: Int?): Boolean {
            return deviceType == LONGSE_DVR
        }

        /**
         * A null device gives true before any type is read. BLE_BUTTON, RS_DVR, XM_DVR and
         * LONGSE_DVR also give true. LS_DVR and the channel types give false.
         */
        fun hasNoConfigurableWifi(device: Device?): Boolean {
            return device == null || isBLE(device.type) ||
                    device.type == RS_DVR || device.type == XM_DVR || device.type == LONGSE_DVR
        }

        /**
         * True for every non-null type except LONGSE_DVR, including codes not declared here.
         */
        fun supportsClipDeletion(type: Int?): Boolean {
            return type != LONGSE_DVR && type != null
        }

        /**
         * Decided by two exact model strings only. It does not consult the mirror or flip
         * capabilities that hasImageSettings uses.
         */
        fun supportsImageMirrorFlip(model: String?): Boolean {
            return model == "NHD-EX12MPB" || model == "NHD-EX12MPD"
        }


    }


}
