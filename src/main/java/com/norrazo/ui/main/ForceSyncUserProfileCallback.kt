package com.norrazo.ui.main

import com.norrazo.network.models.users.UserProfile
import com.norrazo.utilities.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Calls onDone exactly once, on success or failure, so callers can always continue.
 */
class ForceSyncUserProfileCallback(private val onDone: () -> Unit) : Callback<UserProfile?> {
    override fun onResponse(call: Call<UserProfile?>, response: Response<UserProfile?>) {
        Timber.i("UserLogs: User Profile fetched ${response.body()}")
        // A response that is not successful still records a sync time and stores its possibly null
        // body.
        SharedPreferenceUtils.setLastSyncUserProfile()
        SharedPreferenceUtils.setUserProfile(response.body())
        onDone.invoke()
    }

    override fun onFailure(call: Call<UserProfile?>, t: Throwable) {
        Timber.e("UserLogs: Unable to fetch user profile $t")
        onDone.invoke()
    }
}
