/*
 * Lists the four states a wireless camera pairing attempt can report.
 */
package com.norrazo.ui.main.devices

enum class RSWirelessCameraPairingState {
    UNSPECIFIED,
    LOADING,
    COMPLETE,
    FAILED,
}
