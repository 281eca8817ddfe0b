/*
 * Flips the hosting activity between portrait and landscape by setting its requested orientation,
 * based on the Configuration the action was built with. With system auto-rotation on, it requests
 * plain landscape or portrait; with auto-rotation off, it requests the USER_ variants.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings

import com.norrazo.ui.compose.findActivity

class ToggleOrientationAction(private val context: Context, private val configuration: Configuration) : () -> Unit {
    override fun invoke() {
        val isAutoRotationEnabled = Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION
        ) == 1

        // Any orientation other than portrait, undefined included, switches to portrait; if
        // findActivity returns null, nothing changes.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            context.findActivity()?.requestedOrientation = if (isAutoRotationEnabled) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
        } else {
            context.findActivity()?.requestedOrientation = if (isAutoRotationEnabled) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            }
        }
    }
}
