/*
 * Maps a connection state to a string resource id for display.
 */
package com.norrazo.tutk

import com.norrazo.R

class ConnectionStateHelper {
    companion object {
        fun getConnectionStateName(connectionState: ConnectionState?): Int {
            // The when covers every enum value and null, so a new ConnectionState must be mapped
            // here before the code compiles; null reads as disconnected.
            return when(connectionState){
                ConnectionState.Connected -> R.string.connection_state_connected
                ConnectionState.Connecting -> R.string.connection_state_connecting
                ConnectionState.Disconnected -> R.string.connection_state_disconnected
                ConnectionState.Waking -> R.string.connection_state_waking
                ConnectionState.Online -> R.string.common_online
                ConnectionState.Offline -> R.string.common_offline
                null -> R.string.connection_state_disconnected
            }
        }
    }
}
