/*
 * Tracks firmware updates for the account's devices. It caches the OTA list from the account OTA
 * endpoint and keeps one LiveData update state and one progress fraction per device id.
 * getUpdateAvailable fills the cache that getOTA and update read the firmware url from, so update
 * passes a null url until a fetch has returned a list. On the TUTK paths, update sets STARTING,
 * then STARTED or a failure state from the upgrade reply, and returns failures to AVAILABLE after
 * a delay. Moving an existing entry to STARTED or an IN_PROGRESS stage through setUpdateState
 * starts a main-thread timer that simulates progress up to that stage's cap.
 */
package com.norrazo.repositories

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.GetAccountOTAInfoResponse
import com.norrazo.network.models.devices.OTA
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object UpdateRepository {
    /**
     * Empty until the first response whose body has a non-null otaList, then replaced wholesale by
     * each such response.
     */
    private var otaList: List<OTA> = listOf()
    /**
     * Keyed by device id; entries are created lazily by getUpdateState or setUpdateState and never
     * removed here.
     */
    private val updateState = mutableMapOf<String, MutableLiveData<UpdateState>>()

    /**
     * Returns the first cached entry with a matching id, or null for a null id or no match.
     */
    fun getOTA(deviceId: String?): OTA? {
        return deviceId?.let { id -> otaList.find { it.id == id } }
    }

    /**
     * Runs only when the stored gate allows it or forced is true; when skipped, onDone is never
     * called, otherwise it runs after either a response or a failure.
     */
    fun getUpdateAvailable(forced: Boolean = false, onDone: () -> Unit = {}) {
        if (SharedPreferenceUtils.canPerformOtaCheck() || forced) {
            getDeviceRetrofitService().getAccountOTAInfo()
                .enqueue(object : Callback<GetAccountOTAInfoResponse> {
                    override fun onResponse(
                        call: Call<GetAccountOTAInfoResponse>,
                        response: Response<GetAccountOTAInfoResponse>
                    ) {
                        // Recorded on any HTTP response, including error statuses with no body;
                        // onFailure does not record it.
                        SharedPreferenceUtils.setCanPerformOtaCheck()
                        // A null body or null list keeps the previous cache.
                        response.body()?.otaList?.let { otaList = it }

                        // Use UpdateState to track the progress of the update
                        response.body()?.otaList?.map {
                            when (it.isAvailable) {
                                true -> it.id
                                else -> null
                            }
                        }?.filterNotNull()?.forEach {
                            // getUpdateState creates an UNSPECIFIED entry for unseen ids, so those
                            // become AVAILABLE, while devices already STARTING, STARTED or failed
                            // keep their state.
                            if (getUpdateState(it)?.value == UpdateState.UNSPECIFIED) {
                                setUpdateState(it, UpdateState.AVAILABLE)
                            }
                        }


                        onDone()
                    }

                    override fun onFailure(call: Call<GetAccountOTAInfoResponse>, t: Throwable) {
                        Timber.e(t)
                        onDone()
                    }
                })
        }
    }

    fun update(deviceId: String?, onCompleted: ((Boolean) -> Unit)? = null) {
        val device = MainRepository.getDevice(deviceId)
        if(device?.type == DeviceTypes.RS_DVR) {
            // Returns right after handing off, without setting a state here or invoking
            // onCompleted.
            RaySharpRepository.startUpdate(device.deviceId)
            return
        }

        if (DeviceTypes.isSensor(device?.type)) {
        } else if (DeviceTypes.isXMDVR(device?.type)) {
            val ota = getOTA(device?.deviceId)

            val otaUrl = ota?.url
            setUpdateState(device?.deviceId, UpdateState.STARTING)
            // This branch passes the device id as a third argument; the last branch omits it.
            TUTKRetrofitServiceHelper.upgradeFirmware(
                otaUrl,
                TUTKRepository.getCommandPort(device),
                device?.deviceId
            )
                .enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>
                    ) {
                        Timber.i("TUTKLogs ${device?.name}: Update firmware ${response.body()}")

                        // Anything other than a body whose result is exactly "success", including
                        // a null body, counts as failure.
                        if (response.body()?.result == "success") {
                            setUpdateState(device?.deviceId, UpdateState.STARTED)
                            // State stays STARTED, for which setUpdateState may already have
                            // started the progress timer; the caller hears success 5 s later.
                            Handler(Looper.getMainLooper()).postDelayed({
                                onCompleted?.invoke(true)
                            }, 5000L)
                        } else {
                            setUpdateState(device?.deviceId, UpdateState.FAILED)
                            // FAILED shows for 5 s, then AVAILABLE offers a retry just before the
                            // caller gets false.
                            Handler(Looper.getMainLooper()).postDelayed({
                                setUpdateState(device?.deviceId, UpdateState.AVAILABLE)
                                onCompleted?.invoke(false)
                            }, 5000L)
                        }
                    }

                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("TUTKLogs ${device?.name}: Update firmware failed $t")
                        // Transport failure shows FAILED_DISCONNECTED for 3 s, then returns to
                        // AVAILABLE.
                        setUpdateState(device?.deviceId, UpdateState.FAILED_DISCONNECTED)
                        Handler(Looper.getMainLooper()).postDelayed({
                            setUpdateState(device?.deviceId, UpdateState.AVAILABLE)
                            onCompleted?.invoke(false)
                        }, 3000L)
                    }
                })
        } else {
            // Same flow as the XM DVR branch, but the upgrade call gets no device id.
            val ota = getOTA(device?.deviceId)

            val otaUrl = ota?.url
            setUpdateState(device?.deviceId, UpdateState.STARTING)
            TUTKRetrofitServiceHelper.upgradeFirmware(
                otaUrl,
                TUTKRepository.getCommandPort(device),
            )
                .enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>
                    ) {
                        Timber.i("TUTKLogs ${device?.name}: Update firmware ${response.body()}")

                        if (response.body()?.result == "success") {
                            setUpdateState(device?.deviceId, UpdateState.STARTED)
                            Handler(Looper.getMainLooper()).postDelayed({
                                onCompleted?.invoke(true)
                            }, 5000L)
                        } else {
                            setUpdateState(device?.deviceId, UpdateState.FAILED)
                            Handler(Looper.getMainLooper()).postDelayed({
                                setUpdateState(device?.deviceId, UpdateState.AVAILABLE)
                                onCompleted?.invoke(false)
                            }, 5000L)
                        }
                    }

                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e("TUTKLogs ${device?.name}: Update firmware failed $t")
                        setUpdateState(device?.deviceId, UpdateState.FAILED_DISCONNECTED)
                        Handler(Looper.getMainLooper()).postDelayed({
                            setUpdateState(device?.deviceId, UpdateState.AVAILABLE)
                            onCompleted?.invoke(false)
                        }, 3000L)
                    }
                })
        }
    }

    /**
     * Lazily creates an UNSPECIFIED entry so observers registered before any update keep receiving
     * later states on the same instance; a null id returns null and stores nothing.
     */
    fun getUpdateState(deviceId: String?): LiveData<UpdateState>? {
        deviceId ?: return null

        if (updateState[deviceId] != null) {
            return updateState[deviceId]
        }

        val liveData = MutableLiveData(UpdateState.UNSPECIFIED)
        updateState[deviceId] = liveData
        return liveData
    }

    fun setUpdateState(deviceId: String?, updateState: UpdateState) {
        deviceId ?: return

        if (this.updateState[deviceId] != null) {
            val existingState = this.updateState[deviceId]!!
            // Compares with the current value, which may not yet include an earlier pending
            // postValue.
            if (existingState.value != updateState) {
                // postValue applies later on the main thread, so the timer is started from a
                // main-thread post queued after it, once the new value has landed.
                existingState.postValue(updateState)
                when (updateState) {
                    UpdateState.STARTED,
                    UpdateState.IN_PROGRESS_25,
                    UpdateState.IN_PROGRESS_50,
                    UpdateState.IN_PROGRESS_75 -> {
                        Handler(Looper.getMainLooper()).post {
                            // If another state was posted in between, no timer starts for this
                            // stale stage.
                            if (this.updateState[deviceId]?.value == updateState) {
                                startUpdateProgressTimer(deviceId)
                            }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        } else {
            // A first-time entry is set synchronously and starts no timer, even for STARTED.
            this.updateState[deviceId] = MutableLiveData(updateState)
        }
    }

    /**
     * Progress fraction per device id, from 0f to 1f, read by the timer and written by
     * setUpdateProgress.
     */
    private val updateProgress = mutableMapOf<String, MutableLiveData<Float>>()

    fun getUpdateProgress(deviceId: String): LiveData<Float> {
        if (updateProgress[deviceId] != null) {
            return updateProgress[deviceId] as LiveData<Float>
        }

        val defaultLiveData = MutableLiveData(0f)
        updateProgress[deviceId] = defaultLiveData
        return defaultLiveData
    }

    /**
     * Uses setValue, so it must run on the main thread; the timer calls it from there.
     */
    internal fun setUpdateProgress(deviceId: String, progress: Float) {
        if (updateProgress[deviceId] != null) {
            updateProgress[deviceId]?.value = progress
        } else {
            updateProgress[deviceId] = MutableLiveData(progress)
        }
    }

    /**
     * Snapshots the stage at start; the timer stops as soon as the stored state differs, and the
     * next stage's setUpdateState starts its own timer.
     */
    private fun startUpdateProgressTimer(deviceId: String) {
        // Start a timer to simulate the progress of the update
        val initialUpdateState = updateState[deviceId]?.value

        // Runs at most 100 s with a tick every 100 ms, about 1000 ticks; reaching the end just
        // stops ticking, wherever progress stands.
        object : CountDownTimer(100000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // A null value cancels the timer; getUpdateProgress creates a 0f entry, so a fresh
                // device starts from zero.
                val progress = getUpdateProgress(deviceId).value ?: return cancel()

                if (initialUpdateState != updateState[deviceId]?.value) {
                    cancel()
                    return
                }

                // Each stage caps progress: STARTED at 0.25, IN_PROGRESS_25 at 0.5, IN_PROGRESS_50
                // at 0.75, IN_PROGRESS_75 at 1; at or past the cap the timer is cancelled.
                if (initialUpdateState == UpdateState.STARTED && progress < 0.25f ||
                    initialUpdateState == UpdateState.IN_PROGRESS_25 && progress < 0.50f ||
                    initialUpdateState == UpdateState.IN_PROGRESS_50 && progress < 0.75f ||
                    initialUpdateState == UpdateState.IN_PROGRESS_75 && progress < 1f
                ) {
                    // Advance faster while the progress lags behind the reported stage
                    val updateAmount = when (updateState[deviceId]?.value) {
                        // The state here always equals the snapshot, so STARTED always takes the
                        // else speed.
                        UpdateState.IN_PROGRESS_25 -> if (progress < 0.25f) 3f else 0.5f
                        UpdateState.IN_PROGRESS_50 -> if (progress < 0.5f) 3f else 0.5f
                        UpdateState.IN_PROGRESS_75 -> if (progress < 0.75f) 3f else 0.5f
                        else -> 0.5f
                    }

                    // Example: at 0.0005 per tick, covering 0.25 takes 500 ticks, 50 s; in
                    // IN_PROGRESS_50 from 0.3, 0.003 per tick reaches 0.5 in about 67 ticks, then
                    // slows to 0.0005 until 0.75.
                    setUpdateProgress(
                        deviceId,
                        progress + (0.001f * updateAmount)
                    )
                } else {
                    cancel()
                }
            }

            override fun onFinish() {
                // Timer has finished
            }
        }.start()
    }
}
