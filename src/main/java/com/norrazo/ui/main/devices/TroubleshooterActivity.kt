/*
 * Shows a step-by-step connection troubleshooter for one device, which arrives as a parcelable
 * intent extra. The Compose screen observes the view model's troubleshooter state and shows the
 * animated panel whose state constant matches it. A separate connection-state LiveData from
 * TUTKRepository lets the start button skip the check when the device already reports Connected.
 * The checking panel shows the view model's diagnose progress. The result panels send the user to
 * support or re-pairing, or return the state to UNSPECIFIED so the flow can start again.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.LoadingProgressTextVertical
import com.norrazo.utilities.DeviceTypes
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.profile.SupportActivity
import kotlin.Pair

class TroubleshooterActivity : ComponentActivity() {

    /**
     * Null when the "device_extra" extra is missing or is a Parcelable of another type, because
     * the safe cast yields null instead of throwing; the rest of the screen tolerates a null
     * device.
     */
    val device: Device? by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }
    /**
     * The ViewModel comes from this activity's store, so it outlives configuration changes.
     * initialize runs each time a new activity instance first reads this property, and it is
     * skipped when no device was passed.
     */
    val viewModel: TroubleshooterViewModel by lazy {
        ViewModelProvider(this)[TroubleshooterViewModel::class.java].apply {
            device?.let { initialize(it) }
        }
    }

    /**
     * Content is built only through the Troubleshooter composable, so the lazy view model is
     * created on first composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                Troubleshooter()
            }
        }
    }

    @Composable
    fun Troubleshooter() {
        // Holds null until the LiveData emits, and no panel matches null, so the area under the
        // header stays empty until then.
        val state = viewModel.troubleshooterState.observeAsState()
        // Null when the repository returns no LiveData for this device id. In that case the start
        // button always falls through to checkDeviceConnection.
        val connectionState = TUTKRepository.getDeviceConnectionState(device?.deviceId)?.observeAsState()
        // Read from the composition's configuration, so rotating recomposes the screen and shows
        // or hides the device header.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppBar(
                title = stringResource(R.string.troubleshooter_title),
                onBackPressed = this@TroubleshooterActivity::onBackPressed
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is left out in landscape, which keeps vertical room for the panel
                // content and its buttons.
                if (isPortrait) {
                    DeviceHeader(device, Modifier.padding(vertical = paddingMedium))
                }
                ColumnSpacerMedium()
                // The state holds one value at a time, so only the block whose constant equals it
                // expands and the others collapse with animation.
                ExpandAnimatedVisibility(state.value == TroubleshooterState.UNSPECIFIED) {
                    Troubleshoot(
                        icon = R.drawable.ic_troubleshoot,
                        title = stringResource(R.string.troubleshooter_title),
                        message = stringResource(R.string.system_settings_troubleshoot_message_long),
                        button = Pair(stringResource(R.string.start)) {
                            // The connection value is read when the button is clicked, not at
                            // composition. For example, if it is already Connected, the state
                            // jumps straight to CONNECTED without a diagnosis run.
                            if (connectionState?.value == ConnectionState.Connected) {
                                viewModel.setTroubleshooterState(TroubleshooterState.CONNECTED)
                            } else {
                                viewModel.checkDeviceConnection()
                            }
                        }
                    )
                }
                // The connection state is passed along so the checking panel can use the same
                // observed value.
                ExpandAnimatedVisibility(state.value == TroubleshooterState.CHECKING) {
                    TroubleshooterCheckConnectivity(connectionState)
                }
                ExpandAnimatedVisibility(state.value == TroubleshooterState.ERROR_DEVICE_DISCONNECTED) {
                    // Battery-powered devices get their own disconnected wording. The type is
                    // passed as nullable, so a null device is handled by DeviceTypes.
                    val message = if (DeviceTypes.isBatteryPowered(device?.type)) stringResource(R.string.system_settings_troubleshoot_error_disconnected_battery)
                    else stringResource(R.string.system_settings_troubleshoot_error_disconnected)
                    Troubleshoot(
                        icon = R.drawable.ic_error,
                        iconTint = MaterialTheme.colors.error,
                        title = stringResource(R.string.connection_state_disconnected),
                        message = message,
                        button = Pair(stringResource(R.string.contact_us)) {
                            // Opens the support screen on top of this one. The troubleshooter
                            // state is not changed, so this panel is still shown on return.
                            startActivity(Intent(this@TroubleshooterActivity, SupportActivity::class.java))
                        },
                        secondButton = Pair(stringResource(R.string.bt_done)) {
                            // Resets to UNSPECIFIED, which collapses this panel and shows the
                            // start panel again.
                            viewModel.setTroubleshooterState(TroubleshooterState.UNSPECIFIED)
                        }
                    )
                }
                ExpandAnimatedVisibility(state.value == TroubleshooterState.ERROR_DEVICE_OFFLINE) {
                    // The device's SSID is formatted into the offline message. If the device or
                    // its SSID is null, an empty string is inserted instead.
                    val wifiSSID = device?.sSId.orEmpty()
                    val message = if (DeviceTypes.isBatteryPowered(device?.type)) stringResource(R.string.system_settings_troubleshoot_error_offline_battery, wifiSSID)
                    else stringResource(R.string.system_settings_troubleshoot_error_offline, wifiSSID)
                    Troubleshoot(
                        icon = R.drawable.ic_error,
                        iconTint = MaterialTheme.colors.error,
                        title = stringResource(R.string.common_offline),
                        message = message,
                        button = Pair(stringResource(R.string.common_skip)) {
                            // Skipping leaves the device offline and just returns to the start
                            // panel.
                            viewModel.setTroubleshooterState(TroubleshooterState.UNSPECIFIED)
                        },
                        secondButton = Pair(stringResource(R.string.re_pair)) {
                            // Sends the same device under the same extra key to the pairing
                            // screen. The cast to Parcelable? selects the Parcelable overload of
                            // putExtra.
                            val launchSystemSettings = Intent(this@TroubleshooterActivity, PairActivity::class.java)
                            launchSystemSettings.putExtra("device_extra", device as Parcelable?)
                            startActivity(launchSystemSettings)
                        }
                    )
                }
                // Reached either from the start button when already connected or through the view
                // model after a check.
                ExpandAnimatedVisibility(state.value == TroubleshooterState.CONNECTED) {
                    Troubleshoot(
                        icon = R.drawable.ic_check,
                        iconTint = MaterialTheme.colors.primary,
                        title = stringResource(R.string.connection_state_connected),
                        message = stringResource(R.string.system_settings_troubleshoot_connected),
                        button = Pair(stringResource(R.string.contact_us)) {
                            startActivity(Intent(this@TroubleshooterActivity, SupportActivity::class.java))
                        },
                        secondButton = Pair(stringResource(R.string.bt_done)) {
                            // Done resets the flow the same way as in the disconnected panel.
                            viewModel.setTroubleshooterState(TroubleshooterState.UNSPECIFIED)
                        }
                    )
                }
            }
        }
    }

    /**
     * Lays out one result panel: an icon, a title and an optional message in a scrollable area,
     * with one or two buttons pinned below. Each button is a label paired with its click action.
     * The default tint is the current content colour at the current content alpha, matching how an
     * untinted icon would look.
     */
    @Composable
    private fun Troubleshoot(
        @DrawableRes icon: Int,
        iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
        title: String,
        message: String?,
        button: Pair<String, () -> Unit>,
        secondButton: Pair<String, () -> Unit>? = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = paddingMedium),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the scrollable content all height left after the buttons, so long
            // messages scroll instead of pushing the buttons off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = title,
                    modifier = Modifier.size(iconExtraLarge),
                    tint = iconTint
                )
                ColumnSpacerMedium()
                Title(title)
                // With a null message, both the spacer and the text are left out, so the title
                // sits directly above the buttons.
                message?.let {
                    ColumnSpacerMedium()
                    Text(
                        text = it,
                        textAlign = TextAlign.Center
                    )
                }
            }
            when {
                // With two buttons, each takes half of a row that is 80% of the width. The first
                // button gets the disabled-style background so it reads as the secondary action.
                secondButton != null -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(0.8f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Button(
                            onClick = button.second,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = ColourHelper.getDisabledColour(MaterialTheme.colors.isLight)
                            )
                        ) {
                            Text(text = button.first)
                        }
                        RowSpacerMedium()
                        Button(
                            onClick = secondButton.second,
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = secondButton.first)
                        }
                    }
                }
                else -> {
                    // A single button is narrowed to 40% of the width and centred by the parent
                    // column.
                    Button(
                        onClick = button.second,
                        modifier = Modifier.fillMaxWidth(0.4f)
                    ) {
                        Text(text = button.first)
                    }
                }
            }
            // Leaves fixed space under the buttons at the bottom of the panel.
            ColumnSpacerExtraLarge()
        }
    }

    /**
     * Shows a spinner with text above a determinate progress bar. The progress starts at 0f until
     * the view model emits, and LinearProgressIndicator treats it as a fraction from 0 to 1.
     */
    @Composable
    private fun TroubleshooterCheckConnectivity(state: State<ConnectionState?>?) {
        val progress = viewModel.diagnoseProgress.observeAsState(0f)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LoadingProgressTextVertical(text = stringResource(R.string.system_settings_troubleshoot_checking))
            ColumnSpacerMedium()
            // Horizontal padding keeps the bar inset from the screen edges while still filling the
            // available width.
            LinearProgressIndicator(
                progress = progress.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge)
            )
        }
    }
}
