/*
 * Retrofit callback for a push-registration call that only logs the outcome and changes no state.
 */
package com.norrazo.ui.signin

import com.norrazo.network.models.notifications.RegisterNotificationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class RegisterPushCallback : Callback<RegisterNotificationResponse> {

    /**
     * Retrofit calls this for error statuses too, so a rejected registration may log only at debug
     * level.
     */
    override fun onResponse(call: Call<RegisterNotificationResponse>, response: Response<RegisterNotificationResponse>) {
        Timber.d("initFCM registerPush response: %s", response)
    }

    override fun onFailure(call: Call<RegisterNotificationResponse>, t: Throwable) {
        Timber.e(t, "initFCM registerPush Failed")
    }
}
