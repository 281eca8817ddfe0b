package com.norrazo.tutk

class TUTKConstants {
    companion object {
        const val SUCCESS = "success"
        const val STATUS_CONNECTING = "connecting"
        const val STATUS_OFFLINE = "offline"
        const val STATUS_CONNECTED = "connected"

        /**
         * A null port is rendered as the text "null" in the URL.
         */
        fun getRtspUrl(port: Int?): String {
            return "rtsp://localhost:${port}/av0_1"
        }

        fun getHlsUrl(port: Int?): String {
            return "http://localhost:${port}/hls/live/"
        }
    }
}
