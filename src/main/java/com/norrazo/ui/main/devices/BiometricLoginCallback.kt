package com.norrazo.ui.main.devices

import com.norrazo.network.models.users.UserLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BiometricLoginCallback(
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit
) : Callback<UserLoginResponse> {
    override fun onResponse(
        call: Call<UserLoginResponse>,
        response: Response<UserLoginResponse>
    ) {
        val body = response.body()
        // On a 2xx response a missing body also counts as success, since only a non-null error
        // field routes to onError; any other status routes to onError.
        if (response.isSuccessful && body?.error == null) {
            onSuccess()
        } else {
            onError()
        }
    }

    /**
     * Network or conversion failures are reported the same way as an error in the body.
     */
    override fun onFailure(call: Call<UserLoginResponse>, t: Throwable) {
        onError()
    }
}
