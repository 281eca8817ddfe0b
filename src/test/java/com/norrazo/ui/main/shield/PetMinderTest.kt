package com.norrazo.ui.main.shield

import android.Manifest
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonParser
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.shield.Pet
import com.norrazo.network.models.shield.PetAttributes
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.ShieldHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.UUID

/** Pet minder: the pets the cloud keeps for the account, and a camera's recorded message. */
@RunWith(AndroidJUnit4::class)
class PetMinderTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private val email = "${UUID.randomUUID()}@example.com"
    private val shield get() = CloudServer.handlers.filterIsInstance<ShieldHandler>().single()

    /** A signed-in account with a Pet Minder camera, a Complete plan and one pet, loaded as the main screen loads them. */
    @Before
    fun signIn() {
        // The screens' progress indicators animate for ever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount(email, "secret1")
        CloudServer.seedDevice(email, "pt-1", DeviceTypes.EVO_PT_3K, "Lounge")
        account.devices.single().settings["AgentVersion"] = "2.5"
        CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single().addSubscription(email, "com.norrazo.complete.month")
        shield.pets[email] = linkedMapOf("Rex" to JsonParser.parseString(
            """{"Name":"Rex","Attributes":{"Owner":"Ann","Sex":"male","Toys":["ball"],"Type":"dog"}}""").asJsonObject)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setShowPetMinderInfo()
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        SubscriptionRepository.fetchCurrentActiveSubscription(true)
        waitFor("the devices and the plan") {
            loaded && SubscriptionRepository.currentActiveSubscription().value?.product == "com.norrazo.complete.month"
        }
    }

    @After
    fun unpause() = ShadowChoreographer.setPaused(false)

    /** The pet list, opened as the audio screen opens it, shows the cloud's pets; a pet saved on the add page joins them there. */
    @Test
    fun petListLoadsAndAddsAPet() {
        val activity = Robolectric.buildActivity(PetMinderActivity::class.java, Intent(context, PetMinderActivity::class.java)).setup().get()
        val model = activity.viewModel
        waitFor("the pets") { model.state.value == PetMinderPageState.SUCCESS }
        assertEquals(listOf("Rex"), model.petList.value!!.keys.toList())
        assertEquals(true, model.hasSupportedSubscription())

        model.changePageState(PetMinderPageState.ADD)
        val pet = Pet(PetAttributes(owner = "Ann", sex = "female", toys = listOf("rope"), type = "cat"), name = "Tom")
        SavePetAction(activity, pet)()
        waitFor("the save") { model.state.value == PetMinderPageState.SUCCESS }
        assertEquals(listOf("Rex", "Tom"), model.petList.value!!.keys.toList())
        assertEquals("cat", shield.pets.getValue(email).getValue("Tom")["Attributes"].asJsonObject["Type"].asString)
    }

    /** The audio screen, opened as the shield tab opens it, shows a chosen camera; its SD card can't be asked (refused TUTK licence), a message records on the host's microphone and its upload fails. */
    @Test
    fun audioScreenOpensAndRecords() {
        val intent = Intent(context, PetMinderAudioActivity::class.java)
        val activity = Robolectric.buildActivity(PetMinderAudioActivity::class.java, intent).setup().get()
        val model = activity.viewModel
        assertEquals(null, model.selectedDevice.value)
        model.selectDevice(MainRepository.getDevice("pt-1")!!)
        waitFor("the storage check") { model.hasExternalStorage.value != null }
        assertEquals(false, model.hasExternalStorage.value)

        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        model.setPetMinderViewState(PetMinderViewStates.IDLE)
        model.startRecording(activity)
        assertEquals(PetMinderViewStates.RECORDING, model.petMinderViewState.value)
        model.stopRecording()
        waitFor("the upload") { model.petMinderViewState.value == PetMinderViewStates.ERROR }
    }
}
