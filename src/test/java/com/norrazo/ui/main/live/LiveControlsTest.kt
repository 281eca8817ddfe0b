package com.norrazo.ui.main.live

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The live view's siren control on a device the cloud switches (type 60). */
@RunWith(AndroidJUnit4::class)
class LiveControlsTest {

    @Test
    fun sirenIsSwitchedOnAndOffThroughTheCloud() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        val account = CloudServer.seedAccount("siren@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, "hub", 60, "Hub")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        val liveView = LiveRepository.LiveView(null, "hub", "hub", 60)
        val viewModel = LiveViewModel()

        viewModel.toggleSiren(liveView, active = false)
        waitFor { account.devices[0].settings["Siren"] == 1 }
        // "active": the siren is on now, so the toggle turns it off.
        viewModel.toggleSiren(liveView, active = true)
        waitFor { account.devices[0].settings["Siren"] == 0 }
        assertEquals(0, account.devices[0].settings["Siren"])
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        error("condition not met")
    }
}
