/*
 * Keeps app state in step with push notifications and with the server-side push registration. As a
 * NotificationListener it matches each incoming notification's type against command strings and
 * forwards it to the update, modes, alarm and live repositories, or brings the main screen forward
 * for alarms. A LiveData flag holds whether push is enabled. It is set to null while a register or
 * unregister request is in flight, and put back to its prior value if the request fails. It also
 * prompts, at most once per process, for the full-screen intent permission on Android 14 and
 * later.
 */
package com.norrazo.repositories

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getNotificationRetrofitService
import com.norrazo.network.models.devices.LastStateChange
import com.norrazo.network.models.notifications.RegisterNotificationResponse
import com.norrazo.network.models.notifications.UnRegisterNotificationResponse
import com.norrazo.notifications.NotificationData
import com.norrazo.notifications.NotificationEnum.*
import com.norrazo.notifications.NotificationListener
import com.norrazo.notifications.NotificationLocaleHandler
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NotificationRepository : NotificationListener {

    /**
     * Set only after the dialog has actually been shown. Calls that find the permission granted,
     * or the user opted out, leave it false and check again next time.
     */
    private var checkFullscreenNotificationPermissionShown = false

    /**
     * Runs once, on the first access to this object, so notifications are delivered here only
     * after something has touched the repository.
     */
    init {
        NotificationLocaleHandler.register(this)
    }

    override fun onReceivedNotification(data: NotificationData?) {
        // Types not listed here cause no action, and each firmware branch also does nothing when
        // the device id is null.
        when (data?.type) {
            FwUpgradeStarted.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.STARTED) }
            }
            FwUpgrade25.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.IN_PROGRESS_25) }
            }
            FwUpgrade50.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.IN_PROGRESS_50) }
            }
            FwUpgrade75.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.IN_PROGRESS_75)}
            }
            FwUpgradeComplete.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.COMPLETED) }
            }
            FwUpgradeFailed.command -> {
                data?.deviceId?.let { UpdateRepository.setUpdateState(it, UpdateState.FAILED) }
            }
            // A mode change refreshes both device modes and alarm status; the scheduled variant
            // first stores the mode carried in the payload.
            ModeHome.command,
            ModeNight.command,
            ModeAway.command -> {
                ModesRepository.refreshDeviceModes(true)
                AlarmRepository.fetchAlarmStatus()
            }
            ScheduledModeChange.command ->{
                ModesRepository.setAccountMode(data?.info?.mode)
                ModesRepository.refreshDeviceModes(true)
                AlarmRepository.fetchAlarmStatus()
            }
            EntryDetected.command,
            AlarmActivated.command,
            PoliceAlarmActivated.command,
            MedicalAlarmActivated.command,
            FireAlarmActivated.command -> {
                AlarmRepository.fetchAlarmStatus()
                // The application context is not an activity, so starting MainActivity from it
                // needs FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
                val context = NorraZoApplication.context
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(intent)
            }
            AlarmDeactivated.command -> {
                AlarmRepository.fetchAlarmStatus()
            }
            Motion.command -> {
                // Motion updates last-trigger data only when the device looked up by id has a
                // sensor type.
                val device = MainRepository.getDevice(data?.deviceId)

                if (DeviceTypes.isSensor(device?.type))
                    // The payload time is scaled by 1000 to match the millisecond fallback, e.g.
                    // 1700000000 becomes 1700000000000; a missing time uses the current clock.
                    LiveRepository.setSensorLastTrigger(
                        deviceId = data?.deviceId,
                        lastStateChange = LastStateChange(
                            event = data?.type,
                            time = data?.time?.times(1000) ?: System.currentTimeMillis()
                        )
                    )
            }
            // These sensor events record a last trigger without the sensor-type check used for
            // motion.
            VibrationDetected.command,
            LeakDetected.command,
            LeakFixed.command,
            ContactOpened.command,
            ContactClosed.command -> {
                LiveRepository.setSensorLastTrigger(
                    deviceId = data?.deviceId,
                    lastStateChange = LastStateChange(
                        event = data?.type,
                        time = data?.time?.times(1000) ?: System.currentTimeMillis()
                    )
                )
            }
        }
    }

    /**
     * Lazily seeded from the stored preference on first read; null means a register or unregister
     * call is in progress.
     */
    private val _notificationStatus by lazy {
        MutableLiveData<Boolean?>(SharedPreferenceUtils.notificationStatus)
    }

    val notificationStatus: LiveData<Boolean?>
        get() = _notificationStatus

    /**
     * Uses setValue, so it must run on the main thread; Retrofit delivers enqueue callbacks there
     * on Android, which keeps the callers below valid.
     */
    fun setNotificationStatus(recompose: Boolean?){
        _notificationStatus.value = recompose
    }

    fun registerPushNotification() {
        // Captures the current value before showing the in-progress null, so every failure path
        // can restore the old state.
        val previousState = notificationStatus.value

        setNotificationStatus(null)

        val fcmToken = SharedPreferenceUtils.fcmToken
        // Without a stored FCM token no request is sent and the previous state is restored at
        // once.
        if (fcmToken == null){
            setNotificationStatus(previousState)
            return
        }

        val requestMap = mutableMapOf(
            "notification-token" to fcmToken,
            "mobile-type" to "1"
        )

        // Runs asynchronously, so this method returns while the status is still null.
        getNotificationRetrofitService().registerPush(requestMap).enqueue(object :
            Callback<RegisterNotificationResponse> {
            override fun onFailure(call: Call<RegisterNotificationResponse>, t: Throwable) {
                setNotificationStatus(previousState)
            }

            override fun onResponse(
                call: Call<RegisterNotificationResponse>,
                response: Response<RegisterNotificationResponse>
            ) {
                val result = response.body()

                // Only a body with status true counts as success; a non-2xx response has no body
                // and is handled like a failure. Only success writes the preference.
                if (result?.status == true) {
                    SharedPreferenceUtils.notificationStatus = true
                    setNotificationStatus(true)
                } else {
                    setNotificationStatus(previousState)
                }
            }
        })
    }

    /**
     * Mirrors registerPushNotification against the unregister endpoint; on success both the
     * preference and the LiveData become false.
     */
    fun unregisterPushNotification(){
        val previousState = notificationStatus.value

        setNotificationStatus(null)

        val fcmToken = SharedPreferenceUtils.fcmToken
        if (fcmToken == null){
            setNotificationStatus(previousState)
            return
        }

        val requestMap = mutableMapOf(
            "notification-token" to fcmToken,
            "mobile-type" to "1"
        )

        getNotificationRetrofitService().unregisterPush(requestMap).enqueue(object :
            Callback<UnRegisterNotificationResponse> {
            override fun onFailure(call: Call<UnRegisterNotificationResponse>, t: Throwable) {
                setNotificationStatus(previousState)
            }

            override fun onResponse(
                call: Call<UnRegisterNotificationResponse>,
                response: Response<UnRegisterNotificationResponse>
            ) {
                val result = response.body()

                if (result?.status == true){
                    SharedPreferenceUtils.notificationStatus = false
                    setNotificationStatus(false)
                }
                else{
                    setNotificationStatus(previousState)
                }
            }
        })
    }

    fun checkFullscreenNotificationPermission(context: Context, fromDoorbell: Boolean = false) {
        if (checkFullscreenNotificationPermissionShown) {
            return
        }

        // canUseFullScreenIntent exists only from API 34; on older versions nothing is shown.
        if (Build.VERSION.SDK_INT >= 34) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Prompts only when the permission is missing and the user has not chosen don't ask
            // again; fromDoorbell only picks the message text.
            if (!notificationManager.canUseFullScreenIntent() && !SharedPreferenceUtils.dontAskAgainFullscreenIntent) {
                val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                builder.setTitle(R.string.common_permissions_required)

                if (fromDoorbell) {
                    builder.setMessage(context.getString(R.string.fullscreen_permission_doorbell))
                } else {
                    builder.setMessage(context.getString(R.string.fullscreen_permission_default))
                }

                builder.setPositiveButton(
                    R.string.common_confirm
                ) { dialog, which ->
                    val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
                    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.packageName)
                    // Falls back to the general settings screen when no activity handles the
                    // full-screen intent settings action, so startActivity has a target.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        context.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                }
                builder.setNegativeButton(
                    R.string.common_cancel, null
                )
                // Stores the opt-out in preferences so later checks skip the dialog, even in new
                // processes.
                builder.setNeutralButton(
                    R.string.dont_ask_again
                ) { dialog, which ->
                    SharedPreferenceUtils.setDontAskAgainFullscreenIntent()
                }
                builder.show()
                checkFullscreenNotificationPermissionShown = true
            }
        }
    }
}
