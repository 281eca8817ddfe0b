/*
 * Names the stages a BLE connection can be in, from unspecified to connected.
 */
package com.norrazo.ui.ble

enum class ConnectionState {
    UNSPECIFIED,
    SCANNING,
    CONNECTING,
    CONNECTED,
}
