/*
 * Runs as a foreground service that owns a BLEController and drives it from intent extras.
 * onCreate posts the ongoing notification, rebuilds the stored device entries from the saved MAC
 * set and reconnects, so a sticky restart resumes without any intent. onStartCommand then reads
 * the extras in a fixed order. It stores device lists and the subscription type in BLERepository
 * and passes connect, removal, test mode, siren and alert requests to the controller. Test mode,
 * siren and both alert requests take their device from the device_id_extra extra and are skipped
 * without it.
 */
package com.norrazo.ui.ble

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.Messenger

import androidx.core.app.NotificationCompat

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.StartupActivity
import com.norrazo.utilities.Utils

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.system.exitProcess

import timber.log.Timber

class BLEService : Service() {

    companion object {
        const val NEW_LOCATION = "new_location"
        const val EXTRA_BLE_DEVICES: String = "ble_devices"
        const val EXTRA_REMOVE_DEVICE: String = "disconnect_device"
        const val EXTRA_RECONNECT: String = "reconnect"
        const val EXTRA_START_TEST_MODE: String = "start_test_mode"
        const val EXTRA_STOP_TEST_MODE: String = "stop_test_mode"

        const val EXTRA_MESSENGER = "messenger"

        const val TOAST_MESSAGE = "toast_message"
        const val MESSAGE = "message"
        const val CONNECTION_STATE = "connection_state"

        const val EXTRA_BATTERY_LEVEL = "battery_level"

        const val EXTRA_HARDWARE_VERSION = "hardware_version"
        const val EXTRA_FIRMWARE_VERSION = "firmware_version"

        const val EXTRA_SUBSCRIPTION_TYPE = "subscription_type"

        const val EXTRA_FIND_MY_KEYS: String = "find_my_keys"

        const val EXTRA_DISCONNECTION_ALERT = "disconnection_alert"

        const val EXTRA_READ_DISCONNECTION_ALERT = "read_disconnection_alert"

        const val DESTROY_SERVICE: String = "destroy_service"


        const val BLE_SERVICE_ID = 253

        const val BLE_TEST_MODE_DURATION = 60

        const val BUTTON_TRIGGER: String = "button_trigger"

    }

    private var serviceDestroyed = false

    /**
     * Creation time in milliseconds, which checkAlive uses to log uptime.
     */
    private val started = System.currentTimeMillis()

    /**
     * The callback stops this service when the controller asks for a restart, then starts it
     * again.
     */
    private val bleController: BLEController = BLEController(
        context = NorraZoApplication.context
    ) {
        Timber.e("ServiceLogs: Service restart requested")
        stopService(Intent(NorraZoApplication.context, BLEService::class.java))
        NorraZoApplication.context.startForegroundService(Intent(NorraZoApplication.context, BLEService::class.java))
    }

