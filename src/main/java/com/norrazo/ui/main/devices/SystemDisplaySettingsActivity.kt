/*
 * Shows a device's on-screen display settings. The device comes from the launching intent and
 * feeds both the header and the view model. On first composition the view model is given the
 * device and then asked to load system settings. The card shows a loading, error or settings panel
 * depending on the view model's apiState. The settings panel observes two controls, shows each
 * only once it is non-null, and sends user changes back through the view model's setters.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.compose.composable.SwitchSetting
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsRSSystemViewModel

/** The least height of a panel that stands in for a setting (the error message), a touch target's height. */
internal val defaultComponentMin = 48.dp

class SystemDisplaySettingsActivity : AppCompatActivity() {

    /**
     * Read lazily from the "device_extra" extra. It is null when the extra is missing or is not a
     * Device, and that null goes unchanged to both DeviceHeader and setDevice.
     */
    private val device: Device? by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }

    /**
     * ViewModelProvider scoped to this activity returns the same instance on every recomposition,
     * so all composables here observe one shared set of LiveData.
     */
    private val systemViewModel: DeviceSettingsRSSystemViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsRSSystemViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Compose AppBar below supplies the title and back action, so the platform action bar
        // is hidden to avoid showing two bars.
        supportActionBar?.hide()
        setContent {
            NorraZoSurface {
                Scaffold(
                    topBar = {
                        AppBar(
                            title = stringResource(id = R.string.device_settings_system),
                            onBack = {
                                finish()
                            }
                        )
                    }
                ) { innerPadding ->
                    Column(modifier = Modifier.padding(innerPadding)) {
                        DeviceHeader(device)
                        RSSystemSettings()
                    }
                }
            }
        }
    }

    @Composable
    fun RSSystemSettings() {
        // This stays null until the view model posts a state, and while it is null none of the
        // three panels below is visible.
        val apiState: ApiState? by systemViewModel.apiState.observeAsState()

        // With a constant key the effect runs once per entry into composition. The device is set
        // before the load call is made.
        LaunchedEffect(key1 = Unit) {
            systemViewModel.setDevice(device)
            systemViewModel.getSystemSettings()
        }

        Column(
            modifier = Modifier.padding(horizontal = paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(stringResource(id = R.string.on_screen_display_information))
            ColumnSpacerMedium()
            SwannCard {
                // The three panels compare one state against different values, so at most one is
                // the visible target. During a fade the outgoing and incoming panels can briefly
                // overlap.
                FadeAnimatedVisibility(visible = apiState == ApiState.LOADING) {
                    FullScreenLoading()
                }
                FadeAnimatedVisibility(visible = apiState == ApiState.ERROR) {
                    // The minimum height keeps the one-line error message at least as tall as a
                    // touch target rather than collapsing the card.
                    Column(
                        modifier = Modifier
                            .heightIn(min = defaultComponentMin)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Body(text = stringResource(id = R.string.common_error_loading))
                    }
                }
                FadeAnimatedVisibility(visible = apiState == ApiState.SUCCESS) {
                    SystemSettingsView()
                }
            }
            ColumnSpacerMedium()
            Body(text = stringResource(id = R.string.common_changes_will_apply_momentarily))
        }
    }

    @Composable
    fun SystemSettingsView() {
        // Each control is null until the view model supplies one, and a null control hides its
        // whole row.
        val showLogoSwitchControl: SwitchControl?
            by systemViewModel.showLogoSwitchControl.observeAsState()
        val dateTimeStepControl: StepControl? by systemViewModel.dateTimeStepControl.observeAsState()

        Column(
            modifier = Modifier.padding(paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider is drawn only when both rows exist. For example, with only the date-time
            // control present there is one row and no trailing divider.
            dateTimeStepControl?.let {
                StepSetting(
                    supported = true,
                    stepControl = it,
                    title = stringResource(id = R.string.timestamp_format),
                    enabled = true
                ) {
                    // No value from the step control is passed on; setDateTimeFormat is called
                    // with no arguments.
                    systemViewModel.setDateTimeFormat()
                }

                if (showLogoSwitchControl != null)
                    Divider(modifier = Modifier.padding(paddingMedium))
            }

            showLogoSwitchControl?.let {
                // Each toggle hands its new checked state straight to setShowLogo.
                SwitchSetting(supported = true, switchControl = it, title = stringResource(id = R.string.device_settings_show_logo)) { isChecked ->
                    systemViewModel.setShowLogo(isChecked)
                }
            }
        }
    }
}
