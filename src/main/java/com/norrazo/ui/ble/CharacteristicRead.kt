/*
 * A BleOperationType that carries its target device and a no-argument action to run for it.
 */
package com.norrazo.ui.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

@SuppressLint("MissingPermission")
data class CharacteristicRead(
    override val device: BluetoothDevice,
    val operation: () -> Unit
) : BleOperationType()
