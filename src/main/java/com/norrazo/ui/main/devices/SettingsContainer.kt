/*
 * Wraps a device settings editor in Compose with a toolbar, a scrollable area that waits for the
 * needed parts of the device settings before it shows the caller's content, and full-screen panels
 * for saving, success, error and reconnecting. The LiveData save state from saveControl picks the
 * panel that fades in, and while it stays UNSPECIFIED the editor and the Save button are shown.
 * Settings come as observed LiveData from MainRepository for the given device and are passed to
 * content as a State. Saving can first pass through a View-based warning dialog, and a shared
 * preference, which that dialog's checkbox clears, decides whether it appears. The unsaved-changes
 * dialog follows a flag in saveControl, and each of its actions clears that flag before calling
 * onSkip or onSave.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceSettings
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenSuccess
import com.norrazo.ui.compose.composable.LoadingProgressTextVertical
import com.norrazo.ui.compose.composable.SaveControl
import com.norrazo.ui.compose.composable.UnsavedChangesDialog
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import timber.log.Timber

/**
 * Renders only the toolbar and the save-state panels when content is null. The require flags name
 * which parts of DeviceSettings must be non-null before content is shown.
 */
@Composable
fun SettingsContainer(
    title: String,
    device: Device?,
    saveControl: SaveControl,
    onSkip: () -> Unit,
    onSave: () -> Unit,
    showSaveButton: Boolean = true,
    showSaveOptionInDialog: Boolean = true,
    requiresSystemConfig: Boolean = false,
    requiresMediaConfig: Boolean = false,
    requiresDeviceInfo: Boolean = false,
    showSaveWarningDialog: Boolean = true,
    content: (@Composable (settings: State<DeviceSettings?>?) -> Unit)? = null,
) {
    val context = LocalContext.current

    // Starts as UNSPECIFIED before the LiveData emits, so the editor is visible on first
    // composition.
    val saving = saveControl.saveState().observeAsState(SaveState.UNSPECIFIED)

    // Null when the repository returns no LiveData for this device. Content then receives null,
    // and it only shows if every require flag is false.
    val liveSettings = MainRepository.getDeviceSettingsMap(device)?.observeAsState()

    // Unsaved changes dialog
    val showUnsavedChangesDialog =
        saveControl.getShowUnsavedChangesDialog().observeAsState(false).value
    // Remembered so that UnsavedChangesDialog's own state survives recompositions of this screen.
    val dialogState = remember { mutableStateOf<DialogState?>(null) }
    // Its callbacks are dismiss, skip and save. Each one hides the flag first, so the dialog is
    // not composed again after the chosen action.
    UnsavedChangesDialog(
        dialogState, showUnsavedChangesDialog, showSaveOptionInDialog,
        { saveControl.hideShowUnsavedChangesDialog() },
        {
            saveControl.hideShowUnsavedChangesDialog()
            onSkip()
        },
        {
            saveControl.hideShowUnsavedChangesDialog()
            onSave()
        })

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Toolbar
        AppBar(
            title = title,
            actions = {
                if (saving.value == SaveState.UNSPECIFIED) {
                    // Reached only while no save is in progress or finished, so the button
                    // disappears as soon as saving starts.
                    if (showSaveButton) {
                        TextButton(
                            onClick = {
                                if (showSaveWarningDialog) {
                                    // The warning is a View-based AlertDialog, so it needs the
                                    // Android Context taken from LocalContext.
                                    showSaveWarningDialog(context) {
                                        onSave()
                                    }
                                } else {
                                    onSave()
                                }
                            },
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = MaterialTheme.colors.onSurface
                            )
                        ) {
                            Text(stringResource(id = R.string.common_save).capitalize())
                        }
                    }
                }
            },
            navigate = { onSkip() },
        )

        // The editor area fades out whenever the save state leaves UNSPECIFIED, which leaves room
        // for the status panels below.
        content?.let { content ->
            FadeAnimatedVisibility(visible = saving.value == SaveState.UNSPECIFIED) {
                BoxWithConstraints {
                    // Captured so the inner content column is at least as tall as the visible box,
                    // even inside the scroll.
                    val height = maxHeight
                    Column(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxHeight()
                            .padding(horizontal = paddingMedium)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        DeviceHeader(
                            device, modifier = Modifier.padding(vertical = paddingMedium),
                        )

                        val settings = liveSettings?.value
                        // True only when every required part is present. For example, with
                        // requiresSystemConfig true and the other flags false, settings holding a
                        // systemConfig give true, and null settings give false.
                        val configLoaded =
                            (!requiresMediaConfig || (settings?.mediaConfig != null || !requiresSystemConfig || settings?.systemConfig != null)) &&
                                    (!requiresSystemConfig || settings?.systemConfig != null) &&
                                    (!requiresMediaConfig || settings?.mediaConfig != null) &&
                                    (!requiresDeviceInfo || settings?.deviceInfo != null)

                        // Settings loading message
                        if (!configLoaded) {
                            // Shown instead of the content while any required part is still
                            // missing.
                            LoadingProgressTextVertical(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(paddingLarge),
                                text = stringResource(id = R.string.device_settings_retrieving_values),
                            )
                        }

                        // Content
                        AnimatedVisibility(visible = configLoaded) {
                            Column(
                                modifier = Modifier
                                    .defaultMinSize(minHeight = height)
                                    .padding(paddingMedium),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Passes the State rather than its value, so content reads the
                                // latest settings and recomposes when the LiveData updates.
                                content(liveSettings)
                            }
                        }
                    }
                }
            }
        }

        // Loading
        FadeAnimatedVisibility(visible = saving.value == SaveState.SAVING_IN_PROGRESS) {
            // Shown for SAVING_IN_PROGRESS. Because the editor is hidden then, it fills the
            // screen.
            LoadingProgressTextVertical(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingLarge),
                text = stringResource(id = R.string.msg_update_settings),
            )
        }

        // Saved
        FadeAnimatedVisibility(visible = saving.value == SaveState.SAVED_SUCCESSFUL) {
            // The success text is fixed and carries no extra info.
            FullScreenSuccess(
                text = stringResource(id = R.string.msg_update_settings_success_reboot),
                extraInfo = null,
            )
        }

        // Saved Error
        FadeAnimatedVisibility(visible = saving.value == SaveState.SAVED_ERROR) {
            // Read at composition time when SAVED_ERROR is shown. A code of 2007 selects the
            // device_settings_name_invalid message, and a null or any other code shows the generic
            // failure.
            val errorCode = saveControl.getErrorCode()
            if (errorCode != null && errorCode == 2007) {
                FullScreenError(
                    text = stringResource(id = R.string.device_settings_name_invalid),
                )
            } else {
                FullScreenError(
                    text = stringResource(id = R.string.msg_update_settings_fail),
                )
            }
        }

        // Reconnecting
        FadeAnimatedVisibility(visible = saving.value == SaveState.RECONNECTING) {
            // Shown while the save state is RECONNECTING.
            LoadingProgressTextVertical(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingLarge),
                text = stringResource(id = R.string.device_settings_reconnecting),
            )
        }
    }
}

