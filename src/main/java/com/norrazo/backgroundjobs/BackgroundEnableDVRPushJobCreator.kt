/*
 * Maps the enable-push tag to a new BackgroundEnableDVRPushJob; any other tag yields null.
 */
package com.norrazo.backgroundjobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class BackgroundEnableDVRPushJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        return if (tag == "norrazo_enable_dvr_push") {
            BackgroundEnableDVRPushJob()
        } else {
            null
        }
    }
}
