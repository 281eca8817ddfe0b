/*
 * Runs the pairing of a BLE personal alarm as a state machine held in pairingState, which the
 * screen observes. startScan looks for the alarm's address and ends in NAME or NOT_FOUND. The
 * screen then sets name and retailer and calls checkAvailability, which asks the cloud and either
 * stops at TAKEN or FAILED or associates the alarm, stores its address and refreshes the device
 * list before FINISH. The scan and its timeout share one main-thread handler, and stopScan clears
 * both, so neither can fire after the state has moved on.
 */
package com.norrazo.ui.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.norrazo.NorraZoApplication
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.GetDeviceAvailabilityResponse
import com.norrazo.network.models.devices.PostDeviceAssociationResponse
import com.norrazo.network.models.tutk.PostDeviceAssociationRequestBody
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

/**
 * Pairs a Bluetooth personal alarm: a BLE scan finds the alarm whose address is in [deviceId];
 * once it is named and its retailer picked, the cloud is asked whether the id is free and the
 * alarm is associated with the account, and the BLE service is given its address.
 */
@SuppressLint("MissingPermission")
class BLEViewModel : ViewModel() {

    /**
     * This class itself moves only through SCANNING, NOT_FOUND, NAME, LOADING, TAKEN, FAILED and
     * FINISH.
     */
    enum class BLEPairingState {
        START,
        SCANNING,
        NOT_FOUND,
        NAME,
        BATTERY_SAVER,
        RETAIL,
        LOADING,
        TAKEN,
        FAILED,
        FINISH,
    }

    /**
     * Compose state, so every assignment recomposes the screens that read it.
     */
    var pairingState by mutableStateOf(BLEPairingState.START)

    /** The cloud's id of the alarm, its address in lower case with "_00", e.g. "aabbccddeeff_00". */
    var deviceId: String = ""
    /**
     * Starts as the product name of the BLE button type; the user may rename it before the
     * association.
     */
    var name by mutableStateOf(DeviceTypes.getProdName(DeviceTypes.BLE_BUTTON))
    /**
     * Sent as given with the association; it stays empty if never set.
     */
    var retailer: String = ""

    /** The address the alarm advertises with: "aabbccddeeff_00" gives "AA:BB:CC:DD:EE:FF". */
    val macAddress: String
        get() = deviceId.removeSuffix("_00").uppercase(Locale.ROOT).chunked(2).joinToString(":")

    /**
     * Holds only the scan timeout, so stopScan can clear it with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // The SCANNING check makes a second result, or one that arrives after the timeout,
            // change nothing; the address is compared again here, ignoring case.
            if (pairingState == BLEPairingState.SCANNING && result.device.address.equals(macAddress, ignoreCase = true)) {
                Timber.i("BLEPairLogs: found $macAddress")
                stopScan()
                pairingState = BLEPairingState.NAME
            }
        }

        // A scan that fails ends in NOT_FOUND, just like a timeout.
        override fun onScanFailed(errorCode: Int) {
            Timber.w("BLEPairLogs: scan failed $errorCode")
            stopScan()
            pairingState = BLEPairingState.NOT_FOUND
        }
    }

    /**
     * Null when there is no Bluetooth manager or adapter, or when Bluetooth is off.
     */
    private fun scanner() = NorraZoApplication.context.getSystemService(BluetoothManager::class.java)
        ?.adapter?.takeIf { it.isEnabled }?.bluetoothLeScanner

    /** Looks for the alarm for [SCAN_TIMEOUT] ms; with Bluetooth off or no alarm found it is NOT_FOUND. */
    fun startScan() {
        val scanner = scanner() ?: run {
            pairingState = BLEPairingState.NOT_FOUND
            return
        }
        pairingState = BLEPairingState.SCANNING
        // The filter is built from macAddress, so deviceId must hold the alarm's id before
        // startScan; low-latency mode with an address filter reports only that device.
        scanner.startScan(
            listOf(ScanFilter.Builder().setDeviceAddress(macAddress).build()),
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            scanCallback
        )
        // After 30 seconds a scan still in SCANNING is stopped and reported as NOT_FOUND; finding
        // the alarm has already removed this timeout through stopScan.
        handler.postDelayed({
            if (pairingState == BLEPairingState.SCANNING) {
                stopScan()
                pairingState = BLEPairingState.NOT_FOUND
            }
        }, SCAN_TIMEOUT)
    }

    private fun stopScan() {
        // The pending timeout is cleared first, so a stopped scan cannot later switch the state to
        // NOT_FOUND.
        handler.removeCallbacksAndMessages(null)
        scanner()?.stopScan(scanCallback)
    }

    /** "Yes" and "Paired" go on to the association; "No" means the id is taken. */
    fun checkAvailability() {
        // LOADING covers both calls; the association keeps it until FINISH or FAILED.
        pairingState = BLEPairingState.LOADING
        getDeviceRetrofitService().getDeviceAvailability(deviceId).enqueue(object : Callback<GetDeviceAvailabilityResponse> {
            override fun onResponse(call: Call<GetDeviceAvailabilityResponse>, response: Response<GetDeviceAvailabilityResponse>) {
                Timber.i("BLEPairLogs: availability ${response.body()}")
                // A missing body, as with an error status, or any value other than the three
                // listed ends in FAILED.
                when (response.body()?.isAvailable) {
                    "Yes", "Paired" -> associateDevice()
                    "No" -> pairingState = BLEPairingState.TAKEN
                    else -> pairingState = BLEPairingState.FAILED
                }
            }

            override fun onFailure(call: Call<GetDeviceAvailabilityResponse>, t: Throwable) {
                Timber.w(t)
                pairingState = BLEPairingState.FAILED
            }
        })
    }

    private fun associateDevice() {
        // The P2P id, user name and password are sent as null; the time zone string includes the
        // daylight-saving offset.
        val body = PostDeviceAssociationRequestBody(
            deviceid = deviceId,
            devicep2p = null,
            devicetype = DeviceTypes.BLE_BUTTON,
            deviceusername = null,
            devicepassword = null,
            timezone = Utils.getTimeZoneString(Utils.getTimezoneWithDaylightSavingsOffset()),
            devicename = name,
            retailer = retailer
        )
        getDeviceRetrofitService().postDeviceAssociation(body).enqueue(object : Callback<PostDeviceAssociationResponse> {
            override fun onResponse(call: Call<PostDeviceAssociationResponse>, response: Response<PostDeviceAssociationResponse>) {
                // A null body and a false status both fail, and the address is stored only after
                // the cloud accepts the alarm.
                if (response.body()?.status != true) {
                    pairingState = BLEPairingState.FAILED
                    return
                }
                // Adds this address to the stored set and keeps the earlier ones.
                BLERepository.setMacAddressSet(BLERepository.getMacAddressSet() + macAddress)
                // The finish step reads the new device from the list; the alarm is paired either way.
                MainRepository.fetchDeviceDetails(
                    failure = { pairingState = BLEPairingState.FINISH },
                    success = { pairingState = BLEPairingState.FINISH }
                )
            }

            override fun onFailure(call: Call<PostDeviceAssociationResponse>, t: Throwable) {
                Timber.w(t)
                pairingState = BLEPairingState.FAILED
            }
        })
    }

    override fun onCleared() {
        // Stops the scan and drops the timeout, so neither reaches this model after it is cleared.
        stopScan()
    }

    companion object {
        /**
         * 30 seconds, in the milliseconds that postDelayed takes.
         */
        const val SCAN_TIMEOUT = 30_000L
    }
}