/**
 * Runs save at once when the preference is off. Otherwise it shows a warning where OK runs save
 * and Cancel does nothing.
 */
fun showSaveWarningDialog(context: Context, save: () -> Unit) {
    // Test preference to see if dialog should be skipped
    if (SharedPreferenceUtils.getShowSettingsOverWrittenByModes()) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)

        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        // Inflated with a null root because the dialog supplies the container through setView.
        val view = inflater.inflate(
            R.layout.layout_dialog_settings_over_written_by_modes,
            null,
        )

        val checkBox =
            view.findViewById<CheckBox>(R.id.dialog_settings_over_written_by_modes_check)

        builder.setView(view)

        builder.setTitle(R.string.title_tip)
        builder.setMessage(R.string.msg_settings_overwritten_by_modes)

        // Save runs only from this button.
        builder.setPositiveButton(
            R.string.common_ok
        ) { _, _ ->
            save()
        }
        builder.setNegativeButton(R.string.common_cancel, null)

        // Back or an outside tap closes the dialog without saving.
        builder.setCancelable(true)

        // Built before the checkbox listener is set, because that listener needs this instance to
        // dismiss it.
        val dialog = builder.create()

        // Any click on the checkbox, checking or unchecking, turns the preference off and closes
        // the dialog without calling save. Later calls then go straight to save.
        checkBox.setOnClickListener {
            Timber.d("ModesNoEffect checked do not ask again: ${checkBox.isChecked}")
            SharedPreferenceUtils.setShowSettingsOverWrittenByModes(false)
            dialog.dismiss()
        }

        dialog.show()
    } else {
        // The preference is off, so save runs without any dialog.
        save()
    }
}
