/*
 * An Android screen that lets the user pick a date format for one device and send it to that
 * device. onCreate reads the Device from the intent and gets the formats allowed for its type. It
 * then finds the index of the current format in cached settings and renders a Compose picker that
 * keeps the selection in a mutable int state. Save passes the chosen string to saveDateFormat,
 * which takes one of two network paths depending on whether the device is an XM DVR. On success
 * the activity finishes, on error a snackbar shows a message, and a loading dialog covers the
 * request until every callback dismisses it.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.widgets.LoadingDialog
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsDateFormatActivity : BaseAppCompatActivity() {

    /**
     * Assigned first thing in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var device: Device
    lateinit var dateFormats: List<String>
    /**
     * Stays -1 when the stored format is not in dateFormats; then no row is highlighted and Save
     * does nothing until the user taps a row.
     */
    private var selectedPosition = -1
    /**
     * Lazy, so the dialog is built on first show, after the activity exists as a context.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The !! throws if the caller did not put a Device under "device_extra".
        device = intent.getParcelableExtra("device_extra")!!

        dateFormats = CapabilityRepository.getDateFormat(device.type)

        // XM DVRs keep the date format in deviceInfo, other devices in systemConfig
        selectedPosition =
            dateFormats.indexOfFirst {
                // The type check and settings-map lookup repeat for each element; a null map,
                // value or format never equals a String, so the result is -1. Example: formats [A,
                // B, C] with B stored gives 1.
                if (DeviceTypes.isXMDVR(device.type)) {
                    it == MainRepository.getDeviceSettingsMap(device)?.value?.deviceInfo?.dateFormat
                } else {
                    it == MainRepository.getDeviceSettingsMap(device)?.value?.systemConfig?.dateFormat
                }
            }

        setContent {
            // remember seeds the state once from the field; later taps change only this state, not
            // the selectedPosition field.
            val currentSelectedPosition = remember { mutableIntStateOf(selectedPosition) }
            NorraZoSurface {
                // Passed down so the failure message from saveDateFormat can be shown in this
                // Scaffold's SnackbarHost.
                val snackbarHostState = remember { SnackbarHostState() }
                Scaffold(
                    topBar = {
                        TopAppBar(title = { Text(stringResource(R.string.date_format_change_title)) })
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) }
                ) {
                    // Modifier.padding(it) applies the Scaffold's inner padding so the content
                    // sits below the top bar.
                    DateFormatPickerScreen(
                        snackbarHostState,
                        dateFormats,
                        currentSelectedPosition,
                        modifier = Modifier.padding(it),
                    )
                }
            }
        }

        // Logs the format from the Device object itself, not from the settings map used to compute
        // selectedPosition.
        Timber.d("checkDateFormat onCreate: ${ device.systemConfig?.dateFormat } - $selectedPosition")
    }

    /**
     * The dateFormats and selectedPosition parameters shadow the fields of the same names; the
     * body reads and writes only the parameters.
     */
    @Composable
    fun DateFormatPickerScreen(
        snackbarHostState: SnackbarHostState,
        dateFormats: List<String>,
        selectedPosition: MutableState<Int>,
        modifier: Modifier = Modifier
    ) {
        Column {
            DeviceHeader(device, modifier = Modifier.padding(paddingMedium))
            // weight(1f) gives this column the height left under the header, and verticalScroll
            // lets its content scroll inside that height.
            Column(
                modifier = modifier
                    .padding(horizontal = paddingLarge, vertical = paddingMedium)
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Title(stringResource(R.string.date_format_change_title))
                ColumnSpacerMedium()
                Subtitle(stringResource(R.string.date_format_change_description))
                ColumnSpacerMedium()
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    SwannCard(modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()) {
                        // Built on each composition of the card and shared by every divider below.
                        val brush = Brush.horizontalGradient(
                            listOf(
                                colorResource(id = R.color.dim_blue),
                                colorResource(id = R.color.light_blue)
                            )
                        )
                        Column {
                            // Each row is drawn at full opacity only when its index matches the
                            // state; with -1 all rows stay at 0.5.
                            dateFormats.forEachIndexed { index, dateFormat ->
                                Subtitle(
                                    text = dateFormat,
                                    modifier = Modifier
                                        .alpha(if (index == selectedPosition.value) 1.0f else 0.5f)
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .clickable { selectedPosition.value = index }
                                        .padding(paddingLarge)
                                )
                                // skip the last divider index
                                if (index != dateFormats.size - 1) {
                                    // One 1dp gradient divider goes between rows, so three formats
                                    // get dividers after index 0 and index 1 only.
                                    Spacer(
                                        Modifier
                                            .padding(horizontal = paddingLarge)
                                            .background(brush)
                                            .fillMaxWidth()
                                            .height(1.dp)
                                    )
                                }
                            }
                        }
                    }
                }

                FillColumn()

                Button(
                    onClick = {
                        if (selectedPosition.value in dateFormats.indices) {
                            // The failure lambda is suspend because showSnackbar suspends, and
                            // saveDateFormat runs it inside lifecycleScope.
                            saveDateFormat(
                                dateFormat =
                                dateFormats[selectedPosition.value],
                            ) { message ->
                                snackbarHostState.showSnackbar(message = message)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.button_save),
                        style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold)
                    )
                }

                ColumnSpacerExtraLarge()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After going back for home, control still falls through to super, and its result is
            // returned.
            android.R.id.home -> onBackPressed()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends dateFormat over the XM command-port call or the system-config call, chosen by device
     * type. On success it finishes the activity, and on a non-success result or a transport error
     * it calls onFailure with a localized message.
     */
    private fun saveDateFormat(
        dateFormat: String,
        onFailure: suspend (String) -> Unit
    ) {
        loadingDialog.show(false)
        if (DeviceTypes.isXMDVR(device.type)) {
            TUTKRetrofitServiceHelper.setXMDateFormat(
                device.deviceId,
                TUTKRepository.getCommandPort(device),
                dateFormat
            ).enqueue(object : Callback<TUTKGeneralResponse> {
                override fun onResponse(
                    call: Call<TUTKGeneralResponse>,
                    response: Response<TUTKGeneralResponse>
                ) {
                    Timber.i("Set Device Config success ${response.body()}")
                    loadingDialog.dismiss()
                    // A null body counts as failure. On success the cached XM settings are updated
                    // before finishing, so the next open of this screen selects the new format.
                    if (response.body()?.result == "success") {
                        MainRepository.setXMDateFormat(device, dateFormat)
                        finish()
                    } else {
                        // onFailure suspends, so it must run in a coroutine; lifecycleScope
                        // cancels it if the activity is destroyed.
                        lifecycleScope.launch {
                            onFailure(
                                getString(R.string.device_settings_date_format_failed)
                            )
                        }
                    }
                }

                override fun onFailure(
                    call: Call<TUTKGeneralResponse>,
                    t: Throwable
                ) {
                    Timber.e("Set DateFormat failed ${device.name} $t")
                    // launch returns at once, so the dialog below is dismissed before or while the
                    // snackbar shows.
                    lifecycleScope.launch {
                        onFailure(
                            getString(R.string.device_settings_date_format_failed)
                        )
                    }
                    loadingDialog.dismiss()
                }
            })
        } else {
            // Non-XM devices receive the format as a single "Date Format" entry in the
            // system-config map.
            TUTKRetrofitServiceHelper.setSystemConfig(
                device,
                mapOf("Date Format" to dateFormat)
            ).enqueue(object : Callback<SystemConfig> {
                override fun onResponse(
                    call: Call<SystemConfig>,
                    response: Response<SystemConfig>
                ) {
                    Timber.i("Set DateFormat response ${device.name} ${response.body()}")
                    loadingDialog.dismiss()
                    val config = response.body()
                    // Success means the body's result string equals "success"; a null body or any
                    // other value takes the snackbar branch.
                    if (config?.result == "success") {
                        // Unlike the XM path, this path does not write the new format into
                        // MainRepository itself; it calls getSystemConfig for the device and then
                        // finishes.
                        TUTKRetrofitServiceHelper.getSystemConfig(device)
                        finish()
                    } else {
                        lifecycleScope.launch {
                            onFailure(
                                getString(R.string.device_settings_date_format_failed)
                            )
                        }
                    }
                }

                override fun onFailure(
                    call: Call<SystemConfig>,
                    t: Throwable
                ) {
                    Timber.e("Set DateFormat failed ${device.name} $t")
                    // As in the XM path, the message goes through a coroutine because onFailure
                    // suspends, and the dialog is dismissed right after launching it.
                    lifecycleScope.launch {
                        onFailure(
                            getString(R.string.device_settings_date_format_failed)
                        )
                    }
                    loadingDialog.dismiss()
                }
            })
        }
    }
}
