/*
 * Keeps the Pet Minder audio screen state and runs its device calls and microphone recording.
 * selectDevice starts a chain: the storage reply sets hasExternalStorage, and only a positive
 * total space leads to fetchAudioPath. Recording moves petMinderViewState from RECORDING to
 * UPLOADING and then to COMPLETE or ERROR. cancelRecording, also run from onCleared, frees the
 * recorder without touching that step.
 */
package com.norrazo.ui.main.shield

import android.content.Context
import android.media.MediaRecorder
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.swann_nvr.StorageInfo
import com.norrazo.network.models.shield.PetMinderAudioResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * State of the Pet Minder audio screen: the device, its SD card and stored audio, the recorder
 * sheet's step, and the recording in progress, if any.
 */
class PetMinderAudioViewModel : ViewModel() {
    private val petMinderViewStateLiveData = MutableLiveData<PetMinderViewStates?>(null)
    /**
     * A read-only view of the private MutableLiveData, so setPetMinderViewState is the only
     * writer. setValue must run on the main thread, and on Android Retrofit delivers the enqueue
     * callbacks below there.
     */
    val petMinderViewState: LiveData<PetMinderViewStates?> = petMinderViewStateLiveData

    val selectedDevice = mutableStateOf<Device?>(null)
    val showInfoUi = mutableStateOf(false)
    /** Null while unknown: the device's storage has not answered yet. */
    val hasExternalStorage = mutableStateOf<Boolean?>(null)
    val isFetchingAudioPath = mutableStateOf(false)
    /** The recording stored on the device, null when there is none. */
    val audioPath = mutableStateOf<String?>(null)

    /**
     * A non-null recorder means a recording is running. The file is kept after a successful stop
     * for the upload.
     */
    private var recorder: MediaRecorder? = null
    private var recordingFile: File? = null

    fun setPetMinderViewState(state: PetMinderViewStates?) {
        petMinderViewStateLiveData.value = state
    }

    /** Shows the device's audio: its SD card is checked first, then its stored recording is read. */
    fun selectDevice(device: Device) {
        selectedDevice.value = device
        // Reset to null so the screen shows the unknown state while the new device's storage query
        // runs.
        hasExternalStorage.value = null
        TUTKRetrofitServiceHelper.fetchStorageInfo(device.deviceId, TUTKRetrofitServiceHelper.getPortNumber(device.deviceId))
            .enqueue(object : Callback<StorageInfo> {
                override fun onResponse(call: Call<StorageInfo>, response: Response<StorageInfo>) {
                    // Example: a missing body or a totalSpace of 0 gives false and no path fetch,
                    // while any positive total space gives true and fetchAudioPath runs.
                    hasExternalStorage.value = (response.body()?.totalSpace ?: 0) > 0
                    if (hasExternalStorage.value == true) fetchAudioPath()
                }

                override fun onFailure(call: Call<StorageInfo>, t: Throwable) {
                    hasExternalStorage.value = false
                }
            })
    }

    fun fetchAudioPath() {
        isFetchingAudioPath.value = true
        // Uses the device selected at call time; with none selected, a null id is passed on.
        TUTKRetrofitServiceHelper.getPetMinderAudioPath(selectedDevice.value?.deviceId)
            .enqueue(object : Callback<PetMinderAudioResponse> {
                override fun onResponse(call: Call<PetMinderAudioResponse>, response: Response<PetMinderAudioResponse>) {
                    // An unsuccessful reply has no body, so audioPath becomes null and the screen
                    // shows no recording.
                    audioPath.value = response.body()?.audioFile
                    isFetchingAudioPath.value = false
                }

                override fun onFailure(call: Call<PetMinderAudioResponse>, t: Throwable) {
                    // A failed call only ends the loading state, and audioPath keeps its previous
                    // value.
                    isFetchingAudioPath.value = false
                }
            })
    }

    fun clearAudioPath() {
        audioPath.value = null
    }

    /** Records from the microphone into the app's cache until [stopRecording]. */
    @Suppress("DEPRECATION")
    fun startRecording(context: Context) {
        val file = File(context.cacheDir, "pet_minder_audio.aac")
        recordingFile = file
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare and start. Calling them out of order throws IllegalStateException.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        setPetMinderViewState(PetMinderViewStates.RECORDING)
    }

    /** Ends the recording and uploads it to the device; the sheet shows how that ends. */
    fun stopRecording() {
        // Without a prior startRecording there is no file, and the step is left unchanged.
        val file = recordingFile ?: return
        val captured = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            // stop throws when nothing was captured yet; there is nothing to upload.
            false
        }
        recorder?.release()
        recorder = null
        if (!captured) {
            file.delete()
            recordingFile = null
            setPetMinderViewState(PetMinderViewStates.ERROR)
            return
        }
        setPetMinderViewState(PetMinderViewStates.UPLOADING)
        TUTKRetrofitServiceHelper.uploadPetMinderAudio(selectedDevice.value?.deviceId, file)
            .enqueue(object : Callback<PetMinderAudioResponse> {
                override fun onResponse(call: Call<PetMinderAudioResponse>, response: Response<PetMinderAudioResponse>) {
                    if (response.body()?.isSuccess() == true) {
                        // A success reply without an audioFile keeps the previous path.
                        audioPath.value = response.body()?.audioFile ?: audioPath.value
                        setPetMinderViewState(PetMinderViewStates.COMPLETE)
                    } else {
                        setPetMinderViewState(PetMinderViewStates.ERROR)
                    }
                }

                override fun onFailure(call: Call<PetMinderAudioResponse>, t: Throwable) {
                    setPetMinderViewState(PetMinderViewStates.ERROR)
                }
            })
    }

    /** Stops and drops a recording in progress; with none, nothing changes. */
    fun cancelRecording() {
        // With no running recorder, only the file is dropped, so a file kept after a successful
        // stop is deleted here too.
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
        // Frees the recorder if the view model goes away mid-recording.
        cancelRecording()
    }
}
