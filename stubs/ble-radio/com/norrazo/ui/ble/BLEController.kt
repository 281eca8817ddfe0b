// Stand-in for the personal alarm's BLE link (the GATT protocol of the device is not in the
// sources): BLEService's commands are kept per device in memory and each connection change is sent
// to the registered Messenger under BLEService.CONNECTION_STATE; no radio traffic happens.
package com.norrazo.ui.ble

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import timber.log.Timber

class BLEController(
    private val context: Context,
    private val onRestartRequested: () -> Unit
) {
    private var messenger: Messenger? = null
    private val connected = mutableSetOf<String>()
    val sirens = mutableMapOf<String, Boolean>()
    val disconnectionAlerts = mutableMapOf<String, Boolean>()
    var testModeDevice: String? = null
        private set

    fun setMessenger(messenger: Messenger) {
        this.messenger = messenger
    }

    /** Connects every device saved in BLERepository. */
    fun connect() {
        BLERepository.getMacAddressSet().forEach { mac ->
            if (connected.add(mac)) send(mac, ConnectionState.CONNECTED)
        }
    }

    fun close(macAddress: String) {
        if (connected.remove(macAddress)) send(macAddress, ConnectionState.UNSPECIFIED)
    }

    fun startTestMode(deviceId: String) {
        testModeDevice = deviceId
    }

    fun stopTestMode() {
        testModeDevice = null
    }

    fun setSiren(deviceId: String, on: Boolean) {
        sirens[deviceId] = on
    }

    fun setDisconnectionAlert(deviceId: String, on: Boolean) {
        disconnectionAlerts[deviceId] = on
    }

    /** Sends the stored alert setting back, as the device's read answer. */
    fun readDisconnectionAlert(deviceId: String) {
        messenger?.send(Message.obtain().apply {
            data = Bundle().apply {
                putString("device_id_extra", deviceId)
                putBoolean(BLEService.EXTRA_READ_DISCONNECTION_ALERT, disconnectionAlerts[deviceId] == true)
            }
        })
    }

    fun destroy() {
        connected.toList().forEach { close(it) }
    }

    fun logGatt() {
        Timber.i("BLEController: connected $connected")
    }

    private fun send(mac: String, state: ConnectionState) {
        messenger?.send(Message.obtain().apply {
            data = Bundle().apply {
                putString("device_id_extra", mac)
                putString(BLEService.CONNECTION_STATE, state.name)
            }
        })
    }
}
