/*
 * Keeps a device-activity history in a local Room database and publishes it to observers through
 * three LiveData holders: a date-keyed map of activity lists, today's activities split into time
 * buckets, and a seven-day view. The network methods run on an IO coroutine scope. They drop
 * silent activity types, save what remains through saveActivitiesToDb, and set LiveData values on
 * a main-thread scope. Most network paths then call fetchActivityList(24), which rebuilds today's
 * buckets from the database. That means the database, not the network response, is the source for
 * the bucketed and seven-day views. Dates already published or already complete are tracked in the
 * in-memory sets and in SharedPreferenceUtils, so repeat requests can skip the network.
 */
package com.norrazo.ui.main.activities

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import com.norrazo.NorraZoApplication
import com.norrazo.databases.activities.ActivityDatabase
import com.norrazo.databases.activities.ActivityEntity
import com.norrazo.network.activitiesRetrofitService
import com.norrazo.network.models.activities.Activity
import com.norrazo.network.models.activities.ActivityList
import com.norrazo.network.models.activities.ActivityUiModel
import com.norrazo.notifications.NotificationEnum
import com.norrazo.utilities.ActivityUtils
import com.norrazo.utilities.SharedPreferenceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.ParseException
import java.util.Timer
import java.util.TimerTask

/**
 * A single shared instance, so all callers share the scopes, LiveData holders, database and date
 * sets below.
 */
object ActivityRepository {
    /**
     * SupervisorJob means a failing child coroutine does not cancel the other launches or async
     * fetches in this scope.
     */
    internal val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * LiveData.value may only be set on the main thread, so IO coroutines switch to this scope to
     * publish.
     */
    internal val repositoryMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set to null while a seven-day pass is loading. Otherwise it holds seven daily lists ordered
     * oldest first.
     */
    internal var activities7Days = MutableLiveData<List<List<ActivityUiModel>>?>()
    private var activities = MutableLiveData<List<List<ActivityUiModel>>>()
    /**
     * Starts as an empty map, which getActivitiesFromDB depends on when it reads value with !!.
     */
    internal val activityList = MutableLiveData<MutableMap<String, ActivityList>>().also {
        it.value = mutableMapOf()
    }
    /**
     * Rebuilds the table with the new timestamp, date and time columns. Only id, type and deviceid
     * are copied, so rows from version 1 hold null in the new columns.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE activitylist_new (id INTEGER, type TEXT, deviceid TEXT, "
                    + "timestamp INTEGER, date TEXT, time INTEGER, PRIMARY KEY(id))"
            )
            database.execSQL(
                "INSERT INTO activitylist_new (id, type, deviceid) SELECT id, type, "
                    + "deviceid FROM activitylist"
            )
            // The old table must be dropped before the rename, because the new name is still in
            // use until then.
            database.execSQL("DROP TABLE activitylist")
            database.execSQL("ALTER TABLE activitylist_new RENAME TO activitylist")
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rows that already exist get the column default for detail.
            database.execSQL("ALTER TABLE activitylist ADD COLUMN detail TEXT DEFAULT '';")
        }
    }

    /**
     * Created on first access of the object, using the application context. If there is no
     * migration path between two versions, Room recreates the database and its data is lost.
     * Because main-thread queries are allowed, every DAO call here runs on whatever thread calls
     * it.
     */
    internal val db: ActivityDatabase = Room.databaseBuilder(
        NorraZoApplication.context,
        ActivityDatabase::class.java, "activity-database"
    )
        .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build()

    private var lastTimeTodayIsCalled = 0L
    /**
     * Dates whose content is already in activityList. fetchActivityList(date) uses this set to
     * skip the network for past dates.
     */
    internal val setOfDateLoading = mutableSetOf<String>()
    internal val setOfDateLoaded = mutableSetOf<String>()

    /**
     * Runs deleteAll on the calling thread. The map is cleared in place and value is not
     * reassigned, so observers see nothing until the next publish.
     */
    fun clear() {
        db.activityDao().deleteAll()
        lastTimeTodayIsCalled = 0L
        setOfDateLoading.clear()
        setOfDateLoaded.clear()
        activityList.value?.clear()
    }

