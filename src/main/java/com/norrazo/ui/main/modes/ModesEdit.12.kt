package com.norrazo.ui.main.modes

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.utilities.SubscriptionType
import kotlin.math.roundToInt
import timber.log.Timber

@Composable
private fun DetectionSliders(
    status: DetectionStatus?,
    detection: ModesDetection,
    model: ModesEditViewModel,
    device: ModesDevice,
    subscription: State<SubscriptionType>
) {
    // The index is only used for logging.
    val detectionIndex = status?.index
    Timber.d("Getting sliders for detection mode $status, index $detectionIndex")
    // Combined modes show two sliders, PIR first; null or any other status shows none.
    when (status) {
        DetectionStatus.AI -> AiSlider(status, detection, model, device)
        DetectionStatus.AI_PIR -> {
            PirSlider(status, detection, model, device, subscription)
            AiSlider(status, detection, model, device)
        }
        DetectionStatus.PIR_MOTION -> {
            PirSlider(status, detection, model, device, subscription)
            MotionSlider(status, detection, model, device)
        }
        DetectionStatus.MOTION -> MotionSlider(status, detection, model, device)
        else -> {}
    }
}

@Composable
private fun AiSlider(status: DetectionStatus?, detection: ModesDetection, model: ModesEditViewModel, device: ModesDevice) {
    // Starts at 0 when the device or its AI sensitivity is missing.
    val aiSensitivity = remember { mutableStateOf(detection.device?.aiSensitivity?.toFloat() ?: 0F) }
    // Devices without an AI detection range get no slider
    val detectionRange = CapabilityRepository.getAiDetectionRange(device.deviceType) ?: return
    if (status?.aiTitleResource != null) {
        // The label shows the rounded value, so 42.6 reads "(43%)".
        Subtitle(title = stringResource(status.aiTitleResource) + " (${aiSensitivity.value.roundToInt()}%)")
        // Dragging only changes local state; the rounded value is written back and the model
        // notified once, when the drag ends, rather than on every move.
        Slider(value = aiSensitivity.value, valueRange = detectionRange.first.toFloat()..detectionRange.second.toFloat(),
            onValueChange = { aiSensitivity.value = it },
            onValueChangeFinished = {
                detection.device?.aiSensitivity = aiSensitivity.value.roundToInt()
                model.notifyDatasetChanged()
            }, colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}
