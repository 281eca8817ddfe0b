/*
 * Runs a voice session over the transport: a doorbell press opens the connection, microphone bytes
 * from the recorder are sent over it, and each JSON reply is parsed, posted to the event bus,
 * saved as an audio file and played before recording resumes. setup must run before a press so the
 * recorder and transport listeners are in place, and onCleared tears them down again. Screen state
 * such as the selected device, locale, read-only flag and transcript is read straight from the
 * settings and transcript stores.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.norrazo.swannshield.lib.data.audio.AudioPlayer
import com.norrazo.swannshield.lib.data.audio.AudioRecorder
import com.norrazo.swannshield.lib.data.audio.FileAudioPlayerFactory
import com.norrazo.swannshield.lib.data.audio.OnBytesReceivedListener
import com.norrazo.swannshield.lib.data.audio.RecorderState
import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.file.FileWriter
import com.norrazo.swannshield.lib.data.model.DoorbellResponse
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.data.transport.DataReceivedListener
import com.norrazo.swannshield.lib.data.transport.OnConnectionStateChangedListener
import com.norrazo.swannshield.lib.data.transport.Transport
import com.norrazo.swannshield.lib.data.transport.TransportRepository
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.domain.store.ObservableStore
import com.norrazo.swannshield.lib.ui.Device
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class TrySwannShieldViewModel @Inject constructor(
    private val audioPlayer: AudioPlayer,
    val transport: Transport,
    val gson: Gson,
    val doorbellResponseAudioFileWriter: FileWriter,
    val fileAudioPlayerFactory: FileAudioPlayerFactory,
    val audioRecorder: AudioRecorder,
    val eventBus: EventBus,
    private val transcriptStore: ObservableStore<List<TrySwannShieldMessage>>,
    private val settingsStore: SettingsStore,
    private val transportRepository: TransportRepository,
) : ViewModel(), OnBytesReceivedListener {

    /**
     * Written only by checkHasMicPermission, so it holds no value until that has run once.
     */
    private val micPermissionGranted: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Read synchronously in onAction to decide whether a press should start a connection.
     */
    private val connectionStateFlow: StateFlow<TransportStatus> = transportRepository.getConnectionStateUIFlow()

    /**
     * Because value is set directly rather than posted, call this from the main thread; observers
     * see the same result that is returned.
     */
    fun checkHasMicPermission(context: Context): Boolean {
        val result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        micPermissionGranted.value = result == PackageManager.PERMISSION_GRANTED
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun connectionState(): StateFlow<TransportStatus> {
        return transportRepository.getConnectionStateUIFlow()
    }

    fun getSelectedDevice(): LiveData<Device?> {
        return settingsStore.getSelectedDevice()
    }

    fun isReadOnly() = settingsStore.isReadOnly()

    fun micPermissionGranted(): LiveData<Boolean> {
        return micPermissionGranted
    }

    fun observeLocale(): LiveData<Locale> {
        return settingsStore.observeLocale()
    }

    fun onAction(action: ViewModelMarker) {
        if (action is Action.PressDoorbell) {
            // Only DISCONNECTED starts a connection; any other status, such as CONNECTING, makes
            // the press fall into the empty branch.
            when (connectionStateFlow.value) {
                TransportStatus.DISCONNECTED -> {
                    transportRepository.updateConnectionStateUIFlow(TransportStatus.CONNECTING)
                    // transport.connect is handed to audioPlayer.play as its callback instead of
                    // being called here, so opening the connection is left to that callback.
                    audioPlayer.play { transport.connect() }
                }
                else -> { }
            }
        } else if (action is Action.HangUp) {
            transport.disconnect()
        }
    }

    /**
     * Each recorded chunk is forwarded unchanged over the transport, which only happens after
     * setup has registered this object with the recorder.
     */
    override fun onBytesReceived(bytes: ByteArray) {
        transport.sendData(bytes)
    }

    public override fun onCleared() {
        super.onCleared()
        transport.disconnect()
        audioPlayer.close()
        audioRecorder.close()
        // Clearing the listener drops the recorder's reference to this ViewModel so no further
        // bytes reach onBytesReceived.
        audioRecorder.setOnBytesReceivedListener(null)
    }

    fun residentsValid(): Boolean {
        return settingsStore.residentsValid()
    }

    /**
     * Without this call, recorded bytes are not sent and replies from the transport are not
     * handled.
     */
    fun setup() {
        audioRecorder.setOnBytesReceivedListener(this)
        transport.setConnectionStateListener(object : OnConnectionStateChangedListener {
            override fun onConnectionStateChanged(state: TransportStatus) {
                when (state) {
                    // A dropped connection stops recording so microphone bytes are not sent over a
                    // closed transport.
                    TransportStatus.DISCONNECTED -> {
                        audioRecorder.stop()
                    }
                    else -> { }
                }
            }
        })

        transport.setDataReceivedListener(object : DataReceivedListener {
            override fun onDataReceived(data: String) {
                Timber.d("Response is $data")
                viewModelScope.launch {
                    // Gson throws on malformed JSON and nothing here catches it, so the post and
                    // playback below are skipped for that reply.
                    val response: DoorbellResponse = gson.fromJson(data, DoorbellResponse::class.java)
                    Timber.d("response wait = ${response.wait}, response.audio exists? ${response.audio != null}")
                    // Subscribers get the parsed response before its audio is written or played.
                    eventBus.post(response)
                    withContext(Dispatchers.IO) {
                        val fullAudioFile = doorbellResponseAudioFileWriter.writeFile(response.audio)
                        // This local player shadows the injected audioPlayer field, which is left
                        // untouched here.
                        val audioPlayer = fileAudioPlayerFactory.create(fullAudioFile)
                        // Recording is stopped before playback starts, so no microphone bytes are
                        // sent while the reply plays.
                        audioRecorder.stop()
                        // Resume recording once the response audio has finished playing
                        audioPlayer.play {
                            // The restart is posted to the main dispatcher whichever thread the
                            // player calls back on.
                            viewModelScope.launch(Dispatchers.Main) {
                                // The first check avoids starting a recorder that is already
                                // running; the second avoids resuming after the connection dropped
                                // during playback.
                                if (audioRecorder.recorderState != RecorderState.RECORDING && transport.getConnectionState() != TransportStatus.DISCONNECTED) {
                                    audioRecorder.start()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    fun transcript(): LiveData<List<TrySwannShieldMessage>> {
        return transcriptStore.observeState()
    }

    /**
     * Only these two actions are handled; onAction ignores any other ViewModelMarker.
     */
    sealed interface Action : ViewModelMarker {
        data object PressDoorbell : Action
        data object HangUp : Action
    }
}
