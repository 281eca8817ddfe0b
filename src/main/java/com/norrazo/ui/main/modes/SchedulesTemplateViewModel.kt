/*
 * Supplies the schedule template screen with preset weekday and weekend mode changes, each
 * carrying an observable hour and minute, lets the screen change those times by template id, and
 * saves them to the device service. Saving expands every template into one request body per day,
 * deletes all schedules on the service, and posts the new list only after that deletion reports
 * success. It then stores the returned schedules in SchedulesRepository. The isSaving flag is
 * raised before the first call and lowered on every path that ends the save, and exactly one of
 * the two callbacks runs per save.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.SchedulePostRequestBody
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.widgets.schedules.SchedulesModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchedulesTemplateViewModel : ViewModel() {

    /**
     * Ids are unique only within one list, since the weekday list uses 0 to 3 and the weekend list
     * uses 0 and 1, so each lookup must go through the matching list.
     */
    data class Template(
        val id: Int,
        val mode: String,
        val title: String,
        val description: String,
        val hourMinutes: MutableLiveData<Pair<Int, Int>>
    ) {
        /** The cards the template screen shows: the first and last template of each list. */
        companion object {
            val WEEKDAY_EARLY by lazy { Template(0, "Home", NorraZoApplication.context.getString(R.string.schedules_morning_title), NorraZoApplication.context.getString(R.string.schedules_morning_description), MutableLiveData(5 to 0)) }
            val WEEKDAY_EVE by lazy { Template(3, "Night", NorraZoApplication.context.getString(R.string.schedules_night_title), NorraZoApplication.context.getString(R.string.schedules_night_description), MutableLiveData(0 to 0)) }
            /**
             * It gets its own MutableLiveData, so changing a weekend time never moves the weekday
             * morning card that shares its id, mode and text.
             */
            val WEEKEND_EARLY by lazy { WEEKDAY_EARLY.copy(hourMinutes = MutableLiveData(5 to 0)) }
            val WEEKEND_EVE by lazy { WEEKDAY_EVE.copy(id = 1, hourMinutes = MutableLiveData(0 to 0)) }
        }
    }

    private val _isSaving = MutableLiveData(false)
    val isSaving: LiveData<Boolean> get() = _isSaving

    /**
     * The first and last entries are companion values shared by every instance, so their times
     * outlive this ViewModel, while the middle two are created for each instance.
     */
    private val weekdayScheduleTemplates: List<Template> by lazy {
        listOf(
            Template.WEEKDAY_EARLY,
            Template(
                1,
                "Away",
                NorraZoApplication.context.getString(R.string.schedules_leave_home_title),
                NorraZoApplication.context.getString(R.string.schedules_leave_home_description),
                MutableLiveData(9 to 0)
            ),
            Template(
                2,
                "Home",
                NorraZoApplication.context.getString(R.string.schedules_arrive_home_title),
                NorraZoApplication.context.getString(R.string.schedules_arrive_home_description),
                MutableLiveData(17 to 0)
            ),

            Template.WEEKDAY_EVE,
        )
    }

    private val weekendScheduleTemplates: List<Template> by lazy {
        listOf(
            Template.WEEKEND_EARLY,
            Template.WEEKEND_EVE,
        )
    }

    val weekdaySchedules: List<Template>
        get() = weekdayScheduleTemplates

    val weekendSchedules: List<Template>
        get() = weekendScheduleTemplates

    /**
     * An id with no match in the weekday list is silently ignored, and setting the value directly
     * requires the main thread.
     */
    fun setWeekdayTime(id: Int, hour: Int, minute: Int) {
        val template = weekdayScheduleTemplates.find { it.id == id }
        template?.hourMinutes?.value = hour to minute
    }

    fun setWeekendTime(id: Int, hour: Int, minute: Int) {
        val template = weekendScheduleTemplates.find { it.id == id }
        template?.hourMinutes?.value = hour to minute
    }

    fun saveSchedules(onError: () -> Unit, onCompleted: () -> Unit) {
        val list = mutableListOf<SchedulePostRequestBody>()
        weekdayScheduleTemplates.forEach { item ->
            val hour = item.hourMinutes.value?.first ?: 0
            val minutes = item.hourMinutes.value?.second ?: 0
            // Each weekday template becomes five bodies with day indexes 0 to 4, so the four
            // templates give twenty bodies.
            repeat(5) { i ->
                list.add(
                    SchedulePostRequestBody(
                        true,
                        i,
                        item.mode,
                        getTime(hour, minutes)
                    )
                )
            }
        }
        weekendScheduleTemplates.forEach { item ->
            val hour = item.hourMinutes.value?.first ?: 0
            val minutes = item.hourMinutes.value?.second ?: 0
            // Weekend bodies use day indexes 5 and 6, and the two templates add four more for
            // twenty-four in total.
            repeat(2) { i ->
                list.add(
                    SchedulePostRequestBody(
                        true,
                        i + 5,
                        item.mode,
                        getTime(hour, minutes)
                    )
                )
            }
        }
        _isSaving.value = true
        // The old schedules are removed first, and the new ones are posted only from inside this
        // callback, so the two requests never overlap.
        val call = getDeviceRetrofitService().deleteAllSchedules()
        call.enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                // A null body or a false status ends the save as an error without posting the new
                // list.
                if (response.body()?.status == true) {
                    // The repository is emptied here to match the cleared service, so it stays
                    // empty if the add request later fails.
                    SchedulesRepository.setSchedules(listOf())
                    val addSchedulesCall = getDeviceRetrofitService().addSchedules(list)
                    addSchedulesCall.enqueue(object : Callback<SchedulesModel> {
                        override fun onResponse(
                            call: Call<SchedulesModel>,
                            response: Response<SchedulesModel>
                        ) {
                            _isSaving.value = false
                            // A successful response whose body has no error counts as success, and
                            // this includes a null body. In that case an empty schedule list is stored.
                            if (response.isSuccessful && response.body()?.error == null) {
                                val schedules = response.body()?.schedules ?: listOf()
                                SchedulesRepository.setSchedules(schedules)
                                onCompleted()
                            } else onError()
                        }

                        override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                            _isSaving.value = false
                            onError()
                        }
                    })
                } else {
                    _isSaving.value = false
                    onError()
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                _isSaving.value = false
                onError()
            }
        })
    }

    private fun getTime(hour: Int, minutes: Int): String {
        // Only the minutes are padded, so 9 and 5 give "9:05" and 17 and 30 give "17:30", while
        // the hour stays unpadded.
        return "$hour:${if (minutes < 10) "0$minutes" else minutes}"
    }

}
