/*
 * Completes a forced user-profile fetch. A successful response with a body stores the profile and
 * its sync time in shared preferences, and onDone runs in every outcome.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.users.UserProfile
import com.norrazo.utilities.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ForceSyncUserProfileCallback(private val onDone: () -> Unit) : Callback<UserProfile?> {
    override fun onResponse(call: Call<UserProfile?>, response: Response<UserProfile?>) {
        Timber.i("UserLogs: User Profile fetched ${response.body()}")
        // Only a successful response with a body records a sync time and stores the profile.
        val body = response.body()
        if (response.isSuccessful && body != null) {
            SharedPreferenceUtils.setLastSyncUserProfile()
            SharedPreferenceUtils.setUserProfile(body)
        }
        // Also runs for an error status or an empty body, so callers go on without a newly stored
        // profile.
        onDone.invoke()
    }

    override fun onFailure(call: Call<UserProfile?>, t: Throwable) {
        Timber.e("UserLogs: Unable to fetch user profile $t")
        onDone.invoke()
    }
}
