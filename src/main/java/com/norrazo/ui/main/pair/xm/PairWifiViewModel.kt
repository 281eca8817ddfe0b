/*
 * Collects Wi-Fi credentials during device pairing and sends two requests to the paired device
 * over its command port. The first request scans for networks and fills the SSID list. The second
 * request pushes the chosen SSID and password to the device. The setters post into LiveData, and
 * setNetworkConfig reads the current values of those LiveData, so the values must already have
 * been applied when it runs. Every request failure goes to error, and a successful config push
 * calls goNext.
 */
package com.norrazo.ui.main.pair.xm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.swann_nvr.DeviceConfigResponse
import com.norrazo.network.models.swann_nvr.ScanWifiResult
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.ReadOnce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The goNext callback runs only after the device reports that the config push succeeded.
 */
class PairWifiViewModel(
    val device: Device,
    val goNext: () -> Unit
) : ViewModel(), WifiViewModel {

    private val wifiSsidLiveData = MutableLiveData<String>()
    private val wifiSsid: LiveData<String> get() = wifiSsidLiveData
    private val wifiPasswordLiveData = MutableLiveData<String>()
    private val wifiPassword: LiveData<String> get() = wifiPasswordLiveData
    private val wifiConfirmPasswordLiveData = MutableLiveData<String>()
    private val wifiConfirmPassword: LiveData<String> get() = wifiConfirmPasswordLiveData
    private val ssids = MutableLiveData<List<String>>()
    private val error = MutableLiveData<ReadOnce<Throwable>>()

    fun wifiSsid(): LiveData<String> = wifiSsid

    fun wifiPassword():LiveData<String> = wifiPassword

    fun wifiConfirmPassword(): LiveData<String> = wifiConfirmPassword

    fun ssids(): LiveData<List<String>> = ssids

    fun error(): LiveData<ReadOnce<Throwable>> = error

    /**
     * Posts ssidList only when the HTTP call succeeds and the body's result is "success". A
     * non-success status, a null body or any other result leaves ssids unchanged and posts no
     * error. Only a transport failure reaches error.
     */
    fun refreshScanNetwork() {
        TUTKRetrofitServiceHelper.scanLSWifi(device.deviceId, TUTKRepository.getCommandPort(device)).apply {
            enqueue(object : Callback<ScanWifiResult> {
                override fun onResponse(
                    call: Call<ScanWifiResult>,
                    response: Response<ScanWifiResult>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            if (result == "success") {
                                ssids.postValue(ssidList)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ScanWifiResult>, t: Throwable) {
                    error.postValue(ReadOnce(t))
                }
            })
        }
    }

    /**
     * postValue hands the update to the main thread, so calling setNetworkConfig straight after a
     * setter may still send the previous value.
     */
    override fun setWifiSsid(ssid: String) {
        wifiSsidLiveData.postValue(ssid)
    }

    override fun setWifiPassword(password: String) {
        wifiPasswordLiveData.postValue(password)
    }

    override fun setWifiConfirmPassword(confirmPassword: String) {
        wifiConfirmPasswordLiveData.postValue(confirmPassword)
    }

    /**
     * An SSID or password that was never set is sent as an empty string.
     */
    override fun setNetworkConfig() {
        TUTKRetrofitServiceHelper.setDeviceConfig(
            device.deviceId,
            TUTKRepository.getCommandPort(device),
            wifiSsidLiveData.value ?: "",
            wifiPasswordLiveData.value ?: ""
        ).enqueue(object : Callback<DeviceConfigResponse> {
            override fun onResponse(
                call: Call<DeviceConfigResponse>,
                response: Response<DeviceConfigResponse>
            ) {
                if (response.isSuccessful) {
                    // If the body is null, its result is not "success", so the else branch posts a
                    // Throwable whose message is null.
                    if(response.body()?.result == "success")
                        goNext()
                    else
                        error.postValue(ReadOnce(Throwable(response.body()?.reason)))
                } else {
                    // For a non-2xx status, the HTTP status message becomes the error text.
                    error.postValue(ReadOnce(Throwable(response.message())))
                }
            }

            override fun onFailure(call: Call<DeviceConfigResponse>, t: Throwable) {
                error.postValue(ReadOnce(t))
            }
        })
    }

    companion object {
        class Factory(private val device: Device, private val goNext:() -> Unit) :
            ViewModelProvider.Factory {
            /**
             * create ignores modelClass and always builds a PairWifiViewModel, so this factory
             * fits only requests for that class.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PairWifiViewModel(device, goNext) as T
        }
    }
}
