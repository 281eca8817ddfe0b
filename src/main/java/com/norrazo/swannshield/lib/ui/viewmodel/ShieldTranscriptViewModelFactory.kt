/*
 * Supplies ShieldTranscriptViewModel to ViewModelProvider from the injected store and repository.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.transport.TransportRepository
import com.norrazo.swannshield.lib.domain.store.ObservableStore

import javax.inject.Inject

class ShieldTranscriptViewModelFactory @Inject constructor(
    private val transcriptStore: ObservableStore<List<TrySwannShieldMessage>>,
    private val transportRepository: TransportRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored: every call returns a new ShieldTranscriptViewModel with the same two
     * injected dependencies, cast to whatever T was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShieldTranscriptViewModel(transcriptStore, transportRepository) as T
    }
}
