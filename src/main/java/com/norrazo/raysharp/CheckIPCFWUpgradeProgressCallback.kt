package com.norrazo.raysharp

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.norrazo.network.models.rs.RSChannelIPCFWProgressResponseBody
import com.norrazo.network.models.rs.RSChannelIPCUpgradeFWRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Polls upgrade progress every 250 ms until the camera reports a finished state or the query
 * fails. Each poll enqueues a fresh request with a new callback.
 */
internal class CheckIPCFWUpgradeProgressCallback(
    private val onDone: (Boolean) -> Unit,
    private val progressState: MutableLiveData<Int>,
    private val api: RaySharpApi,
    private val request: RSChannelIPCUpgradeFWRequestBody
) : Callback<RSChannelIPCFWProgressResponseBody> {
    override fun onResponse(
        call: Call<RSChannelIPCFWProgressResponseBody>,
        response: Response<RSChannelIPCFWProgressResponseBody>
    ) {
        Timber.i("")
        // Either finish state counts as success. Any other state of a successful answer keeps
        // polling.
        if (response.body()?.data?.upgradeState == "IPC_UPGRADE_FINISH" || response.body()?.data?.upgradeState == "IPC_UPGRADE_ALL_FINISH") {
            onDone(true)
            // Progress is forced to 100 because the final response may not carry a full percent.
            progressState.postValue(100)
        } else if (response.body()?.result != RaySharpApi.RS_SUCCESS) {
            // An HTTP error (no body) or a refused query ends polling and reports the upgrade as failed.
            onDone(false)
        } else {
            // A missing percent leaves the last posted value in place.
            response.body()?.data?.upgradePercent?.let { progressState.postValue(it) }
            // Not finished yet: poll the progress again shortly
            val handler = Handler(Looper.getMainLooper())
            // This uses the main looper so the delay does not depend on the thread Retrofit
            // delivers on. There is no retry limit, so polling stops only on a finish state or a
            // failed or refused query.
            handler.postDelayed({
                api.checkIPCFWUpgradeProgress(request, progressState, onDone)
            }, 250)
        }
    }

    override fun onFailure(call: Call<RSChannelIPCFWProgressResponseBody>, t: Throwable) {
        Timber.i("RSAPILogs: Upgrade IPC FW PROGRESS FAILED $t")
        // One network failure ends polling and reports the upgrade as failed.
        onDone(false)
    }
}
