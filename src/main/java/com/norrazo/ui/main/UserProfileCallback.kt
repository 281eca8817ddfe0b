/*
 * Handles the result of a user profile request. A successful response is stored in
 * SharedPreferenceUtils, checked by MainRepository, and a failed check calls the constructor's
 * callback; errors are only logged.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.users.UserProfile
import com.norrazo.utilities.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

//This sets the users profile into SharedPreferenceUtils
class UserProfileCallback(private val onMissingUserProfileSettings: () -> Unit) : Callback<UserProfile> {
    override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
        Timber.i("UserLogs: User Profile fetched ${response.body()}")
        // An unsuccessful response returns here, so the stored profile and setup flag keep their
        // earlier values.
        if (!response.isSuccessful) {
            Timber.e("UserLogs: Unable to fetch user profile ${response.code()}")
            return
        }
        SharedPreferenceUtils.setLastSyncUserProfile()
        SharedPreferenceUtils.setUserProfile(response.body())
        val isValid = MainRepository.isUserProfileProfmonSettingsValid(response.body())
        SharedPreferenceUtils.setProfmonSetupComplete(isValid)
        if (!isValid) {
            // Runs after the false setup flag is saved.
            onMissingUserProfileSettings()
        }
    }

    override fun onFailure(call: Call<UserProfile>, t: Throwable) {
        // Nothing stored changes on failure.
        Timber.e("UserLogs: Unable to fetch user profile $t")
    }
}
