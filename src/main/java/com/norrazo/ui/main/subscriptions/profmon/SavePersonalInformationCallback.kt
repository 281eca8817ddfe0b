/*
 * Receives the result of a user update call: a body carrying an error sends its reason to onError;
 * otherwise onDone runs and the returned user data is saved as the profile. A network failure
 * sends the throwable's text to onError.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SavePersonalInformationCallback(
        private val onError: (errorText: String) -> Unit,
        private val onDone: () -> Unit
) : Callback<UserUpdateResponse> {
    override fun onResponse(
            call: Call<UserUpdateResponse>,
            response: Response<UserUpdateResponse>
    ) {
        val error = response.body()?.error
        if (error != null) {
            onError.invoke(error.reason.orEmpty())
        } else {
            onDone.invoke()

            // The profile is saved only after onDone has run.
            SharedPreferenceUtils.setUserProfile(response.body()?.data)
        }
    }

    override fun onFailure(
            call: Call<UserUpdateResponse>,
            error: Throwable
    ) {
        onError.invoke(error.toString())
    }
}
