/*
 * Runs TUTKRepository.connect under Robolectric while the TUTK SDK refuses the licence key, and
 * checks how a failure is reported: to a PairingListener keyed by device id, to a TUTKListener,
 * and in the repository's connection state and tunnel info. Each test uses its own device id and
 * p2p id, so listeners and state kept by the shared repository object from one test do not match
 * another test's device.
 */
package com.norrazo.tutk

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes
import com.norrazo.waitFor
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Device tunnels when the TUTK SDK refuses the app's licence key: the agent does not start, so connects fail. */
@RunWith(AndroidJUnit4::class)
class TUTKRepositoryTest {

    /**
     * Registers a pairing listener for the device and returns a latch that its first onFailure
     * counts down; a count of 0 means at least one failure was reported.
     */
    private fun failures(device: Device): CountDownLatch = CountDownLatch(1).also { latch ->
        TUTKRepository.addPairingListener(object : PairingListener(device.deviceId) {
            override fun onFailure(throwable: Throwable?) = latch.countDown()
        })
    }

    @Test
    fun connectEndsDisconnectedWhenTheLicenceIsRefused() {
        val recorder = Device(type = DeviceTypes.FOURTIFY, name = "Recorder", deviceId = "A0B1C2D3E4F5_00", p2PId = "ABCD1234EFGH5678WXYZ")
        val failed = failures(recorder)

        TUTKRepository.connect(recorder)
        waitFor("the failure") { failed.count == 0L }
        // The failure is told before the tunnel's disconnect, which runs on the connect's thread.
        waitFor("the disconnect") { TUTKRepository.getTutkInfo(recorder) == null }
        // Runs what the disconnect queued on the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ConnectionState.Disconnected, TUTKRepository.getDeviceConnectionState(recorder.deviceId)!!.value)
    }

    @Test
    fun aRefusedConnectIsTriedAgainByTheNextOne() {
        val recorder = Device(type = DeviceTypes.FOURTIFY, name = "Cellar", deviceId = "A0B1C2D3E4F8_00", p2PId = "EFGH5678ABCD1234WXYZ")
        val first = failures(recorder)
        TUTKRepository.connect(recorder)
        waitFor("the first failure") { first.count == 0L }

        // The refused try is over: the next connect tries again and fails the same way.
        val second = failures(recorder)
        TUTKRepository.connect(recorder)
        waitFor("the second failure") { second.count == 0L }
    }

    @Test
    fun unsupportedDeviceFailsWithoutATunnel() {
        val oldCamera = Device(type = DeviceTypes.G1_BATTERY_CAM, name = "Old", deviceId = "F5E4D3C2B1A0_00", p2PId = "WXYZ5678EFGH1234ABCD")
        val failed = failures(oldCamera)
        val refused = mutableListOf<Device>()
        TUTKRepository.registerListener(object : TUTKListener {
            override fun onConnectionFail(device: Device) { refused += device }
        })

        // No waiting follows: both listeners must already have been called when connect returns.
        TUTKRepository.connect(oldCamera)

        assertEquals(0L, failed.count)
        assertEquals(listOf(oldCamera), refused)
        assertNull(TUTKRepository.getTutkInfo(oldCamera))
    }
}
