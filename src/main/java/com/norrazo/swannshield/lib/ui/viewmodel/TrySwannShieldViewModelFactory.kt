/*
 * Supplies TrySwannShieldViewModel instances to a ViewModelProvider: the injected collaborators
 * are held in fields and handed unchanged, in constructor order, to each new ViewModel it builds.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.norrazo.swannshield.lib.data.audio.AudioPlayer
import com.norrazo.swannshield.lib.data.audio.AudioRecorder
import com.norrazo.swannshield.lib.data.audio.FileAudioPlayerFactory
import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.file.FileWriter
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.data.transport.Transport
import com.norrazo.swannshield.lib.data.transport.TransportRepository
import com.norrazo.swannshield.lib.domain.store.ObservableStore
import javax.inject.Inject

/**
 * Every ViewModel created by one factory shares these same objects, including the transport and
 * recorder.
 */
class TrySwannShieldViewModelFactory @Inject constructor(
    private val audioPlayer: AudioPlayer,
    private val transport: Transport,
    private val gson: Gson,
    private val doorbellResponseAudioFileWriter: FileWriter,
    private val fileAudioPlayerFactory: FileAudioPlayerFactory,
    private val audioRecorder: AudioRecorder,
    private val eventBus: EventBus,
    private val transcriptStore: ObservableStore<List<TrySwannShieldMessage>>,
    private val settingsStore: SettingsStore,
    private val transportRepository: TransportRepository,
) : ViewModelProvider.Factory {

    /**
     * modelClass is never consulted; each call builds a new TrySwannShieldViewModel, and the
     * unchecked cast to T is not verified here, so a request for another class fails only where
     * the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TrySwannShieldViewModel(
            audioPlayer,
            transport,
            gson,
            doorbellResponseAudioFileWriter,
            fileAudioPlayerFactory,
            audioRecorder,
            eventBus,
            transcriptStore,
            settingsStore,
            transportRepository,
        ) as T
    }
}
