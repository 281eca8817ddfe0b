/*
 * Watches device tilt while the playback screen holds a fixed orientation, and once the physical
 * angle matches the current configuration it stops listening and gives orientation control back to
 * the system after one second. Angles of 0–45, 135–225 and 315–360 degrees count as upright
 * (portrait); all others, including the -1 reported when the device lies flat, count as landscape.
 */
package com.norrazo.ui.main.playback.players

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Handler
import android.view.OrientationEventListener

class PlaybackOrientationListener(private val activity: RSPlaybackPlayerActivity) :
    OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {

    override fun onOrientationChanged(orientation: Int) {
        if (orientation in 0..45 || orientation in 135..225 || orientation in 315..360) {
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // disable() comes first so later readings cannot queue more delayed resets.
                disable()
                val handler = Handler()
                handler.postDelayed({
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }, 1000)
            }
        } else if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            disable()
            val handler = Handler()
            handler.postDelayed({ activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }, 1000)
        }
    }
}
