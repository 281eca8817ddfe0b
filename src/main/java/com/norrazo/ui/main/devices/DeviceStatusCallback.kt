/*
 * Handles the result of a device status request by switching the device settings screen between an
 * offline layout and a normal one. A sleeping or offline status clears the passed Device's
 * configs, hides the configuration sections, shows the status as off in red and shows the
 * reconnect button. Any other status hides reconnect, unless the device's RTSP URL is "offline".
 * It changes activity views directly, so it must be delivered on the main thread.
 */
package com.norrazo.ui.main.devices

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.status.DeviceStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceStatusCallback(
    private val device: Device,
    private val activity: OldDeviceSettingsActivity
) : Callback<DeviceStatus> {

    /**
     * A network failure is only logged, and the screen keeps its current state.
     */
    override fun onFailure(call: Call<DeviceStatus>, t: Throwable) {
        Timber.e(t)
    }

    override fun onResponse(call: Call<DeviceStatus>, response: Response<DeviceStatus>) {
        // An unsuccessful HTTP code or a null body falls through without changing any view.
        if (response.isSuccessful) {
            val deviceStatus = response.body()
            if (deviceStatus != null) {
                Timber.i("Wake Status - getDeviceWakeupStatus: " + device.name + " " + deviceStatus)
                // Check whether device is offline or sleeping
                if (deviceStatus.deviceStatus == "OnlineWayToSleep" ||
                    deviceStatus.deviceStatus == "Offline" ||
                    deviceStatus.deviceStatus == "OnlineAsleep"
                ) {
                    // The Device passed in is changed in place, so the caller's object loses its
                    // system and media configs too.
                    device.systemConfig = null
                    device.mediaConfig = null
                    activity.findViewById<LinearLayout>(R.id.device_settings_camera).visibility = View.GONE
                    activity.findViewById<View>(R.id.device_settings_camera_separator).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.device_settings_motion).visibility = View.GONE
                    activity.findViewById<View>(R.id.device_settings_motion_separator).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.device_settings_fr).visibility = View.GONE
                    activity.findViewById<View>(R.id.device_settings_fr_separator).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.device_settings_motion_mask).visibility =
                        View.GONE
                    activity.findViewById<View>(R.id.device_settings_motion_mask_separator).visibility =
                        View.GONE
                    activity.findViewById<View>(R.id.device_settings_wifi_signal_separator).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.device_settings_timezone_container).visibility =
                        View.GONE
                    // The status text is set twice through separate lookups: first its text, then
                    // a red background tint.
                    activity.findViewById<TextView>(R.id.device_settings_status_value).setText(R.string.bt_off)
                    activity.findViewById<TextView>(R.id.device_settings_status_value).backgroundTintList =
                        ContextCompat.getColorStateList(
                            activity,
                            R.color.red_bg
                        )
                    activity.findViewById<Button>(R.id.device_settings_reconnect).visibility =
                        View.VISIBLE
                    // Returning here skips the branch below, so reconnect stays visible for these
                    // three statuses.
                    return
                } else if (device.tutkInfo?.rtspUrl != "offline") {
                    activity.findViewById<Button>(R.id.device_settings_reconnect).visibility =
                        View.GONE
                }
            }
        }
    }
}
