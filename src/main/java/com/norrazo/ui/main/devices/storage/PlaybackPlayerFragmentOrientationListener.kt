/*
 * Watches the device's physical tilt. Once the tilt matches the orientation the screen
 * configuration already shows, it stops listening and, one second later, clears any requested
 * orientation so the system decides again.
 */
package com.norrazo.ui.main.devices.storage

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity

class PlaybackPlayerFragmentOrientationListener(private val fragment: PlaybackPlayerFragment, activity: FragmentActivity)
    : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
    override fun onOrientationChanged(orientation: Int) {
        // Angles near 0, 180 and 360 count as upright; every other value counts as sideways,
        // including ORIENTATION_UNKNOWN (-1) when the device lies flat. E.g. 90 with a landscape
        // configuration releases the lock.
        when (orientation) {
            in 0..45, in 135..225, in 315..360 -> {
                if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Disabling before posting keeps later sensor events from queuing more delayed
                    // unlocks.
                    disable()
                    fragment.handler.postDelayed({
                        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }, 1000)
                }
            }
            else -> {
                if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    disable()
                    fragment.handler.postDelayed({
                        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }, 1000)
                }
            }
        }
    }
}
