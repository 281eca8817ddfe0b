/*
 * Drives the storage screen for one IP camera, exposing an IPCUIState through LiveData as the
 * shared StorageUIState. onStart reads cached device settings from MainRepository and, if they
 * carry no device info, fetches it once before mapping the clip storage code to a
 * ClipStorageState. formatStorage disables the format action and sends the format command; on a
 * success result it hands off to checkFormatPercentage. That method polls format status every 500
 * ms through a Handler until the device stops reporting state 1 or the retries run out. Every
 * update replaces the state with a modified copy instead of mutating it.
 */
package com.norrazo.ui.main.devices.storageinfo

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.network.models.tutk.FormatStatusResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class IPCStorageViewModel(private val device: Device?) : DeviceStorageViewModel() {

    companion object {

        /**
         * Immutable snapshot of the screen, where storageState stays null until the first mapping
         * or fetch sets it.
         */
        data class IPCUIState(
            override val apiState: ApiState,
            val storageState: ClipStorageState? = null,
            override val formatProgress: Int? = null,
            override val enableFormat: Boolean = true,
            override val isDeleting: Boolean = false
        ) : StorageUIState

        /**
         * Each with-helper returns a copy with one field changed, so the helpers chain on a
         * nullable current value with ?. calls.
         */
        fun IPCUIState.withApiState(apiState: ApiState) =
            copy(apiState = apiState)

        fun IPCUIState.withStorageState(
            clipStorageState: ClipStorageState
        ) = copy(storageState = clipStorageState)

        fun IPCUIState.withFormatPercentage(percentage: Int?) =
            copy(formatProgress = percentage)

        fun IPCUIState.withEnableFormat(show: Boolean) =
            copy(enableFormat = show)

        fun IPCUIState.withIsDeleting(isDeleting: Boolean) =
            copy(isDeleting = isDeleting)

        enum class ClipStorageState(@StringRes val resourceId: Int) {
            NONE(R.string.no_storage_detected),
            PRESENT(R.string.storage_detected),
            ERROR(R.string.error),
            LOADING(R.string.common_loading)
        }

        /**
         * Passes the nullable device into each new view model, whatever modelClass is requested.
         */
        class Factory(val device: Device?) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return IPCStorageViewModel(device) as T
            }
        }
    }

    /**
     * Starts in LOADING so the screen shows progress before onStart runs.
     */
    private val uiState = MutableLiveData<IPCUIState>(IPCUIState(ApiState.LOADING))

    @Suppress("UNCHECKED_CAST")
    override fun uiState(): LiveData<StorageUIState> = uiState as LiveData<StorageUIState>

    /**
     * Schedules the delayed polling posts for format status.
     */
    private val handler = Handler()

    override fun onStart() {
        uiState.value = uiState.value?.withApiState(ApiState.LOADING)

        val deviceSettings = MainRepository.getDeviceSettingsMap(device)?.value
        Timber.d("Device settings for ${device?.deviceId} is $deviceSettings")

        setClipStorageState(deviceSettings, true)
    }

    /**
     * The branch is chosen by whether deviceInfo is null, not by whether its clip code is null.
     * With null info and fetchIfClipStateIsNull true, it fetches once; the success callback
     * re-enters with false, so a still-null result maps to NONE instead of fetching again.
     */
    private fun setClipStorageState(deviceSettings: DeviceSettings?, fetchIfClipStateIsNull: Boolean) {
        val deviceInfo = deviceSettings?.deviceInfo
        if (deviceInfo != null || !fetchIfClipStateIsNull) {
            val clipState = deviceInfo?.clipStorageState

            // For example, 0 or a missing code gives NONE, 1 gives PRESENT, and 2 or -1 gives
            // ERROR.
            val storageState = when (clipState) {
                null, 0 -> ClipStorageState.NONE
                1 -> ClipStorageState.PRESENT
                else -> ClipStorageState.ERROR
            }

            setClipUIState(storageState)
        } else {
            Timber.d("Clip storage state is null, so trying to fetch it...")
            setClipUIState(ClipStorageState.LOADING)

            // With a null device no request is made and the state stays LOADING.
            device?.let {
                TUTKRetrofitServiceHelper.getDeviceInfo(it, onSuccess = { deviceInfo ->
                    Timber.d("We successfully fetched the device info: ${deviceInfo}")

                    val deviceSettings = DeviceSettings(deviceInfo)

                    setClipStorageState(deviceSettings = deviceSettings, false)

                }, onFailure = { error ->
                    Timber.d(error, "We failed to fetch the device info")

                    setClipUIState(ClipStorageState.ERROR)
                })
            }

        }
    }

    /**
     * Also marks the API state SUCCESS even for ERROR, and allows formatting only when storage is
     * PRESENT.
     */
    private fun setClipUIState(clipStorageState: ClipStorageState) {
        uiState.value = uiState.value
            ?.withStorageState(clipStorageState)
            ?.withApiState(ApiState.SUCCESS)
            ?.withEnableFormat(
                clipStorageState == ClipStorageState.PRESENT
            )
    }

    /**
     * Locks the format action and shows deleting before the request, so a second tap can't start
     * another format.
     */
    fun formatStorage(context: Context) {
        uiState.value = uiState.value
            ?.withEnableFormat(false)
            ?.withIsDeleting(true)
        Timber.d("Formatting storage")

        TUTKRetrofitServiceHelper.format(
            TUTKRepository.getCommandPort(device),
            if (device?.type == DeviceTypes.FOURTIFY)
                TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId) else null
        ).enqueue(object :
            Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                if (response.isSuccessful) {
                    val resp = response.body()

                    // A successful HTTP status alone isn't enough; the body result must be exactly
                    // "success" before polling starts.
                    if (resp?.result == "success") {
                        Toast.makeText(context, R.string.device_storage_format_successful, Toast.LENGTH_SHORT)
                            .show()
                        Timber.d("Successfully wiped storage")
                        checkFormatPercentage()
                        return
                    }
                }

                // Other outcomes only log, leaving the format action disabled.
                Timber.e("Failed to format storage")
            }

            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                Timber.e(t)
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                // Network failure restores the format action and clears the deleting flag.
                uiState.value = uiState.value
                    ?.withEnableFormat(true)
                    ?.withIsDeleting(false)
            }
        })
    }

    /**
     * Each unsuccessful or failed status request spends one retry; at 0 the format action is
     * restored and progress cleared.
     */
    fun checkFormatPercentage(retries: Int = 5) {
        Timber.d("Trying to get format percentage")

        if (retries == 0) {
            uiState.value = uiState.value
                ?.withEnableFormat(true)
                ?.withFormatPercentage(null)
                ?.withIsDeleting(false)

            return
        }

        TUTKRetrofitServiceHelper.getFormatStatus(TUTKRepository.getCommandPort(device))
            .enqueue(object :
            Callback<FormatStatusResponse> {
            override fun onResponse(
                call: Call<FormatStatusResponse>,
                response: Response<FormatStatusResponse>
            ) {
                Timber.d("Got response for format percentage")

                if (!response.isSuccessful) {
                    Timber.d("Got unsuccessful response for format percentage")
                    // Drops any pending posts so only one poll is queued.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        checkFormatPercentage(retries - 1)
                    }, 500)
                } else {
                    val resp = response.body()
                    Timber.d("New percentage is ${resp?.percentage}, state is ${resp?.state}")

                    // State 1 keeps the action disabled and deleting shown; any other state, or a
                    // null body, re-enables formatting.
                    uiState.value = uiState.value
                        ?.withEnableFormat(resp?.state != 1)
                        ?.withIsDeleting(resp?.state == 1)

                    // State 1 means the format is still running, so keep polling
                    if (resp?.state == 1) {
                        // Calls without an argument, so each running report resets the retries to
                        // 5.
                        handler.postDelayed({
                            checkFormatPercentage()
                        }, 500)
                    }
                }
            }

            override fun onFailure(call: Call<FormatStatusResponse>, t: Throwable) {
                Timber.d(t)
                // Posts without clearing earlier posts, and spends one retry as the unsuccessful
                // branch does.
                handler.postDelayed({
                    checkFormatPercentage(retries - 1)
                }, 500)
            }
        })
    }

}
