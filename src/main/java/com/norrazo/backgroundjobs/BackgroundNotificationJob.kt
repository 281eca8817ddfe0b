/*
 * Delays handling of a received notification. scheduleJob turns the NotificationData parcelable
 * into a JSON string in persistable extras and schedules a "norrazo"-tagged request about 5000 ms
 * out. onRunJob parses that JSON back and passes the object to PushNotificationService with the
 * receive action.
 */
package com.norrazo.backgroundjobs

import android.content.Context
import android.content.Intent
import com.evernote.android.job.Job
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.google.gson.Gson
import com.norrazo.notifications.NotificationData
import com.norrazo.services.PushNotificationService
import timber.log.Timber

class BackgroundNotificationJob : Job() {
    override fun onRunJob(params: Job.Params): Job.Result {
        val notificationJsonVal: String = params.extras.getString("notificationDataJson", "")
        // The data makes a round trip through Gson because persistable extras hold simple values
        // such as strings, not parcelables; this key must match the one written in scheduleJob.
        val notificationData: NotificationData = Gson().fromJson(notificationJsonVal, NotificationData::class.java)
        val intent = Intent(context.applicationContext, PushNotificationService::class.java)
        intent.action = "com.norrazo.intent.action.gcm.RECEIVE"
        intent.putExtra("notificationData", notificationData)
        context.startService(intent)
        Timber.d("schedule notification job - SUCCESS")
        return Job.Result.SUCCESS
    }

    fun scheduleJob(context: Context, intent: Intent) {
        // Requires extras on the intent; the !! throws NullPointerException otherwise.
        val notificationVal = intent.extras!!.getParcelable<NotificationData>("notificationData")
        val json = Gson().toJson(notificationVal)
        val extras = PersistableBundleCompat()
        extras.putString("notificationDataJson", json)
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            JobConfig.setAllowSmallerIntervalsForMarshmallow(true)
        }
        val jobRequests = JobManager.instance().getAllJobRequestsForTag("norrazo")
        if(!jobRequests.isEmpty())
            Timber.d("schedule notification job Already Scheduled")
        JobRequest.Builder("norrazo").setExact(5 * 1000).setExtras(extras).build().schedule()

    }
}
