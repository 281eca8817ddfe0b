package com.norrazo.backgroundjobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class BackgroundNotificationJobCreator : JobCreator {
    /**
     * Only the "norrazo" tag maps to BackgroundNotificationJob; any other tag returns null.
     */
    override fun create(tag: String): Job? {
        return if (tag == "norrazo") {
            BackgroundNotificationJob()
        } else {
            null
        }
    }
}
