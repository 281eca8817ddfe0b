/*
 * Lists the stages a wireless camera pairing attempt can report.
 */
package com.norrazo.ui.main.devices

enum class WirelessCameraPairingState {
    UNSPECIFIED, LOADING, COMPLETE, FAILED, CONNECTION_ERROR
}