    override fun onCreate() {
        Timber.i("ServiceLogs: created")
        val notificationIntent = Intent(this, StartupActivity::class.java)
        // FLAG_IMMUTABLE is set because Android 12 and later reject a PendingIntent that states no
        // mutability.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val serviceChannel = NotificationChannel(
            "BLEChannel",
            "Personal Alarm Service",
            NotificationManager.IMPORTANCE_HIGH
        )
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(serviceChannel)
        val notification = NotificationCompat.Builder(this, "BLEChannel")
            .setSmallIcon(R.drawable.app_icon_plain)
            .setColor(NorraZoApplication.context.getColor(R.color.main_blue))
            .setContentTitle("Personal Alarm Service")
            .setContentText("Monitoring your Personal Alarm")
            .setContentIntent(pendingIntent)
            .build()
        // startForeground with a service type exists only from Android 10. It must run soon after
        // startForegroundService, which every start path shown here uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.startForeground(
                BLE_SERVICE_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            this.startForeground(BLE_SERVICE_ID, notification)
        }
        // After a sticky restart the intent may be null, so devices are rebuilt from the saved MAC
        // set, each keeping its saved entry (a MAC without one stays bare), and reconnected.
        if (BLERepository.getMacAddressSet().isNotEmpty()) {
            // E.g. MAC set {"M1","M2"} and stored entries {"M1,Alarm"} become {"M1,Alarm","M2"},
            // and entries whose MAC is no longer in the set are dropped.
            BLERepository.setDevices(BLERepository.getMacAddressSet().map { mac ->
                BLERepository.getDevices().firstOrNull { it.split(",").first() == mac } ?: mac
            }.toSet())
            bleController.connect()
        }
    }

    private fun handleCrash(thread: Thread, throwable: Throwable) {
        try {
            Timber.e(throwable)
            val timestamp =
                SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault()).format(Date())
            val crashText = timestamp + "\n" + throwable.toString()
            val writer: FileWriter
            val file = File(
                Utils.getLogDirectory(NorraZoApplication.context),
                "Crash " + timestamp + ".txt"
            )
            writer = FileWriter(file)
            writer.append(crashText)
            writer.flush()
            writer.close()
            this.startForegroundService(Intent(this, BLEService::class.java))
        } catch (exception: IOException) {
            Timber.e(exception)
        }
    }

    /**
     * Returns START_STICKY, so the system may recreate the service with a null intent. Every block
     * below checks the intent for null, and in that case onCreate alone handles reconnecting.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("ServiceLogs: onStart")

        intent?.let {
            it.getStringArrayExtra(EXTRA_BLE_DEVICES)?.let {
                val newDevices = it.toList()
                val oldDevices = BLERepository.getDevices()
                Timber.i("ServiceLogs: onStart - Update BLE List new $newDevices old $oldDevices")
                BLERepository.setDevices(it.toSet())
                // Each entry's first comma field is taken as its MAC; e.g. ["M1,Alarm","M2"]
                // stores {"M1","M2"}.
                BLERepository.setMacAddressSet(it.map { device -> device.split(",").first() }.toSet())
                // An empty list clears both stores first, and then destroyService ends the
                // process, so no later extra in this intent is handled.
                if (it.isEmpty()) {
                    destroyService()
                }
            }
        }

        intent?.let {
            it.getStringExtra(EXTRA_REMOVE_DEVICE)?.let {
                Timber.i("ServiceLogs: onStart - Removing Device $it")
                // Only the MAC set loses the device. Its stored entry stays until the next
                // onCreate, which rebuilds the entries from the MAC set when any MAC remains.
                BLERepository.removeMacAddress(it)
                bleController.close(it)
            }
        }

        // The typed getParcelableExtra exists from Android 13. On older versions the extra is read
        // untyped, and a value that is not a Messenger gives null.
        val messenger: Messenger? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(
                    EXTRA_MESSENGER,
                    Messenger::class.java
                )
            } else {
                intent?.extras?.get(EXTRA_MESSENGER) as? Messenger
            }
        messenger?.let {
            Timber.i("ServiceLogs: onStart - Messenger $it")
            bleController.setMessenger(it)
        }

        intent?.let {
            val reconnect = it.getBooleanExtra(EXTRA_RECONNECT, false)
            Timber.i("ServiceLogs: onStart - Reconnect $reconnect")
            if (reconnect) {
                bleController.connect()
            }
        }

        intent?.let {
            val startTestMode = it.getBooleanExtra(EXTRA_START_TEST_MODE, false)
            // Without a device id, the start flag is ignored.
            val deviceId = it.getStringExtra("device_id_extra")
            deviceId?.let {
                if (startTestMode) {
                    bleController.startTestMode(deviceId)
                }
            }
        }

        intent?.let {
            val stopTestMode = it.getBooleanExtra(EXTRA_STOP_TEST_MODE, false)
            if (stopTestMode) {
                bleController.stopTestMode()
            }
        }

        intent?.let {
            // -1 marks the extra as absent. A value of 1 turns the siren on and any other
            // non-negative value turns it off; e.g. 0 calls setSiren(id, false).
            val findMyKeysState = it.getIntExtra(EXTRA_FIND_MY_KEYS, -1)
            val deviceId = it.getStringExtra("device_id_extra")
            deviceId?.let {
                if (findMyKeysState >= 0) {
                    bleController.setSiren(deviceId, findMyKeysState == 1)
                }
            }
        }

        intent?.let {
            // Uses the same encoding as the siren extra: 1 enables the alert, and 0 or any other
            // non-negative value disables it.
            val disconnectionAlertState = it.getIntExtra(EXTRA_DISCONNECTION_ALERT, -1)
            val deviceId = it.getStringExtra("device_id_extra")
            deviceId?.let {
                if (disconnectionAlertState >= 0) {
                    bleController.setDisconnectionAlert(deviceId, disconnectionAlertState == 1)
                }
            }
        }

        // destroyService calls exitProcess, so the extras after this block are never handled when it is
        // set.
        intent?.let {
            if (it.getBooleanExtra(DESTROY_SERVICE, false)) {
                serviceDestroyed = true
                destroyService()
            }
        }
        intent?.let {
            // Stored only when present, so an intent without it keeps the saved type.
            val subscriptionType = it.getStringExtra(EXTRA_SUBSCRIPTION_TYPE)
            if (subscriptionType != null) {
                BLERepository.setSubscriptionType(subscriptionType)
            }
        }
        intent?.let {
            val readDisconnectionAlertState =
                it.getBooleanExtra(EXTRA_READ_DISCONNECTION_ALERT, false)
            val deviceId = it.getStringExtra("device_id_extra")
            deviceId?.let {
                if (readDisconnectionAlertState) {
                    bleController.readDisconnectionAlert(deviceId)
                }
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Releases the controller, then ends the whole process with status 0, so onDestroy does not
     * run and nothing after this call executes.
     */
    fun destroyService() {
        bleController.destroy()
        exitProcess(0)
    }

    /**
     * Runs on a normal stop, including the restart path in the bleController callback, which stops
     * this instance before starting a new one.
     */
    override fun onDestroy() {
        bleController.destroy()
    }

    /**
     * Each run logs the whole minutes since creation, schedules itself again one minute later on a
     * new Timer, then has the controller log its GATT state; e.g. 150000 ms elapsed logs 2
     * minutes.
     */
    fun checkAlive() {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                Timber.i("ServiceLogs: Service still alive ${(System.currentTimeMillis() - started) / (60 * 1000)} minutes")
                checkAlive()
                bleController.logGatt()
            }
        }, 1 * 60 * 1000)
    }
}
