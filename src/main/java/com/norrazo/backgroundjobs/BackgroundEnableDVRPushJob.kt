/*
 * Defers enabling push for a DVR through the job scheduler, then hands the request to
 * PushRegisterIntentService. scheduleJob copies pushid, dvrId, pushtype, devicename and isDelay
 * from an intent's extras into persistable extras and schedules a tagged request. When that job
 * runs, onRunJob reads the same keys back and forwards them with the enable-push action. Key names
 * and types must stay identical in both methods, since each reads only what the other writes.
 */
package com.norrazo.backgroundjobs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evernote.android.job.Job
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.norrazo.services.PushRegisterIntentService
import timber.log.Timber

class BackgroundEnableDVRPushJob : Job() {
    override fun onRunJob(params: Job.Params): Job.Result {
        // Missing keys fall back to an empty string, 0 or false, so the service can receive these
        // defaults instead of the job failing here.
        val pushidVal: String = params.extras.getString("pushid", "")
        val dvridVal = params.extras.getInt("dvrId", 0)
        val pushtypeVal = params.extras.getInt("pushtype", 0)
        val devicenameVal: String = params.extras.getString("devicename", "")
        val isDelayVal = params.extras.getBoolean("isDelay", false)
        val intent = Intent(context.applicationContext, PushRegisterIntentService::class.java)
        val bundle = Bundle()
        bundle.putString("pushid", pushidVal)
        bundle.putInt("dvrId", dvridVal)
        bundle.putInt("pushtype", pushtypeVal)
        bundle.putString("devicename", devicenameVal)
        bundle.putBoolean("isDelay", isDelayVal)
        intent.action = "com.raysharp.intent.action.ENABLE_DEVICE_PUSH"
        intent.putExtras(bundle)
        context.startService(intent)
        Timber.d("BackgroundEnableDVRPushJob onRunJob - SUCCESS")
        return Job.Result.SUCCESS
    }

    fun scheduleJob(context: Context, intent: Intent) {
        Timber.d("BackgroundEnableDVRPushJob -->schedule")
        // The intent must carry extras; without them the !! throws NullPointerException before
        // anything is scheduled.
        val intentExtras = intent.extras!!
        val pushidVal = intentExtras.getString("pushid")
        val dvridVal = intentExtras.getInt("dvrId")
        val pushtypeVal = intentExtras.getInt("pushtype")
        val devicenameVal = intentExtras.getString("devicename")
        val isDelayVal = intentExtras.getBoolean("isDelay")
        val extras = PersistableBundleCompat()
        extras.putString("pushid", pushidVal)
        extras.putInt("dvrId", dvridVal)
        extras.putInt("pushtype", pushtypeVal)
        extras.putString("devicename", devicenameVal)
        extras.putBoolean("isDelay", isDelayVal)
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            JobConfig.setAllowSmallerIntervalsForMarshmallow(true)
        }
        val jobRequests = JobManager.instance().getAllJobRequestsForTag("norrazo_enable_dvr_push")
        if (!jobRequests.isEmpty())
            Timber.d("schedule BackgroundEnableDVRPushJob Already Scheduled")
        Timber.d("BackgroundEnableDVRPushJob schedule - mid")
        // The tag must match BackgroundEnableDVRPushJobCreator, which builds this job only for
        // that tag; setExact(5 * 1000) asks for a run about 5000 ms from now.
        JobRequest.Builder("norrazo_enable_dvr_push").setExact(5 * 1000).setExtras(extras).build().schedule()
        Timber.d("BackgroundEnableDVRPushJob <--schedule")
    }
}
