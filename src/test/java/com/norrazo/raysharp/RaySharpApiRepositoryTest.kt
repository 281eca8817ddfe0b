/*
 * Follows a recorder's API connection in RaySharpApiRepository when the tunnel beneath it cannot
 * start. The connection is retried until the repository drops both the API and the device's
 * logged-in entry. The test moves Robolectric's main looper clock by hand to fire each ten-second
 * retry timer. Each attempt fails on a background thread, so real sleeps give those threads time
 * to finish.
 */
package com.norrazo.raysharp

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A recorder's API connection when the TUTK tunnel can't start (its SDK refuses the licence key). */
@RunWith(AndroidJUnit4::class)
class RaySharpApiRepositoryTest {

    @Test
    fun refusedTunnelIsRetriedThenTheConnectionIsDropped() {
        val recorder = Device(type = DeviceTypes.RS_DVR, name = "NVR", deviceId = "00AA11BB22CC_00", p2PId = "RSDV1234EFGH5678WXYZ",
            deviceUser = "admin")

        RaySharpApiRepository.initialize(recorder)
        assertNotNull(RaySharpApiRepository.getRaySharpApi(recorder))

        // Four attempts ten seconds apart, each on its own thread; the fourth failure drops the API.
        repeat(3) {
            // A short real wait lets the current attempt's thread fail before the clock moves;
            // after each of the first three failures the API must still be present.
            Thread.sleep(300)
            assertNotNull(RaySharpApiRepository.getRaySharpApi(recorder))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }
        // Polls up to 40 times, 25 ms apart (about one second), for the fourth attempt's thread to
        // remove the API; once it is null, later iterations return at once.
        repeat(40) {
            if (RaySharpApiRepository.getRaySharpApi(recorder) == null) return@repeat
            Thread.sleep(25)
        }

        assertNull(RaySharpApiRepository.getRaySharpApi(recorder))
        assertFalse(RaySharpApiRepository.raySharpLoggedInMap.contains(recorder.deviceId))
    }
}
