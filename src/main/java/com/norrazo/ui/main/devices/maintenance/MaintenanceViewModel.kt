/*
 * Holds the auto-reboot schedule being edited for one device as LiveData. UI events go through
 * onAction into the mutable fields, and views observe them through the read-only accessor
 * functions. Subclasses fill the fields in loadAutoRebootConfiguration and read them back in
 * saveAutoRebootConfiguration, using the enum keys and DATE_FORMATTER to convert to and from
 * device strings. Factory chooses the subclass from the device type and throws for any other type.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes
import java.time.LocalTime
import java.time.format.DateTimeFormatter

abstract class MaintenanceViewModel(protected val device: Device) : ViewModel() {

    /**
     * Starts as LOADING, so observers see a loading state until a subclass updates it.
     */
    protected val apiState = MutableLiveData<ApiState>(ApiState.LOADING)
    protected val isAutoRebootEnabled = MutableLiveData<Boolean>()
    protected val scheduleMode = MutableLiveData<ScheduleMode>()
    protected val time = MutableLiveData<LocalTime>()

    protected val dayOfWeek = MutableLiveData<DayOfWeek>()
    protected val dayOfMonth = MutableLiveData<Int>()

    fun apiState(): LiveData<ApiState> = apiState
    fun isAutoRebootEnabled(): LiveData<Boolean> = isAutoRebootEnabled
    fun scheduleMode(): LiveData<ScheduleMode> = scheduleMode
    fun time(): LiveData<LocalTime> = time
    fun dayOfWeek(): LiveData<DayOfWeek> = dayOfWeek
    fun dayOfMonth(): LiveData<Int> = dayOfMonth

    /**
     * Matching is exact and case-sensitive, and anything unmatched falls back to SUNDAY instead of
     * null: "Mon" gives MONDAY, but "mon" gives SUNDAY.
     */
    protected fun getDayOfWeek(string: String): DayOfWeek {
        return DayOfWeek.entries.find { it.key == string } ?: DayOfWeek.SUNDAY
    }

    /**
     * Unlike getDayOfWeek, this returns null for an unknown key, so callers must handle a missing
     * mode.
     */
    protected fun getScheduleMode(mode: String): ScheduleMode? {
        return ScheduleMode.entries.find { it.key == mode }
    }

    fun onAction(action: Action) {
        // SetTime and SetDayOfMonth use postValue, so observers get those values later on the main
        // thread. The other actions set their values at once and must be called on the main
        // thread. LocalTime.of throws DateTimeException when the hour is outside 0..23 or the
        // minute is outside 0..59.
        when(action) {
            is Action.EnableAutoReboot -> isAutoRebootEnabled.value = action.enable
            is Action.SetScheduleMode -> scheduleMode.value = action.mode
            is Action.SetDayOfWeek -> dayOfWeek.value = action.day
            is Action.SetTime -> time.postValue(LocalTime.of(action.hour, action.minute))
            is Action.SetDayOfMonth -> dayOfMonth.postValue(action.dayOfMonth)
        }
    }

    abstract fun loadAutoRebootConfiguration()

    abstract fun saveAutoRebootConfiguration()

    companion object {
        // Uses a 24-hour, zero-padded pattern, so 9:05 PM formats as "21:05".
        @JvmStatic
        protected val DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("HH:mm")
    }

    /**
     * intKey counts from 0 for Monday to 6 for Sunday, while java.time.DayOfWeek numbers Monday as
     * 1.
     */
    enum class DayOfWeek(val key: String, @StringRes val resource: Int, val intKey: Int) {
        MONDAY("Mon", R.string.monday, 0),
        TUESDAY("Tue", R.string.tuesday, 1),
        WEDNESDAY("Wed", R.string.wednesday, 2),
        THURSDAY("Thu", R.string.thursday, 3),
        FRIDAY("Fri", R.string.friday, 4),
        SATURDAY("Sat", R.string.saturday, 5),
        SUNDAY("Sun", R.string.sunday, 6)
    }

    enum class ScheduleMode(val key: String, @StringRes val resource: Int, val intKey: Int) {
        DAILY("EveryDay", R.string.every_day, 0),
        WEEKLY("EveryWeek", R.string.every_week, 1),
        MONTHLY("EveryMonth", R.string.every_month, 2)
    }

    sealed interface Action {
        data class EnableAutoReboot(val enable: Boolean) : Action

        data class SetScheduleMode(val mode: ScheduleMode) : Action
        data class SetDayOfWeek(val day: DayOfWeek) : Action
        data class SetDayOfMonth(val dayOfMonth: Int) : Action

        data class SetTime(val hour: Int, val minute: Int) : Action

    }

    class Factory(private val device: Device) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast to T is unchecked. The RaySharp check runs first,
            // so a type that passes both checks gets RaySharpMaintenanceViewModel.
            if (DeviceTypes.isRSDVR(device.type)) {
                return RaySharpMaintenanceViewModel(device) as T
            } else if (DeviceTypes.isLSDVR(device.type)) {
                return LSMaintenanceViewModel(device) as T
            }

            throw IllegalArgumentException("You're trying to open maintenance on an invalid device!")
        }
    }
}
