/*
 * States a troubleshooting check moves through, from idle to its result.
 */
package com.norrazo.ui.main.devices

enum class TroubleshooterState{
    UNSPECIFIED, CHECKING, ERROR_DEVICE_DISCONNECTED, ERROR_DEVICE_OFFLINE, CONNECTED
}
