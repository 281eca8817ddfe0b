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
        // A missing body also counts as success, since only a non-null error field routes to
        // onError.
        if (body?.error == null) {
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
