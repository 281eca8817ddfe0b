/*
 * Retrofit callback for a notification-unregister request that only logs the outcome, at error
 * level with the same tag, and changes no UI or state.
 */
package com.norrazo.ui.main.profile

import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

internal class UnregisterNotificationCallback : Callback<UnRegisterNotificationResponse> {
    override fun onFailure(
        call: Call<UnRegisterNotificationResponse>,
        t: Throwable
    ) {
        Timber.e(t, "testPush unregisterNotificationService fail")
    }

    override fun onResponse(
        call: Call<UnRegisterNotificationResponse>,
        response: Response<UnRegisterNotificationResponse>
    ) {
        // Any HTTP response reaches this branch, whatever its status code.
        Timber.e("testPush unregisterNotificationService success")
    }
}
