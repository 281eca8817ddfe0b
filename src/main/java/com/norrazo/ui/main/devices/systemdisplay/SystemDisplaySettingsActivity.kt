/*
 * Shows a recorder's on-screen display settings in Compose and picks the RS or LS content by
 * device type. The device is read lazily from the intent and passed to the view model factory, so
 * both are created on first use inside setContent.
 */
package com.norrazo.ui.main.devices.systemdisplay

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.utilities.DeviceTypes

/**
 * On-screen display settings of a recorder (RS or LS), opened from the advanced settings with the
 * device under "device_extra"; the view model is picked by [SystemDisplayViewModel.Factory].
 */
class SystemDisplaySettingsActivity : AppCompatActivity() {

    /**
     * A missing extra, or one of another type, gives null instead of throwing.
     */
    private val device: Device? by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }

    private val systemViewModel: SystemDisplayViewModel by lazy {
        ViewModelProvider(this, SystemDisplayViewModel.Factory(device))[SystemDisplayViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            NorraZoSurface {
                Column {
                    AppBar(title = stringResource(R.string.advanced_settings_display_title), onBackClick = { finish() })
                    // Any type that is not RS, including a null device, gets the LS settings.
                    if (DeviceTypes.isRSDVR(device?.type)) RSSystemSettings(device, systemViewModel)
                    else LSSystemSettings(systemViewModel)
                }
            }
        }
    }
}
