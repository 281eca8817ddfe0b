package com.norrazo.ui.main.modes

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.network.models.devices.MetaData
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.repositories.Mode
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.LiveDataUtilities

private fun selectedMode(state: State<Mode>): Mode = state.value

private fun pairingDialog(state: State<AlertDialog?>): AlertDialog? = state.value

private fun initialisingDevice(state: State<ModesDevice?>): ModesDevice? = state.value

private fun setPairingDialog(
    state: MutableState<AlertDialog?>,
    dialog: AlertDialog?,
) {
    state.value = dialog
}

@Composable
private fun ChannelStillInitialisingDialog(
    homeViewModel: ModesEditViewModel,
    nightViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    modeToEditLiveData: MutableLiveData<Mode>,
) {
    // Remembered across recompositions so the last shown dialog is still known when the effect
    // runs for another device.
    val isPairingDialog: MutableState<AlertDialog?> =
        remember { mutableStateOf(null) }
    val modeDeviceState =
        LiveDataUtilities
            .valve(
                modeToEditLiveData,
                homeViewModel.selectedModeDevice,
                nightViewModel.selectedModeDevice,
                awayViewModel.selectedModeDevice,
                MutableLiveData(),
            ) { mode -> mode }
            .observeAsState()
    val context = LocalContext.current

    val device = initialisingDevice(modeDeviceState)
    val data = device?.metadata

    // Keyed on the device id, so the check runs once per selected device; a metadata change that
    // keeps the same id does not run it again.
    LaunchedEffect(key1 = initialisingDevice(modeDeviceState)?.id) {
        if (data is MetaData.LSMetaData) {
            val cloud = (data as MetaData.LSMetaData).isFullyInitializedOnCloud
            val devicePaired = data.isPaired
            // Warns only for a device that is paired but not yet fully initialised on the cloud.
            // The isShowing check is also true when no dialog was ever stored, and it stops a
            // second dialog stacking over one still on screen.
            if (!cloud && devicePaired &&
                pairingDialog(isPairingDialog)?.isShowing != true
            ) {
                val alertDialog =
                    AlertDialog
                        .Builder(context, R.style.AlertDialogTheme)
                        .setTitle(R.string.warning_channel_initialising)
                        .setMessage(R.string.warning_channel_initialising_subtext)
                        .setPositiveButton(
                            R.string.common_refresh,
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                // Restart the current activity without transition animations
                                context
                                    .findActivity()
                                    ?.let { activity ->
                                        val intent =
                                            Intent(activity, activity::class.java)
                                        // Finish first, then start a fresh instance of the same
                                        // activity class. The zero transition after each call
                                        // suppresses both the exit and the enter animation, so the
                                        // screen appears to reload in place.
                                        activity.finish()
                                        activity.overridePendingTransition(0, 0)
                                        activity.startActivity(intent)
                                        activity.overridePendingTransition(0, 0)
                                    }
                            },
                        ).setNegativeButton(R.string.common_ok, null)
                        .show()
                // Stored so a later run of the effect can see whether this dialog is still
                // showing.
                setPairingDialog(isPairingDialog, alertDialog)
            }
        }
    }
}

@Composable
fun SaveModeDevices(
    nightViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    isProfmonSettings: Boolean,
    onCompleted: () -> Unit,
) {
    val context = LocalContext.current

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(
            onClick = {
                val onAllSuccessful: (Boolean) -> Unit = { allSuccessful ->
                    if (allSuccessful) {
                        onCompleted()
                    }
                }
                if (SubscriptionRepository.isProfmonMonitoring()) {
                    val nightProMonitoredDevicesList =
                        nightViewModel.proMonitoredDevices
                    val awayProMonitoredDevicesList =
                        awayViewModel.proMonitoredDevices
                    // joinToString keeps its default ", " separator. For night devices "Door" and
                    // "Hall" this gives "<night label>:\n- Door, - Hall".
                    val nightProMonitoredDevices =
                        context.getString(R.string.modes_night) +
                            ":\n" +
                            nightProMonitoredDevicesList.map { modesDevice ->
                                modesDevice.name
                            }.joinToString(transform = { "- $it" })
                    val awayProMonitoredDevices =
                        context.getString(R.string.modes_away) +
                            ":\n" +
                            awayProMonitoredDevicesList.map { modesDevice ->
                                modesDevice.name
                            }.joinToString(transform = { "- $it" })
                    AlertDialog
                        .Builder(context, R.style.AlertDialogTheme)
                        .apply {
                            setTitle(R.string.pro_monitoring)
                            setMessage(
                                when {
                                    // Branch order matters. The both-empty case must come before
                                    // the single-empty checks, and the else branch is reached only
                                    // when the night list is non-empty and the away list is empty.
                                    nightProMonitoredDevicesList.isNotEmpty() &&
                                        awayProMonitoredDevicesList.isNotEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_set_devices,
                                            "\n" +
                                                nightProMonitoredDevices +
                                                "\n\n" +
                                                awayProMonitoredDevices,
                                        )

                                    // With both lists empty, the message names no devices.
                                    nightProMonitoredDevicesList.isEmpty() &&
                                        awayProMonitoredDevicesList.isEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_night_away,
                                        )

                                    // Night is empty here, so only the away devices are listed.
                                    nightProMonitoredDevicesList.isEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_night,
                                        ) +
                                            "\n\n" +
                                            awayProMonitoredDevices

                                    else ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_away,
                                        ) +
                                            "\n\n" +
                                            nightProMonitoredDevices
                                },
                            )
                            setPositiveButton(R.string.common_confirm) { _, _ ->
                                onAllSuccessful.invoke(true)
                            }
                            // A null listener still dismisses the dialog but never calls
                            // onCompleted.
                            setNegativeButton(R.string.common_cancel, null)
                            show()
                        }
                }
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge),
        ) {
            Text(text = stringResource(id = R.string.modes_save))
        }
        // Discard is hidden on pro-monitoring settings. Elsewhere it calls onCompleted directly,
        // with no confirmation and no save.
        if (!isProfmonSettings) {
            TextButton(
                onClick = onCompleted,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingLarge),
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colors.onSurface,
                    ),
            ) {
                Text(text = stringResource(id = R.string.modes_discard))
            }
        }
    }
}
