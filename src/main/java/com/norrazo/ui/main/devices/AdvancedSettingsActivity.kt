/*
 * Builds a Compose screen of advanced actions for one device taken from the launching intent. Each
 * card is shown only when the device's type, model, capabilities and live connection state allow
 * it. A single MutableState holding a title, a message and an action drives all dialogs: null
 * closes them, a non-blank title and message open a confirm dialog, and anything else shows a
 * loading spinner. Most cards start another activity with the same "device_extra" extra. Reboot
 * and removal run network calls through callAPI and deleteDevice, which raise the spinner before
 * enqueueing and clear the state when the call returns.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.maintenance.MaintenanceActivity
import com.norrazo.ui.main.devices.rs.DeviceSettingsRSLoadDefaultActivity
import com.norrazo.ui.main.devices.networkinfo.DeviceSettingsSystemInformationActivity
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsRSSystemViewModel
import com.norrazo.ui.main.devices.storageinfo.DeviceStorageActivity
import com.norrazo.ui.main.devices.systemdisplay.SystemDisplaySettingsActivity
import com.norrazo.ui.main.devices.updates.UpdateCheckActivity
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.DeviceTypes.Companion.isBLE
import com.norrazo.utilities.DeviceTypes.Companion.isDVR
import com.norrazo.utilities.DeviceTypes.Companion.isFourtify
import com.norrazo.utilities.DeviceTypes.Companion.isLSDVR
import com.norrazo.utilities.DeviceTypes.Companion.isMR4K
import com.norrazo.utilities.DeviceTypes.Companion.isNVW
import com.norrazo.utilities.DeviceTypes.Companion.isSensor
import com.norrazo.utilities.authenticateUserUsingBiometrics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Hosts the settings composable and the two network helpers. The native AlertDialogs are kept in
 * fields so that each recomposition can dismiss the ones shown for the previous dialog state.
 */
class AdvancedSettingsActivity : BaseAppCompatActivity() {

