/*
 * Sets up the process when it starts: it picks logging and the cloud mode from the build type,
 * initializes repositories, jobs and the notification channel, and registers the Bluetooth and
 * Location receivers. The companion object stores the Application in application, which context
 * reads, so the companion helpers work only after onCreate has assigned it. Each BLE helper builds
 * an Intent for BLEService carrying command extras and delivers it with startForegroundService, so
 * the service gets each command in onStartCommand. The companion also holds process-wide flags and
 * timestamps.
 */
package com.norrazo

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.lifecycle.ProcessLifecycleOwner
import com.evernote.android.job.JobManager
import com.norrazo.backgroundjobs.BackgroundEnableDVRPushJobCreator
import com.norrazo.backgroundjobs.BackgroundNotificationJobCreator
import com.norrazo.interfaces.AppLifecycleListener
import com.norrazo.notifications.BLENotification
import com.norrazo.repositories.RenberixRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.ble.BLEService
import com.norrazo.utilities.FileLoggingTree
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import timber.log.Timber

@ExperimentalStdlibApi
class NorraZoApplication : Application() {

    /**
     * Receivers are created lazily, the first time registerReceiver below reads them, and that
     * same instance is the one registered.
     */
    private val bluetoothBroadcastReceiver: BroadcastReceiver by lazy {
        BluetoothBroadcastReceiver()
    }
    private val locationBroadcastReceiver: BroadcastReceiver by lazy {
        LocationBroadcastReceiver(this)
    }

    /**
     * Runs on the main thread. LocationBroadcastReceiver clears it and then posts a 500 ms delayed
     * reconnect, so several location changes within that window lead to a single startBLEService
     * call.
     */
    internal val locationBroadcastHandler by lazy { Handler(Looper.getMainLooper()) }

    private val lifeCycleListener: AppLifecycleListener by lazy {
        AppLifecycleListener()
    }

