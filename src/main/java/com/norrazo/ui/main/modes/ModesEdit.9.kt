package com.norrazo.ui.main.modes

import android.content.Intent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textMinimum
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Steps
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SubscriptionType
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * A channel supporting any of these statuses makes the detection title open the arm and disarm
 * times screen.
 */
private val requisiteDetectionStatusesForPopup =
    listOf(DetectionStatus.PIR_MOTION, DetectionStatus.PIR_HUMAN_VEHICLE)

@Composable
fun ModeDetectionSettings(
    viewModel: ModesEditViewModel,
    modeDevice: ModesDevice,
    modesDetection: ModesDetection,
    title: String,
    tooltip: String? = null,
    isMotionSensitivity: Boolean = true,
    currentActiveSubscription: State<SubscriptionType>
) {
    val detectionModeExpanded = remember { mutableStateOf(false) }
    // This is seeded only on first composition. It stays null when the device or its
    // detectionStatus is missing, and a later change to modesDetection does not reset it.
    val detectionMode =
        remember {
            mutableStateOf(
                modesDetection.device?.detectionStatus?.let { DetectionStatus.getStatusForIndex(it) }
            )
        }

    // This runs on every recomposition.
    Timber.d("Current detection mode is ${detectionMode.value}")

    val detectionStatuses =
        CapabilityRepository.channelSupportedDetectionStatuses(modeDevice.model)

    // When neither the parent device nor the device itself supports motion sensitivity modes, only
    // the title, lights and sirens, and push notification are shown. No sensitivity control
    // appears in that case.
    if (!CapabilityRepository.supportsMotionSensitivityModes(MainRepository.getDevice(modeDevice.parentId))
        &&
        !CapabilityRepository.supportsMotionSensitivityModes(MainRepository.getDevice(modeDevice.id))
    ) {
        val motionSensitivityTitle =
            if (detectionStatuses.isEmpty()) stringResource(R.string.devices_system_title_motion_detection)
            else stringResource(R.string.devices_system_title_detection)
        SwannCard(
            modifier = Modifier.padding(horizontal = paddingMedium)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingLarge)
                    .animateContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ModeTitleTooltip(
                    if (isMotionSensitivity) motionSensitivityTitle else title, tooltip
                )
                ColumnSpacerLarge()

                LightsAndSirens(
                    modesDetection = modesDetection,
                    viewModel = viewModel,
                    device = modeDevice
                )

                ColumnSpacerLarge()

                ModePushNotification(
                    viewModel = viewModel,
                    platform = modesDetection.platform
                )
            }
        }
        // The early path adds the same trailing spacer as the full card before returning.
        ColumnSpacerMedium()
        return
    }

    val steps =
        if (isMotionSensitivity)
            CapabilityRepository.getMotionSensitivitySteps(modeDevice.deviceType)
        else
            CapabilityRepository.getSoundSensitivitySteps(modeDevice.deviceType)
    val sliderRange = CapabilityRepository.getMotionDetectionRange(modeDevice.deviceType)
    val motionSensitivityTitle =
        if (detectionStatuses.isEmpty()) stringResource(R.string.devices_system_title_motion_detection)
        else stringResource(R.string.devices_system_title_detection)
    SwannCard(
        modifier = Modifier.padding(horizontal = paddingMedium)
    ) {
        // Push notification and lights are hidden only when detection statuses exist, the mode is
        // known, and the selected mode has index 0.
        val includePushNotificationAndLights =
            !(detectionStatuses.isNotEmpty() && detectionMode.value != null && detectionMode.value?.index == 0)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingLarge)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The detection mode menu needs both supported statuses and a known current mode, so
            // detectionMode.value is non-null inside this branch.
            if (detectionStatuses.isNotEmpty() && detectionMode.value != null) {
                Column {
                    val updateDetectionModeMonitoringEnabled =
                        detectionStatuses.intersect(requisiteDetectionStatusesForPopup).isNotEmpty()
                    ModeTitleTooltip(
                        title =
                        if (isMotionSensitivity) motionSensitivityTitle
                        else title,
                        tooltip = tooltip,
                        onClick = {
                            if (updateDetectionModeMonitoringEnabled) {
                                // Tapping the title opens the arm and disarm times screen only
                                // when the channel supports one of the statuses in
                                // requisiteDetectionStatusesForPopup.
                                val intent =
                                    Intent(viewModel.app.getApplication(), ArmDisarmTimesActivity::class.java)
                                viewModel.app.getApplication().startActivity(intent)
                            }
                        }
                    )

                    ColumnSpacerLarge()

                    ContinuousRecording(
                        modesDetection = modesDetection,
                        viewModel = viewModel
                    )

                    // Detection mode state menu
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.title_modes),
                            modifier = Modifier
                        )

                        FillRow()

                        Text(
                            text = stringResource(detectionMode.value!!.titleResource),
                            modifier = Modifier.clickable(onClick = remember(detectionModeExpanded) {
                                { detectionModeExpanded.value = !detectionModeExpanded.value }
                            }),
                            textAlign = TextAlign.End

                        )

                        Icon(
                            painter = painterResource(R.drawable.ic_expand),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(onClick = remember(detectionModeExpanded) {
                                    { detectionModeExpanded.value = !detectionModeExpanded.value }
                                })
                        )
                    }

                    // Closing the menu is the only place the chosen status is sent to the view
                    // model. The index passed is the device's original detectionStatus, and
                    // detectionMode holds the current selection.
                    DropdownMenu(
                        expanded = detectionModeExpanded.value,
                        onDismissRequest = {
                            detectionModeExpanded.value = false
                            viewModel.updateDeviceSubModeDetectionStatus(
                                index = modesDetection.device?.detectionStatus!!,
                                status = detectionMode.value!!
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingLarge)
                    ) {
                        // Items follow the DetectionStatus declaration order rather than the
                        // capability list order, and each status appears at most once.
                        DetectionStatus.values()
                            .filter { it in detectionStatuses }
                            .forEach { status ->
                                ModeDetectionDropDownItem(
                                    status = status,
                                    modesDetection = modesDetection,
                                    viewModel = viewModel,
                                    detectionMode = detectionMode,
                                    popup = detectionModeExpanded
                                )
                            }
                    }
                }

                ColumnSpacerLarge()

                DetectionSliders(
                    detectionMode = detectionMode.value,
                    modesDetection = modesDetection,
                    viewModel = viewModel,
                    device = modeDevice,
                    currentActiveSubscription = currentActiveSubscription
                )
            } else if (steps.isNotEmpty() && sliderRange != null) {

                // The slider position is an index into steps, not a sensitivity value. A
                // sensitivity with no matching step, or a null one, gives -1, which is clamped to
                // 0. For example, with step values 25, 50, 75 and 100 and a stored sensitivity of
                // 75, the slider starts at 2f.
                val initialSliderValue = steps.indexOfFirst { it.value == modesDetection.device?.sensitivity }.toFloat().run {
                    if(this < 0) 0f else this
                }

                val value = remember { mutableStateOf(initialSliderValue) }

                viewModel.addSensitivitySlider(modeDevice.id, value, steps)

                ModeTitleTooltip(
                    title = "$title ( ${steps[value.value.roundToInt()].value}%)",
                    tooltip = tooltip
                )

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                // Because the position indexes steps, sliderRange must span 0 to steps.size - 1,
                // or steps[value.value.roundToInt()] goes out of bounds.
                Slider(
                    value = value.value,
                    onValueChange = remember(value) { { newValue: Float -> value.value = newValue } },
                    valueRange = sliderRange.first.toFloat()..sliderRange.second.toFloat(),
                    steps = steps.size - 2,   // Endpoints are not counted as steps
                    onValueChangeFinished = {
                        viewModel.updateDeviceSensitivity(
                            modesDetection,
                            modeDevice,
                            steps[value.value.roundToInt()].value,
                            currentActiveSubscription
                        )
                    }
                )

                if (isMotionSensitivity) {
                    // The mask warning is raised when the slider sits at the top of its range.
                    ModeMotionDetectionMaskWarning(
                        modeDevice.deviceType,
                        value.value.roundToInt() == sliderRange.second
                    )
                }

                ColumnSpacerSmall()
            } else if (steps.isNotEmpty()) {
                // An unmatched or null sensitivity falls back to the first step. The selection is
                // derived from modesDetection rather than from local state.
                val selectedStep = (steps.firstOrNull {
                    it.value == modesDetection.device?.sensitivity
                } ?: steps[0])

                ModeTitleTooltip(title = title, tooltip = tooltip)

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                Steps(
                    steps = steps,
                    selected = selectedStep,
                    onSelectionChange = { step ->
                        viewModel.updateDeviceSensitivity(
                            modesDetection,
                            modeDevice,
                            step.value,
                            currentActiveSubscription
                        )
                    },
                    labelWidth = if (isMotionSensitivity) textSmall else textMinimum,
                    testRepeatTag = title
                )

                if (isMotionSensitivity) {
                    // The mask warning appears only when the stored selection equals the last
                    // step's value.
                    ModeMotionDetectionMaskWarning(
                        modeDevice.deviceType,
                        selectedStep.value == steps.last().value
                    )
                }

                ColumnSpacerSmall()
            } else if (sliderRange == null) {
                ModeTitleTooltip(
                    title = if (isMotionSensitivity)
                        stringResource(R.string.devices_system_title_motion_detection)
                    else title,
                    tooltip = tooltip
                )

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )
            } else {
                val activateReload = viewModel.reloadSlider.observeAsState()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                // Recreates the slider state whenever a reload is signalled
                key(
                    activateReload.value
                ) {
                    val value = remember {
                        mutableStateOf(modesDetection.device?.sensitivity?.toFloat() ?: 0f)
                    }
                    ModeTitleTooltip(
                        title = "$title (${value.value.roundToInt()}%)",
                        tooltip = tooltip
                    )

                    ColumnSpacerMedium()

                    Slider(
                        value = value.value,
                        onValueChange = remember(value) { { newValue: Float -> value.value = newValue } },
                        valueRange = sliderRange.first.toFloat()..sliderRange.second.toFloat(),
                        onValueChangeFinished = {
                            viewModel.updateDeviceSensitivity(
                                modesDetection,
                                modeDevice,
                                value.value.roundToInt(),
                                currentActiveSubscription
                            )
                        },
                        colors = SliderDefaults.colors(
                            thumbColor = MaterialTheme.colors.primary,
                            activeTrackColor = MaterialTheme.colors.primary
                        )
                    )

                    if (isMotionSensitivity) {
                        // toInt truncates, so the warning appears only at the exact maximum. On a
                        // range ending at 100, a value of 99.6 gives 99 and shows no warning.
                        ModeMotionDetectionMaskWarning(
                            modeDevice.deviceType,
                            value.value.toInt() == sliderRange.second
                        )
                    }
                }
            }

            if (detectionStatuses.isEmpty() || includePushNotificationAndLights) {
                ModePushNotification(
                    viewModel = viewModel,
                    platform = modesDetection.platform
                )

                LightsAndSirens(
                    modesDetection = modesDetection,
                    viewModel = viewModel,
                    device = modeDevice
                )
            }

            if (SubscriptionRepository.isProfmonMonitoring || SubscriptionRepository.isProfmonVideoMonitoring) {
                // A device without a parent is checked against itself.
                val parentDevice = MainRepository.getDevice(
                    modeDevice.parentId ?: modeDevice.id
                )
                // The professional monitoring section needs both a monitoring subscription flag
                // and ProMon or VideoMon capability on the parent device.
                if (CapabilityRepository.hasProMon(parentDevice) || CapabilityRepository.hasVideoMon(parentDevice)) {
                    ModeMotionProfessionalMonitoring(
                        viewModel = viewModel,
                        device = modeDevice,
                        platform = ModesGeneralPlatform(modesDetection.platform),
                        sensitivity = modesDetection.device?.sensitivity,
                        isMotionSensitivity = isMotionSensitivity
                    )
                }
            }
        }
    }
    ColumnSpacerMedium()
}
