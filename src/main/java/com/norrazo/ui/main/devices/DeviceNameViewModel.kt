/*
 * Holds the name being edited for one device and sends it to the cloud device service on save.
 * Callers pass the device to initialize, push edits through setName, and observers read them
 * through the name LiveData. Then saveName runs; when the response status is true, the new name is
 * written into MainRepository. Failures are only logged. The companion maps a suggestion index to
 * a pair of icon and label resources.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.MainRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceNameViewModel : ViewModel() {

    /**
     * Only setName writes this value, and the public name property exposes it read-only.
     */
    private val mutableName = MutableLiveData<String>()
    val name: LiveData<String>
        get() = mutableName

    private var device: Device? = null
    private val originalName: String? = device?.name

    /**
     * Call this before saveName, because the update request is addressed by this device's id.
     */
    fun initialize(device: Device) {
        this.device = device
    }

    fun setName(name: String) {
        mutableName.value = name
    }

    /**
     * Does nothing while no name has been set, because the value is still null then.
     */
    fun saveName() {
        mutableName.value?.let { newName ->
            if (device?.name != originalName) {
                updateDeviceName(newName)
            }
        }
    }

    private fun updateDeviceName(newName: String) {
        // enqueue runs the call asynchronously, and the callbacks arrive later. The request body
        // carries only the Name field, sent for the device id, which is null if initialize was
        // never called.
        deviceRetrofitService.updateDevice(mapOf("Name" to newName), device?.deviceId).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e("Update device name failed ${device?.name} $t")
            }

            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                Timber.i("Update device name response ${device?.name} ${response.body()}")

                // A missing body, as Retrofit gives for a non-2xx reply, or a false or null status
                // leaves the repository unchanged.
                response.body()?.let {
                    if (it.status == true) {
                        MainRepository.setDeviceName(newName, device?.deviceId)
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Indices 0 to 14 each return their own drawable and string pair; for example, 3 gives the
         * backyard icon and label. Any other index, including a negative one, falls back to the
         * front-door pair that index 0 also returns.
         */
        fun getNameSuggestion(index: Int): Pair<Int, Int> {
            return when (index) {
                0 -> Pair(R.drawable.ic_front_door, R.string.pair_name_front_door)
                1 -> Pair(R.drawable.ic_backdoor,R.string.pair_name_back_door)
                2 -> Pair(R.drawable.ic_garage, R.string.pair_name_garage)
                3 -> Pair(R.drawable.ic_backyard, R.string.pair_name_backyard)
                4 -> Pair(R.drawable.ic_living_room, R.string.pair_name_living_room)
                5 -> Pair(R.drawable.ic_driveway, R.string.pair_name_driveway)
                6 -> Pair(R.drawable.ic_porch, R.string.pair_name_porch)
                7 -> Pair(R.drawable.ic_kitchen, R.string.pair_name_kitchen)
                8 -> Pair(R.drawable.ic_front_yard,R.string.pair_name_front_yard)
                9 -> Pair(R.drawable.ic_bedroom, R.string.pair_name_bedroom)
                10 -> Pair(R.drawable.ic_dining_room, R.string.pair_name_dining_room)
                11 -> Pair(R.drawable.ic_side, R.string.pair_name_side)
                12 -> Pair(R.drawable.ic_basement, R.string.pair_name_basement)
                13 -> Pair(R.drawable.ic_hallway, R.string.pair_name_hallway)
                14 -> Pair(R.drawable.ic_shed, R.string.pair_name_shed)
                else -> Pair(R.drawable.ic_front_door, R.string.pair_name_front_door)
            }
        }
    }
}
