/*
 * Shows the firmware update screen for one device passed in through the launching intent. When the
 * screen first composes, it starts a forced update check and covers the screen with a loading
 * overlay until the check's callback arrives. It then observes that device's update state from
 * UpdateRepository and shows the matching panel: up to date, update available, failed, completed,
 * or in progress. The buttons either start the update through the repository or remove the
 * device's notification and finish the activity. Only the completed panel resets the stored state
 * first.
 */
package com.norrazo.ui.main.devices.updates

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.repositories.UpdateRepository
import com.norrazo.repositories.UpdateState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.neutral100
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.devices.UpdateStateContainer
import com.norrazo.utilities.DeviceTypes

class UpdateCheckActivity: ComponentActivity() {
    private val device: Device? by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NorraZoSurface {
                UpdateCheck()
            }
        }
    }

    @Composable
    private fun UpdateCheck() {
        // Starts true so the loading overlay shows until the forced update check reports back.
        val loading = remember { mutableStateOf(true) }

        // Keyed on Unit, so the check starts once when UpdateCheck enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            UpdateRepository.getUpdateAvailable(forced = true) {
                loading.value = false
            }
        }

        FadeAnimatedVisibility(
            visible = loading.value
        ) {
            FullScreenLoading()
        }

        device?.deviceId?.let {
            // A null LiveData from getUpdateState leaves updateState null. Null never equals any
            // UpdateState, so every panel below stays hidden.
            val updateState = UpdateRepository.getUpdateState(device?.deviceId)?.observeAsState(UpdateState.UNSPECIFIED)

            // This panel also waits for loading to finish, so "up to date" is not shown before the
            // forced check reports back. The other panels do not check loading.
            UpdateStateContainer(visible = updateState?.value == UpdateState.UNSPECIFIED && !loading.value) {
                Title(
                    text = stringResource(id = R.string.fw_upgrade_up_to_date),
                    textAlign = TextAlign.Center,
                )
                ColumnSpacerMedium()
                Text(
                    text = stringResource(id = R.string.fw_upgrade_up_to_date_message),
                    textAlign = TextAlign.Center,
                )
                ColumnSpacerMedium()
                // The firmware version line appears only when the device reports one.
                device?.firmwareVersion?.let { Text(it) }
                ColumnSpacerMedium()
            }

            UpdateStateContainer(visible = updateState?.value == UpdateState.AVAILABLE) {
                Title(
                    text = stringResource(id = R.string.firmware_update_available),
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(id = R.string.firmware_update_available_message),
                    textAlign = TextAlign.Center,
                )
                ColumnSpacerMedium()
                // This only asks the repository to update. The panel changes only when the
                // observed update state changes.
                Button(
                    onClick = {
                        UpdateRepository.update(device?.deviceId)
                    },
                    modifier = Modifier.fillMaxWidth(0.5f),
                    contentPadding = PaddingValues(horizontal = paddingExtraLarge)
                ) {
                    Text(stringResource(id = R.string.notification_device_update_update_btn))
                }
                // RS_DVR devices get a spacer instead of the wait button, so this panel offers
                // them no way to dismiss.
                if (device?.type != DeviceTypes.RS_DVR) {
                    // The notification id is the deviceId's hashCode, or 0 when deviceId is null.
                    // The failed and completed panels compute it the same way, so they clear the
                    // same notification.
                    TextButton(
                        onClick = {
                            NotificationManager.remove(notificationId = device?.deviceId?.hashCode() ?: 0)
                            finish()
                        },
                        contentPadding = PaddingValues(horizontal = paddingExtraLarge)
                    ) {
                        Text(
                            text = stringResource(id = R.string.notification_device_update_wait_btn),
                            color = MaterialTheme.neutral100
                        )
                    }
                } else {
                    ColumnSpacerMedium()
                }
            }

            // Both failure states share one panel. Unlike the completed panel, its OK button
            // leaves the stored update state unchanged.
            UpdateStateContainer(visible = updateState?.value == UpdateState.FAILED || updateState?.value == UpdateState.FAILED_DISCONNECTED) {
                Title(
                    text = stringResource(id = R.string.notification_device_updating_msg_failed),
                    textAlign = TextAlign.Center,
                )
                ColumnSpacerMedium()
                Button(
                    onClick = {
                        NotificationManager.remove(notificationId = device?.deviceId?.hashCode() ?: 0)
                        finish()
                    },
                    modifier = Modifier.fillMaxWidth(0.4f)
                ) {
                    Text(text = stringResource(id = R.string.notification_btn_ok))
                }
            }

            UpdateStateContainer(visible = updateState?.value == UpdateState.COMPLETED) {
                Title(
                    text = stringResource(id = R.string.notification_device_updating_msg_complete),
                    textAlign = TextAlign.Center,
                )
                ColumnSpacerMedium()
                // Order matters: the device's update state is cleared before the notification and activity go away.
                Button(
                    onClick = {
                        UpdateRepository.setUpdateState(device?.deviceId, UpdateState.UNSPECIFIED)
                        NotificationManager.remove(notificationId = device?.deviceId?.hashCode() ?: 0)
                        finish()
                    },
                    modifier = Modifier.fillMaxWidth(0.4f)
                ) {
                    Text(text = stringResource(id = R.string.notification_btn_ok))
                }
            }

            // Any of the five starting or in-progress states shows this panel, and each keeps the
            // same layout.
            UpdateStateContainer(visible = updateState?.value == UpdateState.STARTING
                    || updateState?.value == UpdateState.STARTED
                    || updateState?.value == UpdateState.IN_PROGRESS_25
                    || updateState?.value == UpdateState.IN_PROGRESS_50
                    || updateState?.value == UpdateState.IN_PROGRESS_75) {

                if (device?.type != DeviceTypes.RS_DVR) {
                    // Progress is observed per deviceId, starting at 0f. It is treated as a
                    // fraction from 0 to 1, as LinearProgressIndicator expects.
                    val progressState: State<Float> = UpdateRepository.getUpdateProgress(it)
                        .observeAsState(0f)

                    // The percentage is truncated, not rounded. For example, 0.375 × 100 = 37.5,
                    // and toInt gives "37%".
                    Title(
                        text = "${stringResource(id = R.string.notification_device_updating_msg_start)} ${(progressState.value * 100).toInt()}%",
                        textAlign = TextAlign.Center,
                    )
                    ColumnSpacerSmall()

                    LinearProgressIndicator(
                        progress = progressState.value,
                        modifier = Modifier.fillMaxWidth()
                    )

                    ColumnSpacerSmall()
                    Text(
                        text = stringResource(id = R.string.firmware_update_in_progress_note),
                        fontSize = textSmall,
                        textAlign = TextAlign.Center,
                    )
                    ColumnSpacerMedium()
                } else {
                    // For RS_DVR the progress LiveData is never observed. The title shows no
                    // percentage and a different note is used.
                    Title(
                        text = stringResource(id = R.string.notification_device_updating_msg_start),
                        textAlign = TextAlign.Center,
                    )
                    ColumnSpacerSmall()
                    Text(
                        text = stringResource(id = R.string.firmware_update_in_progress_note_rs),
                        fontSize = textSmall,
                        textAlign = TextAlign.Center,
                    )
                    ColumnSpacerMedium()
                }
            }
        }
    }
}
