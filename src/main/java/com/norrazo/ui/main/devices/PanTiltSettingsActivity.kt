/*
 * Edits the pan and tilt speeds of one camera, or of one recorder channel. The view model is
 * initialized from the intent before any content is set. Each speed slider shows its saved
 * LiveData value until the user drags. The drag position is kept locally, and only the final
 * position is saved through the view model. A link to the preset list appears only for device
 * types that have presets.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.utilities.Utils

/**
 * Pan and tilt speeds of a pan-tilt camera (or a recorder channel under "channel_number_extra"),
 * read from and saved to the device through [PanTiltSettingsViewModel]; links to the presets.
 */
class PanTiltSettingsActivity : AppCompatActivity() {

    /**
     * This is null when the extra is missing or is not a Device; the view model receives it as it
     * is.
     */
    private val device by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }
    /**
     * The view model is scoped to this activity, so it survives configuration changes along with
     * its loaded speeds.
     */
    private val viewModel by lazy { ViewModelProvider(this)[PanTiltSettingsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // hasExtra separates "no channel", which gives null, from an explicit channel 0. Without
        // the check, both would read as 0.
        val channel = if (intent.hasExtra("channel_number_extra")) intent.getIntExtra("channel_number_extra", 0) else null
        // Initialization runs before setContent, so the LiveData that the sliders observe already
        // belongs to this device and channel.
        viewModel.initialize(device, channel)
        setContent {
            NorraZoSurface {
                Column {
                    AppBar(title = stringResource(R.string.title_pan_tilt_settings), onBackClick = { finish() })
                    Column(modifier = Modifier.padding(paddingMedium)) {
                        SpeedSlider(R.string.pan_speed, viewModel.getPanSpeedLiveData(), Utils.getClosedFloatingPointRange(viewModel.panSpeedRange), viewModel::setPanSpeed)
                        SpeedSlider(R.string.tilt_speed, viewModel.getTiltSpeedLiveData(), Utils.getClosedFloatingPointRange(viewModel.tiltSpeedRange), viewModel::setTiltSpeed)
                        // The preset list receives the device under its own class's simple name as
                        // the key, not under "device_extra".
                        if (CapabilityRepository.hasPreset(device?.type)) {
                            SettingsInformation(icon = R.drawable.ic_pan_tilt_control, title = R.string.active_control_presets, onClick = {
                                startActivity(Intent(this@PanTiltSettingsActivity, PanTiltPresetSettingsListActivity::class.java)
                                    .putExtra(PanTiltPresetSettingsListActivity::class.java.simpleName, device))
                            })
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SpeedSlider(label: Int, speed: androidx.lifecycle.LiveData<Int>, range: ClosedFloatingPointRange<Float>, save: (Int) -> Unit) {
        val saved = speed.observeAsState()
        // Holds the in-progress drag value. Each SpeedSlider call site gets its own remembered
        // state, so the pan and tilt drags stay separate.
        val moving = remember { mutableStateOf<Float?>(null) }
        Text(stringResource(label))
        Slider(
            value = moving.value ?: saved.value?.toFloat() ?: range.start,
            onValueChange = { moving.value = it },
            valueRange = range,
            onValueChangeFinished = { moving.value?.let { save(it.toInt()) }; moving.value = null },
        )
    }
}
