/*
 * Groups string constants: two status identifiers and three connection-state values, reachable
 * without an instance through the companion object.
 */
package com.norrazo.raysharp

class RaySharpConstants {
    companion object {
        const val CHANNEL_STATUS = "RSSDKChannelStatus"
        const val REMOTE_CHANNEL_STATUS = "MsgRemoteCHStatusReq"
        const val CONNECTION_STATE_SUCCESS = "success"
        const val CONNECTION_STATE_CONNECTING = "connecting"
        const val CONNECTION_STATE_CLOSE = "close"
    }
}
