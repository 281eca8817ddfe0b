package com.norrazo.ui.main.shield

import android.media.MediaRecorder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

/**
 * State of the Pet Minder audio screen: the recorder sheet's step, and the recording in progress,
 * if any.
 */
class PetMinderAudioViewModel : ViewModel() {
    private val petMinderViewStateLiveData = MutableLiveData<PetMinderViewStates?>(null)
    val petMinderViewState: LiveData<PetMinderViewStates?> = petMinderViewStateLiveData

    private var recorder: MediaRecorder? = null
    private var recordingFile: File? = null

    fun setPetMinderViewState(state: PetMinderViewStates?) {
        petMinderViewStateLiveData.value = state
    }

    /** Stops and drops a recording in progress; with none, nothing changes. */
    fun cancelRecording() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop throws when nothing was captured yet; the partial file goes either way.
            }
            it.release()
        }
        recorder = null
        recordingFile?.delete()
        recordingFile = null
    }

    override fun onCleared() {
        cancelRecording()
    }
}
