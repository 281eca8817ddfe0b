package com.norrazo.ui.main.modes

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.utilities.SubscriptionType
import kotlin.math.roundToInt

@Composable
private fun PirSlider(mode: DetectionStatus?, modesDetection: ModesDetection, viewModel: ModesEditViewModel, modeDevice: ModesDevice, currentActiveSubscription: State<SubscriptionType?>
) {
    // remember keeps this starting value across recompositions, so later changes to pirSensitivity
    // do not move the slider. A null device or sensitivity starts it at 0.
    val pirSensitivity = remember { mutableStateOf(modesDetection.device?.pirSensitivity?.toFloat() ?: 0f) }
    val pirDetectionRange = CapabilityRepository.getPirDetectionRange(modeDevice.deviceType)
    // Device types with no PIR range draw nothing.
    pirDetectionRange ?: return
    if(mode?.pirTitleResource != null) {
        // The label shows the same rounding that is saved, e.g. 47.6 shows as "(48%)".
        val title = stringResource(id = mode.pirTitleResource!!) + " (${pirSensitivity.value.roundToInt()}%)"
        Subtitle(title)
        // Drags only update local state. The device model gets the rounded value once the drag
        // ends, e.g. 47.6 becomes 48, and then the video validity check and the refresh run.
        Slider(
            value = pirSensitivity.value,
            onValueChange = { pirSensitivity.value = it },
            valueRange = pirDetectionRange.first.toFloat()..pirDetectionRange.second.toFloat(),
            onValueChangeFinished = {
                modesDetection.device?.pirSensitivity = pirSensitivity.value.roundToInt()
                viewModel.checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
                viewModel.notifyDatasetChanged()
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}

@Composable
private fun MotionSlider(mode: DetectionStatus?, modesDetection: ModesDetection, viewModel: ModesEditViewModel, modeDevice: ModesDevice) {
    val sensitivity = remember { mutableStateOf(modesDetection.device?.sensitivity?.toFloat() ?: 0f) }
    val motionDetectionRange = CapabilityRepository.getMotionDetectionRange(modeDevice.deviceType)
    motionDetectionRange ?: return
    if(mode?.aiTitleResource != null) {
        val title = stringResource(id = mode.aiTitleResource!!) + " (${sensitivity.value.roundToInt()}%)"
        Subtitle(title)
        // Unlike the PIR slider, finishing a drag here only saves and refreshes, with no validity
        // check.
        Slider(
            value = sensitivity.value,
            onValueChange = { sensitivity.value = it },
            valueRange = motionDetectionRange.first.toFloat()..motionDetectionRange.second.toFloat(),
            onValueChangeFinished = {
                modesDetection.device?.sensitivity = sensitivity.value.roundToInt()
                viewModel.notifyDatasetChanged()
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}

@Composable
fun ModeMotionDetectionMaskWarning(deviceType: Int?, showWarning: Boolean) {
    // Shows only when the device type supports a motion mask and the caller asks for the warning.
    if(CapabilityRepository.hasMotionMask(deviceType) && showWarning)
        Body2(
            stringResource(id = R.string.motion_detection_mask_warning),
            color = MaterialTheme.colors.error
        )
}
