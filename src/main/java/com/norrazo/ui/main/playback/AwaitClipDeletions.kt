/*
 * Awaits each device clip deletion in turn, logging failures without rethrowing, then deletes any
 * cloud clips; the fetch counter started first is stopped directly when no cloud IDs remain, or
 * via StopFetchDone passed to deleteCloudClips.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.tutk.PostDeleteClipsResponse

import kotlinx.coroutines.Deferred

import timber.log.Timber

/**
 * Awaits device clip deletions, then deletes cloud clips if there are any.
 */
internal suspend fun PlaybackViewModel.awaitClipDeletions(
    deferredClipDeletions: List<Deferred<PostDeleteClipsResponse>>,
    cloudClipIDsToDelete: List<String>
) {
    PlaybackRepository.fetchCounter.startFetch()

    for (clipDeletionDeferred in deferredClipDeletions) {
        try {
            val deletionResult = clipDeletionDeferred.await()
            Timber.d("Deletion result: $deletionResult")
        } catch (error: Throwable) {
            // Caught so the remaining deferreds are still awaited.
            Timber.w(error, "Something went wrong when deleting clip")
        }
    }
    if (cloudClipIDsToDelete.isNotEmpty()) {
        deleteCloudClips(cloudClipIDsToDelete, StopFetchDone)
    } else {
        PlaybackRepository.fetchCounter.stopFetch()
    }
}
