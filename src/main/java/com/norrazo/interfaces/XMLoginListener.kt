/*
 * Authentication failure callback carrying an integer error code and the Device.
 */
package com.norrazo.interfaces

import com.norrazo.network.models.devices.Device

interface XMLoginListener {
    fun onAuthenticateFailed(errorCode: Int, device: Device)
}
