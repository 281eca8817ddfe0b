/*
 * Sealed base for BLE operation types, each bound to the BluetoothDevice it targets.
 */
package com.norrazo.ui.ble

import android.bluetooth.BluetoothDevice

sealed class BleOperationType {
    abstract val device: BluetoothDevice
}
