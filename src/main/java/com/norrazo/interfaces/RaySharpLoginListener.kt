/*
 * Login callbacks carrying integer event codes, or a device name and id.
 */
package com.norrazo.interfaces

interface RaySharpLoginListener {
    fun onLoginFailed(event: Int)
    fun onLoginStatusChanged(eventType: Int)
    fun onPasswordError(deviceName: String, id: String)
}
