/*
 * Checks the network models in three ways. A Device with nested DeviceInfo, MediaConfig and
 * TUTKInfo must survive a write to and read from an Android Parcel. Gson must map the capitalised
 * and space-containing JSON keys onto the fields callers read. Mode.compare must report
 * differences per trigger. Robolectric supplies the real Parcel implementation. Each test builds
 * its inputs inline, and the tests share only one plain Gson instance.
 */
package com.norrazo.network.models

import android.os.Parcel
import com.google.gson.Gson
import com.norrazo.network.models.configmanager.RetailersResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfo
import com.norrazo.network.models.devices.Mode
import com.norrazo.network.models.devices.TUTKInfo
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.models.tutk.MediaConfig
import com.norrazo.network.models.users.UserParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkModelsTest {
    /**
     * A Gson built with no registered adapters, so any key renaming seen below has to come from
     * the model classes themselves.
     */
    private val gson = Gson()

    @Test
    fun deviceKeepsItsSettingsThroughAParcel() {
        val device = Device(type = 80, name = "Porch", deviceId = "dev-1").apply {
            deviceInfo = DeviceInfo(model = "NVR-8", clipStorageState = 1, rawWifiSSID = "SWANN_UNPAIR")
            mediaConfig = MediaConfig(liveVideoQuality = 1, siren = 0, lightIntensity = 70)
            tutkInfo = TUTKInfo(localRTSPPort = 8554, localCommandPort = 9000, rtspUrl = "offline")
        }
        val parcel = Parcel.obtain()
        device.writeToParcel(parcel, 0)
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading
        // where writing ended and find no data.
        parcel.setDataPosition(0)
        val copy = Device.CREATOR.createFromParcel(parcel)

        // Whole-object equality goes through Device.equals, so the three direct reads below also
        // check nested values field by field.
        assertEquals(device, copy)
        // wifiSSID is read from the copy rather than stored directly; for this rawWifiSSID the
        // copy must report it as empty.
        assertEquals("", copy.deviceInfo?.wifiSSID)
        assertEquals(70, copy.mediaConfig?.lightIntensity)
        assertEquals(9000, copy.tutkInfo?.localCommandPort)
    }

    @Test
    fun cloudAndDeviceJsonReadUnderTheNamesTheCallersUse() {
        val retailers = gson.fromJson(
            """{"AU":["a"],"CA":[],"GB":["g"],"JP":[],"MX":[],"NZ":[],"Other":["o"],"TW":[],"US":["u"]}""",
            RetailersResponse::class.java
        )
        // "GB" and "Other" must land in the lowercase gb and other fields, and the empty region
        // arrays must parse without error.
        assertEquals(listOf("g"), retailers.gb)
        assertEquals(listOf("o"), retailers.other)

        val params = gson.fromJson("""{"Status":true,"User":{"Locale":"en-AU","Timezone":"Australia/Sydney"}}""", UserParams::class.java)
        assertEquals("en-AU", params.user?.locale)
        assertEquals("Australia/Sydney", params.user?.timezone)

        // "Channel Info" and "Channel Config" contain spaces, so they cannot match Kotlin property
        // names by themselves; single() also fails unless Channels holds exactly one entry.
        val channels = gson.fromJson(
            """{"Channels":[{"Channel":0,"Channel Info":{"Model":"CAM-1","Firmware Version":"1.2","Online":1},"Channel Config":{"Siren":1,"Color":{"Hue":40}}}]}""",
            ChannelInfoResponse::class.java
        ).channels.single()
        assertEquals("CAM-1", channels.channelInfo?.model)
        assertEquals(1, channels.channelInfo?.online)
        assertEquals(40, channels.channelConfig?.color?.hue)

        val media = gson.fromJson("""{"Live Video Quality":2,"Siren On Motion Duration":30}""", MediaConfig::class.java)
        assertEquals(2, media.liveVideoQuality)
        assertEquals(30, media.sirenOnMotionDuration)
    }

    @Test
    fun modeComparisonFlagsOnlyTheTriggersThatDiffer() {
        // The two modes differ only in Motion.Device.Sensitivity (50 against 80), and neither has
        // a sound-detection section, so only motionIsDifferent may be true.
        val home = gson.fromJson("""{"Motion":{"Device":{"Sensitivity":50}},"Ring":{}}""", Mode::class.java)
        val away = gson.fromJson("""{"Motion":{"Device":{"Sensitivity":80}},"Ring":{}}""", Mode::class.java)

        val comparison = home.compare(away)
        assertTrue(comparison.motionIsDifferent)
        assertFalse(comparison.ringIsDifferent)
        assertFalse(comparison.soundDetectionIsDifferent)
        assertTrue(comparison.anyDifferent)
        // A copy has the same content but is a different object, so anyDifferent must follow
        // content, not identity.
        assertFalse(home.compare(home.copy()).anyDifferent)
    }
}
