/*
 * Pairs a Bluetooth device with a deferred write action.
 */
package com.norrazo.ui.ble

import android.bluetooth.BluetoothDevice

data class CharacteristicWrite(
    override val device: BluetoothDevice,
    val operation: () -> Unit
) : BleOperationType()
