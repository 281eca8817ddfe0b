/*
 * Reads and writes a device's automatic reboot schedule through TUTKRetrofitServiceHelper. It maps
 * between the inherited LiveData fields (enabled flag, time, schedule mode, weekday, day of month)
 * and the MaintainConfig numbers the service uses. loadAutoRebootConfiguration fills those fields
 * from the server and posts SUCCESS or ERROR to apiState. saveAutoRebootConfiguration packs the
 * current field values into a request. Every update goes through postValue, so observers receive
 * it on the main thread.
 */
package com.norrazo.ui.main.devices.maintenance

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.MaintainConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import java.time.LocalTime
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LSMaintenanceViewModel(
    device: Device,
) : MaintenanceViewModel(device) {

    override fun saveAutoRebootConfiguration() {
        val enabled = if (isAutoRebootEnabled.value == true) 1 else 0
        val rebootTime = time.value?.format(DATE_FORMATTER) ?: "00:00:00"
        // If there is no schedule mode, nothing is sent and no error state is posted. An unset
        // time falls back to midnight.
        val mode = scheduleMode.value ?: return
        val rebootFrequency = when (mode) {
            ScheduleMode.DAILY -> 0
            ScheduleMode.WEEKLY -> 1
            ScheduleMode.MONTHLY -> 2
        }
        // The interval depends on the mode: weekly sends the weekday's ordinal, and monthly sends
        // the day counted from zero, so day 15 is sent as 14 and a missing day as 0.
        val rebootFrequencyInterval = when (mode) {
            ScheduleMode.DAILY -> 0
            ScheduleMode.WEEKLY -> dayOfWeek.value?.ordinal ?: 0
            ScheduleMode.MONTHLY -> (dayOfMonth.value ?: 1) - 1
        }
        val request = MaintainConfig(
            autoMaintain = enabled,
            maintainTime = rebootTime,
            rebootFrequency = rebootFrequency,
            rebootInterval = rebootFrequencyInterval,
        )
        // A failed save posts ERROR to apiState; success is only logged.
        TUTKRetrofitServiceHelper.setXMMaintainConfig(deviceId = device.deviceId, config = request)
            .enqueue(object : Callback<TUTKGeneralResponse> {
                override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                    if (!response.isSuccessful) {
                        Timber.d("Error! HTTP %d", response.code())
                        apiState.postValue(ApiState.ERROR)
                        return
                    }
                    Timber.d("We succeeded")
                }

                override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                    Timber.d(t, "Error!")
                    apiState.postValue(ApiState.ERROR)
                }
            })
    }

    override fun loadAutoRebootConfiguration() {
        TUTKRetrofitServiceHelper.getXMMaintainConfig(device.deviceId).enqueue(object : Callback<MaintainConfig> {
            override fun onResponse(call: Call<MaintainConfig>, response: Response<MaintainConfig>) {
                if (!response.isSuccessful) {
                    apiState.postValue(ApiState.ERROR)
                    return
                }
                val config = response.body()
                if (config != null) {
                    isAutoRebootEnabled.postValue(config.autoMaintain == 1)
                    // Frequencies are matched by intKey. A value with no matching mode shows as
                    // WEEKLY, and an interval with no matching weekday shows as SUNDAY.
                    val mode = ScheduleMode.entries.firstOrNull { config.rebootFrequency == it.intKey }
                    scheduleMode.postValue(mode ?: ScheduleMode.WEEKLY)
                    val dayOfWeek = DayOfWeek.entries.firstOrNull { it.intKey == config.rebootInterval }
                    this@LSMaintenanceViewModel.dayOfWeek.postValue(dayOfWeek ?: DayOfWeek.SUNDAY)
                    // The day of month is set from the interval whatever the mode, undoing the
                    // zero-based offset, so an interval of 14 becomes day 15.
                    dayOfMonth.postValue(config.rebootInterval + 1)
                    // Times that the formatter rejects fall back to the manual split in getTime.
                    try {
                        time.postValue(LocalTime.parse(config.maintainTime, DATE_FORMATTER))
                    } catch (e: Exception) {
                        getTime(config.maintainTime)
                    }
                    apiState.postValue(ApiState.SUCCESS)
                } else apiState.postValue(ApiState.ERROR)
            }

            override fun onFailure(call: Call<MaintainConfig>, t: Throwable) {
                apiState.postValue(ApiState.ERROR)
            }
        })
    }

    /**
     * Parses "H:M:S" by splitting on colons, so "3:5:0" gives 03:05:00. Fewer than three parts,
     * non-numbers or out-of-range values are logged and post ERROR.
     */
    private fun getTime(timeString: String) {
        try {
            val timeArray = timeString.split(':')
            val hours = timeArray[0].toInt()
            val minutes = timeArray[1].toInt()
            val seconds = timeArray[2].toInt()
            time.postValue(LocalTime.of(hours, minutes, seconds))
        } catch (e: Exception) {
            Timber.d(e)
            apiState.postValue(ApiState.ERROR)
        }
    }
}
