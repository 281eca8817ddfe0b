package com.norrazo.ui.main.modes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.TextSwitch

fun readModeDetectionSettingsFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeModeDetectionSettingsFlag(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

fun readModeDetectionStatus(state: MutableState<DetectionStatus>): DetectionStatus {
    return state.value
}

@Composable
private fun ContinuousRecording(detection: ModesDetection, model: ModesEditViewModel) {
    val recorded: Boolean? = detection.device?.continuousRecording
    // No switch or warning is shown when the device or its flag is null.
    if (recorded == null) return

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Seeded only on first composition, so later changes to the device's flag do not reset the
        // switch; after that the switch tracks its own state.
        val checkedState = remember {
            mutableStateOf(recorded)
        }
        TextSwitch(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(id = R.string.continuous_recording),
            checked = readContinuousRecordingChecked(checkedState)
        ) {
            // Writes the inverse of the current checked value to the device before the local state
            // flips, so both end on the same value.
            detection.device!!.continuousRecording = !readContinuousRecordingChecked(checkedState)

           writeContinuousRecordingChecked(checkedState, !readContinuousRecordingChecked(checkedState))
            // Called after both the device and the switch state hold the new value.
            model.notifyDatasetChanged()
        }
        // The warning is shown only while continuous recording is on.
        if (readContinuousRecordingChecked(checkedState)) {
             Body(
                text = stringResource(id = R.string.modes_edit_continuous_recording_warning),
                textColor = colorResource(id = R.color.orange_warning)
            )
        }
    }
}

private fun readContinuousRecordingChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeContinuousRecordingChecked(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}
