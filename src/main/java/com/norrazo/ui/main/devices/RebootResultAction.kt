/*
 * Handles the outcome of a reboot request. On success it logs out of the device, sets up live
 * views, marks the device as connecting and shows a toast. It then schedules a follow-up toast
 * after 2 seconds and a login plus live-view setup after 150 seconds. On failure it only shows a
 * general error toast.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.norrazo.R
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.live.LiveRepository

internal class RebootResultAction(private val activity: AdvancedSettingsActivity) :
    (Boolean) -> Unit {
    override fun invoke(succeeded: Boolean) {
        if (succeeded) {
            RaySharpRepository.logout(activity.device)
            LiveRepository.setupLiveViews()
            TUTKRepository.setDeviceConnectionState(
                activity.device,
                ConnectionState.Connecting
            )
            Toast.makeText(
                activity,
                R.string.msg_admin_reboot_device_success_rs,
                Toast.LENGTH_SHORT
            ).show()
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    Toast.makeText(
                        activity,
                        R.string.msg_admin_reboot_device_success_rs_please_wait,
                        Toast.LENGTH_SHORT
                    ).show()
                },
                2000
            )
            // 150000 ms is two and a half minutes. Login is skipped if activity.device is null
            // when this runs.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    activity.device?.let { RaySharpRepository.login(it) }
                    LiveRepository.setupLiveViews()
                },
                150000
            )
        } else {
            Toast.makeText(activity, R.string.general_error, Toast.LENGTH_SHORT).show()
        }
    }
}
