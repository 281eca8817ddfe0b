/*
 * Tests the playback filters: the device and channel entries PlaybackViewModel builds from the
 * account's devices, and the filter row of the tab. The first test seeds a second camera through
 * PlaybackAccount and hides it from the row's devices dialog. The second seeds a camera, a sensor
 * and a recorder with two channels, then loads the device list into MainRepository before it
 * builds the filters. Filters must be built after that load, since they come from the repository's
 * devices.
 */
package com.norrazo.ui.main.playback

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.PausedComposeFrames
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.filters.FilterEventType
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The recordings' device/channel filters, built from the account's devices as the cloud lists them, and the tab's filter row. */
@RunWith(AndroidJUnit4::class)
class PlaybackFiltersTest {
    /**
     * Keeps Compose frames paused so they run only as the clock moves.
     */
    @get:Rule
    val frames = PausedComposeFrames()

    /** The menu's filter entry shows the filter row; its devices dialog hides a camera, and the list drops its clip. */
    @Test
    fun devicesFilterNarrowsTheList() {
        val cloud = PlaybackAccount()
        // The second camera's id is "garden" plus the account camera's id, with type 310.
        CloudServer.seedDevice(cloud.account.email, "garden${cloud.camera}", 310, "Garden")
        cloud.clip(0, "101500")
        // device names the camera the clip belongs to; the first clip goes to the account's own
        // camera.
        cloud.clip(0, "091000", device = "garden${cloud.camera}")
        PlaybackTab().use { tab ->
            tab.await("both cameras' clips") { "10:15:00" in tab.texts() && "09:10:00" in tab.texts() }
            // PlaybackDropDown is the menu's tag, not visible text.
            tab.click("PlaybackDropDown")
            tab.click(tab.activity.getString(R.string.playback_filter_title))
            // The filter row: devices, event types, close.
            val devices = tab.activity.getString(R.string.title_menu_devices)
            // single demands exactly one button in the row whose labels include the devices title.
            tab.tap(tab.row(tab.activity.getString(R.string.event_type_all)).single { with(tab) { devices in it.labels() } })
            // Tapping Garden in the dialog hides that camera's clips.
            tab.click("Garden")
            tab.back()

            // Only the 09:10 clip belongs to the garden camera, so only it leaves.
            tab.await("the list without the garden's clip") { "09:10:00" !in tab.texts() }
            assertTrue("10:15:00" in tab.texts())
        }
    }

    @Test
    fun filtersCoverCamerasAndRecorderChannelsAndReset() {
        // The device list's callback records analytics through Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        // A new cloud stub, not a PlaybackAccount: this test seeds its own devices.
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("filters@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "cam", 310, "Porch")
        CloudServer.seedDevice(account.email, "motion", 30, "Hall sensor")
        CloudServer.seedDevice(account.email, "dvr", 100, "Recorder")
        // The last seeded device is the recorder, and its Channels setting lists two channels by
        // Cid, Number and Name.
        account.devices.last().settings["Channels"] = listOf(
            mapOf("Cid" to "dvr_1", "Number" to 1, "Name" to "Yard"),
            mapOf("Cid" to "dvr_2", "Number" to 2, "Name" to "Drive"),
        )
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        // At most 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds,
        // until the callback sets loaded.
        repeat(400) { if (!loaded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }

        val viewModel = PlaybackViewModel()
        val filters = viewModel.initializeFilters()
        // Sensors record nothing, so they get no filter; only the recorder lists channels.
        assertEquals(listOf("cam", "dvr"), filters.value!!.map { it.device.deviceId })
        assertEquals(listOf("dvr_1", "dvr_2"), filters.value!![1].channels!!.map { it.channel.cid })

        // Hiding dvr_1 and the camera: index 0 is the camera and index 1 the recorder.
        viewModel.toggleVisibility(filters.value!![1].channels!![0])
        viewModel.toggleVisibility(filters.value!![0])
        assertEquals(listOf(false, true), filters.value!![1].channels!!.map { it.visible })
        assertEquals(listOf(false, true), filters.value!!.map { it.visible })

        viewModel.setFilterEventType(FilterEventType.PERSON)
        // Reset brings back the ALL event type and makes every device and channel visible again.
        viewModel.resetFilter()
        assertEquals(FilterEventType.ALL, viewModel.filterEventTypeLiveData.value)
        assertEquals(listOf(true, true, true, true),
            filters.value!!.map { it.visible } + filters.value!![1].channels!!.map { it.visible })
    }
}
