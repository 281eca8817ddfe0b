/*
 * Signs the user out and then ends the process. logout chains two network calls: the push token is
 * unregistered first, then the server logout is sent. Each step continues in both its success and
 * failure callbacks, so local cleanup runs whether or not the server calls succeed. Cleanup clears
 * preferences, widgets, the database, preview files, repositories and notifications, then calls
 * priorToTermination, wipes the app's user data and exits.
 */
package com.norrazo.utilities

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import com.norrazo.NorraZoApplication
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import com.norrazo.network.models.users.UserLogoutResponse
import com.norrazo.network.notificationRetrofitService
import com.norrazo.network.userRetrofitService
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.activities.ActivityRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.ui.main.playback.PlaybackRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.system.exitProcess

fun logout(priorToTermination: () -> Unit) {
    unregisterNotificationService {
        signOut {
            // Per-device preference keys are cleared by device ID from MainRepository's list
            // before the account and device preferences are dropped.
            for (device in MainRepository.deviceList) {
                SharedPreferenceUtils.clearShowNotification(device.deviceId)
                SharedPreferenceUtils.clearFirstConnectedDevices(device.deviceId)
            }
            SharedPreferenceUtils.clearAccount()
            SharedPreferenceUtils.clearDevice()
            SharedPreferenceUtils.clearSpecialBuild()
            Utils.updateWidgets(null)
            Utils.clearDatabase()
            Utils.clearPreviewDirectory()
            clearRepositories()
            clearNotification()
            // The caller's hook runs after all local cleanup, so it cannot rely on the
            // preferences, database or repositories cleared above.
            priorToTermination()
            (NorraZoApplication.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            // exitProcess never returns, so callers must not expect any code after logout to run.
            exitProcess(0)
        }
    }
}

private fun unregisterNotificationService(onUnregistered: () -> Unit) {
    // A missing FCM token is sent as an empty string rather than skipping the request.
    val fcmToken = SharedPreferenceUtils.fcmToken.orEmpty()
    val tokenMap = mutableMapOf(
        "notification-token" to fcmToken,
        "mobile-type" to "1"
    )

    notificationRetrofitService.unregisterPush(tokenMap)
        .enqueue(object : Callback<UnRegisterNotificationResponse> {
            override fun onResponse(
                call: Call<UnRegisterNotificationResponse>,
                response: Response<UnRegisterNotificationResponse>
            ) {
                // Retrofit calls onResponse for any HTTP status, so this branch also covers error
                // codes; logout proceeds either way.
                Timber.i("Notifications services successfully unregistered ${response.body()}")
                onUnregistered()
            }

            // A network failure also continues, so an offline device still completes the logout
            // locally.
            override fun onFailure(call: Call<UnRegisterNotificationResponse>, t: Throwable) {
                Timber.e("Unable to unregister notifications services")
                onUnregistered()
            }
        })
}

/**
 * Same pattern as the unregister step: the stored refresh token is sent, and onSignOut runs on any
 * response or failure.
 */
private fun signOut(onSignOut: () -> Unit) {
    val refreshToken = SharedPreferenceUtils.refreshToken

    userRetrofitService.getUserLogout(refreshToken)
        .enqueue(object : Callback<UserLogoutResponse> {
            override fun onResponse(
                call: Call<UserLogoutResponse>,
                response: Response<UserLogoutResponse>
            ) {
                Timber.i("User Logout: ${response.code()}")
                onSignOut()
            }

            override fun onFailure(call: Call<UserLogoutResponse>, t: Throwable) {
                Timber.e("User Logout error: $t")
                onSignOut()
            }
        })
}

/*
 * This clears the playback, notification and activity repositories.
 */
internal fun clearRepositories() {
    Timber.d("Clearing repositories")
    PlaybackRepository.clear()
    OldNotificationRepository.clear()
    ActivityRepository.clear()
}

/**
 * activeNotifications lists only this app's notifications. The counts logged before and after
 * cancelAll show whether cancellation took effect.
 */
internal fun clearNotification() {
    val notificationManager =
        NorraZoApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val allNotifications = notificationManager.activeNotifications
    Timber.d("Deleting notifications. We have ${allNotifications.size} active.")
    notificationManager.cancelAll()
    val leftNotifications = notificationManager.activeNotifications
    Timber.d("${leftNotifications.size} notifications left.")
}
