package com.norrazo.ui.main.playback

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.filters.FilterEventType
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The recordings' device/channel filters, built from the account's devices as the cloud lists them. */
@RunWith(AndroidJUnit4::class)
class PlaybackFiltersTest {

    @Test
    fun filtersCoverCamerasAndRecorderChannelsAndReset() {
        // The device list's callback records analytics through Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("filters@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "cam", 310, "Porch")
        CloudServer.seedDevice(account.email, "motion", 30, "Hall sensor")
        CloudServer.seedDevice(account.email, "dvr", 100, "Recorder")
        account.devices.last().settings["Channels"] = listOf(
            mapOf("Cid" to "dvr_1", "Number" to 1, "Name" to "Yard"),
            mapOf("Cid" to "dvr_2", "Number" to 2, "Name" to "Drive"),
        )
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        var loaded = false
        MainRepository.fetchDeviceDetails { loaded = true }
        repeat(400) { if (!loaded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }

        val viewModel = PlaybackViewModel()
        val filters = viewModel.initializeFilters()
        // Sensors record nothing, so they get no filter; only the recorder lists channels.
        assertEquals(listOf("cam", "dvr"), filters.value!!.map { it.device.deviceId })
        assertEquals(listOf("dvr_1", "dvr_2"), filters.value!![1].channels!!.map { it.channel.cid })

        viewModel.toggleVisibility(filters.value!![1].channels!![0])
        viewModel.toggleVisibility(filters.value!![0])
        assertEquals(listOf(false, true), filters.value!![1].channels!!.map { it.visible })
        assertEquals(listOf(false, true), filters.value!!.map { it.visible })

        viewModel.setFilterEventType(FilterEventType.PERSON)
        viewModel.resetFilter()
        assertEquals(FilterEventType.ALL, viewModel.filterEventTypeLiveData.value)
        assertEquals(listOf(true, true, true, true),
            filters.value!!.map { it.visible } + filters.value!![1].channels!!.map { it.visible })
    }
}
