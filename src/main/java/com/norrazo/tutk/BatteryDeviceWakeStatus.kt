/*
 * Status strings for a battery device's wake state, from offline through asleep to awake.
 */
package com.norrazo.tutk

class BatteryDeviceWakeStatus {
    companion object {
        const val ASLEEP = "OnlineAsleep"
        const val WAY_TO_SLEEP = "OnlineWayToSleep"
        const val WAKING = "OnlineWaking"
        const val AWAKE = "OnlineAwake"
        const val OFFLINE = "Offline"
    }
}