    override fun onCreate() {
        super.onCreate()
        // This is assigned before anything else so that context and the companion helpers work for
        // every call that follows.
        application = this
        // prodDebug and debug fill in the cloud mode only when none is stored, so a mode picked
        // earlier is kept. qa and release always overwrite it. Any other build type plants no log
        // trees and leaves the mode unchanged.
        when (BuildConfig.BUILD_TYPE) {
            "prodDebug" -> {
                registerActivityLifecycleCallbacks(LoggingActivityLifecycleCallbacks())
                Timber.plant(Timber.DebugTree())
                Timber.plant(FileLoggingTree())
                if (SharedPreferenceUtils.getCloudMode() == null) {
                    SharedPreferenceUtils.setCloudMode("prod")
                }
            }
            "debug" -> {
                registerActivityLifecycleCallbacks(LoggingActivityLifecycleCallbacks())
                Timber.plant(Timber.DebugTree())
                Timber.plant(FileLoggingTree())
                if (SharedPreferenceUtils.getCloudMode() == null) {
                    SharedPreferenceUtils.setCloudMode("qa")
                }
            }
            "qa" -> SharedPreferenceUtils.setCloudMode("qa")
            "release" -> SharedPreferenceUtils.setCloudMode("prod")
        }

        RenberixRepository.initialize(applicationContext)
        // The listener gets process-wide foreground and background changes rather than
        // per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleListener)

        // The license key, read from string resources, is handed over before
        // TUTKRepository.initialize runs.
        setTutkLicenseKey()
        TUTKRepository.initialize()
        BLENotification.createNotificationChannel()
        // create must come before instance(), which returns the manager built here.
        JobManager.create(this).addJobCreator(BackgroundNotificationJobCreator())
        JobManager.instance().addJobCreator(BackgroundEnableDVRPushJobCreator())

        // These are registered on the Application, so they are tied to the process rather than to
        // any activity.
        registerReceiver(
            bluetoothBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        registerReceiver(
            locationBroadcastReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }

    private fun setTutkLicenseKey() {
        TUTKRepository.setTutkLicenseKey(getString(R.string.tutk_license_key))
    }

    companion object {

        /**
         * Renames the JVM setter so it does not clash with setInPairingActivity below, which has
         * the same JVM signature.
         */
        @set:JvmName("inPairingActivity")
        var inPairingActivity: Boolean = false

        fun setInPairingActivity(inPairingActivity: Boolean) {
            this.inPairingActivity = inPairingActivity
        }

        /**
         * The renamed JVM getter avoids a clash with getContext below. Reading it before onCreate
         * throws, because application is still uninitialized.
         */
        @get:JvmName("applicationContext")
        val context: Context
            get() = application.applicationContext

        fun getContext(): Context = context

        /**
         * Start the BLE Service for ble communication.
         *
         */
        fun startBLEService(
            reconnect: Boolean? = null,
            bleDevices: Array<String>? = null,
            messenger: Messenger? = null,
        ) {
            // Every argument defaults to null and is still written as an extra, so the Intent
            // carries all three keys even when no value is given.
            val context = this.context
            val startBLEServiceIntent =
                Intent(context, BLEService::class.java).apply {
                    putExtra("reconnect", reconnect)
                    putExtra("ble_devices", bleDevices)
                    putExtra("messenger", messenger)
                }

            // With startForegroundService, the started service must call startForeground soon
            // after it starts, or the system raises an error.
            context.startForegroundService(startBLEServiceIntent)
        }

        /**
         * Stop the BLE Service.
         *
         */
        fun stopBLEService() {
            val context = this.context

            val stopServiceIntent =
                Intent(context, BLEService::class.java).apply {
                    putExtra("destroy_service", true)
                }
            context.startForegroundService(stopServiceIntent) // make sure we run onStartCommand
            context.stopService(stopServiceIntent) // stop service
        }

        /**
         * Call this to disconnect from BLE device
         * @param deviceId e.g. "111TESTDEVICE_00" or "000NVR123456_00"
         */
        fun disconnectBLEDevice(deviceId: String) {
            val context = this.context

            // Remove the "_00" postfix chars from the device name.
            val deviceIdTrimmed = deviceId.replace("_00", "")
            // replace drops every "_00" in the string, not only a trailing one. "000NVR123456_00"
            // becomes "000NVR123456", and "A_00B_00" becomes "AB".
            val disconnectBLEDeviceIntent =
                Intent(context, BLEService::class.java).apply {
                    putExtra("disconnect_device", deviceIdTrimmed)
                }
            context.startForegroundService(disconnectBLEDeviceIntent)
        }

        /**
         * Set the app into test mode
         *
         * @param deviceId e.g. "111TESTDEVICE_00", -- target device
         */
        fun startBLETestMode(deviceId: String?) {
            val context = this.context

            val startTestModeIntent =
                Intent(context, BLEService::class.java).apply {
                    putExtra("start_test_mode", true)
                    putExtra("device_id_extra", deviceId)
                }
            context.startForegroundService(startTestModeIntent)
        }

        /**
         * Set the app test mode off.
         */
        fun stopBLETestMode() {
            val context = this.context

            val startTestModeIntent =
                Intent(context, BLEService::class.java).apply {
                    // Sends only the stop_test_mode flag, with no device id, unlike
                    // startBLETestMode.
                    putExtra("stop_test_mode", true)
                }
            context.startForegroundService(startTestModeIntent)
        }

        /**
         * Initiate the find my keys request.
         *
         * @param deviceId e.g. "111TESTDEVKEY_00", -- target device
         * @param turnOn Determines if we wish to start / stop finding our keys
         */
        fun findMyKeys(deviceId: String?, turnOn: Boolean) {
            val context = this.context

            val findMyKeysIntent =
                Intent(context, BLEService::class.java).apply {
                    // turnOn is sent as an Int, 1 for true and 0 for false, not as a Boolean
                    // extra.
                    putExtra("find_my_keys", if (turnOn) 1 else 0)
                    putExtra("device_id_extra", deviceId) // trigger the request
                }
            context.startForegroundService(findMyKeysIntent)
        }

        /**
         * This method indicates an act of reading the current Disconnection Alert status from the
         * key fob in FindMe service.
         * @param deviceId e.g. "111TESTDEVKEY_00", -- target device*
         */
        fun getDisconnectionAlert(deviceId: String?) {
            val context = this.context
            val intent =
                Intent(context, BLEService::class.java).apply {
                    putExtra("read_disconnection_alert", true)
                    putExtra("device_id_extra", deviceId)
                }
            context.startForegroundService(intent)
        }

        /**
         * Enable or disable the disconnection alerts in FindMe Service.
         *
         * @param deviceId e.g. "111TESTDEVKEY_00", -- target device*
         * @param turnOn Determines if we wish to enable / disable the disconnection alert
         */
        fun setDisconnectionAlert(deviceId: String?, turnOn: Boolean) {
            val context = this.context

            val intent =
                Intent(context, BLEService::class.java).apply {
                    // Uses the same 1/0 Int encoding as findMyKeys, under the key
                    // disconnection_alert.
                    putExtra("disconnection_alert", if (turnOn) 1 else 0)
                    putExtra("device_id_extra", deviceId)
                }
            context.startForegroundService(intent)
        }

        /**
         * Set the current user's subscription type as indicated in the product.
         *
         * @param subscriptionType SubscriptionType,
         */
        fun setSubscriptionType(subscriptionType: SubscriptionType) {
            val context = this.context
            val intent =
                Intent(context, BLEService::class.java).apply {
                    // Sends the enum constant's name as a String, so renaming a SubscriptionType
                    // constant changes what the service receives.
                    putExtra("subscription_type", subscriptionType.name)
                }
            context.startForegroundService(intent)
        }

        /**
         * Set when the class is first initialized, in epoch milliseconds. connectTime and
         * connectOkTime start at 0.
         */
        var onCreateTime: Long = System.currentTimeMillis()
        var connectTime: Long = 0L
        var connectOkTime: Long = 0L

        /**
         * Starts as true, so any code that reads it before an update treats the app as being in
         * the background.
         */
        var appIsInBackground: Boolean = true

        /**
         * Renames the setter in the same way as inPairingActivity, here to avoid a clash with
         * setShowModeGuide.
         */
        @set:JvmName("showModeGuide")
        var isShowModeGuide = true

        fun setShowModeGuide(showModeGuide: Boolean) {
            isShowModeGuide = showModeGuide
        }

        lateinit var application: Application
    }
}
