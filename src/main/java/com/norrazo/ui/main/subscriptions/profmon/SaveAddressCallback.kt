/*
 * Retrofit callback for saving an address. Failures and server errors go to onError with a
 * message; otherwise onDone runs first and then the returned profile is stored.
 */
package com.norrazo.ui.main.subscriptions.profmon

import com.norrazo.network.models.users.UserUpdateResponse
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAddressCallback(
    private val onError: (String) -> Unit,
    private val onDone: () -> Unit
) : Callback<UserUpdateResponse> {
    override fun onFailure(call: Call<UserUpdateResponse>, t: Throwable) {
        // A transport failure reports the throwable's text.
        onError(t.toString())
    }

    override fun onResponse(
        call: Call<UserUpdateResponse>,
        response: Response<UserUpdateResponse>
    ) {
        val err = response.body()?.error
        if (err != null) {
            onError(err.reason.orEmpty())
        } else {
            // onDone runs before the profile is stored, so work started here still sees the
            // earlier stored profile.
            onDone()
            SharedPreferenceUtils.setUserProfile(response.body()?.data)
        }
    }
}
