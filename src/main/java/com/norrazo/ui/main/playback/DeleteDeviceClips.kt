/*
 * Suspends the caller until the Retrofit delete request for the given device clip IDs completes,
 * resuming with the response or throwing via DeleteDeviceClipsCallback.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper

import kotlin.coroutines.suspendCoroutine

internal suspend fun deleteDeviceClips(
    deviceId: String?,
    clipIds: Array<String>
): PostDeleteClipsResponse = suspendCoroutine { continuation ->
    val deleteClipService =
        TUTKRetrofitServiceHelper.deleteRecordsByClipID(
            deviceId,
            clipIds
        )
    deleteClipService.enqueue(DeleteDeviceClipsCallback(continuation))
}
