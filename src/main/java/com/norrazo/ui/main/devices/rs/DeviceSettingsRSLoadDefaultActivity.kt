/*
 * Lets the user choose which groups of device settings to reset to defaults, sends that choice
 * through a view model, and shows a success page when the reset finishes. On creation the activity
 * reads a Device from its intent, passes it to the view model, asks for the load-default
 * capability, and then sets the Compose content. LoadDefaultContainer observes the view model's
 * selected-option set and API state. Until the state is SUCCESS, it shows one checkbox row per
 * option with a button or spinner; after that, it swaps to a success page. Every row reads and
 * toggles the same selected set held by the view model.
 */
package com.norrazo.ui.main.devices.rs

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.FullScreenSuccess
import com.norrazo.ui.compose.composable.RowSpacerLarge
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsRSLoadDefaultViewModel

class DeviceSettingsRSLoadDefaultActivity : ComponentActivity() {

    /**
     * Read lazily from the "device_extra" intent extra. It is null when the extra is missing or is
     * not a Device, and in that case the view model's init call is skipped.
     */
    private val device: Device? by lazy {
        intent.getParcelableExtra("device_extra") as? Device
    }
    /**
     * Uses ViewModelProvider scoped to this activity, so the same view model instance survives
     * configuration changes. Because it is lazy, it is only built on first use, which is in
     * onCreate.
     */
    internal val viewModel: DeviceSettingsRSLoadDefaultViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsRSLoadDefaultViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init must run before the capability request so the view model knows the device. The
        // capability request still runs when the device is null.
        device?.let {
            viewModel.init(it)
        }
        viewModel.getLoadDefaultCapability()
        setContent {
            NorraZoSurface {
                LoadDefaultContainer()
            }
        }
    }

    /**
     * Chooses between two layouts from the observed API state. A SUCCESS value shows the result
     * page. Any other value, including null before the first emission, shows the option list.
     */
    @Composable
    internal fun LoadDefaultContainer() {
        val selectedLoadDefault = viewModel.getSelectedLoadDefault().observeAsState()
        val apiState = viewModel.getApiState().observeAsState()
        if (apiState.value == ApiState.SUCCESS) {
            Column {
                // weight(1f) gives the success content all the leftover height, which pushes the
                // OK button to the bottom.
                Box(Modifier.weight(1f), Alignment.TopStart) {
                    FullScreenSuccess(title = stringResource(R.string.load_default_success))
                }
                // OK only closes the activity and triggers no further view model work.
                Button(
                    onClick = { finish() },
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .align(Alignment.CenterHorizontally)
                ) {
                    Text(text = stringResource(R.string.ok).uppercase())
                }
                ColumnSpacerLarge()
            }
        } else {
            // Scrolls vertically so all eight rows and the action button can be reached on short
            // screens.
            Column(
                modifier = Modifier
                    .padding(paddingMedium)
                    .verticalScroll(rememberScrollState())
            ) {
                // The order of these calls sets the on-screen order of the rows, independent of
                // the order used in the when mappings below.
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DISPLAY)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.RECORD)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ALARM)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.NETWORK)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DEVICE)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ADVANCED)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.UNPAIR_CAMERA)
                LoadDefaultView(DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.SYSTEM)
                FillColumn()
                ColumnSpacerMedium()
                // This block and the next have opposite visibility conditions, so exactly one of
                // spinner or button is shown. A null state counts as not loading, so the button is
                // visible.
                AnimatedVisibility(
                    visible = apiState.value == ApiState.LOADING,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    CircularProgressIndicator()
                }
                AnimatedVisibility(
                    visible = apiState.value != ApiState.LOADING,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    // Enabled only when the selection is neither null nor empty. Before the view
                    // model emits, the value is null, so the button starts disabled.
                    Button(
                        onClick = { viewModel.setLoadDefaults() },
                        enabled = !selectedLoadDefault.value.isNullOrEmpty()
                    ) {
                        Text(text = stringResource(R.string.load_default).uppercase())
                    }
                }
                ColumnSpacerLarge()
            }
        }
    }

    /**
     * Draws one option as a checkbox, a title, a description and a divider. Its checked state
     * comes from the view model's shared selection rather than local state.
     */
    @Composable
    private fun LoadDefaultView(
        option: DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption,
    ) {
        // The empty-set initial value lets contains() work before the LiveData emits. Each row
        // observes the same LiveData on its own.
        val loadDefaultOption = viewModel.getSelectedLoadDefault().observeAsState(setOf())
        // Toggles this option in the current selection
        val onCheckChanged = {
            viewModel.onLoadDefaultChecked(option, !loadDefaultOption.value.contains(option))
        }
        // Both the row click and the checkbox call the same toggle. With selection {RECORD},
        // tapping the RECORD row sends false, and tapping DISPLAY sends true.
        Row(
            modifier = Modifier.clickable { onCheckChanged() },
            verticalAlignment = Alignment.Top
        ) {
            val optionIsSelected = loadDefaultOption.value.contains(option)
            Checkbox(
                checked = optionIsSelected,
                onCheckedChange = { onCheckChanged() }
            )
            RowSpacerLarge()
            Column(
                modifier = Modifier.padding(vertical = paddingMedium + paddingSmall)
            ) {
                // Both when expressions list every option without an else branch. Adding an enum
                // value therefore fails to compile until a title and a description are mapped for
                // it.
                Title(
                    text = stringResource(
                        when (option) {
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.RECORD -> R.string.load_default_options_record
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DISPLAY -> R.string.load_default_options_display
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DEVICE -> R.string.load_default_options_device
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.UNPAIR_CAMERA -> R.string.load_default_options_unpair_cameras
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.SYSTEM -> R.string.load_default_options_system
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ADVANCED -> R.string.load_default_options_advanced
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ALARM -> R.string.load_default_options_alarm
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.NETWORK -> R.string.load_default_options_network
                        }
                    )
                )
                ColumnSpacerSmall()
                Text(
                    text = stringResource(
                        when (option) {
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.RECORD -> R.string.load_default_options_record_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DISPLAY -> R.string.load_default_options_display_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.DEVICE -> R.string.load_default_options_device_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.UNPAIR_CAMERA -> R.string.load_default_options_unpair_cameras_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.SYSTEM -> R.string.load_default_options_system_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ADVANCED -> R.string.load_default_options_advanced_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.ALARM -> R.string.load_default_options_alarm_description
                            DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.NETWORK -> R.string.load_default_options_network_description
                        }
                    ),
                    fontSize = textSmall
                )
                // Only SYSTEM gets an extra warning line, drawn in red below its description.
                if (option == DeviceSettingsRSLoadDefaultViewModel.LoadDefaultOption.SYSTEM) {
                    ColumnSpacerSmall()
                    Text(
                        text = stringResource(R.string.load_default_options_system_warning),
                        color = Color.Red,
                        fontSize = textSmall
                    )
                }
            }
        }
        // A divider is drawn after every row, including the last one before the action area.
        Divider()
    }
}