    /**
     * Resolved once on first use. It is null when the intent has no "device_extra" or holds some
     * other Parcelable, and every use below goes through ?. calls, so the screen still composes
     * with a null device.
     */
    internal val device: Device? by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }

    /**
     * Kept across recompositions so a new dialog state can dismiss the spinner or confirm dialog
     * left from the previous one.
     */
    private var loadingDialog: AlertDialog? = null
    private var genericDialog: AlertDialog? = null

    private val systemViewModel: DeviceSettingsRSSystemViewModel by lazy {
        ViewModelProvider(this).get(
            DeviceSettingsRSSystemViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Compose AppBar takes the place of the action bar, so the support bar is hidden
        // before the content is set.
        supportActionBar?.hide()

        setContent {
            NorraZoSurface {
                AdditionalSettings()
            }
        }
    }

    @Composable
    private fun AdditionalSettings() {
        // Dialog state shared by every card. first is the title, second the message and third the
        // action run by the confirm button. remember keeps it across recompositions, and callAPI,
        // deleteDevice and the reset actions write it from their callbacks.
        val openDialog: MutableState<Triple<String, String, () -> Unit>?> = remember {
            mutableStateOf(null)
        }

        // When the repository returns null here, connectionState is null too and connected is
        // false, so every card gated on connection stays hidden.
        val deviceConnectionState: LiveData<ConnectionState>? =
            TUTKRepository.getDeviceConnectionState(device?.deviceId)
        val connectionState: State<ConnectionState?>? = deviceConnectionState?.observeAsState()
        // Only the Connected state counts; any other state, or no state yet, is treated as
        // offline.
        val connected: Boolean = connectionState?.value == ConnectionState.Connected
        // Observed so that the load-default card can appear once the authentication-support flag
        // arrives for this device.
        val supportAuthenticationLiveData: LiveData<Boolean>? =
            RaySharpApiRepository.getSupportAuthenticationLiveData(device)
        val supportAuthentication: State<Boolean?>? = supportAuthenticationLiveData?.observeAsState()

        // The card that reads this value sits inside the RS_DVR block, so for RS_DVR it needs
        // authentication support, a live connection and settings support all at once. XM_DVR and
        // LS_DVR are always false. Other types need to be connected LONGSE_DVR devices.
        val loadDefaultVisible: Boolean = when (device?.type) {
            DeviceTypes.RS_DVR -> supportAuthentication?.value == true && connected
                    && RaySharpApi.supportSettings(device)
            DeviceTypes.XM_DVR -> false
            DeviceTypes.LS_DVR -> false
            else -> connected && device?.type == DeviceTypes.LONGSE_DVR
        }

        // False for RS_DVR and XM_DVR. This hides the user-settings and factory-reset cards for
        // those types even when they are connected.
        val resettable: Boolean =
            device?.type != DeviceTypes.RS_DVR && device?.type != DeviceTypes.XM_DVR

        // Read on every recomposition; the when below turns it into native dialogs as a side
        // effect of composing.
        val value = openDialog.value
        when {
            // No pending dialog, so both the spinner and any confirm dialog are closed.
            value == null -> {
                loadingDialog?.dismiss()
                genericDialog?.dismiss()
            }
            // A previous dialog is dismissed and a fresh confirm dialog is built. The confirm
            // button runs the stored action without clearing the state itself; actions such as
            // FactoryResetAction receive openDialog to move it on. Cancel sets the state back to
            // null.
            value.first.isNotBlank() && value.second.isNotBlank() -> {
                loadingDialog?.dismiss()
                genericDialog?.dismiss()
                genericDialog = AlertDialog.Builder(this)
                    .setTitle(value.first)
                    .setMessage(value.second)
                    .setPositiveButton(R.string.common_confirm) { _, _ -> value.third.invoke() }
                    .setNeutralButton(R.string.common_cancel) { _, _ -> openDialog.value = null }
                    .show()
            }
            else -> {
                // Any other value, such as the blank Triple set by callAPI, shows the spinner. The
                // isShowing check stops recompositions from stacking a second spinner while one is
                // already up.
                genericDialog?.dismiss()
                if (loadingDialog?.isShowing != true) {
                    loadingDialog =
                        AlertDialog.Builder(this).setView(R.layout.view_loading_progress_text)
                            .show()
                    // Shrinks the window to the progress layout and clears the default dialog
                    // background, so only the layout's own content is visible.
                    loadingDialog?.window?.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        }

        Column {
            // The back arrow goes through onBackPressed, so it behaves like system back.
            AppBar(stringResource(id = R.string.device_setting_title_advance)) {
                onBackPressed()
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = paddingMedium)
                    .verticalScroll(rememberScrollState())
            ) {
                DeviceHeader(device, modifier = Modifier.padding(vertical = paddingMedium))
                ColumnSpacerMedium()
                // Shown only while offline and for non-sensor types. It receives the observed
                // connection state, which is null when the repository gave no LiveData.
                AnimatedVisibility(visible = !connected && !isSensor(device?.type)) {
                    AdditionalSettingsContent(connectionState, this@AdvancedSettingsActivity)
                }
                // The firmware card appears only when connected. UpdateCheckActivity gets the
                // device under the same extra key this activity reads.
                AdditionalSettingsCard(
                    R.string.firmware_update,
                    R.string.firmware_update_check,
                    connected,
                ) {
                    startActivity(
                        Intent(this@AdvancedSettingsActivity, UpdateCheckActivity::class.java)
                            .putExtra("device_extra", device)
                    )
                }
                // Decided by model or type alone, with no connection check, so maintenance stays
                // reachable while offline.
                if (isMR4K(device?.model) || isLSDVR(device?.type) || device?.model == "NVW-650" || device?.model == "NVW-800") {
                    AdditionalSettingsCard(
                        R.string.devices_actions_title_maintenance,
                        R.string.devices_actions_message_maintenance,
                    ) {
                        startActivity(
                            MaintenanceActivity.intent(
                                this@AdvancedSettingsActivity,
                                device
                            )
                        )
                    }
                }
                // Branches are tried in order, so a device matching isNVW gets storage even if a
                // later branch would exclude its type. RS_DVR, BLE and sensor types are excluded
                // and everything else is shown, always only when connected.
                AdditionalSettingsCard(
                    R.string.device_setting_title_storage_management,
                    R.string.device_setting_message_storage,
                    connected && when {
                        isNVW(device) -> true
                        device?.type == DeviceTypes.RS_DVR -> false
                        isLSDVR(device?.type) -> true
                        isBLE(device?.type) || isSensor(device?.type) -> false
                        else -> true
                    }
                ) {
                    startActivity(DeviceStorageActivity.intent(this@AdvancedSettingsActivity, device))
                }

                // LS DVR and Fourtify devices get the network information card with no connection
                // check; RS_DVR gets its own copy further down.
                if (isLSDVR(device?.type) || device?.type == DeviceTypes.FOURTIFY) {
                    AdditionalSettingsCard(
                        R.string.advanced_settings_network_title,
                        R.string.advanced_settings_network_message
                    ) {
                        startActivity(
                            Intent(
                                this@AdvancedSettingsActivity,
                                DeviceSettingsSystemInformationActivity::class.java
                            ).putExtra("device_extra", device)
                        )
                    }
                }
                // Offered when the capability table allows a reboot. It is visible only while
                // connected and never for XM_DVR.
                if (CapabilityRepository.hasReboot(device?.type)) {
                    AdditionalSettingsCard(
                        R.string.devices_actions_title_reboot,
                        R.string.device_actions_reboot_message,
                        connected && device?.type != DeviceTypes.XM_DVR
                    ) {
                        // The reboot call targets the device's command port. For types 80, 82 and
                        // 84 it adds the session-token header from TUTKRetrofitServiceHelper; for
                        // other types the header is null. callAPI shows the spinner until the call
                        // returns.
                        callAPI(openDialog, TUTKRetrofitServiceHelper.reboot(TUTKRepository.getCommandPort(device), if (device?.type in listOf(80, 82, 84)) TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device?.deviceId) else null))
                    }
                }
                // For RS_DVR, the display and network cards need RaySharpApi settings support. The
                // load-default card is always composed, but its visibility comes from
                // loadDefaultVisible.
                if (device?.type == DeviceTypes.RS_DVR) {
                    if (RaySharpApi.supportSettings(device)) {
                        AdditionalSettingsCard(
                            R.string.advanced_settings_display_title,
                            R.string.advanced_settings_display_message
                        ) {
                            startActivity(
                                Intent(
                                    this@AdvancedSettingsActivity,
                                    SystemDisplaySettingsActivity::class.java
                                ).putExtra(
                                    "device_extra",
                                    device
                                )
                            )
                        }

                        AdditionalSettingsCard(
                            R.string.advanced_settings_network_title,
                            R.string.advanced_settings_network_message
                        ) {
                            startActivity(
                                Intent(
                                    this@AdvancedSettingsActivity,
                                    DeviceSettingsSystemInformationActivity::class.java
                                ).putExtra("device_extra", device)
                            )
                        }
                    }
                    AdditionalSettingsCard(
                        R.string.load_default_title,
                        R.string.device_actions_reset_settings_message,
                        loadDefaultVisible
                    ) {
                        // Loading defaults is gated behind biometric authentication: a failure
                        // shows a toast, a success opens the load-default screen.
                        authenticateUserUsingBiometrics(
                            this@AdvancedSettingsActivity,
                            BiometricsFailedToast(this@AdvancedSettingsActivity),
                            {
                                startActivity(
                                    Intent(this@AdvancedSettingsActivity, DeviceSettingsRSLoadDefaultActivity::class.java)
                                        .putExtra("device_extra", device)
                                )
                            }
                        )
                    }
                }
                // LS_DVR gets the display card with an LS-specific message, shown only while
                // connected.
                if (device?.type == DeviceTypes.LS_DVR) {
                    AdditionalSettingsCard(
                        R.string.advanced_settings_display_title,
                        R.string.advanced_settings_ls_display_message,
                        connected
                    ) {
                        startActivity(
                            Intent(
                                this@AdvancedSettingsActivity,
                                SystemDisplaySettingsActivity::class.java
                            ).putExtra(
                                "device_extra",
                                device
                            )
                        )
                    }
                }

                if (CapabilityRepository.hasResetSettings(device?.type)) {
                    AdditionalSettingsCard(
                        R.string.title_user_settings,
                        R.string.msg_user_settings,
                        connected && resettable
                    ) {
                        // A new ResetUserSettingsAction is built and invoked at once on each
                        // click. It is handed openDialog so it can drive the same spinner and
                        // confirm dialogs.
                        ResetUserSettingsAction(this@AdvancedSettingsActivity, openDialog)()
                    }
                }
                // Shown when the capability table allows a factory reset and the device is
                // connected and resettable.
                if (CapabilityRepository.hasFactoryReset(device?.type)) {
                    AdditionalSettingsCard(
                        R.string.devices_actions_title_factory_reset,
                        R.string.device_actions_factory_reset_message,
                        connected && resettable
                    ) {
                        // DVR types other than Fourtify get the recorder warning; Fourtify and
                        // every non-DVR type get the generic one. For example, a type for which
                        // both isDVR and isFourtify are true ends up with
                        // action_factory_reset_warning_other.
                        val message = if (isDVR(device?.type))
                            if (!isFourtify(device?.type))
                                R.string.action_factory_reset_warning_recorders
                            else R.string.action_factory_reset_warning_other
                        else R.string.action_factory_reset_warning_other
                        // A non-blank title and message open the confirm dialog, so the reset runs
                        // only after the user presses confirm.
                        openDialog.value = Triple(
                            getString(R.string.devices_actions_title_factory_reset),
                            getString(message)
                        ) { FactoryResetAction(this@AdvancedSettingsActivity, openDialog)() }
                    }
                }
                // Troubleshooting is hidden for sensors, BLE types and RS_DVR, and does not depend
                // on the connection.
                if (!isSensor(device?.type) && !isBLE(device?.type) && device?.type != DeviceTypes.RS_DVR) {
                    AdditionalSettingsCard(
                        R.string.system_settings_troubleshoot_title,
                        R.string.system_settings_troubleshoot_message
                    ) {
                        startActivity(
                            Intent(
                                this@AdvancedSettingsActivity,
                                TroubleshooterActivity::class.java
                            ).putExtra(
                                "device_extra",
                                device
                            )
                        )
                    }
                }
                // The status-alert settings follow the capability table alone and remain visible
                // while offline.
                if (CapabilityRepository.hasOfflineNotifications(device?.type)) {
                    AdditionalSettingsCard(
                        R.string.device_status_alerts,
                        R.string.device_status_alerts_description,
                    ) {
                        startActivity(
                            Intent(
                                this@AdvancedSettingsActivity,
                                DeviceNotificationSettingsActivity::class.java
                            ).putExtra("device_extra", device)
                        )
                    }
                }
                // Always visible. The message is chosen in order: BLE types first, then the four
                // recorder types get the simpler text, and all others get the default. A click
                // starts deletion directly, with no confirm dialog.
                AdditionalSettingsCard(
                    R.string.remove_device,
                    when {
                        isBLE(device?.type) -> {
                            R.string.device_actions_remove_device_ble_message
                        }
                        device?.type == DeviceTypes.RS_DVR || device?.type == DeviceTypes.XM_DVR || device?.type == DeviceTypes.LS_DVR || device?.type == DeviceTypes.LONGSE_DVR -> {
                            R.string.device_actions_remove_device_message_simple
                        }
                        else -> {
                            R.string.device_actions_remove_device_message
                        }
                    }
                ) {
                    // remove device
                    deleteDevice(openDialog)
                }
            }
        }
    }

    /**
     * Hidden cards stay inside AnimatedVisibility so they animate when visible changes. The large
     * spacer is added only for visible cards, so hidden ones leave no gap.
     */
    @Composable
    private fun AdditionalSettingsCard(
        title: Int,
        message: Int,
        visible: Boolean = true,
        onClick: () -> Unit
    ) {
        AnimatedVisibility(
            visible = visible
        ) {
            AdditionalSettingsCardContent(
                title = title,
                message = message,
                onClick = onClick
            )
        }
        if (visible) {
            ColumnSpacerLarge()
        }
    }

    /**
     * Shared runner for TUTK commands: it raises the spinner and enqueues the call. onCompleted
     * defaults to doing nothing and runs only from onResponse.
     */
    internal fun callAPI(
        openDialog: MutableState<Triple<String, String, () -> Unit>?>,
        request: Call<TUTKGeneralResponse>,
        onCompleted: () -> Unit = {}
    ) {
        // Blank title and message show the loading dialog
        openDialog.value = Triple("", "") {}
        request.enqueue(object : Callback<TUTKGeneralResponse> {
            override fun onResponse(
                call: Call<TUTKGeneralResponse>,
                response: Response<TUTKGeneralResponse>
            ) {
                // Any HTTP response, including an error status, counts as completion; the response
                // body is not inspected.
                openDialog.value = null
                onCompleted()
            }

            // Transport failures clear the dialog and show a network-error toast; onCompleted is
            // skipped.
            override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                openDialog.value = null
                Toast.makeText(
                    this@AdvancedSettingsActivity,
                    R.string.network_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Removes the device in the cloud. On a true status, it tears down the device's local
     * connection and notification state before finishing with RESULT_OK.
     */
    internal fun deleteDevice(openDialog: MutableState<Triple<String, String, () -> Unit>?>) {
        openDialog.value = Triple("", "") {}
        val call = getDeviceRetrofitService().deleteDevice(
            device?.deviceId
        )
        call.enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                Timber.i("Delete device response ${device?.name} ${response.body()}")
                // A missing body or a false status takes the else branch and is reported the same
                // way as a network error.
                if (response.body()?.status == true) {
                    AnalyticsRepository.onDeviceRemoved()
                    val ncDevices =
                        MainRepository.getDeviceList().filter { it.type == DeviceTypes.BLE_BUTTON }
                    ncDevices.size
                    if (device?.type == DeviceTypes.RS_DVR) {
                        // Notification flags for RS_DVR are keyed by the id up to its last
                        // underscore, or by the whole id when there is none. For example, "AB12_3"
                        // gives "AB12". For "AB12", lastIndexOf is -1, takeIf rejects it and the
                        // length 4 is used, so the key is "AB12".
                        val rsDeviceKey = device?.deviceId?.substring(
                            startIndex = 0,
                            endIndex = device?.deviceId?.lastIndexOf(
                                "_"
                            )?.takeIf { it >= 0 } ?: device?.deviceId?.length ?: 0
                        )
                        // Notifications are switched off for that key, and the key is marked as
                        // first-connected again.
                        OldNotificationRepository.setShowNotification(
                            rsDeviceKey,
                            false
                        )
                        OldNotificationRepository.setFirstConnectedDevices(
                            rsDeviceKey,
                            true
                        )
                    } else {
                        // BLE devices are disconnected and their disconnect alert is dropped. The
                        // BLE service is stopped when the repository lists at most one BLE device.
                        if (isBLE(device?.type)) {
                            device?.deviceId?.let { deviceId ->
                                NorraZoApplication.disconnectBLEDevice(deviceId)
                                MainRepository.removeBLEDisconnectAlert(deviceId)
                            }
                            if (MainRepository.getBLEDevices().size <= 1)
                                NorraZoApplication.stopBLEService()
                        } else {
                            // All other devices have their TUTK session closed, live view cleared
                            // and repository state cleaned. Their notification flags are reset by
                            // the full device id.
                            device?.let { TUTKRepository.disconnect(it, true) }
                            LiveRepository.clearLiveViewForDevice(device)
                            TUTKRepository.clean(device?.deviceId)
                            OldNotificationRepository.setShowNotification(
                                device?.deviceId,
                                false
                            )
                            OldNotificationRepository.setFirstConnectedDevices(
                                device?.deviceId,
                                true
                            )
                        }
                    }
                    // Only the refetch callback clears the spinner. setResult and finish run right
                    // away, without waiting for the refetch to complete.
                    MainRepository.fetchDeviceDetails { openDialog.value = null }
                    setResult(RESULT_OK)
                    finish()
                } else {
                    openDialog.value = null
                    Toast.makeText(
                        this@AdvancedSettingsActivity,
                        R.string.network_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // The failure is logged with the device name, then the dialog is cleared and a
            // network-error toast is shown; no local state is touched.
            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e("Delete device failed ${device?.name} $t")
                openDialog.value = null
                Toast.makeText(
                    this@AdvancedSettingsActivity,
                    R.string.network_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }


}
