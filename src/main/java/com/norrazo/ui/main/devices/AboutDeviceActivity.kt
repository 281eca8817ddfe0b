/*
 * Shows a scrollable page of one device's hardware, software, identifier and network details, and
 * can share the same details as plain text. The Device comes from the launching intent's
 * "device_extra" and is read once. Every composable section and the share builder read that one
 * value, so a missing extra, or one of another type, leaves it null and each section drops its
 * rows. For BLE device types, the hardware and firmware versions come from SharedPreferenceUtils
 * keyed by deviceId rather than from the Device, and the on-screen network section is skipped.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.telephony.TelephonyManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.InformationContainer
import com.norrazo.ui.compose.composable.InformationView
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

class AboutDeviceActivity : ComponentActivity() {

    /**
     * The safe cast yields null when the extra is absent or is not a Device. Being lazy, the
     * intent is first read during composition, after onCreate has run.
     */
    private val device by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device?
    }

    /**
     * The superclass onCreate runs first, and the Compose content is set in also, so the function
     * still returns Unit.
     */
    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        setContent {
            NorraZoSurface {
                AboutDevice()
            }
        }
    }

    /**
     * Lays out the app bar, then the sections in a fixed order inside one scrolling column.
     */
    @Composable
    fun AboutDevice() = Column {

        // The share action builds a fresh intent from getAboutDeviceIntent on each tap and starts
        // it directly, without wrapping it in a chooser.
        AppBar(
            title = stringResource(R.string.device_setting_title_about_device),
            actions = {
                IconButton(onClick = { startActivity(getAboutDeviceIntent()) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.button_share),
                        contentDescription = "AppBar icon button"
                    )
                }
            },
            navigationIconOnClick = { onBackPressed() }
        )
        // rememberScrollState keeps the scroll position across recompositions. fillMaxHeight gives
        // the column a bounded height to scroll within.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = paddingMedium)
                .verticalScroll(state = rememberScrollState())
        ) {
            ColumnSpacerMedium()
            DeviceHeader(device)
            ColumnSpacerMedium()
            HardwareInformation()
            SoftwareInformation()
            DeviceIdentifiers()
            NetworkInformation()
            // StatementOfCompliance is an extension on ColumnScope, so it must be called inside
            // this Column; that is what lets its button use align.
            StatementOfCompliance()
        }
    }

    @Composable
    private fun HardwareInformation() {
        InformationContainer(stringResource(R.string.devices_info_spec_hardware_information)) {
            // Each row is emitted only when its field is non-null, so a section can end up as a
            // header with no rows.
            device?.model?.let {
                InformationView(stringResource(R.string.devices_info_spec_model), it)
            }
            // For BLE types the row is always shown, whatever the stored hardware version renders
            // as through the string template, even if the Device has no version fields.
            if (DeviceTypes.isBLE(device?.type)) {
                InformationView(
                    stringResource(R.string.devices_info_spec_hardware_version),
                    "${SharedPreferenceUtils.getBLEDeviceHardwareVersion(device?.deviceId)}"
                )
            } else {
                device?.hardwareVersion?.let {
                    InformationView(
                        stringResource(R.string.devices_info_spec_hardware_version),
                        it
                    )
                }
            }
            device?.installationDate?.let {
                InformationView(stringResource(R.string.devices_info_spec_installation_date), it)
            }
        }
    }

    @Composable
    private fun SoftwareInformation() {
        InformationContainer(stringResource(R.string.devices_info_spec_software_information)) {
            // BLE devices show a single firmware row from preferences under the common firmware
            // label. Only non-BLE devices show the software and agent versions from the Device.
            if (DeviceTypes.isBLE(device?.type)) {
                InformationView(
                    stringResource(R.string.common_firmware_version),
                    "${SharedPreferenceUtils.getBLEDeviceFirmwareVersion(device?.deviceId)}"
                )
            } else {
                device?.firmwareVersion?.let {
                    InformationView(
                        stringResource(R.string.devices_info_spec_software_version),
                        it
                    )
                }
                device?.agentVersion?.let {
                    InformationView(
                        stringResource(R.string.devices_info_spec_agent_version),
                        it
                    )
                }

            }
        }
    }

    @Composable
    private fun DeviceIdentifiers() {
        InformationContainer(stringResource(R.string.devices_info_spec_device_identifiers)) {
            if (DeviceTypes.isBLE(device?.type)) {
                // For BLE devices the deviceId, with every case-sensitive "_00" removed, is shown
                // as the MAC address. For example "A1B2C3_00" becomes "A1B2C3".
                device?.deviceId?.replace("_00", "", false)
                    ?.let {
                        InformationView(
                            stringResource(R.string.devices_info_spec_mac_address),
                            it
                        )
                    }
            } else {
                // Non-BLE devices show the serial, P2P identifier and MAC address fields, each
                // only if present.
                device?.serialNo?.let {
                    InformationView(
                        stringResource(R.string.devices_info_spec_serial_number),
                        it
                    )
                }
                device?.p2PId?.let {
                    InformationView(
                        stringResource(R.string.devices_info_spec_device_p2p_identifier),
                        it
                    )
                }
                device?.mACAddress?.let {
                    InformationView(stringResource(R.string.devices_info_spec_mac_address), it)
                }

            }
        }
    }

    @Composable
    private fun NetworkInformation() {
        // Returning before the container means BLE devices get no network header at all, not just
        // an empty section.
        if (DeviceTypes.isBLE(device?.type)) {
            return
        }
        InformationContainer(stringResource(R.string.devices_info_spec_network_information)) {
            device?.sSId?.let {
                InformationView(
                    stringResource(R.string.devices_info_overview_device_wifi_ssid),
                    it
                )
            }
            device?.lanIP?.let { InformationView(stringResource(R.string.devices_info_spec_local_ip), it) }
            device?.privateIP?.let { InformationView(stringResource(R.string.devices_info_spec_wifi_ip), it) }
        }
    }

    @Composable
    private fun ColumnScope.StatementOfCompliance() {
        // If the telephony service is unavailable the cast gives null and the comparison with true
        // is false, so nothing is drawn. Any country code that contains "gb", in any case, shows
        // the divider and button.
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephonyManager?.networkCountryIso?.contains(
                "gb",
                ignoreCase = true
            ) == true
        ) {
            Divider()
            Button(
                onClick = {
                    startActivity(
                        Intent(
                            this@AboutDeviceActivity,
                            StatementOfComplianceActivity::class.java
                        ).apply {
                            // The same device is forwarded under the same extra key that this
                            // activity reads.
                            putExtra("device_extra", device)
                        })
                },
                modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(paddingLarge)
            ) {
                Text(text = stringResource(R.string.statement_of_compliance))
            }
        }
    }

    /**
     * Builds the share text section by section. Each section header is followed by "\n", each
     * present field adds "\n", its label, "\n" and its value, and sections are separated by
     * "\n\n". For example, a model of "X1" yields the Hardware Information label, then "\n\n", the
     * model label, "\n" and "X1".
     */
    fun getAboutDeviceIntent(): Intent {
        val intent = Intent(Intent.ACTION_SEND)

        //Subject
        val subject =
            getString(R.string.device_setting_title_about_device) + ": " + device?.name

        //Text
        val extraText = StringBuilder()

        //Hardware Information
        extraText.append(getString(R.string.devices_info_spec_hardware_information)).append("\n")
        // The share text adds a device-name row, from DeviceTypes.getProdName on the type, that
        // the screen does not show.
        device?.type?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_device_name))
                .append("\n")
                .append(DeviceTypes.getProdName(it))
        }
        device?.model?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_model))
                .append("\n")
                .append(it)
        }
        // As on screen, BLE hardware version is read from preferences and converted with toString,
        // so this row is always written for BLE types.
        if (DeviceTypes.isBLE(device?.type)) {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_hardware_version))
                .append("\n")
                .append(SharedPreferenceUtils.getBLEDeviceHardwareVersion(device?.deviceId).toString())
        } else {
            device?.hardwareVersion?.let {
                extraText
                    .append("\n")
                    .append(getString(R.string.devices_info_spec_hardware_version))
                    .append("\n")
                    .append(it)
            }
        }
        device?.installationDate?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_installation_date))
                .append("\n")
                .append(it)
        }

        //Software Information
        extraText.append("\n\n").append(getString(R.string.devices_info_spec_software_information))
            .append("\n")
        // The BLE firmware value from preferences is written here under the software-version
        // label, whereas the screen uses the common firmware label.
        if (DeviceTypes.isBLE(device?.type)) {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_software_version))
                .append("\n")
                .append(SharedPreferenceUtils.getBLEDeviceFirmwareVersion(device?.deviceId).toString())
        } else {
            device?.firmwareVersion?.let {
                extraText
                    .append("\n")
                    .append(getString(R.string.devices_info_spec_software_version))
                    .append("\n")
                    .append(it)
            }
        }
        // The agent version sits outside the BLE branch, so it is shared for any type when
        // present, unlike on screen.
        device?.agentVersion?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_agent_version))
                .append("\n")
                .append(it)
        }
        //Device Identifiers
        extraText.append("\n\n").append(getString(R.string.devices_info_spec_device_identifiers))
            .append("\n")
        // Identifiers are shared from serialNo, p2PId and mACAddress for every type. The trimmed
        // deviceId shown on screen for BLE devices is not included.
        device?.serialNo?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_serial_number))
                .append("\n")
                .append(it)
        }
        device?.p2PId?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_device_p2p_identifier))
                .append("\n")
                .append(it)
        }
        device?.mACAddress?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_mac_address))
                .append("\n")
                .append(it)
        }
        //Network Information
        extraText.append("\n\n").append(getString(R.string.devices_info_spec_network_information))
            .append("\n")
        // The network header is always written, and these rows appear for BLE devices too whenever
        // the fields are present, although the screen hides this section for BLE.
        device?.sSId?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_overview_device_wifi_ssid))
                .append("\n")
                .append(it)
        }
        device?.lanIP?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_local_ip))
                .append("\n")
                .append(it)
        }
        device?.privateIP?.let {
            extraText
                .append("\n")
                .append(getString(R.string.devices_info_spec_wifi_ip))
                .append("\n")
                .append(it)
        }

        //Bundle it together
        intent.type = "text/plain"
        // The subject is the about-device title, ": " and the device name.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // The builder is turned into a string only once, after all sections have been appended.
        intent.putExtra(Intent.EXTRA_TEXT, extraText.toString())
        return intent
    }
}
