/*
 * Hosts the device settings screen laid out by activity_device_settings_cloud_api. When the screen
 * is created, it reads the Device it configures from the launching intent.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.norrazo.R
import com.norrazo.network.models.devices.Device

class DeviceSettingsCloudAPIActivity : AppCompatActivity() {
    /**
     * Stays null only until onCreate fills it from the intent.
     */
    private var device: Device? = null
    private var edited: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_cloud_api)
        // The extra key is this class's simple name, so the caller must store the Device under
        // that same key. If the extra is absent, !! throws NullPointerException and onCreate
        // fails.
        device = intent.getParcelableExtra<Device>(javaClass.simpleName)!!
    }
    companion object {
        private const val SIREN = "Siren"
        private const val SIREN_DURATION = "SirenDuration"
        private const val SPEAKER_VOLUME = "SpeakerVolume"
        private const val CHIME_TYPE = "ChimeType"
        private const val OFF = 0
        private const val ON = 1
        private const val SIREN_DURATION_MIN = 1
        private const val SIREN_DURATION_MID = 2
        private const val SIREN_DURATION_MAX = 3
        private const val SIREN_DURATION_HIGH = 3
        private const val SIREN_DURATION_OFF = 0
        private const val CHIME_TYPE_0 = 0
        private const val CHIME_TYPE_1 = 1
        private const val CHIME_TYPE_2 = 2
        private const val CHIME_TYPE_3 = 3
    }
}
