package com.norrazo.ui.main.modes

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonParser
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.stubs.cloud.ModesHandler
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.UUID
import com.norrazo.waitFor

/** Editing what a device does in a mode (ModesEditActivity's view models), saved to the cloud stand-in and read back. */
@RunWith(AndroidJUnit4::class)
class ModesEditTest {
    private lateinit var account: CloudState.Account
    private val deviceId = "cam-${UUID.randomUUID()}"
    private val cloudModes get() = CloudServer.handlers.filterIsInstance<ModesHandler>().single()

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("modes-edit-${UUID.randomUUID()}@example.com", "secret1!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        CloudServer.seedDevice(account.email, deviceId, 200, "Porch")
        cloudModes.of(deviceId, "Home").add("Motion", JsonParser.parseString(
            """{"Device":{"Sensitivity":40,"DetectionStatus":1,"Light":false,"Siren":false}}"""))
        var loaded = false
        MainRepository.fetchDeviceDetails(success = { loaded = true })
        waitFor("the device list") { loaded }
    }

    /** The Home editor as ModesEditActivity starts it, with the device chosen from its list. */
    private fun homeEditor(): ModesEditViewModel = ModesEditViewModel().apply {
        initializeAndSyncModeDevices("Home")
        waitFor("the mode devices") { modeDevices.value?.any { it.id == deviceId } == true }
        setSelectedModeDevice(modeDevices.value!!.single { it.id == deviceId })
    }

    @Test
    fun lightsAndSirensOnMotionAreSavedAndReadBack() {
        val editor = homeEditor()
        val motion = editor.modeDevices.value!!.single { it.id == deviceId }.home!!.motion!!.device!!
        // As the light and siren switches do.
        motion.light = true
        motion.siren = true
        editor.notifyDatasetChanged()
        waitFor("the saved mode") { cloudModes.of(deviceId, "Home")["Motion"]?.asJsonObject?.get("Device")?.asJsonObject?.get("Siren")?.asBoolean == true }
        val saved = cloudModes.of(deviceId, "Home")["Motion"].asJsonObject["Device"].asJsonObject
        assertEquals(listOf(true, true, 40), listOf(saved["Light"].asBoolean, saved["Siren"].asBoolean, saved["Sensitivity"].asInt))

        // As the duration menus do; the app's copy of the device follows once the cloud has it.
        editor.setLightOnDuration(deviceId, null, 30)
        editor.setSirenOnDuration(deviceId, null, 60)
        waitFor("the durations") { MainRepository.getDevice(deviceId)?.sirenOnMotionDuration == 60 && MainRepository.getDevice(deviceId)?.lightOnMotionDuration == 30 }
        val cloudDevice = account.devices.single { it.deviceId == deviceId }
        assertEquals(listOf(30, 60), listOf(cloudDevice.settings["LightOnMotionDuration"], cloudDevice.settings["SirenOnMotionDuration"]))

        // Opening the editor again reads back what was saved.
        val again = homeEditor().modeDevices.value!!.single { it.id == deviceId }.home!!.motion!!.device!!
        assertEquals(listOf(true, true, 40), listOf(again.light, again.siren, again.sensitivity))
    }

}
