/*
 * Shows a Compose screen of maintenance actions for the device passed in the intent, and sends the
 * chosen command over the network. AdditionalSettings watches the device's connection state from
 * TUTKRepository. Each command card appears only when CapabilityRepository supports it for the
 * device type and the device is connected. One openDialog state is shared by the screen, callAPI
 * and deleteDevice: a card click stores a title, message and action, Yes runs the action, and the
 * request helpers show a blank dialog during the call and clear it afterwards. A successful
 * removal cleans up local state, returns RESULT_OK and closes the screen.
 */
package com.norrazo.ui.main.devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.LiveData
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SystemSettingsActivity : ComponentActivity() {
    /**
     * Read once on first access; it is null when the "device_extra" extra is missing or is not a
     * Device, so every use below goes through a safe call.
     */
    val device by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // NorraZoSurface wraps the whole screen, so AdditionalSettings is the only content of this
        // activity.
        setContent {
            NorraZoSurface {
                AdditionalSettings()
            }
        }
    }

    /**
     * Builds the dialog, header, connection card and action cards, recomposing whenever openDialog
     * or the observed connection state changes.
     */
    @Composable
    fun AdditionalSettings() {
        // Null means no dialog. A triple with non-blank title and message is a Yes/No confirmation
        // whose third item runs on Yes. A blank triple is the buttonless dialog shown while a
        // request is in flight.
        val openDialog: MutableState<Triple<String, String, () -> Unit>?> = remember { mutableStateOf(null) }

        // This is null when there is no device id or the repository returns no LiveData; the state
        // chain below is then null too, and every check treats it as "not connected".
        val connectionState: LiveData<ConnectionState>? = TUTKRepository.getDeviceConnectionState(device?.deviceId)

        val connectionStateLiveData: State<ConnectionState?>? = connectionState?.observeAsState()

        // Runs on each recomposition, so the dialog appears or disappears as soon as openDialog is
        // reassigned.
        openDialog.value?.let {
            // Yes does not clear the dialog itself; the action it runs (callAPI or deleteDevice)
            // replaces the triple with a blank one, which moves rendering to the else branch.
            if (it.first.isNotBlank() && it.second.isNotBlank()) {
                AlertDialog(onDismissRequest = {
                    openDialog.value = null },
                    confirmButton = { TextButton(onClick = {
                        it.third.invoke() } ) { Text(text = stringResource(id = R.string.yes)) } },
                    dismissButton = { TextButton(onClick = { openDialog.value = null }) { Text(text = stringResource(id = R.string.no)) } },
                    title = { Text(text = it.first) },
                    text = { Text(text = it.second) })
            } else {
                // With no buttons the user cannot confirm anything here, but tapping outside still
                // clears the state even while the request runs; the callbacks later set null
                // again.
                AlertDialog(onDismissRequest = { openDialog.value = null }, buttons = {})
            }
        }

        Column {
            // Back leaves through onBackPressed without setting a result, so the caller gets the
            // default RESULT_CANCELED.
            AppBar(title = stringResource(R.string.device_setting_title_system),
                onBackClick = { onBackPressed() })
            Column(modifier = Modifier.fillMaxHeight()
                .padding(horizontal = paddingMedium)
                .verticalScroll(rememberScrollState())) {

                DeviceHeader(device = device, modifier = Modifier.padding(vertical = paddingMedium))

                ColumnSpacerMedium()
                // A null state also counts as not connected. For example, a camera whose state has
                // not been observed yet gets a card here, while sensors never do, whatever their
                // state.
                AnimatedVisibility(
                    visible = connectionStateLiveData?.value != ConnectionState.Connected && !DeviceTypes.isSensor(
                        device?.type
                    ))
                {
                    // Any state other than Connecting, including null, falls to DisconnectedCard.
                    if (connectionStateLiveData?.value == ConnectionState.Connecting) {
                        ConnectingCard()
                    } else {
                        DisconnectedCard()
                    }
                }

                if (CapabilityRepository.hasReboot(device?.type)) {
                    // The card is still composed when hidden; AnimatedVisibility only animates it
                    // in or out as the connection state changes, and RS_DVR and XM_DVR types never
                    // see it.
                    AdditionalSettingsCard(title = R.string.devices_actions_title_reboot,
                        message = R.string.device_actions_reboot_message,
                        visible = (connectionStateLiveData?.value == ConnectionState.Connected) && device?.type != DeviceTypes.RS_DVR && device?.type != DeviceTypes.XM_DVR,
                        onClick = {
                            openDialog.value = Triple(getString(R.string.devices_actions_message_confirmation),
                                getString(R.string.device_actions_reboot_confirmation_message),
                                { callAPI(openDialog, TUTKRetrofitServiceHelper.reboot(TUTKRepository.getCommandPort(device), xmSessionHeader())) })
                        })
                }

                if (CapabilityRepository.hasFormatLocalStorage(device?.type)) {
                    // Same gating as reboot: capability decides whether the card exists, while
                    // connection and the two DVR types decide whether it shows.
                    AdditionalSettingsCard(title = R.string.devices_actions_title_format,
                        message = R.string.device_actions_format_message,
                        visible = (connectionStateLiveData?.value == ConnectionState.Connected) && device?.type != DeviceTypes.RS_DVR && device?.type != DeviceTypes.XM_DVR,
                        onClick = {
                            openDialog.value = Triple(getString(R.string.devices_actions_message_confirmation),
                                getString(R.string.device_actions_format_confirmation_message),
                                { callAPI(openDialog, TUTKRetrofitServiceHelper.format(TUTKRepository.getCommandPort(device), xmSessionHeader())) })
                        })
                }
                if (CapabilityRepository.hasResetSettings(device?.type)) {
                    // Follows the reboot pattern; only the string resources and the helper call
                    // differ.
                    AdditionalSettingsCard(title = R.string.devices_actions_title_reset_settings,
                        message = R.string.device_actions_reset_settings_message,
                        visible = (connectionStateLiveData?.value == ConnectionState.Connected) && device?.type != DeviceTypes.RS_DVR && device?.type != DeviceTypes.XM_DVR,
                        onClick = {
                            openDialog.value = Triple(getString(R.string.devices_actions_message_confirmation),
                                getString(R.string.device_actions_reset_settings_confirmation_message),
                                { callAPI(openDialog, TUTKRetrofitServiceHelper.resetSettings(TUTKRepository.getCommandPort(device), xmSessionHeader())) })
                        })
                }
                if (CapabilityRepository.hasFactoryReset(device?.type)) {
                    // Follows the reboot pattern with the factoryReset helper; the confirmation
                    // dialog is the only guard before the command is sent.
                    AdditionalSettingsCard(title = R.string.devices_actions_title_factory_reset,
                        message = R.string.device_actions_factory_reset_message,
                        visible = (connectionStateLiveData?.value == ConnectionState.Connected) && device?.type != DeviceTypes.RS_DVR && device?.type != DeviceTypes.XM_DVR,
                        onClick = {
                            openDialog.value = Triple(getString(R.string.devices_actions_message_confirmation),
                                getString(R.string.device_actions_factory_reset_confirmation_message),
                                { callAPI(openDialog, TUTKRetrofitServiceHelper.factoryReset(TUTKRepository.getCommandPort(device), xmSessionHeader())) })
                        })
                }

                // The troubleshoot entry exists only for types that are neither sensor, BLE nor
                // RS_DVR. It opens another screen directly, with no dialog.
                if (!DeviceTypes.isSensor(device?.type)) {
                    if (!DeviceTypes.isBLE(device?.type)) {
                        if (device?.type != DeviceTypes.RS_DVR) {
                            AdditionalSettingsCard(title = R.string.system_settings_troubleshoot_title,
                                message = R.string.system_settings_troubleshoot_message,
                                visible = !(device?.type == DeviceTypes.RS_DVR),
                                onClick = {
                                    startActivity(Intent(this@SystemSettingsActivity, TroubleshooterActivity::class.java).apply {
                                        // Uses the same extra key this activity reads, so
                                        // TroubleshooterActivity can load the device the same way.
                                        putExtra("device_extra", device)
                                    })
                                })
                        }
                    }
                }

                // Shown for every device type and regardless of connection, since removal goes
                // through the cloud device service rather than the device's command port.
                AdditionalSettingsCard(title = R.string.remove_device,
                    message = if (DeviceTypes.isBLE(device?.type)) R.string.device_actions_remove_device_ble_message else R.string.device_actions_remove_device_message,
                    onClick = {
                        openDialog.value = Triple(getString(R.string.remove_device),
                            getString(R.string.device_actions_remove_message),
                            { deleteDevice(openDialog) })
                    })
            }
        }
    }



    // The status cards: ConnectionStatusContent shows a spinner while connecting and a reconnect action once disconnected
    @Composable
    private fun AnimatedVisibilityScope.ConnectingCard() =
        ConnectionStatusContent(TUTKRepository.getDeviceConnectionState(device?.deviceId)?.observeAsState(), this@SystemSettingsActivity)(this)

    /**
     * Delegates to ConnectingCard, so both branches of the connection check render the same
     * ConnectionStatusContent with a freshly observed state.
     */
    @Composable
    private fun AnimatedVisibilityScope.DisconnectedCard() = ConnectingCard()

    // Devices of types 80, 82 and 84 need the XM session token header, as in AdvancedSettingsActivity
    private fun xmSessionHeader() =
        if (device?.type in listOf(DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR)) TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId) else null

    /**
     * Hidden cards collapse completely: the content animates out and the trailing spacer is
     * dropped, so no gap remains between visible cards.
     */
    @Composable
    private fun AdditionalSettingsCard(title: Int,
                                       message: Int,
                                       visible: Boolean = true,
                                       onClick: () -> Unit) {
        AnimatedVisibility(visible = visible) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }) {
                Image(painter = painterResource(id = R.drawable.ic_settings), contentDescription = null, modifier = Modifier.padding(end = paddingSmall))
                Column {
                    Text(text = stringResource(id = title), style = MaterialTheme.typography.h1, textAlign = TextAlign.Start)
                    Text(text = stringResource(id = message), style = MaterialTheme.typography.h2, textAlign = TextAlign.Start)
                }
            }
        }
        // The spacer is outside AnimatedVisibility, so it appears or disappears at once instead of
        // animating.
        if (visible) {
            ColumnSpacerLarge()
        }
    }

    /**
     * Query the API to execute current action
     * @param openDialog the state of if the dialog is opened
     * @param request the call from deviceApi
     * @param onCompleted what to do when query successfully executed (called when response is successful or failed)
     */
    fun callAPI(openDialog: MutableState<Triple<String, String, () -> Unit>?>,
                        request: Call<TUTKGeneralResponse>,
                        onCompleted: () -> Unit = {})
    {
        // The blank triple makes the dialog branch show the buttonless dialog until one of the
        // callbacks below clears it.
        openDialog.value = Triple("", "", {})

        // enqueue returns at once; only one of the two callbacks runs for this request.
        request.enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                // Transport-level failures such as no connection land here; the user only sees the
                // generic network error toast.
                Timber.e(t)

                openDialog.value = null

                Toast.makeText(this@SystemSettingsActivity, R.string.network_error, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                // Any HTTP response, including error codes, counts as completion: the dialog
                // closes and onCompleted runs without checking the status or the body.
                openDialog.value = null

                onCompleted()
            }
        })
    }

    /**
     * Asks the cloud service to delete the device, and only if it reports success cleans up local
     * state and closes the screen.
     */
    fun deleteDevice(openDialog: MutableState<Triple<String, String, () -> Unit>?>) {
        openDialog.value = Triple("", "", {})

        // A null device sends a null id; success still depends only on the status in the response
        // body.
        getDeviceRetrofitService().deleteDevice(device?.deviceId).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                // Only the device name and the throwable are logged before the dialog is cleared.
                Timber.e("Delete device failed ${device?.name} $t")

                openDialog.value = null

                Toast.makeText(this@SystemSettingsActivity, R.string.network_error, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                // The body is logged before checking status, so failed removals are also recorded.
                Timber.i("Delete device response ${device?.name} ${response.body()}")

                // A null body or a false status both take the else branch and show the network
                // error toast.
                if (response.body()?.status == true) {
                    // Local cleanup follows in one of three branches: RS_DVR, BLE, or any other
                    // type.
                    ApptentiveRepository.onDeviceRemoved()
                    val connectedStations = MainRepository.getDeviceList()
                        .filter { it.type == DeviceTypes.BLE_BUTTON }

                    connectedStations.size

                    // For this type only the notification flags are reset; there is no TUTK
                    // disconnect or BLE teardown.
                    if (device?.type == DeviceTypes.RS_DVR) {
                        // For type 100 the notification key is the deviceId up to its last
                        // underscore, e.g. "abc_1" gives "abc". With no underscore the whole id
                        // is the key.
                        val id = device?.deviceId?.substringBeforeLast("_")
                        OldNotificationRepository.setShowNotification(id, false, )
                        OldNotificationRepository.setFirstConnectedDevices(id, true)
                    } else if (DeviceTypes.isBLE(device?.type)) {
                        // Skipped entirely when the device id is null.
                        device?.deviceId?.let {
                            NorraZoApplication.disconnectBLEDevice(it)
                            MainRepository.removeBLEDisconnectAlert(it)
                        }

                        // The BLE service is stopped when the repository lists at most one BLE
                        // device; with two or more it keeps running.
                        if (MainRepository.getBLEDevices().size <= 1) {
                            NorraZoApplication.stopBLEService()
                        }
                    } else {
                        // The TUTK session is disconnected before the repository data for the same
                        // id is cleared.
                        device?.let { TUTKRepository.disconnect(it, true) }

                        TUTKRepository.clean(device?.deviceId)

                        // The same two notification flags as the RS_DVR branch, but keyed by the
                        // full deviceId.
                        OldNotificationRepository.setShowNotification(device?.deviceId, false)
                        OldNotificationRepository.setFirstConnectedDevices(device?.deviceId, true)
                    }

                    // The refresh runs asynchronously; its callback clears the dialog later, after
                    // this activity has already called finish below.
                    MainRepository.fetchDeviceDetails { openDialog.value = null }

                    // RESULT_OK is set only on this success path, so the caller can tell that a
                    // removal actually happened.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // Clears the blank dialog so the user can retry from the still-open screen.
                    openDialog.value = null

                    Toast.makeText(this@SystemSettingsActivity, R.string.network_error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
