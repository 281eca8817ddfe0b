/*
 * Checks whether a device can be reached. It asks TUTKRepository to reconnect and waits up to 60
 * seconds for onConnectionOk on the same device id, while a countdown timer moves a progress value
 * from 0 to 1. A matching callback cancels the pending timeout and posts CONNECTED. If the timeout
 * runs first, the listener is removed, the progress is reset, and the cloud's device info decides
 * between disconnected and offline. Call initialize first; without a device, the check goes
 * straight to the cloud query.
 */
package com.norrazo.ui.main.devices

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceInfoDetails
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TroubleshooterViewModel: ViewModel() {
    private var device: Device? = null

    private val _troubleshooterState = MutableLiveData(TroubleshooterState.UNSPECIFIED)
    val troubleshooterState: LiveData<TroubleshooterState> get() = _troubleshooterState

    private val _diagnoseProgress = MutableLiveData<Float>()
    val diagnoseProgress: LiveData<Float> get() = _diagnoseProgress

    companion object {
        private const val DIAGNOSE_TIMEOUT = 60_000L
    }

    private val diagnoseTimer by lazy {
        // Ticks every 100 ms. Progress is elapsed time over the timeout, so 15,000 ms left gives
        // (60000 - 15000) / 60000 = 0.75.
        object : CountDownTimer(DIAGNOSE_TIMEOUT, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Once progress has reached 1, onFinish pins it there and stops the timer.
                if ((_diagnoseProgress.value ?: 0f) >= 1.0f) {
                    onFinish()
                } else {
                    _diagnoseProgress.value = (DIAGNOSE_TIMEOUT - millisUntilFinished).toFloat() / DIAGNOSE_TIMEOUT
                }
            }

            override fun onFinish() {
                _diagnoseProgress.value = 1.0f
                cancel()
            }
        }
    }

    fun initialize(device: Device){
        this.device = device
    }

    fun setTroubleshooterState(troubleshooterState: TroubleshooterState){
        _troubleshooterState.value = troubleshooterState
    }

    fun checkDeviceConnection() {
        setTroubleshooterState(TroubleshooterState.CHECKING)
        device?.let { device ->
            val mainHandler = Handler(Looper.getMainLooper())
            val tutkListener = object : TUTKListener {
                override fun onConnectionOk(connectedDevice: Device) {
                    // The listener hears every connected device, so only a matching id ends this
                    // check.
                    if (connectedDevice.deviceId == this@TroubleshooterViewModel.device?.deviceId){
                        // This handler is created per call, so clearing all its callbacks drops
                        // only this check's pending timeout.
                        mainHandler.removeCallbacksAndMessages(null)
                        // Posted to the main looper because LiveData.setValue must run on the main
                        // thread and this callback may arrive on another thread.
                        mainHandler.post {
                            setTroubleshooterState(TroubleshooterState.CONNECTED)
                        }
                        TUTKRepository.removeListener(this)
                    }
                }
            }
            startDiagnoseProgress()
            // No connection within the timeout: fall back to the cloud status
            mainHandler.postDelayed({
                checkDeviceCloudStatus()
                TUTKRepository.removeListener(tutkListener)
                stopDiagnoseProgress()
            }, DIAGNOSE_TIMEOUT)
            // The listener is registered before reconnect is requested, so a callback raised
            // during reconnect still reaches it.
            TUTKRepository.registerListener(tutkListener)
            TUTKRepository.reconnect(device)
        } ?: run {
            checkDeviceCloudStatus()
        }
    }

    private fun startDiagnoseProgress(){
        _diagnoseProgress.value = 0f
        diagnoseTimer.start()
    }

    private fun stopDiagnoseProgress(){
        diagnoseTimer.cancel()
        _diagnoseProgress.value = 0f
    }

    private fun checkDeviceCloudStatus(){
        getDeviceRetrofitService().getDeviceInfo(device?.deviceId).enqueue(object : Callback<DeviceInfoDetails> {
            override fun onResponse(call: Call<DeviceInfoDetails>, response: Response<DeviceInfoDetails>) {
                response.body()?.let {
                    // Online == 1 means the cloud still sees the device while the direct
                    // connection failed, so this reports disconnected. A missing body or any other
                    // value reports offline.
                    if (it.device?.online == 1){
                        setTroubleshooterState(
                            TroubleshooterState.ERROR_DEVICE_DISCONNECTED
                        )
                        return
                    }
                }
                setTroubleshooterState(TroubleshooterState.ERROR_DEVICE_OFFLINE)
            }
            override fun onFailure(call: Call<DeviceInfoDetails>, t: Throwable) {
                // A failed cloud request reports disconnected rather than offline, since the cloud
                // status is unknown.
                setTroubleshooterState(TroubleshooterState.ERROR_DEVICE_DISCONNECTED)
            }
        })
    }
}
