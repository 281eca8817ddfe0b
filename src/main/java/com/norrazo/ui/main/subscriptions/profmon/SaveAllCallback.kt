/*
 * Retrofit callback for the full setup save. It reports errors with a message and a code. On
 * success it calls onSuccess, stores the returned profile and marks setup as complete.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAllCallback(
    private val onError: (String, Int) -> Unit,
    private val onSuccess: () -> Unit
) : Callback<UserUpdateResponse> {
    override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
        // A transport failure always reports the fixed code 8 alongside the throwable's text.
        onError(t.toString(), 8);
    }

    override fun onResponse(
        call: Call<UserUpdateResponse>,
        response: Response<UserUpdateResponse>
    ) {
        val err = response.body()?.error
        if (err != null) {
            // A server error without a code reports 0.
            onError(err.reason.orEmpty(), err.code ?: 0)
        } else {
            onSuccess()
            SharedPreferenceUtils.setUserProfile(response.body()?.data)
            SharedPreferenceUtils.setProfmonSetupComplete(true)
        }
    }
}
