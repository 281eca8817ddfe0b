/*
 * Resumes a suspended device clip deletion from Retrofit: an HTTP success whose body result is
 * "success" returns the body, and any other response or network failure throws into the coroutine.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.tutk.PostDeleteClipsResponse

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class DeleteDeviceClipsCallback(private val continuation: Continuation<PostDeleteClipsResponse>) :
    Callback<PostDeleteClipsResponse> {
    override fun onResponse(
        call: Call<PostDeleteClipsResponse>,
        response: Response<PostDeleteClipsResponse>
    ) {
        val deleteClipsResponse = response.body()
        // A 2xx response with a null body or any other result still counts as failure.
        if (response.isSuccessful && deleteClipsResponse?.result == "success") {
            Timber.d("We deleted the clips!")
            // Non-null here because the safe-call comparison above matched.
            continuation.resume(deleteClipsResponse!!)
        } else {
            Timber.e("Something went wrong when deleting the clips. Code was: ${response.code()}")
            continuation.resumeWithException(RuntimeException("The body is null..."))
        }
    }

    override fun onFailure(call: Call<PostDeleteClipsResponse>, t: Throwable) {
        Timber.e(t, "Something went wrong when deleting the clips")
        continuation.resumeWithException(t)
    }
}
