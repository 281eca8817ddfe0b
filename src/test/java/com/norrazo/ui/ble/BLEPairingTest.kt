/*
 * Exercises BLEViewModel pairing, BLERepository and BLEService under Robolectric with a shadow
 * Bluetooth adapter and a stub cloud server. Scans are fed by results added to the shadow LE
 * scanner, the cloud's records are read back from CloudServer.state, and services the app starts
 * are taken from the shadow application and run through Robolectric's service controller. setUp
 * grants the Bluetooth permissions, enables the adapter and points the app at the stub server;
 * tests that need an account call signIn first.
 */
package com.norrazo.ui.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.Gson
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.ui.ble.BLEViewModel.BLEPairingState
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** BLE sensors: pairing a personal alarm (scan, cloud availability, association) and the BLE service. */
@RunWith(AndroidJUnit4::class)
class BLEPairingTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each read returns the adapter in its current state, enabled by setUp or turned
     * off by a test.
     */
    private val adapter get() = application.getSystemService(BluetoothManager::class.java).adapter

    @Before
    fun setUp() {
        // The runtime Bluetooth permissions that scanning and connecting need.
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The device list's refresh reports to analytics.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
    }

    /**
     * Seeds the account and stores a token issued for it; the returned email is the key for the
     * account in CloudServer.state.
     */
    private fun signIn(email: String): String {
        val account = CloudServer.seedAccount(email, "Secret123!")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        return account.email
    }

    /**
     * Adds a result for the address with RSSI -50 to the shadow scanner; a scan started afterwards
     * still receives it, as the tests below rely on.
     */
    private fun advertise(address: String) =
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice(address), null, -50, 0))

    @Test
    fun pairsTheAlarmFoundByScanWithTheAccount() {
        val email = signIn("ble-pair@example.com")
        // The alarm to match is the one at this id's twelve hex digits before the underscore, in
        // upper-case pairs: A1:B2:C3:D4:E5:F6.
        val viewModel = BLEViewModel().apply { deviceId = "a1b2c3d4e5f6_00" }

        advertise("11:22:33:44:55:66") // another alarm nearby is not the one to pair
        advertise("A1:B2:C3:D4:E5:F6")
        viewModel.startScan()
        // Idling runs the scan's main-looper work; after it the matched alarm has moved pairing to
        // NAME and the scan is stopped, so no callbacks remain.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BLEPairingState.NAME, viewModel.pairingState)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())

        viewModel.name = "Keys"
        viewModel.retailer = "Shop"
        // Asks the cloud whether the alarm is free and then pairs it; polled until FINISH.
        viewModel.checkAvailability()
        waitFor("the pairing to finish") { viewModel.pairingState == BLEPairingState.FINISH }

        // single() also checks that exactly one device was added to the account.
        val cloudDevice = CloudServer.state.accounts.getValue(email).devices.single()
        assertEquals("a1b2c3d4e5f6_00", cloudDevice.deviceId)
        assertEquals(DeviceTypes.BLE_BUTTON, cloudDevice.type)
        assertEquals("Keys", cloudDevice.name)
        // The paired alarm's address is also kept locally, along with the refreshed device list
        // below.
        assertTrue("A1:B2:C3:D4:E5:F6" in BLERepository.getMacAddressSet())
        assertNotNull(MainRepository.getDeviceList().find { it.deviceId == "a1b2c3d4e5f6_00" })
    }

    @Test
    fun anAlarmHeldByAnotherAccountIsTaken() {
        CloudServer.seedAccount("ble-owner@example.com", "Secret123!")
        // The alarm is seeded on another account first.
        CloudServer.seedDevice("ble-owner@example.com", "0a0b0c0d0e0f_00", DeviceTypes.BLE_BUTTON, "Theirs")
        val email = signIn("ble-other@example.com")
        val viewModel = BLEViewModel().apply { deviceId = "0a0b0c0d0e0f_00" }

        viewModel.checkAvailability()
        // Waits only until LOADING ends; the exact state is asserted below.
        waitFor("the availability answer") { viewModel.pairingState != BLEPairingState.LOADING }

        assertEquals(BLEPairingState.TAKEN, viewModel.pairingState)
        // Nothing is added for the signed-in account, either in the cloud or locally.
        assertTrue(CloudServer.state.accounts.getValue(email).devices.isEmpty())
        assertFalse("0A:0B:0C:0D:0E:0F" in BLERepository.getMacAddressSet())
    }

    @Test
    fun theCloudsRefusalFailsThePairing() {
        signIn("ble-expired@example.com")
        // Replaces the valid token with one the stub server never issued, so the request is
        // refused.
        SharedPreferenceUtils.setAccessToken("expired")
        val viewModel = BLEViewModel().apply { deviceId = "aaaaaaaaaaaa_00" }

        viewModel.checkAvailability()
        waitFor("the refusal") { viewModel.pairingState != BLEPairingState.LOADING }

        assertEquals(BLEPairingState.FAILED, viewModel.pairingState)
    }

    @Test
    fun theScanEndsNotFoundWithBluetoothOffOrNoAlarmInTime() {
        val viewModel = BLEViewModel().apply { deviceId = "a1b2c3d4e5f6_00" }
        advertise("11:22:33:44:55:66")
        viewModel.startScan()
        // SCAN_TIMEOUT - 1 ms stops just short of the timeout, so scanning is still on; the next
        // single millisecond reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BLEViewModel.SCAN_TIMEOUT - 1))
        assertEquals(BLEPairingState.SCANNING, viewModel.pairingState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(BLEPairingState.NOT_FOUND, viewModel.pairingState)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())

        // With the adapter off, startScan ends in NOT_FOUND at once, with no idling needed.
        shadowOf(adapter).setEnabled(false)
        BLEViewModel().apply { deviceId = "a1b2c3d4e5f6_00" }.also {
            it.startScan()
            assertEquals(BLEPairingState.NOT_FOUND, it.pairingState)
        }
    }

    @Test
    fun theAppStartsTheBleServiceInTheForegroundForItsAlarms() {
        // Each entry joins the address and the name with a comma.
        NorraZoApplication.startBLEService(bleDevices = arrayOf("A1:B2:C3:D4:E5:F6,Keys"))
        val started = shadowOf(application).nextStartedService
        assertEquals(BLEService::class.java.name, started.component!!.className)

        // Runs onStartCommand with the started intent, as start id 1.
        val service = Robolectric.buildService(BLEService::class.java, started).create().startCommand(0, 1).get()

        assertEquals(BLEService.BLE_SERVICE_ID, shadowOf(service).lastForegroundNotificationId)
        // Only the address part of the entry lands in the set.
        assertEquals(setOf("A1:B2:C3:D4:E5:F6"), BLERepository.getMacAddressSet())
        // Android refuses startForeground with a type the manifest does not declare for the service.
        val declared = application.packageManager.getServiceInfo(ComponentName(application, BLEService::class.java), 0)
        // Bitwise test that the location type is among the types the manifest declares.
        assertTrue(declared.foregroundServiceType and ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION != 0)
    }

    @Test
    fun aServiceTheSystemCreatesAgainKeepsTheAlarmsNames() {
        // A three-part entry: address, device id, name.
        NorraZoApplication.startBLEService(bleDevices = arrayOf("A1:B2:C3:D4:E5:F6,a1b2c3d4e5f6_00,Keys"))
        // destroy ends the first instance, as a kill would.
        Robolectric.buildService(BLEService::class.java, shadowOf(application).nextStartedService).create().startCommand(0, 1).destroy()

        // Sticky: after a kill the system creates the service again, without the app's extras.
        Robolectric.buildService(BLEService::class.java).create()

        // The repository still reports the full entry after the new instance's create, though that
        // instance was given no intent.
        assertEquals(setOf("A1:B2:C3:D4:E5:F6,a1b2c3d4e5f6_00,Keys"), BLERepository.getDevices())
    }

    @Test
    fun afterABootTheServiceRestartsOnlyForSavedAlarms() {
        // Saves the given devices as the stored list, drains services started earlier, broadcasts
        // boot completed, idles so the receiver runs, and returns the service the boot started, or
        // null.
        fun boot(devices: String): Intent? {
            SharedPreferenceUtils.setDeviceDetails(Gson().fromJson("""{"DeviceList":[$devices]}""", DeviceDetails::class.java))
            // Empties the queue of started services, so the return value can only be what the boot
            // started.
            while (shadowOf(application).nextStartedService != null) Unit
            application.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(application).nextStartedService
        }
        // A saved device of another type starts no service.
        assertEquals(null, boot("""{"Type":200,"DeviceId":"aabbccddee07_00","MACAddress":"AA:BB:CC:DD:EE:07"}"""))

        val started = boot("""{"Type":${DeviceTypes.BLE_BUTTON},"DeviceId":"a1b2c3d4e5f8_00","MACAddress":"A1:B2:C3:D4:E5:F8","Name":"Bag"}""")!!
        assertEquals(BLEService::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra(BLEService.EXTRA_RECONNECT, false))
        // The entry is built from the saved MACAddress, DeviceId and Name, in that order,
        // comma-joined.
        assertEquals(listOf("A1:B2:C3:D4:E5:F8,a1b2c3d4e5f8_00,Bag"), started.getStringArrayExtra(BLEService.EXTRA_BLE_DEVICES)!!.toList())
        // Clears the saved list so that a later boot in another test does not find this alarm.
        SharedPreferenceUtils.clearDeviceDetails()
    }
}
