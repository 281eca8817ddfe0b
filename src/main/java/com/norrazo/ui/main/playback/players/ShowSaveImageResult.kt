/*
 * Suspends until the save job completes, then shows a success or failure toast; if the job threw,
 * await rethrows and no toast appears.
 */
package com.norrazo.ui.main.playback.players

import android.widget.Toast
import com.norrazo.R
import kotlinx.coroutines.Deferred

suspend fun showSaveImageResult(job: Deferred<Boolean>, activity: RSPlaybackPlayerActivity) {
    if (job.await()) {
        Toast.makeText(activity, R.string.msg_snapshot_saved, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(activity, R.string.title_admin_action_fail, Toast.LENGTH_SHORT).show()
    }
}
