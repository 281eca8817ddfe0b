/*
 * Drives the Pet Minder screens under Robolectric against the local cloud server's shield handler,
 * whose pets map is keyed by account email. signIn seeds a fresh account with one camera, a
 * Complete plan and the pet Rex. It then waits for the process-wide repositories to reload devices
 * and plan, so the Shield tab opens for this account. The audio screen is reached from that tab
 * and the pet list from the audio screen. Recording is driven through the audio screen's view
 * model rather than its buttons.
 */
package com.norrazo.ui.main.shield

import com.norrazo.tapInAnyWindow
import android.Manifest
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.composeTexts
import com.norrazo.layOut
import com.norrazo.pass
import org.junit.Rule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.norrazo.NorraZoApplication
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.ShieldHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Pet minder: the pets the cloud keeps for the account, and a camera's recorded message. */
@RunWith(AndroidJUnit4::class)
class PetMinderTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    private val email = "${UUID.randomUUID()}@example.com"
    /**
     * This is a getter, so the handler is looked up at each use; single() throws unless exactly
     * one shield handler is registered.
     */
    private val shield get() = CloudServer.handlers.filterIsInstance<ShieldHandler>().single()

    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    /** A signed-in account with a Pet Minder camera, a Complete plan and one pet. */
    @Before
    fun signIn() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount(email, "secret1")
        CloudServer.seedDevice(email, "pt-1", DeviceTypes.EVO_PT_3K, "Lounge")
        // single() holds because only this camera was seeded for the account.
        account.devices.single().settings["AgentVersion"] = "2.5"
        CloudServer.handlers.filterIsInstance<SubscriptionHandler>().single().addSubscription(email, "com.norrazo.complete.month")
        // A linked map keeps the pets in insertion order, with Rex as the only entry at first.
        shield.pets[email] = linkedMapOf("Rex" to JsonParser.parseString(
            """{"Name":"Rex","Attributes":{"Owner":"Ann","Sex":"male","Toys":["ball"],"Type":"dog"}}""").asJsonObject)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        SharedPreferenceUtils.setShowPetMinderInfo()
        // As a new process starts: the app keeps the last account's devices and plan process-wide, so they are read
        // afresh for this account before the main screen opens.
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        SubscriptionRepository.fetchCurrentActiveSubscription(true)
        waitFor("the devices and the plan") {
            // Both loads must finish before the main screen opens: the device callback, and the
            // plan matching the product added.
            loaded && SubscriptionRepository.currentActiveSubscription().value?.product == "com.norrazo.complete.month"
        }
    }

    /** The Pet Minder audio screen as the main screen's Shield tab opens it. */
    private fun openAudioScreen(): PetMinderAudioActivity {
        val main = screens.main()
        click(main.window.decorView, context.getString(R.string.swann_shield))
        click(main.window.decorView, context.getString(R.string.title_shield_pet_minder))
        return screens.openedBy(main)
    }

    /** The editable fields under [root], in the order they show. */
    private fun fields(root: View) = composeNodes(root).filter { SemanticsActions.SetText in it.config }

    /** The pet list, opened from the audio screen, shows the cloud's pets; a pet filled in on the add pages joins them there. */
    @Test
    fun petListLoadsAndAddsAPet() {
        val audio = openAudioScreen()
        click(audio.window.decorView, context.getString(R.string.pet_minder_pets))
        val pets = screens.openedBy<PetMinderActivity>(audio)
        val root = pets.window.decorView
        waitFor("the pets") { "Rex" in composeTexts(root) }

        // A Complete plan lets a pet be added: its name, then its details.
        click(root, "Add Pet")
        waitFor("the name field") { fields(root).isNotEmpty() }
        // The name page must hold exactly one field, or single() throws.
        fields(root).single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Tom"))
        click(root, context.getString(R.string.common_next))
        click(root, context.getString(R.string.pet_minder_sex_label))
        // The sex and type options show outside the pet list's window, so the taps search every
        // window.
        tapInAnyWindow(context.getString(R.string.pet_minder_sex_female))
        click(root, context.getString(R.string.pet_minder_type_label))
        tapInAnyWindow(context.getString(R.string.pet_minder_type_cat))
        // Choosing the type brings up the owner and toy fields, and layout runs until exactly
        // those two show.
        waitFor("the owner and toy fields") { layOut(root); fields(root).size == 2 }
        // Field 0 is the owner and field 1 the toy, in the order they show.
        fields(root)[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ann"))
        pass()
        fields(root)[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("rope"))
        pass()
        // The toy field's IME action fires before submit, as the keyboard's action key would.
        fields(root)[1].config[SemanticsActions.OnImeAction].action!!.invoke()
        click(root, context.getString(R.string.submit_button))
        waitFor("the save") { shield.pets.getValue(email).containsKey("Tom") }
        // The list must show both pets and no submit button, which means the add pages have
        // closed.
        waitFor("the saved pet listed") { composeTexts(root).let { "Rex" in it && "Tom" in it && context.getString(R.string.submit_button) !in it } }
        val saved = shield.pets.getValue(email).getValue("Tom")["Attributes"].asJsonObject
        // The saved attributes must match the picks: type cat, sex female, owner Ann and toy rope.
        assertEquals(listOf("cat", "female", "Ann", "rope"),
            listOf(saved["Type"].asString, saved["Sex"].asString, saved["Owner"].asString, saved["Toys"].asJsonArray[0].asString))
    }

    /** The audio screen, opened from the Shield tab, shows a chosen camera; its SD card can't be asked (refused TUTK licence), a message records on the host's microphone and its upload fails. */
    @Test
    fun audioScreenOpensAndRecords() {
        val activity = openAudioScreen()
        click(activity.window.decorView, "Lounge")
        // The storage check's header shows once the chosen camera's card is queried.
        waitFor("the storage check") { context.getString(R.string.msg_pairing_sd_card_header) in composeTexts(activity.window.decorView) }

        // The record button shows only for a camera whose SD card answered, which no camera here can (refused TUTK
        // licence): the recorder is driven as that button's sheet drives it.
        val model = activity.viewModel
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The state is set to idle first, as it would be when the record sheet opens.
        model.setPetMinderViewState(PetMinderViewStates.IDLE)
        model.startRecording(activity)
        // Recording begins at once, so the state is already RECORDING when startRecording returns.
        assertEquals(PetMinderViewStates.RECORDING, model.petMinderViewState.value)
        model.stopRecording()
        // Stopping hands the message to the upload, and the upload's failure ends the screen in
        // ERROR.
        waitFor("the upload") { model.petMinderViewState.value == PetMinderViewStates.ERROR }
    }
}
