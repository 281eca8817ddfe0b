/*
 * Shows a device's firmware-update screen. It asks the server whether an over-the-air update
 * exists, shows the result and the release notes, and lets the user start the upgrade through a
 * local command call. onCreate reads the Device from the intent and calls getOTAInfo. The response
 * sets hasNewUpdate and updateURL, and updateDevice later sends that URL. For battery-powered
 * devices, repository updates feed showBatteryWakeStatus, which acts only once hasNewUpdate is
 * true. Every callback rewrites the same button, image and message views, so the last callback to
 * run decides the button's label and click action.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.norrazo.R
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.FirmwareUpgradeInfo
import com.norrazo.network.models.devices.GetOTAInfoResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ToolbarUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsUpdateActivity : AppCompatActivity() {

    /**
     * Set once in onCreate and read by every callback for its name, id, type, wake status and
     * local command port.
     */
    private lateinit var device: Device
    /**
     * Becomes true only in the update-available branch of the OTA response and is never reset. It
     * gates showBatteryWakeStatus.
     */
    private var hasNewUpdate = false
    /**
     * Copied from the OTA response and passed unchanged to upgradeFirmware. It is null until an
     * available update has been reported.
     */
    private var updateURL: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_update)

        // The extra key is this class's simple name, so callers must use the same key. The !!
        // throws if the extra is missing, which ends onCreate.
        device = intent.getParcelableExtra<Device>(javaClass.simpleName)!!

        ToolbarUtils.setHeader(
            device.type,
            this,
            findViewById<ImageView>(R.id.device_settings_update_header_image),
            findViewById<TextView>(R.id.device_settings_update_header_title),
            device.name
        )

        ToolbarUtils.setOffsetChangeListener(
            findViewById<AppBarLayout>(R.id.device_settings_update_app_bar),
            findViewById<ConstraintLayout>(R.id.device_settings_update_toolbar_container)
        )

        findViewById<ImageView>(R.id.device_settings_update_toolbar_back).setOnClickListener { onBackPressed() }

        // The check starts before the observer is registered. Any wake-status emission that
        // arrives before the response is dropped by the hasNewUpdate guard.
        getOTAInfo()

        // battery powered devices follow their wake status updates
        if (DeviceTypes.isBatteryPowered(device.type)) {
            // Registered with this activity as owner. On each emission the device is looked up by
            // deviceId. If it is absent from the list, or the list is null, the button is left as
            // it is.
            OldMainRepository.deviceDetails.observe(this) { deviceDetails ->
                val deviceDetail = deviceDetails?.deviceList?.firstOrNull { device.deviceId == it.deviceId }
                if (deviceDetail != null) {
                    showBatteryWakeStatus(deviceDetail.wakeStatus)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide when leaving, including when the OK and Done buttons call this
        // method.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Reads the text at releaseNoteUrl line by line on a new thread, then writes it to the view on
     * the UI thread. Each line gets a trailing newline, so lines "A" and "B" become "A\nB\n". If
     * the URL is null or any step throws, the error is logged. Whatever lines were read before the
     * failure are shown, and an empty list yields empty text.
     */
    private fun showReleaseNote(note:TextView, releaseNoteUrl: String?) {
        Thread {
            val strings: MutableList<String> = ArrayList()
            try {
                val u = URL(releaseNoteUrl)
                val conn = u.openConnection() as HttpURLConnection
                // Allows 60000 ms, which is 60 seconds, to establish the connection.
                conn.connectTimeout = 60000
                var inString: String?
                val `in` = BufferedReader(InputStreamReader(conn.inputStream))
                // The assignment inside also() lets the condition both store the line and test it.
                // readLine returns null at end of stream, which ends the loop.
                while (`in`.readLine().also { inString = it } != null) {
                    strings.add(inString!!)
                }
                `in`.close()
            } catch (e: Exception) {
                Timber.e(e, "showReleaseNote")
            }
            // View properties are changed only on the main thread, so the joined text is posted
            // there.
            runOnUiThread {
                var finalString = ""
                for(inString in strings) {
                    Timber.d("in strings: " + inString)
                    val tempString = inString
                    finalString += "$tempString\n"
                }
                note.text = finalString
            }
        }.start()
    }

    /**
     * Puts the screen into its checking state, then requests OTA info for this deviceId. It is
     * called from onCreate and from every Retry button. Retrofit's enqueue on Android runs these
     * callbacks on the main thread, so they touch views directly.
     */
    private fun getOTAInfo() {
        TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
        findViewById<ProgressBar>(R.id.device_settings_update_progress).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.device_settings_update_image).visibility = View.GONE
        findViewById<Button>(R.id.device_settings_update_button).visibility = View.GONE
        findViewById<TextView>(R.id.device_settings_update_progress_message)
            .setText(R.string.device_settings_checking_for_update)

        val cameraRetrofitService = getDeviceRetrofitService()
        val cameraOTACall = cameraRetrofitService.getOTAInfo(device.deviceId)
        cameraOTACall.enqueue(object : Callback<GetOTAInfoResponse> {
            override fun onFailure(call: Call<GetOTAInfoResponse>, t: Throwable) {
                Timber.e("Get OTA Info failed ${device.name} $t")
                // Returns without touching views when the container cannot be found.
                findViewById<CoordinatorLayout>(R.id.device_settings_update_container) ?: return
                TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
                findViewById<ProgressBar>(R.id.device_settings_update_progress).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.device_settings_update_image).visibility = View.VISIBLE
                findViewById<Button>(R.id.device_settings_update_button).visibility = View.VISIBLE
                // A network failure turns the main button into Retry, which reruns this whole
                // check.
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.common_retry)
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { getOTAInfo() }
                findViewById<ImageView>(R.id.device_settings_update_image)
                    .setImageDrawable(ContextCompat.getDrawable(this@DeviceSettingsUpdateActivity, R.drawable.ic_error))
                findViewById<ImageView>(R.id.device_settings_update_image).imageTintList = ContextCompat.getColorStateList(this@DeviceSettingsUpdateActivity, R.color.red_bg)
            }

            override fun onResponse(call: Call<GetOTAInfoResponse>, response: Response<GetOTAInfoResponse>) {
                Timber.i("Get OTA Info response ${device.name} ${response.body()}")
                TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
                findViewById<ProgressBar>(R.id.device_settings_update_progress).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.device_settings_update_image).visibility = View.VISIBLE
                findViewById<Button>(R.id.device_settings_update_button).visibility = View.VISIBLE

                // isAvailable is null when the body is null, for example on an unsuccessful HTTP
                // status. That case falls to the else branch and is handled like a failure with
                // Retry.
                when (response.body()?.isAvailable) {
                    true -> {
                        hasNewUpdate = true
                        updateURL = response.body()?.url
                        findViewById<CardView>(R.id.device_settings_update_info_container).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.device_settings_update_progress_message).setText(R.string.msg_please_update)

                        val textView: TextView = findViewById(R.id.device_settings_update_release_note)
                        // The release note loads in the background, so the note card may show
                        // empty text until the download finishes.
                        showReleaseNote(textView, response.body()?.releaseNoteURL)


                        // The button's role is chosen three ways. Battery-powered devices hand it
                        // to showBatteryWakeStatus. Devices whose rtspUrl is null or exactly
                        // "offline" get a Done button that closes the screen. All other devices
                        // get an Update button that calls updateDevice.
                        if (DeviceTypes.isBatteryPowered(device.type)) {
                            findViewById<TextView>(R.id.device_settings_update_button_text).visibility = View.GONE
                            // Uses the wake status carried in the intent's Device. Later observer
                            // emissions replace this button state.
                            showBatteryWakeStatus(device.wakeStatus)
                        } else if (device.tutkInfo?.rtspUrl == null || device.tutkInfo?.rtspUrl == "offline") {
                            findViewById<TextView>(R.id.device_settings_update_button_text).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.device_settings_update_offline)
                            findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_done)
                            findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { finish() }
                        } else {
                            findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_update)
                            findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { updateDevice() }
                        }

                        // Uses the same ic_error icon as the failure states, tinted main_blue
                        // instead of red_bg.
                        findViewById<ImageView>(R.id.device_settings_update_image)
                            .setImageDrawable(ContextCompat.getDrawable(this@DeviceSettingsUpdateActivity, R.drawable.ic_error))
                        findViewById<ImageView>(R.id.device_settings_update_image).imageTintList = ContextCompat.getColorStateList(this@DeviceSettingsUpdateActivity, R.color.main_blue)
                    }

                    false -> {
                        // No update is available: the button becomes OK and leaves the screen.
                        findViewById<Button>(R.id.device_settings_update_button).setText(R.string.common_ok)
                        findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { onBackPressed() }
                        findViewById<ImageView>(R.id.device_settings_update_image)
                            .setImageDrawable(ContextCompat.getDrawable(this@DeviceSettingsUpdateActivity, R.drawable.ic_check))
                        findViewById<ImageView>(R.id.device_settings_update_image).imageTintList = ContextCompat.getColorStateList(this@DeviceSettingsUpdateActivity, R.color.main_blue)
                        findViewById<TextView>(R.id.device_settings_update_progress_message).setText(R.string.msg_no_update_available)
                    }

                    else -> {
                        // Covers a null body. The button becomes Retry, but the progress message
                        // still reads "checking".
                        findViewById<Button>(R.id.device_settings_update_button).setText(R.string.common_retry)
                        findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { getOTAInfo() }
                        findViewById<ImageView>(R.id.device_settings_update_image)
                            .setImageDrawable(ContextCompat.getDrawable(this@DeviceSettingsUpdateActivity, R.drawable.ic_error))
                        findViewById<ImageView>(R.id.device_settings_update_image).imageTintList = ContextCompat.getColorStateList(this@DeviceSettingsUpdateActivity, R.color.red_bg)
                    }
                }
            }
        })
    }

    /**
     * Swaps the button for a spinner and sends updateURL to the device's local command port.
     * FOURTIFY devices use the overload that also takes deviceId. The button's label and click
     * action are not changed here, so failures leave the earlier Update action available again.
     */
    private fun updateDevice() {
        TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
        findViewById<Button>(R.id.device_settings_update_button).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.device_settings_update_button_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.device_settings_update_button_text).visibility = View.GONE

        val tutkLocalCallUpdate: Call<TUTKGeneralResponse> = if (device.type == DeviceTypes.FOURTIFY) {
            TUTKRetrofitServiceHelper.upgradeFirmware(updateURL, device.tutkInfo?.localCommandPort, device.deviceId)
        } else {
            TUTKRetrofitServiceHelper.upgradeFirmware(updateURL, device.tutkInfo?.localCommandPort)
        }

        tutkLocalCallUpdate.enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                Timber.e("Update firmware failed ${device.name} $t")
                // Same early return as in getOTAInfo when the container is not found.
                findViewById<CoordinatorLayout>(R.id.device_settings_update_container) ?: return
                TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
                findViewById<Button>(R.id.device_settings_update_button).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.device_settings_update_button_progress).visibility = View.GONE
                findViewById<TextView>(R.id.device_settings_update_button_text).visibility = View.VISIBLE
                // A transport failure shows the admin failure message and restores the button with
                // its previous action.
                findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.msg_admin_action_fail)
            }

            override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                Timber.i("Update firmware response ${device.name} ${response.body()}")
                TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
                findViewById<Button>(R.id.device_settings_update_button).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.device_settings_update_button_progress).visibility = View.GONE
                findViewById<TextView>(R.id.device_settings_update_button_text).visibility = View.VISIBLE

                // Only a result equal to "success" counts. A null body or any other value goes to
                // the else branch.
                if (response.body()?.result == "success") {
                    findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_done)
                    findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { onBackPressed() }
                    findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.device_settings_update_started)
                    // If the device is in the repository's cached list, its firmwareUpgradeInfo is
                    // replaced with a newly constructed FirmwareUpgradeInfo. If it is not there,
                    // nothing changes.
                    val listedDevice = OldMainRepository.deviceList?.find { it.deviceId == device.deviceId }
                    listedDevice?.firmwareUpgradeInfo = FirmwareUpgradeInfo()
                } else {
                    // The reason is tested for "low" before "progress", so a reason containing
                    // both shows the battery message. A null reason gives the generic
                    // upgrade-failure text.
                    if (response.body()?.reason?.contains("low") == true) {
                        findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.device_settings_update_battery_low)
                    } else if (response.body()?.reason?.contains("progress") == true) {
                        // Only this failure case changes the button to Done. The other failure
                        // cases keep it able to retry.
                        findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.firmware_upgrade_in_progress)
                        findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_done)
                        findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { onBackPressed() }
                    } else {
                        findViewById<TextView>(R.id.device_settings_update_button_text).setText(R.string.notification_fw_upgrade_fail)
                    }
                }
            }
        })
    }

    /**
     * Maps a wake status to the button's label, tint and click action. It does nothing until an
     * update is known to exist. Only "OnlineAwake" enables the update action. Every other status
     * clears the click listener and shows the battery spinner.
     */
    private fun showBatteryWakeStatus(wakeStatus: String?) {
        if (!hasNewUpdate) return

        TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_update_container))
        when (wakeStatus) {
            "OnlineWaking" -> {
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.wake_status_waking_title)
                findViewById<Button>(R.id.device_settings_update_button).backgroundTintList = ContextCompat.getColorStateList(this, R.color.gray)
                // Passing null removes the listener, so tapping the gray button does nothing while
                // the device wakes.
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener(null)
                findViewById<ProgressBar>(R.id.device_settings_update_button_battery_progress).visibility = View.VISIBLE
            }

            "OnlineAwake" -> {
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_update)
                findViewById<Button>(R.id.device_settings_update_button).backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
                // The device is awake, so the button becomes Update and starts the upgrade.
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener { updateDevice() }
                findViewById<ProgressBar>(R.id.device_settings_update_button_battery_progress).visibility = View.GONE
            }

            "OnlineWayToSleep" -> {
                // "OnlineWayToSleep" shows the same asleep label as "OnlineAsleep".
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.wake_status_asleep_title)
                findViewById<Button>(R.id.device_settings_update_button).backgroundTintList = ContextCompat.getColorStateList(this, R.color.gray)
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener(null)
                findViewById<ProgressBar>(R.id.device_settings_update_button_battery_progress).visibility = View.VISIBLE
            }

            "OnlineAsleep" -> {
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.wake_status_asleep_title)
                findViewById<Button>(R.id.device_settings_update_button).backgroundTintList = ContextCompat.getColorStateList(this, R.color.gray)
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener(null)
                findViewById<ProgressBar>(R.id.device_settings_update_button_battery_progress).visibility = View.VISIBLE
            }

            else -> {
                // OFF
                findViewById<Button>(R.id.device_settings_update_button).setText(R.string.bt_off)
                findViewById<Button>(R.id.device_settings_update_button).backgroundTintList = ContextCompat.getColorStateList(this, R.color.red_bg)
                findViewById<Button>(R.id.device_settings_update_button).setOnClickListener(null)
                findViewById<ProgressBar>(R.id.device_settings_update_button_battery_progress).visibility = View.VISIBLE
            }
        }
    }
}
