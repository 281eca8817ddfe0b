/*
 * Supplies the building blocks of the Pet Minder audio screen, many as lambdas built around the
 * activity, so the screen composable only wires them together while every read and write goes
 * through activity.viewModel. Two flows cross here. Choosing a camera calls selectDevice, which
 * fills audioPath for the recording controls. The recorder sheet follows petMinderViewState, which
 * the permission result, the record and stop buttons and the upload reply move from IDLE through
 * RECORDING and UPLOADING to COMPLETE or ERROR.
 */
package com.norrazo.ui.main.shield

import android.Manifest
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import kotlinx.coroutines.CoroutineScope

// The pieces of the Pet Minder audio screen that PetMinderAudioScreenContent names.

/** App bar action: shows or hides the information box. */
internal fun PetMinderAudioAppBarActions(
    showInfoUi: State<Boolean>,
    activity: PetMinderAudioActivity,
): @Composable RowScope.() -> Unit = {
    IconButton(onClick = { activity.viewModel.showInfoUi.value = !showInfoUi.value }) {
        // The click reads the showInfoUi passed in but writes activity.viewModel.showInfoUi, so
        // each tap flips the box, false to true and back, only when the two are the same state.
        Icon(painterResource(R.drawable.ic_info), contentDescription = null)
    }
}

/**
 * Goes through the back dispatcher, so enabled back callbacks get the press before the default
 * back handling.
 */
internal fun PetMinderAudioNavigation(activity: PetMinderAudioActivity): () -> Unit =
    { activity.onBackPressedDispatcher.onBackPressed() }

/** The short line above the content while the information box is hidden. */
@Composable
internal fun PetMinderAudioInfoPanel(activity: PetMinderAudioActivity) {
    Body2(stringResource(R.string.pet_minder_is_only_active_in_away_mode), Modifier.padding(paddingLarge))
}

/** The information box, over the content until it is closed. */
@Composable
internal fun PetMinderAudioBoxInfo(activity: PetMinderAudioActivity) {
    SwannCard(Modifier.fillMaxWidth().padding(paddingLarge)) {
        Column(Modifier.padding(paddingLarge)) {
            Title(stringResource(R.string.pet_minder_info_title))
            ColumnSpacerMedium()
            Body2(stringResource(R.string.pet_minder_info_message))
            // Closing only clears the flag; the app bar info button sets it again.
            TextButton(onClick = { activity.viewModel.showInfoUi.value = false }) { Text(stringResource(R.string.close)) }
        }
    }
}

/** With no device chosen: the account's Pet Minder cameras to choose from, and the pets the minder knows. */
@Composable
internal fun PetMinderAudioFadeContent(activity: PetMinderAudioActivity) {
    Column(Modifier.padding(paddingLarge)) {
        // Only devices that DeviceTypes.supportsPetMinder accepts for their type and agent version
        // are listed. A tap selects the device, which resets its storage state and starts the
        // storage query.
        MainRepository.getDeviceList().filter { DeviceTypes.supportsPetMinder(it.type, it.agentVersion) }.forEach { device ->
            Row(Modifier.fillMaxWidth().clickable { activity.viewModel.selectDevice(device) }.padding(paddingMedium)) {
                // A device without a name gets an empty title.
                Title(device.name.orEmpty())
            }
        }
        ColumnSpacerMedium()
        LargeButton(text = stringResource(R.string.pet_minder_pets)) {
            // Opens the pets screen whether or not a device is chosen.
            activity.startActivity(Intent(activity, PetMinderActivity::class.java))
        }
    }
}

