/*
 * Shows a device's system information as a Compose screen. onCreate reads the device from the
 * launching intent and passes it to the view model's init before calling setContent, so the view
 * model has the device before the UI first observes it. The composables observe the view model's
 * apiState and informationGroups LiveData. They show a progress bar while loading and the grouped
 * key/value rows on success. For LS DVR and Fourtify device types, the groups sit inside a
 * collapsible container whose open state is remembered Compose state.
 */
package com.norrazo.ui.main.devices.networkinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Expandable
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.InformationContainer
import com.norrazo.ui.compose.composable.InformationView
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.utilities.DeviceTypes

class DeviceSettingsSystemInformationActivity : ComponentActivity() {

    /**
     * The safe cast yields null rather than throwing when the extra is missing or is not a Device,
     * and that null flows on to init and to the device-type checks.
     */
    private val device: Device? by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }
    /**
     * An activity-scoped ViewModelProvider returns the same retained instance after configuration
     * changes, so loaded data survives recreation.
     */
    private val systemInformationViewModel: DeviceSettingsDVRSystemInformationViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsDVRSystemInformationViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, including after recreation, against the same retained view
        // model.
        this.systemInformationViewModel.init(this.device)

        setContent {
            // LS DVR and Fourtify devices get the expandable layout
            val showExpandedScreen: Boolean = DeviceTypes.isLSDVR(
                device?.type) || DeviceTypes.isFourtify(
                device?.type)

            NorraZoSurface {
                SystemInformation(showExpandedScreen)
            }
        }
    }

    @Composable
    private fun SystemInformation(showExpandedScreen: Boolean) {
        // Before the first emission apiState is null, so it matches neither LOADING nor SUCCESS
        // and nothing is shown.
        val apiState by systemInformationViewModel.apiState.observeAsState()
        // The empty initial list makes the groups render nothing until the LiveData emits.
        val informationGroups by systemInformationViewModel.informationGroups().observeAsState(
            listOf())
        // remember, unlike rememberSaveable, does not survive activity recreation, so the section
        // starts collapsed again after a configuration change.
        var expandNetworkInformation by remember { mutableStateOf(false) }

        FadeAnimatedVisibility(visible = apiState == ApiState.LOADING) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        FadeAnimatedVisibility(visible = apiState == ApiState.SUCCESS) {
            if (showExpandedScreen) {
                InformationContainer(
                    title = stringResource(R.string.system_information_container_title),
                ) {
                    Expandable(
                        expanded = expandNetworkInformation,
                        onExpandClicked = { expandNetworkInformation = !expandNetworkInformation }
                    ) {
                        NetworkInformationGroups(informationGroups = informationGroups)
                    }
                }
            } else {
                NetworkInformationGroups(informationGroups = informationGroups)
            }
        }
    }

    @Composable
    private fun NetworkInformationGroups(informationGroups: List<DeviceSettingsDVRSystemInformationViewModel.InformationGroup>) {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(paddingMedium)) {
            // Each group becomes one titled container. Row subtypes other than the two handled
            // below fall to the empty else branch and are not drawn.
            informationGroups.forEach { group ->
                InformationContainer(title = stringResource(id = group.key)) {
                    group.rows.forEach { row ->
                        when (row) {
                            is DeviceSettingsDVRSystemInformationViewModel.InformationRow.StringResourceInformationRow -> {
                                val key: String = stringResource(id = row.key)
                                // A value of -1 marks a row with no value resource, so it shows an
                                // empty string instead of passing an invalid id to stringResource.
                                val value: String = if (row.value != -1) stringResource(id = row.value) else ""
                                InformationView(key = key, value = value)
                            }

                            is DeviceSettingsDVRSystemInformationViewModel.InformationRow.StringInformationRow -> {
                                // A null value is shown as an empty string.
                                InformationView(key = stringResource(id = row.key), value = row.value.orEmpty())
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
