/*
 * Pairs a wireless camera with one channel of a device and reports progress through pairingState.
 * For RS_DVR devices, initialize must run first to obtain the RaySharpApi. After that,
 * startPairingMode checks readiness, arms a three-minute timeout on pairHandler and starts
 * pairing; a result cancels the timeout. For LS_DVR devices, a Retrofit call enables pairing and
 * queryPairStatus then polls on pairingModeHandler until a final status arrives. onCleared stops
 * polling, cancels the timeout and asks the RaySharp API to leave pairing mode.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ChannelPairQueryResponseBody
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsChannelPairViewModel(private val device: Device?, private val channel: Channel?) : ViewModel() {

    companion object {
        /**
         * 3 * 1000 * 60 = 180000 ms, three minutes; only the RS_DVR path arms this timeout.
         */
        private const val PAIRING_TIMEOUT_DURATION_MS = 3 * 1000 * 60L

        // TUTK pair & query status command message
        private const val PAIR_STATE_PAIRING = "pairing"
    }

    private val mutablePairingState by lazy { MutableLiveData<WirelessCameraPairingState>() }
    val pairingState: LiveData<WirelessCameraPairingState>
        get() = mutablePairingState

    // Handle timeout for pairing mode
    private val pairHandler = Handler()

    /**
     * Set in onCleared so that a query response arriving later does not schedule another poll.
     */
    private var isCleared = false

    /**
     * Stays null unless initialize ran for an RS_DVR device, and every RaySharp call below uses a
     * safe call, so without it RS pairing does nothing after LOADING.
     */
    private var raySharpApi: RaySharpApi? = null

    fun initialize() {
        when(device?.type) {
            DeviceTypes.RS_DVR -> {
                raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
            }
        }
    }

    fun setPairingState(pairingState: WirelessCameraPairingState) {
        // postValue lets Retrofit and RaySharp callbacks report from any thread; if several values
        // are posted before the main thread runs, only the last is delivered.
        mutablePairingState.postValue(pairingState)
    }

    fun startPairingMode() {
        // LOADING is posted before any request, so progress shows even if the readiness check
        // fails at once.
        setPairingState(WirelessCameraPairingState.LOADING)
        when(device?.type) {
            DeviceTypes.RS_DVR -> {
                RaySharpApiRepository.readyCheck(device) { isSuccess ->
                    if (isSuccess) {
                        startPairingRS(device)
                    } else {
                        setPairingState(WirelessCameraPairingState.FAILED)
                    }
                }
            }
            DeviceTypes.LS_DVR -> {
                // The channel number is passed one lower, so channel 1 is sent as index 0; the
                // final true turns pairing on.
                TUTKRetrofitServiceHelper.setChannelPairing(
                    device?.deviceId,
                    TUTKRepository.getCommandPort(device),
                    channel?.number?.minus(1),
                    true
                ).enqueue(object : Callback<TUTKGeneralResponse> {
                        override fun onResponse(
                            call: Call<TUTKGeneralResponse>,
                            response: Response<TUTKGeneralResponse>
                        ) {
                            val responseBody = response.body()
                            // Any other result, including a null body, counts as failure and no
                            // polling starts.
                            if (responseBody?.result == "success") {
                                queryPairStatus(channel) { isPaired ->
                                    setPairingState(if (isPaired) WirelessCameraPairingState.COMPLETE else WirelessCameraPairingState.FAILED)
                                }
                            } else {
                                setPairingState(WirelessCameraPairingState.FAILED)
                            }
                        }

                        override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                            setPairingState(WirelessCameraPairingState.FAILED)
                        }
                    })
            }
        }
    }

    private fun startPairingRS(device: Device?) {
        // Clears an earlier timeout so repeated starts never leave two pending.
        pairHandler.removeCallbacksAndMessages(null)
        // If no result arrives in time, pairing mode is stopped and FAILED is posted from the stop
        // callback.
        pairHandler.postDelayed({
            raySharpApi?.let {
                it.stopPairingMode(channel?.number) {
                    setPairingState(WirelessCameraPairingState.FAILED)
                }
            }
        }, PAIRING_TIMEOUT_DURATION_MS)
        raySharpApi?.startPairingMode(channel?.number) { isPaired ->
            handleRSPairingResult(isPaired, device)
        }
    }

    private fun handleRSPairingResult(isPaired: Boolean, device: Device?) {
        // Cancels the timeout so it cannot post FAILED after a real result.
        pairHandler.removeCallbacksAndMessages(null)
        if (isPaired) {
            setPairingState(WirelessCameraPairingState.COMPLETE)
            Timber.d("Pairing is done...!")
            // On success, the stream map is cleared and the device session is re-established by
            // logging out before logging in again.
            RaySharpRepository.clearMobileStreamMap()
            RaySharpRepository.logout(device)
            device?.let { RaySharpRepository.login(it) }
        } else {
            setPairingState(WirelessCameraPairingState.FAILED)
        }
    }

    /**
     * The first call uses count 0 and each retry passes count + 1.
     */
    fun queryPairStatus(channel: Channel?, count: Int = 0, onDone: ((isPaired: Boolean) -> Unit)) {
        TUTKRetrofitServiceHelper.queryChannelPairing(
            device?.deviceId,
            TUTKRepository.getCommandPort(device),
            channel?.number?.minus(1)
        ).enqueue(object : Callback<ChannelPairQueryResponseBody> {
            override fun onResponse(
                call: Call<ChannelPairQueryResponseBody>,
                response: Response<ChannelPairQueryResponseBody>
            ) {
                val pairingStatusCommand = response.body()?.pairingStatus
                // Only "complete" gives true, "pairing" schedules a retry, and "failed", any other
                // text or a null body gives false.
                when (pairingStatusCommand) {
                    "complete" -> {
                        onDone(true)
                    }
                    PAIR_STATE_PAIRING -> {
                        // Removing earlier callbacks keeps at most one retry pending.
                        pairingModeHandler.removeCallbacksAndMessages(null)
                        // While the device still answers "pairing", the query repeats every 3000
                        // ms, and it stops once the view model is cleared.
                        if (!isCleared) pairingModeHandler.postDelayed({
                            // Retry query command
                            queryPairStatus(channel, count + 1, onDone)
                        }, 3 * 1000L)
                    }
                    "failed" -> {
                        onDone(false)
                    }
                    else -> {
                        onDone(false)
                    }
                }
            }

            override fun onFailure(call: Call<ChannelPairQueryResponseBody>, t: Throwable) {
                Timber.e(t)
                onDone(false)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        isCleared = true
        pairingModeHandler.removeCallbacksAndMessages(null)
        pairHandler.removeCallbacksAndMessages(null)
        // The stop request is queued after pairHandler's callbacks are removed, so that removal
        // cannot cancel it.
        pairHandler.post {
            raySharpApi?.let {
                it.stopPairingMode(channel?.number) {
                    Timber.d("Cancelled pairing mode")
                }
            }
        }
    }

    /**
     * Created lazily on first use and bound to the main looper, so retries run on the main thread
     * whichever thread delivers the response.
     */
    private val pairingModeHandler by lazy { Handler(Looper.getMainLooper()) }
}