/** The device's recording: record (or re-record), play it on the device, delete it. */
@Composable
internal fun PetMinderAudioActivity.PetMinderAudioView(device: Device) {
    val context = LocalContext.current
    // On a grant the sheet moves to IDLE, which shows the record button in RecorderView. A denial
    // leaves the step as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.setPetMinderViewState(PetMinderViewStates.IDLE)
    }
    val audioPath = viewModel.audioPath
    Column(Modifier.fillMaxWidth().padding(paddingLarge), horizontalAlignment = Alignment.CenterHorizontally) {
        // Shows the stored path text itself, or the no-recording message while audioPath is null.
        Body2(audioPath.value ?: stringResource(R.string.pet_minder_no_recording))
        ColumnSpacerMedium()
        // The record button is always enabled, and its action is given the permission launcher and
        // audioPath.
        LargeButton(text = stringResource(R.string.pet_minder_record), onClick = PetMinderRecordAudioAction(context, this@PetMinderAudioView, launcher, audioPath))
        ColumnSpacerMedium()
        Row {
            // Play and delete work only when a stored path is known.
            IconButton(enabled = audioPath.value != null, onClick = PetMinderPlayAudioAction(context, this@PetMinderAudioView, device)) {
                Icon(painterResource(R.drawable.ic_play), contentDescription = stringResource(R.string.pet_minder_audio_play))
            }
            IconButton(enabled = audioPath.value != null, onClick = PetMinderDeleteConfirmAction(this@PetMinderAudioView, device)) {
                Icon(painterResource(R.drawable.ic_delete), contentDescription = stringResource(R.string.bt_delete))
            }
        }
    }
}

/**
 * Re-runs selectDevice on the current device, which resets hasExternalStorage to null and repeats
 * the storage query and, on a card, the path fetch. With no device selected it does nothing.
 */
internal fun PetMinderAudioRetryClick(activity: PetMinderAudioActivity): () -> Unit =
    { activity.viewModel.selectedDevice.value?.let { activity.viewModel.selectDevice(it) } }

internal object PetMinderAudioComposables {
    /**
     * Kept in an object so every caller gets the same lambda instance for the retry label.
     */
    val retryButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_retry)) }
}

/**
 * Returns a suspend block that only calls runPetMinderSheetEffect with the sheet and the state,
 * for a caller to launch.
 */
internal fun PetMinderAudioEffect(
    sheetState: SheetState,
    activity: PetMinderAudioActivity,
    state: State<PetMinderViewStates?>,
): suspend CoroutineScope.() -> Unit = { activity.runPetMinderSheetEffect(sheetState, state) }

internal fun PetMinderAudioSheetContent(
    activity: PetMinderAudioActivity,
    sheetState: SheetState,
): @Composable ColumnScope.() -> Unit = { PetMinderRecorderSheet(activity, sheetState) }

/** The recorder sheet: one step of the record-and-upload flow at a time. */
@Composable
internal fun PetMinderAudioActivity.RecorderView(sheetState: SheetState) {
    val context = LocalContext.current
    // Null until the LiveData holds a step, and its initial value is null, so a sheet shown before
    // any step is set lands in the closing branch below.
    val state = viewModel.petMinderViewState.observeAsState().value
    Column(Modifier.fillMaxWidth().padding(paddingLarge), horizontalAlignment = Alignment.CenterHorizontally) {
        when (state) {
            PetMinderViewStates.IDLE ->
                LargeButton(text = stringResource(R.string.pet_minder_record)) { viewModel.startRecording(context) }
            PetMinderViewStates.RECORDING ->
                LargeButton(text = stringResource(R.string.pet_minder_stop)) { viewModel.stopRecording() }
            PetMinderViewStates.UPLOADING -> LoadingProgressText(text = stringResource(R.string.common_loading))
            // Null and ERROR both show the general error text, and only COMPLETE shows done. Close
            // sets the step back to null.
            PetMinderViewStates.COMPLETE, PetMinderViewStates.ERROR, null -> {
                Body2(stringResource(if (state == PetMinderViewStates.COMPLETE) R.string.done else R.string.general_error))
                LargeButton(text = stringResource(R.string.close)) { viewModel.setPetMinderViewState(null) }
            }
        }
        ColumnSpacerMedium()
    }
}
