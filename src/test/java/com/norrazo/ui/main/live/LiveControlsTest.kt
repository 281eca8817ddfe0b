/*
 * Checks that LiveViewModel.toggleSiren changes a device's "Siren" setting in the stub cloud, one
 * way and then back. Each toggle is confirmed by polling the seeded device's settings map, because
 * the request completes asynchronously.
 */
package com.norrazo.ui.main.live

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The live view's siren control on a device the cloud switches (type 60). */
@RunWith(AndroidJUnit4::class)
class LiveControlsTest {

    @Test
    fun sirenIsSwitchedOnAndOffThroughTheCloud() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("siren@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "hub", 60, "Hub")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // The live view is built directly with the device id "hub" and type 60, so no device list
        // has to be loaded.
        val liveView = LiveRepository.LiveView(null, "hub", "hub", 60)
        val viewModel = LiveViewModel()

        // active = false says the siren is currently off, so the toggle asks the cloud to set it
        // to 1.
        viewModel.toggleSiren(liveView, active = false)
        waitFor("the siren on") { account.devices[0].settings["Siren"] == 1 }
        // "active": the siren is on now, so the toggle turns it off.
        viewModel.toggleSiren(liveView, active = true)
        waitFor("the siren off") { account.devices[0].settings["Siren"] == 0 }
        assertEquals(0, account.devices[0].settings["Siren"])
    }
}
