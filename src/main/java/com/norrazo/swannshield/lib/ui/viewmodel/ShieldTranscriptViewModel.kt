/*
 * Exposes a transcript store and a transport repository's connection status to the UI as LiveData.
 * Each stored message list is converted by TranscriptMapper into a SwannShieldTranscript for
 * display.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.transport.TransportRepository
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.domain.store.ObservableStore

class ShieldTranscriptViewModel(
    private val transcriptStore: ObservableStore<List<TrySwannShieldMessage>>,
    private val transportRepository: TransportRepository) : ViewModel(){

    /**
     * The getter calls asLiveData on every access, so each read returns a new LiveData instance.
     */
    val connectionStateLiveData: LiveData<TransportStatus>
        get() = transportRepository.getConnectionStateUIFlow().asLiveData()

    public override fun onCleared() {
        super.onCleared()
    }

    fun transcript(): LiveData<SwannShieldTranscript>{
        // Mapping reruns on every store emission, and each call to transcript builds a new
        // LiveData chain.
        return transcriptStore.observeState().map {
            TranscriptMapper(it)
        }
    }
}
