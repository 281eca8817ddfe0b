package com.norrazo.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.Screens
import com.norrazo.composeTexts
import com.norrazo.openFromDrawer
import com.norrazo.pass
import com.norrazo.waitForStartTab
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID
import kotlin.random.Random

/** The main screen as StartupActivity opens it for a signed-in account, with its tabs and drawer. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    // The live tab's connecting cameras spin endlessly: frames run only as the test's clock moves on.
    @get:Rule
    val frames = PausedComposeFrames()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun signIn(withDevice: String? = null): String {
        val email = "main-${UUID.randomUUID()}@example.com"
        val account = CloudServer.start().seedAccount(email, "secret")
        withDevice?.let { CloudServer.seedDevice(email, "dev1_00", 1, it) }
        SharedPreferenceUtils.setCloudMode(CloudServer.url)
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        return email
    }

    private fun waitForText(activity: Activity, text: String): List<String> {
        var shown = emptyList<String>()
        repeat(200) {
            // Moves the clock too, so that Compose's frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = composeTexts(activity.window.decorView)
            if (text in shown) return shown
            Thread.sleep(25)
        }
        error("\"$text\" not shown; the screen shows $shown")
    }

    /** An account with no device lands on the devices tab's pairing prompt, under the bottom tabs, with the drawer's entries. */
    @Test
    fun accountWithoutDevicesOpensOnThePairingPrompt() {
        signIn()
        val shown = waitForText(screens.main(), context.getString(R.string.pair_a_camera))
        listOf(R.string.title_menu_live, R.string.title_menu_playback, R.string.title_menu_modes, R.string.title_menu_devices,
            R.string.title_menu_profile, R.string.title_menu_pair_device)
            .forEach { assertTrue(shown.toString(), context.getString(it) in shown) }
    }

    /**
     * The device list behind the devices and live tabs: the main screen fetches the account's devices
     * from the cloud and lists them in the order the user saved, new devices after, read from
     * the repository the tabs draw.
     */
    @Test
    fun mainScreenListsTheCloudDevicesInTheSavedOrder() {
        val email = signIn(withDevice = "Front door")
        CloudServer.seedDevice(email, "dev2_00", 1, "Garage")
        CloudServer.seedDevice(email, "dev3_00", 1, "Porch")
        SharedPreferenceUtils.setDeviceOrder(listOf("dev3_00", "dev1_00"))
        screens.main()
        var tries = 0
        while (MainRepository.userHaveDevicesPaired().value != true && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        assertEquals(listOf("Porch", "Front door", "Garage"), MainRepository.deviceListLiveData.value?.map { it.name })
    }

    /**
     * Two back presses on the start tab leave the app and close every device's connection, a camera
     * the app no longer supports too: it ends disconnected.
     */
    @Test
    fun leavingWithTwoBackPressesDisconnectsAnUnsupportedCamera() {
        val email = signIn()
        val oldCamera = "%012x_00".format(Random.nextLong(1L shl 47))
        CloudServer.seedDevice(email, oldCamera, DeviceTypes.G1_BATTERY_CAM, "Old camera")
        val main = screens.main()
        repeat(2) { main.onBackPressedDispatcher.onBackPressed() }
        var tries = 0
        while (TUTKRepository.getDeviceConnectionState(oldCamera)?.value != ConnectionState.Disconnected && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        assertTrue(main.isFinishing)
        assertEquals(ConnectionState.Disconnected, TUTKRepository.getDeviceConnectionState(oldCamera)?.value)
    }

    /**
     * Leaving for the shop from the drawer lets the app stay 15 minutes in the background before it closes the main
     * screen, not the 30 seconds of a plain trip to the background.
     */
    @Test
    fun theShopLeavesTheAppFifteenMinutesInTheBackground() {
        // Library manifests are not merged: the process lifecycle, which tells the app it left the foreground, starts
        // from androidx.startup's provider as the merged manifest declares it.
        val startup = ProviderInfo().apply {
            name = InitializationProvider::class.java.name
            packageName = context.packageName
            authority = "${context.packageName}.androidx-startup"
            metaData = Bundle().apply { putString(ProcessLifecycleInitializer::class.java.name, "androidx.startup") }
        }
        shadowOf(context.packageManager).addOrUpdateProvider(startup)
        Robolectric.setupContentProvider(InitializationProvider::class.java, startup.authority)
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup()
        val main = controller.get()
        try {
            main.waitForStartTab()
            main.openFromDrawer(context.getString(R.string.title_shop_swann))
            assertEquals(context.getString(R.string.url_shop_swann), shadowOf(main).nextStartedActivity.dataString)
            // The browser covers the main screen, and the app is in the background once the process lifecycle's delay passes.
            controller.pause().stop()
            pass(1_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            assertFalse(main.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
            assertTrue(main.isFinishing)
        } finally {
            controller.destroy()
            // A later test starts as a new process does, with no main screen shut down (MainActivity's start clears it).
            MainRepository::class.java.getDeclaredField("hasStoppedMainActivity").apply { isAccessible = true }.setBoolean(MainRepository, false)
        }
    }
}
