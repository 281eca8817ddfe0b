/*
 * Retrofit callback for the logout request that only logs the outcome: the HTTP status code on any
 * response, error codes included, or the throwable on failure.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.users.UserLogoutResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SignOutCallback : Callback<UserLogoutResponse> {
    override fun onResponse(
        call: Call<UserLogoutResponse>,
        response: Response<UserLogoutResponse>
    ) {
        Timber.i("User Logout: ${response.code()}")
    }

    override fun onFailure(call: Call<UserLogoutResponse>, t: Throwable) {
        Timber.e("User Logout error: $t")
    }

}
