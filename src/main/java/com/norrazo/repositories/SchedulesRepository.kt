/*
 * Exposes schedule data and queries through one object that forwards every call to a replaceable
 * SchedulesRepositoryDelegate holding the schedules LiveData. Calling reset swaps in a fresh
 * delegate and discards the loaded schedules.
 */
package com.norrazo.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.Time
import timber.log.Timber
import java.time.LocalDateTime
import java.util.Calendar

object SchedulesRepository {

    private fun schedulesData(): MutableLiveData<List<Schedule>> = delegate.schedules
    /**
     * LiveData handed out by getSchedulesLive belongs to the delegate that is current at that
     * call. Observers taken before reset keep watching the old instance.
     */
    private var delegate: SchedulesRepositoryDelegate = SchedulesRepositoryDelegate()

    fun getSchedulesLive(): LiveData<List<Schedule>> = delegate.getSchedules()
    /**
     * By default, errors are only logged at debug level.
     */
    fun fetchSchedules(
        onDone: () -> Unit = {},
        onError: (Throwable?) -> Unit = {Timber.d(it)}
    ){
        delegate.fetchSchedules(onDone, onError)
    }

    fun getScheduleForToday(today: LocalDateTime = LocalDateTime.now()) = delegate.getScheduleForToday(today)
    /**
     * With no argument, re-pushes the delegate's current schedules value.
     */
    fun setSchedules(schedules: List<Schedule>? = schedulesData().value) = delegate.setSchedules(schedules)
    fun getNextSchedule(
        calendar: Calendar = Calendar.getInstance(),
        schedules: List<Schedule>?
    ): Pair<Schedule, Time>? = delegate.getNextSchedule(calendar, schedules)

    fun observeNextSchedule(
        calendar: () -> Calendar = { Calendar.getInstance() }
    ) = delegate.observeNextSchedule(calendar)

    fun getToday(calendar: Calendar = Calendar.getInstance()) = delegate.getToday(calendar)

    fun toggleScheduleActiveState(day: Int, time: Time, isActive: Boolean) =
        delegate.toggleScheduleActiveState(day, time, isActive)

    fun reset() {
        delegate = SchedulesRepositoryDelegate()
    }
}
