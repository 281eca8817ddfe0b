/*
 * A ViewModel that forwards every fetch, cache read and save to the ActivityRepository object. It
 * keeps no state of its own beyond a date formatter and the isInitialized flag.
 */
package com.norrazo.ui.main.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.network.models.activities.Activity
import com.norrazo.network.models.activities.ActivityList
import com.norrazo.network.models.activities.ActivityUiModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityViewModel : ViewModel() {

    private val repository = ActivityRepository
    /**
     * Produces a four-digit year, two-digit month and two-digit day separated by slashes, with
     * English digits whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)

    /**
     * A null date falls back to today, formatted with dateFormat at the moment of the call.
     */
    fun fetchActivityList(date: String? = null): MutableLiveData<MutableMap<String, ActivityList>> = repository.fetchActivityList(date ?: dateFormat.format(Date()))

    fun fetchActivityList(time: Long? = null): MutableLiveData<MutableMap<String, ActivityList>> = repository.fetchActivityList(time)

    fun saveActivitiesToDb(activities: List<Activity>) {
        repository.saveActivitiesToDb(activities)
    }

    fun getCachedActivitiesByTimeRange(startTime: Long?, endTime: Long?): List<Activity> = repository.getCachedActivitiesByTimeRange(startTime, endTime)

    fun fetchActivityList(size: Int): LiveData<List<List<ActivityUiModel>>> = repository.fetchActivityList(size)

    fun fetchActivityList7Days(): LiveData<List<List<ActivityUiModel>>?> = repository.fetchActivityList7Days()

    /**
     * These are getters, so each read asks the repository again instead of keeping a reference.
     */
    val activityList: LiveData<List<List<ActivityUiModel>>> get() = repository.getActivityList()

    val activityList7Days: LiveData<List<List<ActivityUiModel>>?> get() = repository.getActivityList7Days()

    /**
     * Nothing in this class reads or changes this flag, so its value is up to callers.
     */
    var isInitialized = false
}
