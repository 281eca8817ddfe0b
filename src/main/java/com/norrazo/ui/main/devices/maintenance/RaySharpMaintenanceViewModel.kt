/*
 * Reads and writes a device's automatic reboot schedule through the RaySharp API, using the
 * LiveData fields inherited from MaintenanceViewModel as the form state. Both operations first
 * wait for RaySharpApiRepository.readyCheck and then fetch an API client for the device. Loading
 * copies the reply into isAutoRebootEnabled, scheduleMode, dayOfWeek, dayOfMonth and time, while
 * saving builds an AutoRebootRequest from those same fields. The nested Factory builds the view
 * model for a non-null device.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.AutoRebootRequest
import com.norrazo.raysharp.RaySharpApiRepository

import java.time.LocalTime

import timber.log.Timber

class RaySharpMaintenanceViewModel(
    device: Device
) : MaintenanceViewModel(device) {

    override fun saveAutoRebootConfiguration() {
        RaySharpApiRepository.readyCheck(device) { ready ->
            if (ready) {
                val raySharpApi = RaySharpApiRepository.getRaySharpApi(device)
                // Without a schedule mode key or an API client, the save returns without sending a
                // request or posting to apiState.
                val key = scheduleMode.value?.key
                if (key == null || raySharpApi == null) {
                    return@readyCheck
                }

                // The time is written with DATE_FORMATTER, the same formatter that load parses
                // with, so a saved value reads back unchanged; week and day stay null when unset.
                raySharpApi.setAutoReboot(
                    request = AutoRebootRequest(
                        autoReboot = isAutoRebootEnabled.value == true,
                        mode = key,
                        week = dayOfWeek.value?.key,
                        time = time.value?.format(DATE_FORMATTER),
                        day = dayOfMonth.value
                    ),
                    onDone = {

                    },
                    onError = { t ->
                        Timber.d(t, "Error!")
                        apiState.postValue(ApiState.ERROR)
                    }
                )
            }
        }
    }

    override fun loadAutoRebootConfiguration() {
        RaySharpApiRepository.readyCheck(device) { ready ->
            if (ready) {
                // A null API client posts ERROR through the elvis branch, and so does a failed
                // readyCheck below.
                RaySharpApiRepository.getRaySharpApi(device)?.getAutoReboot(
                    onDone = {
                        it ?: run {
                            // A null reply counts as an error, and returning from the
                            // getAutoReboot lambda skips every post below it, including SUCCESS.
                            apiState.postValue(ApiState.ERROR)
                            return@getAutoReboot
                        }
                        isAutoRebootEnabled.postValue(it.autoReboot)

                        getScheduleMode(it.mode)?.let { mode ->
                            scheduleMode.postValue(mode)
                        }

                        dayOfWeek.postValue(getDayOfWeek(it.week ?: DEFAULT_DAY_OF_WEEK))
                        dayOfMonth.postValue(it.day ?: DEFAULT_DAY_OF_MONTH)
                        time.postValue(LocalTime.parse(it.time ?: "00:00", DATE_FORMATTER))
                        apiState.postValue(ApiState.SUCCESS)
                    },
                    onError = {
                        Timber.d("There was an error", it)
                        apiState.postValue(ApiState.ERROR)
                    }
                ) ?: apiState.postValue(ApiState.ERROR)
            } else {
                apiState.postValue(ApiState.ERROR)
            }
        }
    }

    companion object {
        /**
         * These are fallbacks for a reply that omits fields: a missing week selects
         * getDayOfWeek("Sun"), a missing day selects 1, and a missing time parses as "00:00".
         */
        private const val DEFAULT_DAY_OF_WEEK = "Sun"
        private const val DEFAULT_DAY_OF_MONTH = 1

        @Suppress("UNCHECKED_CAST")
        class Factory(private val device: Device?) : ViewModelProvider.Factory {
            /**
             * Throws if the factory has no device; the cast to T is unchecked, so the factory must
             * only be asked for this view model's class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (device != null) {
                    RaySharpMaintenanceViewModel(device)
                } else {
                    throw IllegalArgumentException("Device must exist")
                } as T
            }
        }
    }
}
