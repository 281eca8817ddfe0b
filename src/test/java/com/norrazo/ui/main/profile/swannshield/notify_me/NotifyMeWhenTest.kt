package com.norrazo.ui.main.profile.swannshield.notify_me

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.click
import com.norrazo.composeNodes
import com.norrazo.ui.main.MainActivity
import com.norrazo.network.ApiState
import com.norrazo.stubs.cloud.AnalyticsHandler
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.DeviceHandler
import com.norrazo.stubs.cloud.SubscriptionHandler
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import com.norrazo.PausedComposeFrames
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.UUID

/** "Notify me when": the devices a plan covers, each device's prompt and its alerts per mode. */
@RunWith(AndroidJUnit4::class)
class NotifyMeWhenTest {
    private inline fun <reified T> handler() = CloudServer.handlers.filterIsInstance<T>().single()

    @get:Rule
    val frames = PausedComposeFrames()

    /** A signed-in account with two cameras and the given plan, loaded as the main screen loads them. */
    private fun signIn(product: String, planDevice: String? = null) {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val email = "${UUID.randomUUID()}@example.com"
        val account = CloudServer.seedAccount(email, "secret1")
        CloudServer.seedDevice(email, "cam-a", DeviceTypes.G3_BATTERY_CAM, "Porch")
        CloudServer.seedDevice(email, "cam-b", DeviceTypes.G3_BATTERY_CAM, "Garden")
        handler<SubscriptionHandler>().addSubscription(email, product, deviceId = planDevice)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        SubscriptionRepository.fetchCurrentActiveSubscription(true)
        waitFor("the devices and the plan") {
            loaded && SubscriptionRepository.currentActiveSubscription().value?.product == product
        }
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = opened.reversed().forEach { it.pause().stop().destroy() }

    /** From the main screen's Shield tab: a prompt typed for a camera is saved by the system back, and shows when the camera is opened again. */
    @Test
    fun promptTypedIsSavedOnBack() {
        signIn("com.norrazo.complete.month")
        // The introduction was seen on an earlier visit.
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        // The intent StartupActivity's goToMainActivity builds.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).also { opened += it }.setup().get()
        click(main.window.decorView, context.getString(R.string.swann_shield))
        click(main.window.decorView, context.getString(R.string.title_swann_shield_notify_me_when))
        var intent: Intent? = null
        waitFor("the notify-me screen") { shadowOf(main).nextStartedActivity?.also { intent = it } != null }
        val screen = Robolectric.buildActivity(ShieldNotifyMeWhenActivity::class.java, intent).also { opened += it }.setup().get()
        val root = screen.window.decorView
        click(root, "Porch")
        fun field() = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        waitFor("the prompt field") { field() != null }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a fox by the shed"))

        screen.onBackPressedDispatcher.onBackPressed()
        waitFor("the prompt saved") { handler<AnalyticsHandler>().prompts["cam-a"] == "a fox by the shed" }
        click(root, "Porch")
        waitFor("the saved prompt") { field()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "a fox by the shed" }
    }

    /** Opened from a device's AI detection settings: its prompt is loaded, saved and its home alerts switched on. */
    @Test
    fun promptOfADeviceIsSavedAndItsAlertsSwitched() {
        signIn("com.norrazo.complete.month")
        handler<AnalyticsHandler>().prompts["cam-a"] = "a person at the gate"
        SharedPreferenceUtils.setShowNotifyMeWhenInfo()
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        val intent = Intent(context, ShieldNotifyMeWhenActivity::class.java).putExtra("device_id_extra", "cam-a")
        val model = Robolectric.buildActivity(ShieldNotifyMeWhenActivity::class.java, intent).setup().get().notifyMeViewModel
        val prompt = model.promptLiveData.apply { observeForever { } }
        val settings = model.modeSettings().apply { observeForever { } }
        waitFor("the device's prompt") { prompt.value == "a person at the gate" && settings.value != null }
        assertEquals(listOf("cam-a", "cam-b"), model.supportedDeviceList().value!!.map { it.deviceId })
        assertEquals(false, settings.value!!.disableChanges)

        model.setPrompt("a dog on the lawn!!1")
        model.onAction(NotifyMeViewModel.Action.SavePrompt("cam-a", model.promptLiveData.value))
        model.onAction(NotifyMeViewModel.Action.OnToggleHomeNotifications(true, false, "cam-a"))
        waitFor("the save") { handler<DeviceHandler>().modeAi["cam-a" to "home"] != null }
        // Only letters and spaces are kept in a prompt.
        waitFor("the prompt saved") { handler<AnalyticsHandler>().prompts["cam-a"] == "a dog on the lawn" }
        assertEquals(mapOf("Push" to true, "Email" to false), handler<DeviceHandler>().modeAi["cam-a" to "home"])
        assertEquals(true, settings.value!!.isOnInHomeMode)
    }

    /** An Extra plan covers only its own camera; tapping another camera leads to the subscribe dialog. */
    @Test
    fun extraPlanCoversOnlyItsDevice() {
        signIn("com.norrazo.extra.month", planDevice = "cam-b")
        val model = NotifyMeViewModel.Factory().create(NotifyMeViewModel::class.java)
        val routes = mutableListOf<String>()
        model.setup { routes += it }
        waitFor("the device lists") { model.apiState().value == ApiState.SUCCESS }
        assertEquals(listOf("cam-b"), model.supportedDeviceList().value!!.map { it.deviceId })
        assertEquals(listOf("cam-a"), model.unsupportedDevices().value!!.map { it.deviceId })
        assertEquals(listOf(NotifyMeViewModel.DEVICE_LIST), routes)

        model.onAction(NotifyMeViewModel.Action.OnTapUnsupportedDevice)
        assertEquals(NotifyMeViewModel.SUBSCRIBE_DIALOG, routes.last())
    }
}
