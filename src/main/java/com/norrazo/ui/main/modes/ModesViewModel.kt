/*
 * Backs a modes screen by passing through ModesRepository's mode LiveData and sending mode changes
 * to it, holding a bottom-sheet visibility flag and a schedule-fetch state. Pause mode is handled
 * by merging the repository's upcoming mode change stream with locally set optimistic values, so
 * the timer can move ahead before the repository reports the new end. That merged source drives
 * both the displayed change and whether the extend button is enabled. A separate check compares
 * today's schedule against the pause end time.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.UpcomingModeChange
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.LiveDataUtilities
import com.norrazo.utilities.LiveDataUtilities.Companion.autoTick
import com.norrazo.utilities.TimeUtils
import timber.log.Timber
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ModesViewModel : ViewModel() {

    val repository = ModesRepository

    val schedulesApiState = MutableLiveData(ApiState.UNSPECIFIED)


    val activeMode: LiveData<Mode>
        get() = repository.activeMode

    fun changeMode(mode: Mode, durationMins: Int? = null) {
        // While this is true, durationMins is ignored and the alarm-status path decides the
        // update.
        if (SubscriptionRepository.isProfmonMonitoring()) {
            repository.checkAlarmStatusAndUpdateModes(mode)
        } else {
            repository.changeMode(mode, durationMins)
        }
    }

    fun getDeviceMode(deviceId: String): LiveData<ModesDevice> =
        repository.getDeviceMode(deviceId)

    fun getDevicesInMode(mode: Mode): LiveData<List<String>> = repository.getDevicesInMode(mode)

    private val bottomSheetDialogVisible: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    fun isShowBottomSheetDialog(): LiveData<Boolean> = bottomSheetDialogVisible

    fun showBottomSheetDialog() {
        bottomSheetDialogVisible.value = true
    }

    fun hideBottomSheetDialog() {
        bottomSheetDialogVisible.value = false
        // Hiding also notifies MainRepository that mode editing was dismissed; showing does not.
        MainRepository.onDismissEditModes()
    }

    fun refreshSchedules() {
        // Resetting to UNSPECIFIED is needed because fetchSchedules does nothing once the state is
        // SUCCESS.
        schedulesApiState.value = ApiState.UNSPECIFIED
        fetchSchedules()
    }

    fun fetchSchedules() {
        // After one success, later calls are no-ops until refreshSchedules clears the state.
        if (schedulesApiState.value != ApiState.SUCCESS) {
            schedulesApiState.value = ApiState.LOADING
            SchedulesRepository.fetchSchedules(::fetchedSchedules, ::failedToFetchSchedules)
        }
    }

    fun fetchedSchedules() {
        schedulesApiState.value = ApiState.SUCCESS
    }

    fun failedToFetchSchedules(throwable: Throwable?) {
        Timber.d(throwable)
        schedulesApiState.value = ApiState.ERROR
    }

    // Pause mode lifecycle functions

    companion object {
        /**
         * 12 h is 43,200,000 ms and 15 min is 900,000 ms.
         */
        private const val TWELVE_HOURS_MS = 12 * 60 * 60 * 1000
        const val PAUSE_MODE_INCREMENT = 15 * 60 * 1000L
    }

    private val optimisticUpcomingModeChanges = MutableLiveData<UpcomingModeChange>()

    private val upcomingModeChangesSource: LiveData<UpcomingModeChange> by lazy {
        // Seeding with the repository's current value gives the source a value right away, so
        // optimisticallyIncrementPauseModeTimer can read it before any emission.
        LiveDataUtilities.startsWith(
            LiveDataUtilities.merge(
                ModesRepository.upcomingModeChanges(),
                optimisticUpcomingModeChanges
            ),
            ModesRepository.upcomingModeChanges().value
        )
    }

    fun enableIncrementButton(): LiveData<Boolean> {
        return enableIncrementButtonSource
    }

    private val enableIncrementButtonSource: LiveData<Boolean> by lazy {
        upcomingModeChangesSource.autoTick(10000L, viewModelScope).map { change ->
            if (change?.time != null) {
                // Enabled only if one more increment keeps the end under twelve hours from now.
                // For example, an end at now+11h gives 11h15m, so true; an end at now+11h50m gives
                // 12h05m, so false. A missing time disables the button.
                change.time + PAUSE_MODE_INCREMENT < System.currentTimeMillis() + TWELVE_HOURS_MS
            } else {
                false
            }
        }
    }

    fun upcomingModeChanges(): LiveData<UpcomingModeChange> {
        return upcomingModeChangesSource
    }


    fun extendPausedMode(
        incrementMultiplier: Int = 1,
        currentTime: Long = System.currentTimeMillis()
    ) {
        val modesRepository = ModesRepository
        // The added duration is 15 minutes times the multiplier, so a multiplier of 2 adds
        // 1,800,000 ms.
        modesRepository.incrementPauseMode(
            currentTime,
            PAUSE_MODE_INCREMENT.times(incrementMultiplier)
        )
    }

    fun optimisticallyIncrementPauseModeTimer() {
        Timber.d("We're about to update the pause timer")
        upcomingModeChangesSource.value?.let { change ->
            Timber.d("We have a value for the pause timer")
            // If the current change has no time, the optimistic copy also has none.
            val incrementedTime: Long? = change.time?.plus(PAUSE_MODE_INCREMENT)
            optimisticUpcomingModeChanges.value =
                change.copy(time = incrementedTime)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private val formatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * This function is for checking if a scheduled event conflicts with a pause mode action.
     * It is true when an active scheduled time of today sits between the current time of day
     * and the end of the pause mode.
     */
    fun isScheduleConflictingWithPauseMode(
        now: () -> LocalDateTime = { LocalDateTime.now() }
    ): LiveData<Boolean> {

        return LiveDataUtilities.combine(
            SchedulesRepository.getScheduleForToday(),
            ModesRepository.upcomingModeChanges()
        ) { schedule, change ->
            if (schedule == null || change == null) return@combine false
            val timestamp = change.time ?: return@combine false
            // Timestamps are in milliseconds, so dividing by 1000 gives the epoch seconds this
            // call takes.
            val time = LocalDateTime.ofEpochSecond(
                timestamp / 1000, 0, TimeUtils.getOffset()
            )
            // Both times become fractional hours of the day with the date dropped. A pause ending
            // after midnight therefore gives an end value below the current value, and nothing
            // matches.
            val pauseEndTime = time.format(formatter).convertTime()
            val currentTime = now.invoke().format(formatter).convertTime()
            // Both bounds are strict, so a schedule exactly at now or at the pause end is not a
            // conflict.
            return@combine schedule.times.any { scheduled ->
                scheduled.active && scheduled.convertedTime < pauseEndTime &&
                        scheduled.convertedTime > currentTime
            }
        }
    }

    /**
     * "09:45" gives 9 + 45/60 = 9.75. A part that fails to parse counts as 0.
     */
    private fun String.convertTime(): Float {
        val minutes = this.split(":")[1].toIntOrNull()
        val hours = this.split(":")[0].toIntOrNull()
        return (hours?.plus(0F) ?: 0F) + (minutes?.div(60F) ?: 0F)
    }

    fun isPauseModeSupported() = MainRepository.getDeviceListLiveData().map { devices ->
        devices.all { DeviceTypes.supportsPauseMode(it) }
    }

    fun fetchActiveMode() =
        MainRepository.fetchDeviceDetails(
            failure = { Timber.e("We failed to fetch the active mode") },
            success = { Timber.d("We fetched the mode") }
        )
}
