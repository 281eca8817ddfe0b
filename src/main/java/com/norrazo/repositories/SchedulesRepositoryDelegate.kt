/*
 * Keeps the device's weekly schedules in one LiveData, loads them over the device Retrofit service
 * and sends single time toggles back. Every stored list passes through setSchedules, which sorts
 * each day's times before emitting, and the today and next-schedule LiveData are mapped from that
 * list. A toggle changes a time in place and emits at once, then is undone if the call fails or is
 * refused. Days are Monday-based indexes 0 to 6.
 */
package com.norrazo.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.SchedulePutRequestBody
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.SchedulesModel
import com.norrazo.widgets.schedules.Time
import java.time.LocalDateTime
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class SchedulesRepositoryDelegate {

    /**
     * Derived LiveData emit nothing until the first setSchedules.
     */
    val schedules by lazy {
        MutableLiveData<List<Schedule>>()
    }

    fun getSchedules(): LiveData<List<Schedule>> = schedules

    // Fetch the schedules
    fun fetchSchedules(
        onDone: () -> Unit = {},
        onError: (Throwable?) -> Unit = { Timber.d(it) }
    ) {
        // A failure or an unsuccessful status stores null and calls onError; a successful reply
        // without a body also stores null but calls onDone.
        getDeviceRetrofitService().getSchedules().enqueue(object : Callback<SchedulesModel> {
            override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                setSchedules(null)
                onError(t)
            }

            override fun onResponse(
                call: Call<SchedulesModel>,
                response: Response<SchedulesModel>
            ) {
                if (response.isSuccessful) {
                    val schedulesModel = response.body()
                    setSchedules(schedulesModel?.schedules)
                    onDone()
                } else {
                    setSchedules(null)
                    onError(null)
                }
            }

        })
    }

    // Provide the schedule for today
    fun getScheduleForToday(today: LocalDateTime = LocalDateTime.now()): LiveData<Schedule?> =
        schedules.map { schedules -> schedules?.firstOrNull { it.day == today.dayOfWeek.ordinal } }

    /**
     * With no argument it re-sorts and re-emits the current list; the copy still holds the same
     * Schedule objects, so their times are reordered in place.
     */
    fun setSchedules(schedules: List<Schedule>? = this.schedules.value) {
        sortTimes(schedules?.toMutableList())
        this.schedules.value = schedules
    }

    // Emits the next upcoming schedule and its time
    fun observeNextSchedule(now: () -> Calendar = { Calendar.getInstance() }): LiveData<Pair<Schedule, Time>?> =
        schedules.map { schedules -> getNextSchedule(now(), schedules) }

    // Finds the next active schedule time after now, falling back to the first active one
    fun getNextSchedule(now: Calendar, schedules: List<Schedule>?): Pair<Schedule, Time>? {
        schedules ?: return null
        if (schedules.isEmpty()) {
            return null
        }
        // Holds active entries only, ordered by day then time; a day whose times are all inactive
        // never matches.
        var dt = mutableListOf<DayTimeScheduleContainer>()
        val sortedSchedules = schedules.sortedBy { it.day }
        val remoteScheduleList = sortedSchedules
        for (scheduleDay: Schedule in remoteScheduleList) {
            val scheduleTimes = scheduleDay.times.sortedBy { it.convertedTime }
            for (scheduleTime: Time in scheduleTimes) {
                if (scheduleTime.active) {
                    val dayTime = DayTimeScheduleContainer(
                        scheduleDay.day,
                        padTimeString(scheduleTime.time),
                        scheduleDay,
                        scheduleTime
                    )
                    dt.add(dayTime)
                }
            }
        }

        // When nothing later remains this week, the earliest active entry is returned, wrapping to
        // next week; with no active entry at all the result is null.
        var lastSchedule: DayTimeScheduleContainer? = dt.firstOrNull()

        var today: Int = getToday(now)

        // Gives unpadded text such as 9:5, which is padded to 0905 so that string comparison
        // orders times.
        val time = "${now.get(Calendar.HOUR_OF_DAY)}:${now.get(Calendar.MINUTE)}"
        val timeNow = padTimeString(time)

        for (day: DayTimeScheduleContainer in dt) {
            // && binds tighter than ||. Example: Wednesday (2) at 14:30 gives 1430; entries (2,
            // 0900) and (4, 0800) select (4, 0800). An entry at the current minute does not match.
            if (day.day == today && day.time > timeNow || day.day > today) {
                lastSchedule = day
                break
            }
        }
        return lastSchedule?.let { it.schedule to it.scheduleTime }
    }


    /**
     * Missing parts become 00, so 7 gives 0700.
     */
    private fun padTimeString(input: String): String {
        val hoursAndMinutes = input.split(":")
        val hours = hoursAndMinutes.getOrNull(0)?.padStart(2, '0') ?: "00"
        val minutes = hoursAndMinutes.getOrNull(1)?.padStart(2, '0') ?: "00"
        return hours + minutes
    }

    // Converts the calendar day of week to a Monday-based index (Monday = 0, Sunday = 6)
    fun getToday(calendar: Calendar): Int {
        val today = calendar.get(Calendar.DAY_OF_WEEK)
        return when (today) {
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday maps to 0 and Saturday to 5,
            // matching the DayOfWeek.ordinal used for today's schedule.
            Calendar.SUNDAY -> 6
            else -> today - 2
        }
    }

    private fun sortTimes(schedules: MutableList<Schedule>?) {
        schedules ?: return
        schedules.forEach { schedule ->
            schedule.times = schedule.times.sortedBy { it.convertedTime }
        }
    }

    fun toggleScheduleActiveState(
        day: Int,
        time: Time,
        isActive: Boolean
    ) {
        // Only the first schedule holding a time with the same scheduleId is changed; with no
        // match nothing is emitted or sent.
        val modifiedSchedules = mutableListOf<Schedule>()
        schedules.value?.let(modifiedSchedules::addAll)
        for (schedule: Schedule in modifiedSchedules) {
            val scheduleTime = schedule.times.firstOrNull { it.scheduleId == time.scheduleId } ?: continue
            val previousActive = scheduleTime.active
            // The request is built from the passed time and day, not from this entry.
            scheduleTime.active = isActive
            // On failure the old flag is restored and a list copy is emitted so the mapped
            // LiveData recompute.
            return updateSchedules(day, time, {
                scheduleTime.active = previousActive
                schedules.value = schedules.value?.toList()
            }) {
                // Null first, then the changed list: observers get two emissions.
                schedules.value = null
                schedules.value = modifiedSchedules
            }
        }
    }

    private fun updateSchedules(
        day: Int,
        time: Time,
        onError: () -> Unit,
        onSuccess: () -> Unit
    ) {
        // The local state is updated before the request is sent, and onError restores it when the
        // request fails.
        onSuccess()

        val scheduleData = listOf(
            SchedulePutRequestBody(
                time.scheduleId,
                time.active,
                day,
                time.mode,
                time.time
            )
        )

        getDeviceRetrofitService().updateSchedules(scheduleData).enqueue(object : Callback<SchedulesModel> {
            override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                onError()
            }

            override fun onResponse(
                call: Call<SchedulesModel>,
                response: Response<SchedulesModel>
            ) {
                // A refusal (no body, or Status false) restores the local state; the returned body
                // is only logged and is not applied to the stored schedules.
                Timber.i("ScheduleLogs: Update response: ${response.body()}")
                if (response.body()?.status != true) onError()
            }

        })
    }

}
