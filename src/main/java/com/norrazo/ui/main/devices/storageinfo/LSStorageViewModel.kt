/*
 * Drives a device storage screen: it loads free and total storage for one device, polls the
 * device's format status and can start a format. setup enqueues the injected fetcher with this
 * class as the callback. A good reply fills in the storage figures and starts fetchFormatStatus,
 * which reschedules itself on a shared Handler every 500 ms while a format runs. Every result is
 * written into one LiveData of immutable LSUIState copies. A forever observer on the repository's
 * device list also toggles the format button by online status, and onCleared stops the polling and
 * detaches that observer.
 */
package com.norrazo.ui.main.devices.storageinfo

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.ls.StorageInfo
import com.norrazo.network.models.tutk.FormatStatusResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * storageInfoFetcher receives the device id and the port from getPortNumber, and its Call is
 * enqueued with this instance as the callback, so onResponse and onFailure below handle only the
 * storage-info request.
 */
class LSStorageViewModel(private val device: Device?, private val storageInfoFetcher: (String?, Int?) -> Call<StorageInfo>) : DeviceStorageViewModel(),
    Callback<StorageInfo> {
    companion object {
        data class LSStorageState(val freeSpace: Int?, val totalSpace: Int?)

        /**
         * The defaults leave the format button enabled, with no progress and no deletion. Each
         * with* helper below returns a copy, so every state change stores a fresh object in the
         * LiveData.
         */
        data class LSUIState(override val apiState: ApiState, val storageState: LSStorageState?, override val formatProgress: Int? = null, override val enableFormat: Boolean = true, override val isDeleting: Boolean = false): StorageUIState

        fun LSUIState.withApiState(apiState: ApiState): LSUIState {
            return copy(apiState = apiState)
        }

        fun LSUIState.withDiskState(diskState: LSStorageState?): LSUIState {
            return copy(storageState = diskState)
        }

        fun LSUIState.withFormatProgress(progress: Int?): LSUIState {
            return copy(formatProgress = progress)
        }

        fun LSUIState.withEnableFormat(enable: Boolean): LSUIState {
            return copy(enableFormat = enable)
        }

        fun LSUIState.withIsDeleting(isDeleting: Boolean): LSUIState {
            return copy(isDeleting = isDeleting)
        }
    }

    /**
     * Built with no Looper argument, so delayed polls run on the looper of the thread that
     * constructs the view model; sharing one Handler lets fetchFormatStatus cancel any poll
     * already queued.
     */
    private val handler = Handler()

    /**
     * Set in onCleared and checked before each new poll, so callbacks that arrive later do not
     * schedule more work.
     */
    private var isCleared = false

    private val uiState = MutableLiveData(LSUIState(ApiState.LOADING, null))
    override fun uiState(): LiveData<StorageUIState> {
        // LiveData is invariant in Kotlin, so the LSUIState LiveData is cast to expose it as the
        // interface type.
        return uiState as LiveData<StorageUIState>
    }

    override fun onStart() {
        setup()
    }

    fun formatStorage() {
        Timber.d("Formatting storage")
        TUTKRetrofitServiceHelper.format(
            TUTKRepository.getCommandPort(device),
            TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
        ).enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                // Only an HTTP success whose body reports the result "success" counts. Passing
                // Int.MAX_VALUE retries lets polling follow the format for as long as the device
                // reports it in progress.
                if (response.isSuccessful && response.body()?.result == "success") {
                    uiState.postValue(uiState.value?.withApiState(ApiState.SUCCESS))
                    fetchFormatStatus(Int.MAX_VALUE)
                } else {
                    uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
                }
            }

            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
            }

        })
    }

    fun setup() {
        // The format button stays disabled until the format-status poll decides its state.
        uiState.value = uiState.value?.withApiState(ApiState.LOADING)?.withEnableFormat(false)
        Timber.d("Fetching device info")
        storageInfoFetcher(device?.deviceId, TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)).enqueue(this)
    }

    override fun onResponse(call: Call<StorageInfo>, response: Response<StorageInfo>) {
        Timber.d("Response was $response")
        if (response.isSuccessful) {
            val storageInfo = response.body()
            if (storageInfo != null) {
                // Both sizes are divided by 1024 and rounded; for example, 1536 becomes 1.5 and
                // rounds to 2.
                uiState.value =
                    uiState.value?.withDiskState(
                        LSStorageState(
                            (storageInfo.availableSpace.toFloat() / 1024).roundToInt(),
                            (storageInfo.totalSpace.toFloat() / 1024).roundToInt()
                        )
                    )?.withApiState(ApiState.SUCCESS)
                fetchFormatStatus()
            } else {
                uiState.value = uiState.value?.withApiState(ApiState.ERROR)
            }
        } else {
            uiState.value = uiState.value?.withApiState(ApiState.ERROR)
        }
    }

    override fun onFailure(call: Call<StorageInfo>, t: Throwable) {
        Timber.d(t, "Failure")
        uiState.value = uiState.value?.withApiState(ApiState.ERROR)
    }

    fun fetchFormatStatus(retriesRemaining: Int = 5, onDone: () -> Unit = {}, onError: () -> Unit = {}) {
        Timber.d("Fetching format status")
        // Clearing queued polls first keeps at most one poll pending, even when setup and
        // formatStorage each start one.
        handler.removeCallbacksAndMessages(null)
        if (isCleared) return
        // Each poll spends one retry, whether it fails or finds a format still running. With the
        // default of 5, at most five requests are made before this branch re-enables the button by
        // the device's online flag.
        if (retriesRemaining == 0) {
            Timber.d("We retried too many times to fetch the status, so just re-enable the button")
            uiState.value = uiState.value?.withEnableFormat(MainRepository.getDevice(device)?.online == 1)?.withFormatProgress(null)?.withIsDeleting(false)
            onError()
            return
        }

        handler.postDelayed({
            TUTKRetrofitServiceHelper.getFormatStatus(
                TUTKRepository.getCommandPort(device), TUTKRetrofitServiceHelper.getXMSessionTokenHeader(
                    device?.deviceId
                )
            ).enqueue(object : Callback<FormatStatusResponse> {
                override fun onResponse(
                    call: Call<FormatStatusResponse>,
                    response: Response<FormatStatusResponse>
                ) {
                    Timber.d("Format status: ${response.body()}")
                    if (response.isSuccessful) {
                        uiState.value = uiState.value?.withApiState(ApiState.SUCCESS)
                        // A successful reply with no body changes only the api state and schedules
                        // no further poll.
                        response.body()?.let {
                            // State 1 is treated as a format in progress: progress is shown and
                            // the next poll is scheduled. Any other state ends polling and calls
                            // onDone.
                            if (it.state == 1) {
                                uiState.value =
                                    uiState.value?.withFormatProgress(it.percentage)?.withEnableFormat(false)?.withIsDeleting(true)
                                fetchFormatStatus(retriesRemaining - 1)
                            } else {
                                uiState.value = uiState.value?.withEnableFormat(true)?.withFormatProgress(null)?.withIsDeleting(false)
                                onDone()
                            }
                        }
                    } else {
                        fetchFormatStatus(retriesRemaining -1)
                    }
                }

                override fun onFailure(call: Call<FormatStatusResponse>, t: Throwable) {
                    Timber.w(t)
                    fetchFormatStatus(retriesRemaining - 1)
                }
            })
        }, 500)
    }

    override fun onCleared() {
        super.onCleared()
        isCleared = true
        // Drops any queued poll. Removing the observer is needed because observeForever is not
        // tied to a lifecycle.
        handler.removeCallbacksAndMessages(null)
        deviceOnlineLiveData.removeObserver(deviceOnlineObserver)
    }

    private val deviceOnlineObserver = Observer<Boolean> {
        uiState.value = uiState.value?.withEnableFormat(it)
    }

    /**
     * Maps to false when the device is missing from the list or its online value is not 1.
     */
    val deviceOnlineLiveData: LiveData<Boolean> = MainRepository.deviceListLiveData.map {
        it.find { currentDevice ->
            currentDevice.deviceId == device?.deviceId
        }?.online == 1
    }

    /**
     * Property initializers run in declaration order, so the observer and uiState above already
     * exist when this registration delivers the current list at once.
     */
    private val deviceOnlineStatus = deviceOnlineLiveData.observeForever(deviceOnlineObserver)
}
