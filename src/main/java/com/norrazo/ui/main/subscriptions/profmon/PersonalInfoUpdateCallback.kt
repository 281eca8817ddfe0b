/*
 * Handles a profile update reply: an error object in the body goes to onError as its reason text,
 * otherwise onDone runs and the returned user data is saved to shared preferences.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.utilities.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PersonalInfoUpdateCallback(
    private val onError: (String) -> Unit,
    private val onDone: () -> Unit
) : Callback<UserUpdateResponse> {

    override fun onResponse(call: Call<UserUpdateResponse>, response: Response<UserUpdateResponse>) {
        // Only an error inside a parsed body counts as failure here; the HTTP status is not
        // checked.
        if (response.body()?.error != null && response.body() != null) {
            onError(response.body()!!.error!!.reason.toString())
        } else {
            onDone()
            SharedPreferenceUtils.setUserProfile(response.body()?.data)
        }
    }

    override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
        // Network or parsing failures report the throwable's text.
        onError(t.toString())
    }
}
