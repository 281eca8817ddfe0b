/*
 * A view model that loads a device's storage figures, tracks a disk format and shows or changes
 * the overwrite frequency when the device supports one. The screen's onStart calls setup, which
 * enqueues the injected storage fetcher's call with this class as its Retrofit callback. A
 * successful storage response stores the rounded sizes and starts polling format status, and
 * formatStorage also starts that poll. All results go into one MutableLiveData that holds an
 * immutable SwannNVRUIState, and each update copies it through a with* helper. The device's online
 * flag is observed forever from the shared device list and unregistered in onCleared.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.swann_nvr.StorageInfo
import com.norrazo.network.models.tutk.FormatStatusResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.OverwriteFrequencyResponseBody
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Builds, but does not run, the storage request for a device id and port; fetchStorageInfo
 * enqueues it.
 */
private typealias SwannNVRStorageInfoFetcher =
    (deviceUid: String?, port: Int?) -> Call<StorageInfo>

/**
 * Model to support NVRs and cameras with storage, but has TUTK commandPorts.
 */
class SwannNVRStorageViewModel(
    private val device: Device?,
    private val storageInfoFetcher: SwannNVRStorageInfoFetcher,
    private val dispatcher: CoroutineDispatcher,
    private val supportedOverwriteFrequencies: List<OverwriteFrequency>,
) : DeviceStorageViewModel(), Callback<StorageInfo> {

    // Computed once from the constructor list; when false, setup never asks the device for its
    // current overwrite setting.
    private val hasOverwriteFrequency = supportedOverwriteFrequencies.isNotEmpty()
    // Each fetchFormatStatus call cancels this job before launching a new one, so only one delayed
    // poll coroutine is scheduled at a time.
    private var formatStatusJob: Job? = null

    // Starts as LOADING with no storage figures, so the screen shows a loading state before the
    // first response.
    private val uiState =
        MutableLiveData(
            SwannNVRUIState(
                apiState = ApiState.LOADING,
                storageState = null
            )
        )

    companion object {
        // A snapshot of the screen state; supportsOverwriteFrequency is computed in each instance,
        // so copy recomputes it after the list changes.
        data class SwannNVRUIState(
            override val apiState: ApiState,
            val storageState: SwannNVRStorageState?,
            override val formatProgress: Int? = null,
            override val enableFormat: Boolean = true,
            override val isDeleting: Boolean = false,
            override val overwriteFrequency: OverwriteFrequency? = null,
            override val overwriteFrequencies: List<OverwriteFrequency> = emptyList()
        ) : StorageUIState, OverwriteFrequencyUIState {
            val supportsOverwriteFrequency = overwriteFrequencies.isNotEmpty()
        }

        // Sizes after onResponse divides them by 1024 and rounds them, so a raw value of 5120 is
        // held as 5.
        data class SwannNVRStorageState(
            val freeSpace: Int?,
            val totalSpace: Int?,
        )

        // Each helper returns a copy with one field replaced, and callers chain them with ?.
        // because uiState.value is nullable.
        fun SwannNVRUIState.withApiState(apiState: ApiState) =
            copy(apiState = apiState)

        fun SwannNVRUIState.withDiskState(diskState: SwannNVRStorageState?) =
            copy(storageState = diskState)

        fun SwannNVRUIState.withFormatProgress(progress: Int?) =
            copy(formatProgress = progress)

        fun SwannNVRUIState.withEnableFormat(enable: Boolean) =
            copy(enableFormat = enable)

        fun SwannNVRUIState.withIsDeleting(isDeleting: Boolean) =
            copy(isDeleting = isDeleting)

        fun SwannNVRUIState.withOverwriteFrequencies(overwriteFrequencies: List<OverwriteFrequency>) =
            copy(overwriteFrequencies = overwriteFrequencies)

        fun SwannNVRUIState.withOverwriteFrequency(overwriteFrequency: OverwriteFrequency?) =
            copy(overwriteFrequency = overwriteFrequency)
    }

    // The LiveData only ever holds SwannNVRUIState, which implements StorageUIState, so it is
    // exposed under the base state type.
    @Suppress("UNCHECKED_CAST")
    override fun uiState(): LiveData<StorageUIState> = uiState as LiveData<StorageUIState>

    // Each online emission replaces enableFormat with the device's online flag through setValue.
    private val deviceOnlineObserver = Observer<Boolean> { isOnline -> uiState.value = uiState.value?.withEnableFormat(isOnline) }

    // Yields true only when the list holds an entry with this device's id and online == 1; a
    // missing entry or a null device yields false.
    val deviceOnlineLiveData: LiveData<Boolean> = MainRepository.deviceListLiveData.map {
        val currentDevice = it.firstOrNull { obj -> obj.deviceId == device?.deviceId }
        currentDevice?.online == 1
    }

    // Have to create this, otherwise the transformation fails, because it won't be observing
    // in the activity
    private val deviceOnlineStatus = deviceOnlineLiveData.observeForever(deviceOnlineObserver)

    // Every start reloads the storage figures and the overwrite setting.
    override fun onStart() {
        setup()
    }

    // Sends the format command. A "success" result marks SUCCESS and starts polling. Any other
    // result, an HTTP error or a transport failure marks ERROR without polling.
    fun formatStorage() {
        Timber.d("Formatting storage")
        val port = TUTKRepository.getCommandPort(device)
        val headers = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
        TUTKRetrofitServiceHelper.format(port, headers).enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.result == "success") {
                        uiState.postValue(uiState.value?.withApiState(ApiState.SUCCESS))
                        // Int.MAX_VALUE retries: each failed status request removes only one
                        // retry, so failures in practice never stop this poll.
                        fetchFormatStatus(Int.MAX_VALUE)
                    } else {
                        uiState.postValue(uiState.value?.withApiState(ApiState.ERROR))
                    }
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
        // Format stays disabled until a format status poll or an online update enables it again.
        uiState.value = uiState.value?.withApiState(ApiState.LOADING)?.withEnableFormat(false)?.withOverwriteFrequencies(supportedOverwriteFrequencies)
        Timber.d("Fetching device info")
        fetchStorageInfo()
        if (hasOverwriteFrequency) {
            fetchOverwriteFrequency()
        }
    }

    // Turns the returned key into an OverwriteFrequency with findFrequencyForKey. An unsuccessful
    // response or a failure leaves the shown value unchanged and is only logged.
    private fun fetchOverwriteFrequency() {
        TUTKRetrofitServiceHelper.getOverwriteConfiguration(deviceId = device?.deviceId).enqueue(object : Callback<OverwriteFrequencyResponseBody> {
            override fun onResponse(
                call: Call<OverwriteFrequencyResponseBody>,
                response: Response<OverwriteFrequencyResponseBody>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()

                    uiState.value = uiState.value?.withOverwriteFrequency(OverwriteFrequency.findFrequencyForKey(body?.overwriteFrequency))
                }
            }

            override fun onFailure(call: Call<OverwriteFrequencyResponseBody>, t: Throwable) {
                Timber.d(t)
            }

        })
    }

    // The new frequency is shown before the request is sent, and the response is only logged, so a
    // rejected request does not revert the displayed value.
    fun setOverwriteFrequency(overwriteFrequency: OverwriteFrequency) {
        uiState.value = uiState.value?.withOverwriteFrequency(overwriteFrequency)
        TUTKRetrofitServiceHelper.setOverwriteConfiguration(deviceId = device?.deviceId, overwriteFrequency = overwriteFrequency.key).enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                Timber.d("We succeeded? ${response.isSuccessful}")
            }

            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                Timber.e(t)
            }
        })
    }

    // On a body, stores the sizes and marks SUCCESS. A missing body, an HTTP error or a transport
    // failure marks ERROR. Example: availableSpace 1536 gives 1536 / 1024 = 1.5, which roundToInt
    // makes 2.
    override fun onResponse(call: Call<StorageInfo>, response: Response<StorageInfo>) {
        Timber.d("Response was $response")
        if (response.isSuccessful) {
            val storageInfo = response.body()
            if (storageInfo != null) {
                uiState.value =
                    uiState.value
                        ?.withDiskState(SwannNVRStorageState(
                            (storageInfo.availableSpace / 1024f).roundToInt(),
                            (storageInfo.totalSpace / 1024f).roundToInt(),
                        ))
                        ?.withApiState(ApiState.SUCCESS)

                // Uses the default of five retries, so a format that is already running on the
                // device is picked up and shown.
                fetchFormatStatus()
            } else {
                // error
                uiState.value = uiState.value?.withApiState(ApiState.ERROR)
            }
        } else {
            // error
            uiState.value = uiState.value?.withApiState(ApiState.ERROR)
        }
    }

    // A transport failure marks ERROR and is not retried; onStart or setup must run again to
    // reload.
    override fun onFailure(call: Call<StorageInfo>, t: Throwable) {
        Timber.d(t, "Failure")
        // can't access the device
        uiState.value = uiState.value?.withApiState(ApiState.ERROR)
    }

    /**
     * Fetch format status and keep retrying until the format is finished.
     */
    fun fetchFormatStatus(
        retriesRemaining: Int = 5,
        onDone: () -> Unit = {},
        onError: () -> Unit = {}
    ) {
        // Cancelling stops a pending delay or launch, but it does not cancel a status request that
        // has already been enqueued.
        formatStatusJob?.cancel()
        formatStatusJob = viewModelScope.launch(dispatcher) {
            // Waits 500 ms before every check. With five retries and repeated failures, requests
            // run with 5, 4, 3, 2 and 1 left, and the call with 0 left gives up without a request.
            delay(500)
            Timber.d("Fetching format status")
            // Gives up by clearing progress and deleting. Format is enabled again only if the
            // repository reports the device online.
            if (retriesRemaining <= 0) {
                Timber.d("We retried too many times to fetch the status, so just re-enable the button")
                uiState.postValue(
                    uiState.value
                        ?.withEnableFormat(MainRepository.getDevice(device)?.online == 1)
                        ?.withFormatProgress(null)
                        ?.withIsDeleting(false)
                )
                onError()
            } else {
                TUTKRetrofitServiceHelper.getFormatStatus(
                    TUTKRepository.getCommandPort(device),
                    TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId)
                )
                    .enqueue(object : Callback<FormatStatusResponse> {
                        override fun onResponse(
                            call: Call<FormatStatusResponse>,
                            response: Response<FormatStatusResponse>
                        ) {
                            Timber.d("Format status: ${response.body()}")
                            if (response.isSuccessful) {
                                // Any successful HTTP response marks SUCCESS before its state is
                                // checked. A null body ends polling without calling onDone or
                                // onError.
                                uiState.postValue(uiState.value?.withApiState(ApiState.SUCCESS))
                                response.body()?.let { formatStatus ->
                                    Timber.d(formatStatus.toString())
                                    if (formatStatus.state == 2) {
                                        // Currently 2 = formatted or not formatted
                                        Timber.d("We finished formatting...")
                                        // Read before posting, because the post below clears
                                        // isDeleting. True only if an earlier state-1 reply set it
                                        // during this format.
                                        val wasDeleting = uiState.value?.isDeleting == true
                                        uiState.postValue(
                                            uiState.value
                                                ?.withEnableFormat(true)
                                                ?.withFormatProgress(null)
                                                ?.withIsDeleting(false)
                                        )
                                        // State 2 ends the progress display here. Storage info is
                                        // reloaded only when a format was just in progress.
                                        if (wasDeleting) {
                                            // The reload's onResponse starts a new status poll.
                                            // That poll sees state 2 with isDeleting already
                                            // false, so it ends without another reload.
                                            fetchStorageInfo()
                                        }
                                        onDone()
                                    } else if (formatStatus.state == 1) {
                                        // 1 = formatting in progress
                                        uiState.postValue(
                                            uiState.value
                                                ?.withFormatProgress(formatStatus.percentage)
                                                ?.withEnableFormat(false)
                                                ?.withIsDeleting(true)
                                        )
                                        // Keeps polling every 500 ms while the device reports
                                        // progress, and shows its percentage.
                                        fetchFormatStatus(Int.MAX_VALUE)
                                    } else {
                                        // all other values mean unformatted (aka done loading)
                                        uiState.postValue(
                                            uiState.value
                                                ?.withEnableFormat(true)
                                                ?.withFormatProgress(null)
                                                ?.withIsDeleting(false)
                                        )
                                        onDone()
                                    }
                                }
                            } else {
                                // An HTTP error uses up one retry, the same as a transport
                                // failure.
                                fetchFormatStatus(retriesRemaining - 1)
                            }
                        }

                        override fun onFailure(call: Call<FormatStatusResponse>, t: Throwable) {
                            Timber.w(t)
                            fetchFormatStatus(retriesRemaining - 1)
                        }
                    })
            }
        }
    }

    private fun fetchStorageInfo() {
        // The port comes from the helper's lookup by device id.
        val fetcher = storageInfoFetcher(
            device?.deviceId,
            TUTKRetrofitServiceHelper.getPortNumber(device?.deviceId)
        )

        // This class is the callback, so the result arrives in onResponse or onFailure above.
        fetcher.enqueue(this)
    }

    override fun onCleared() {
        super.onCleared()

        // An observeForever registration has no lifecycle, so it stays until it is removed here.
        deviceOnlineLiveData.removeObserver(deviceOnlineObserver)
    }
}
