/*
 * Manages one voice call at a time over OkHttp's WebSocket. The webSocket field marks the live
 * call: connect does nothing while it is set, and only callbacks of that same socket can clear it.
 * connect and closed share the instance lock, so a callback from the new socket cannot act before
 * the field holds it. Each state change goes to the field, the repository, the state listener and
 * the event bus in turn, and the transcript store listens on that bus.
 */
package com.norrazo.swannshield.lib.data.transport

import com.google.gson.Gson
import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.model.Handshake
import com.norrazo.swannshield.lib.data.model.UserData
import com.norrazo.swannshield.lib.data.store.SettingsStore
import java.security.MessageDigest
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import timber.log.Timber

/**
 * A [Transport] over a WebSocket to the voice service at [SettingsStore.getServerUrl]. On open it
 * sends a [Handshake] with the user's settings; audio goes out as binary frames and each text frame
 * is handed to the [DataReceivedListener]. Every state change is posted on the [EventBus] too.
 */
class WsTransport @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val eventBus: EventBus,
    private val settingsStore: SettingsStore,
    private val transportRepository: TransportRepository,
) : Transport {
    private val gson = Gson()
    /**
     * Non-null exactly while a call is opening or open.
     */
    @Volatile private var webSocket: WebSocket? = null
    @Volatile private var state = TransportStatus.DISCONNECTED
    private var connectionStateListener: OnConnectionStateChangedListener? = null
    private var dataReceivedListener: DataReceivedListener? = null

    @Synchronized
    override fun connect() {
        // A second connect during a live call is ignored, so two sockets never run at once.
        if (webSocket != null) return
        // CONNECTING is posted before the socket is made, so the transcript store is empty before
        // any response can arrive.
        setState(TransportStatus.CONNECTING)
        val request = Request.Builder().url(settingsStore.getServerUrl()).build()
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(gson.toJson(handshake()))
                // The handshake is queued before CONNECTED is announced, so it is the first frame
                // the service receives even if audio starts as soon as CONNECTED arrives.
                setState(TransportStatus.CONNECTED)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                dataReceivedListener?.onDataReceived(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the server's close with the same code, then ends the call at once
                // instead of waiting for onClosed.
                webSocket.close(code, null)
                closed(webSocket)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Timber.w(t, "Voice connection failed")
                closed(webSocket)
            }
        })
    }

    /**
     * Ends the call right away; when the socket's onClosed comes later it finds the field already
     * cleared and changes nothing.
     */
    override fun disconnect() {
        webSocket?.let {
            it.close(NORMAL_CLOSURE, "hang up")
            closed(it)
        }
    }

    override fun sendData(bytes: ByteArray) {
        // Frames sent while there is no socket are dropped.
        webSocket?.send(bytes.toByteString())
    }

    override fun getConnectionState() = state

    override fun setConnectionStateListener(listener: OnConnectionStateChangedListener?) {
        connectionStateListener = listener
    }

    override fun setDataReceivedListener(listener: DataReceivedListener?) {
        dataReceivedListener = listener
    }

    /** The user's settings, with their SHA-256 so the service can tell they arrived whole. */
    private fun handshake(): Handshake {
        val userData = UserData(
            demeanour = settingsStore.getDemeanour(),
            address = settingsStore.getAddress(),
            residents = settingsStore.getResidents(),
            dialect = settingsStore.getDialect(),
            locale = settingsStore.getLanguageCode(),
            deliveryInstructions = settingsStore.getDeliveryInstructions(),
        )
        // Hashes the UTF-8 bytes of exactly the JSON form of userData, the same object that goes
        // into the handshake.
        val digest = MessageDigest.getInstance(CIPHER).digest(gson.toJson(userData).toByteArray())
        // Each byte becomes two lower-case hex digits, e.g. 10 gives "0a" and -1 gives "ff", so
        // the hash is 64 characters long.
        return Handshake(hash = digest.joinToString("") { "%02x".format(it) }, cipher = CIPHER, userData = userData)
    }

    /**
     * Only the current socket's end counts: a late callback of an earlier call changes nothing. Synchronized with
     * connect(), so a failure that comes at once waits until its socket is the current one.
     */
    @Synchronized
    private fun closed(socket: WebSocket) {
        if (webSocket !== socket) return
        webSocket = null
        setState(TransportStatus.DISCONNECTED)
    }

    /**
     * The field is set first, so a listener that calls getConnectionState already sees the new
     * status.
     */
    private fun setState(status: TransportStatus) {
        state = status
        transportRepository.updateConnectionStateUIFlow(status)
        connectionStateListener?.onConnectionStateChanged(status)
        eventBus.post(status)
    }

    companion object {
        const val CIPHER = "SHA-256"
        /**
         * The WebSocket close code for a normal closure.
         */
        private const val NORMAL_CLOSURE = 1000
    }
}