    /**
     * Fetches one day from the server and retries up to three times. It returns the shared map
     * LiveData at once, and the result arrives later.
     */
    fun fetchActivityList(
        time: Long? = null,
        count: Int = 0
    ): MutableLiveData<MutableMap<String, ActivityList>> {
        Timber.d("checkActivity - fetch@0")
        repositoryScope.launch {
            // if timestamp is -ve value then it is set as null
            val timeStamp = if (time != null && time >= 0) {
                time
            } else {
                null
            }
            val response = activitiesRetrofitService.getActivitiesDeferred(timeStamp)
            val listOfActivities = mutableMapOf<String, ActivityList>()
            // The map key comes from time, or from now when time is null. A negative time still
            // picks the date here, even though the query sends null.
            val date = ActivityUtils.getDate(time ?: System.currentTimeMillis())
            if (response.isSuccessful) {
                response.body()?.activities?.let { it ->
                    val activities = it.filterNot { activity ->
                        isSilentActivity(activity)
                    }

                    // Update livedata
                    listOfActivities[date] = ActivityList(activities)
                    repositoryMainScope.launch {
                        activityList.value = listOfActivities
                    }
                    setOfDateLoaded.add(date)

                    // db update
                    saveActivitiesToDb(activities)
                    Timber.d(
                        "checkActivity - fetch@1: " +
                            "$time: ${response.body()?.activities?.size} ==> ${activities.size}"
                    )
                    // The literal 24 resolves to the Int overload, so this rebuilds today's hourly
                    // buckets from the rows just saved.
                    launch(Dispatchers.Main) {
                        fetchActivityList(24)
                    }
                }
            } else {
                // Counts 0, 1 and 2 schedule a retry, so at most four requests are made. The
                // fourth failure publishes an error entry instead.
                if (count < 3) {
                    Timber.e("checkActivity - fetch Failed - retry: $count")
                    // Each retry creates a new Timer, and its thread runs the next call 3000 ms
                    // later.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            fetchActivityList(time, count + 1)
                        }
                    }, 3000)
                } else {
                    // An empty list plus the response's error body is published under the date, so
                    // observers can still show a result.
                    listOfActivities[date] = ActivityList(emptyList(), response.body()?.error, false)
                    repositoryMainScope.launch {
                        activityList.value = listOfActivities
                    }
                    Timber.e("checkActivity - fetch Failed 3 times")
                    launch(Dispatchers.Main) {
                        fetchActivityList(24)
                    }
                }
            }
        }
        Timber.d("checkActivity - fetch@2")
        return activityList
    }

    /**
     * Splits today into numOfCalls equal intervals and reads each one from the database on the
     * calling thread. A numOfCalls of 0 throws ArithmeticException on the division.
     */
    fun fetchActivityList(numOfCalls: Int): LiveData<List<List<ActivityUiModel>>> {
        val date = ActivityUtils.getTodaysDate()
        val getActivityList = arrayListOf<List<ActivityUiModel>>()

        // A null start timestamp becomes 0, so the buckets would then begin at epoch rather than
        // today.
        val startTimeStamp = ActivityUtils.getQueryTimeStampByDate(date) ?: 0
        // With 24 calls the interval is 86,400,000 / 24 = 3,600,000 ms, which is one hour.
        val timeInterval = 24 * 60 * 60 * 1000 / numOfCalls
        // The range is inclusive, so numOfCalls + 1 lists are built. With 24, index 24 spans the
        // first hour of the following day.
        for (index in 0..numOfCalls) {
            getActivityList.add(
                index,
                ActivityUtils.convertDBActivityToUiModel(
                    db.activityDao().getActivitiesByTimeRange(
                        startTimeStamp + (timeInterval * index),
                        startTimeStamp + (timeInterval * index + timeInterval)
                    )
                )
            )
        }
        // publish the result on the main thread after a 500 ms delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The delay also means the value logged just below is the one published before
                // this call.
                activities.value = getActivityList
            },
            500
        )
        Timber.d("checkActivity - *** ${activities.value.toString()}")
        return activities
    }

    fun getActivityList(): LiveData<List<List<ActivityUiModel>>> {
        return activities
    }

    fun getActivityList7Days(): LiveData<List<List<ActivityUiModel>>?> {
        return activities7Days
    }

    /**
     * Builds the seven-day view. Completed dates come from the database, the others are fetched in
     * parallel, and the pass retries while any fetch has not returned a list.
     */
    fun fetchActivityList7Days(
        count: Int = 0,
        onCompleted: () -> Unit = {}
    ): LiveData<List<List<ActivityUiModel>>?> {
        // clear the pre-loaded values
        activities7Days.postValue(null)
        val todaysDate = ActivityUtils.getTodaysDate()
        val getActivityUiModelList = arrayListOf<List<ActivityUiModel>>()
        val getActivityList = arrayListOf<Activity>()
        val startTimeStamp = ActivityUtils.getQueryTimeStampByDate(todaysDate) ?: 0
        val oneDayMillis = 24 * 60 * 60 * 1000

        // Index 0 is today and index 6 is six days earlier. For example, a start of day D gives D,
        // D−1, …, D−6.
        val dates = arrayListOf<String>().apply {
            for (index in 0..6) {
                val time = startTimeStamp - oneDayMillis * index
                add(ActivityUtils.getDate(time))
            }
        }

        // mutableMapOf keeps insertion order, so fetches are awaited in date order, newest first.
        val setOfDateToFetch = mutableMapOf<String, Deferred<List<Activity>?>>()
        repositoryScope.launch {
            dates.forEach { date ->
                Timber.d(
                    "checkActivity - 7day@0: $date: " +
                        "${SharedPreferenceUtils.getCompletedActivityDates().contains(date)}"
                )
                // A date recorded as complete is read only from the database. Its rows are added
                // to getActivityList, so they are saved again below.
                if (SharedPreferenceUtils.getCompletedActivityDates().contains(date)) {
                    getActivityList.addAll(
                        ActivityUtils.convertDBActivity(
                            db.activityDao().getActivitiesByDate(date)
                        )?.activities
                            ?: emptyList()
                    )
                } else {
                    val timestamp = ActivityUtils.getQueryTimeStampByDate(date)
                    setOfDateLoading.remove(date)
                    // Each async starts at once, so the requests for all missing dates run at the
                    // same time.
                    val deferred = repositoryScope.async {
                        val response = activitiesRetrofitService.getActivitiesDeferred(timestamp)
                        response.body()?.activities
                    }
                    setOfDateToFetch[date] = (deferred)
                    Timber.d("checkActivity - 7day@1 : $date -> $timestamp: $deferred")
                    // Today's buckets are first shown from cached rows, before its fetch returns.
                    if (date == todaysDate) {
                        fetchActivityList(24)
                    }
                }
            }

            // number of dates whose fetch has not returned a list yet
            var remaining = setOfDateToFetch.size

            if (setOfDateToFetch.isNotEmpty()) {
                // Results are awaited one after another, but because the requests already run in
                // parallel, the total wait is about the slowest fetch.
                setOfDateToFetch.forEach { (key, activities) ->
                    // past dates that were fetched are marked completed and later read from the DB
                    activities.await()?.let { it ->
                        val filteredList = it.filterNot { activity ->
                            isSilentActivity(activity)
                        }
                        getActivityList.addAll(filteredList)
                        // Today is never marked complete, so every pass fetches it again.
                        if (todaysDate != key) {
                            SharedPreferenceUtils.addCompletedActivityDate(key)
                        }
                        remaining--
                    }

                }

                // store the activities into DB
                saveActivitiesToDb(getActivityList)
                // Today is always fetched: its hourly buckets are rebuilt again from what was just stored.
                fetchActivityList(24)
            }

            // remaining only drops when a deferred returns a non-null list, so a null body counts
            // as unfinished. The whole seven-day pass is retried up to 5 times, 3 s apart. The
            // retry passes the callback on, so onCompleted is invoked when the last pass
            // completes.
            if (remaining > 0 && count < 5) {
                Timber.e("checkActivity - 7day not completed: $count: $remaining")
                // The retry is only scheduled. This pass still goes on to publish its database
                // view, and the next pass starts by posting null again.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        fetchActivityList7Days(count + 1, onCompleted)
                    }
                }, 3000)

            } else {
                onCompleted()
            }

            // Every day, whether fetched or complete, is rebuilt from the database after the save,
            // so all seven lists share one source.
            dates.forEachIndexed { index, date ->
                getActivityUiModelList.add(
                    index,
                    ActivityUtils.convertDBActivityToUiModel(
                        db.activityDao().getActivitiesByDate(date)
                    )
                )
            }

            repositoryMainScope.launch {
                // asReversed puts the oldest date first and today last.
                activities7Days.value = getActivityUiModelList.asReversed()
            }
            Timber.d("checkActivity - 7day@4 getActivityList7Days end")
        }
        return activities7Days
    }

    /**
     * Returns true for the listed types. These are filtered out of every fetched list before it is
     * published or saved. Any other result of NotificationEnum.fromString keeps the activity.
     */
    internal fun isSilentActivity(activity: Activity): Boolean {
        return when (NotificationEnum.fromString(activity.type)) {
            NotificationEnum.DeviceDeleted,
            NotificationEnum.FwUpgrade25,
            NotificationEnum.FwUpgrade50,
            NotificationEnum.FwUpgrade75,
            NotificationEnum.RestartPowerCycle,
            NotificationEnum.RestartResetButton,
            NotificationEnum.RestartFwUpgrade,
            NotificationEnum.RestartFactoryReset,
            NotificationEnum.LowWifi,
            NotificationEnum.SingleOTATriggered,
            NotificationEnum.MultiOTATriggered,
            NotificationEnum.DeviceOnLatestFW,
            NotificationEnum.AdditionalPropertyDetails,
            NotificationEnum.Addresses,
            NotificationEnum.AlarmCode,
            NotificationEnum.BirthDate,
            NotificationEnum.Contacts,
            NotificationEnum.Country,
            NotificationEnum.CreatedDate,
            NotificationEnum.Email,
            NotificationEnum.FirstName,
            NotificationEnum.FullName,
            NotificationEnum.Gender,
            NotificationEnum.IsProtected,
            NotificationEnum.LastName,
            NotificationEnum.MFAConsent,
            NotificationEnum.MakeYourCommSafer,
            NotificationEnum.Phone,
            NotificationEnum.SignupDate,
            NotificationEnum.StayInTouchWithSwann
            -> true
            else -> false
        }
    }

    /**
     * Publishes cached rows first, then requests the date from the server unless a past date is
     * already loaded. It must be called on the main thread, because getActivitiesFromDB sets value
     * directly.
     */
    @Throws(ParseException::class)
    fun fetchActivityList(date: String): MutableLiveData<MutableMap<String, ActivityList>> {
        getActivitiesFromDB(date)
        if (ActivityUtils.isToday(date)) {
            // Today is removed from the loaded set, so it is always fetched again. Past dates
            // return early once loaded.
            setOfDateLoaded.remove(date)
        } else {
            if (setOfDateLoaded.contains(date)) return activityList
        }
        // Today is recorded as incomplete and any other requested date as not incomplete. This
        // runs only when a fetch is about to start.
        if (ActivityUtils.isToday(date))
            SharedPreferenceUtils.addIncompleteActivityDate(date)
        else
            SharedPreferenceUtils.removeIncompleteActivityDate(date)

        getCloudActivities(date)
        return activityList
    }

    /**
     * Reads one date from the database on the calling thread. It publishes and marks the date
     * loaded only when there is at least one activity, so an empty or missing date leaves the map
     * unchanged.
     */
    fun getActivitiesFromDB(date: String) {
        val activity = ActivityUtils.convertDBActivity(db.activityDao().getActivitiesByDate(date))
        activity?.apply {
            activities?.apply {
                if (this.isNotEmpty()) {
                    val periodActivity = mutableMapOf<String, ActivityList>()
                    // The current entries are copied into a new map, so observers receive a new
                    // map object rather than a mutated one.
                    activityList.value!!.apply {
                        (periodActivity).putAll(toMap())
                    }
                    periodActivity[date] = activity
                    setOfDateLoaded.add(date)
                    activityList.value = periodActivity
                }
            }
        }
    }

    /**
     * Makes a single request with no retry. A failed or empty response publishes nothing, and the
     * loading-set removal below still happens.
     */
    fun getCloudActivities(date: String) {
        val timestamp = ActivityUtils.getQueryTimeStampByDate(date)
        repositoryScope.launch {
            // if timestamp is -ve value then it is set as null
            val queryTimeStamp = if (timestamp != null && timestamp >= 0) {
                timestamp
            } else {
                null
            }
            val response = activitiesRetrofitService.getActivitiesDeferred(queryTimeStamp)
            setOfDateLoading.remove(date)
            if (response.isSuccessful) {
                response.body()?.activities?.let { it ->
                    val activities = it.filterNot { activity ->
                        isSilentActivity(activity)
                    }
                    repositoryMainScope.launch {
                        // The current map is copied so dates published earlier stay in the value.
                        val listOfActivities = mutableMapOf<String, ActivityList>()
                        activityList.value?.let { listOfActivities.putAll(it) }
                        listOfActivities[date] = ActivityList(activities)
                        activityList.value = listOfActivities
                    }
                    // The date counts as loaded once the fetch succeeds, even though the map
                    // update is still queued on the main scope.
                    setOfDateLoaded.add(date)
                    saveActivitiesToDb(activities)
                    Timber.d(
                        "checkActivity - 5: " +
                            "$timestamp: ${response.body()?.activities?.size} ==> ${activities.size}"
                    )
                }
            }
        }
    }

    /**
     * Converts each activity to an entity and inserts them in one DAO call. The id is the sum of
     * the deviceId hash, the type hash and the timestamp; for example, hashes 10 and 5 with
     * timestamp 1000 give id 1015.
     */
    fun saveActivitiesToDb(activities: List<Activity>?) {
        activities ?: return
        val copyOfActivities = mutableListOf<ActivityEntity>()
        activities.forEach { activity ->
            val dateAndTimeString = ActivityUtils.getDateTime(activity.timestamp ?: 0)
            copyOfActivities.add(
                ActivityEntity(
                    id = (
                        (activity.deviceId?.hashCode() ?: 0) + (
                            activity.type?.hashCode()
                                ?: 0
                            ) + (
                            activity.timestamp ?: System.currentTimeMillis()
                            )
                        ),
                    activityType = activity.type,
                    deviceId = activity.deviceId,
                    timeStamp = activity.timestamp ?: 0,
                    date = dateAndTimeString.first,
                    time = dateAndTimeString.second,
                    detail = Gson().toJson(activity.detail)
                )
            )
        }
        // Insert is skipped for an empty list, such as when every activity was filtered out.
        if (copyOfActivities.isNotEmpty())
            db.activityDao().insertActivities(copyOfActivities)
    }

    /**
     * Saves one activity with the same id and field rules as saveActivitiesToDb, so both paths
     * produce the same row for the same activity when it has a timestamp.
     */
    fun saveActivityToDb(activity: Activity?) {
        activity ?: return
        db.activityDao().insertActivity(
            ActivityEntity(
                id = (
                    (activity.deviceId?.hashCode() ?: 0) + (
                        activity.type?.hashCode()
                            ?: 0
                        ) + (
                        activity.timestamp
                            ?: System.currentTimeMillis()
                        )
                    ),
                activityType = activity.type,
                deviceId = activity.deviceId,
                timeStamp = activity.timestamp ?: 0,
                date = ActivityUtils.getDateTime(activity.timestamp ?: 0).first,
                time = ActivityUtils.getDateTime(activity.timestamp ?: 0).second,
                detail = Gson().toJson(activity.detail)
            )
        )
    }

    /**
     * Returns the cached activities whose timestamps fall between the start time
     * and the end time.
     */
    fun getCachedActivitiesByTimeRange(startTime: Long?, endTime: Long?): List<Activity> {
        // A null bound becomes 0, so a null endTime gives a range ending at epoch. Only deviceId,
        // timestamp and type are copied into each Activity.
        val getActivities = mutableListOf<Activity>()
        val activities = db.activityDao().getActivitiesByTimeRange(startTime ?: 0, endTime ?: 0)
        for (activity in activities) {
            getActivities.add(
                Activity(
                    deviceId = activity.deviceId,
                    timestamp = activity.timeStamp,
                    type = activity.activityType
                )
            )
        }
        return getActivities
    }

    /**
     * Returns the cached activities of the seven days that begin at the start time.
     */
    fun getActivities7DaysFromDb(startTime: Long? = 0): List<Activity> {
        val getActivities = mutableListOf<Activity>()
        // startTime!! throws if null is passed explicitly. The default of 0 starts at epoch. Seven
        // days is 604,800,000 ms, which fits in an Int before it is added to the Long.
        Timber.d(
            "checkActivity - 2: " +
                "$startTime - ${startTime!! + (7 * 24 * 60 * 60 * 1000)}"
        )
        val activities = db.activityDao().getActivitiesByTimeRange(
            startTime,
            startTime + (7 * 24 * 60 * 60 * 1000)
        )
        for (activity in activities) {
            getActivities.add(
                Activity(
                    deviceId = activity.deviceId,
                    timestamp = activity.timeStamp,
                    type = activity.activityType
                )
            )
        }
        return getActivities
    }
}
