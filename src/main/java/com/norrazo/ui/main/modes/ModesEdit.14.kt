package com.norrazo.ui.main.modes

import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.TextSwitch
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.profmon.ProfessionalMonitoringAlarmActivationType
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionUtils
import timber.log.Timber

@Composable
fun ModeMotionProfessionalMonitoring(
        viewModel: ModesEditViewModel,
        modeDevice: ModesDevice,
        modesDetection: ModesGeneralPlatform,
        motionSensitivity: Int?,
        showProMonFeatures: Boolean = false
) {
    // The feature gate is checked before any state is read, so nothing is composed or observed
    // when it is off.
    if (!showProMonFeatures) return

    val context = LocalContext.current
    val activeSubscriptionType by SubscriptionRepository.getCurrentActiveSubscriptionType()
            .observeAsState()

    // The alarm monitoring and video monitoring toggles are sourced from the motion detection
    // platform and from the person detection platform of the mode being edited.

    val modeCollection = modeDevice.getMode(viewModel.modeToEdit)

    val person = modeCollection?.person

    // Nothing is shown when neither platform carries a monitoring setting
    val alarmMonitoringEnabled = modesDetection.platform?.alarmMonitoring
            ?: (person?.platform?.videoMonitoring ?: return)

    // A null sensitivity counts as valid; only a known value rejected by SubscriptionUtils blocks
    // the toggles.
    val isMotionSensitivityValid = motionSensitivity == null || !SubscriptionUtils.isMotionSensitivityInvalid(
            motionSensitivity
    )

    // The activation type is null when the view model returns no LiveData or nothing has been
    // emitted yet; null means neither monitoring type is chosen.
    val activationType = viewModel.getProfessionalMonitoringAlarmActivationType(
            modeDevice.id
    )?.observeAsState()?.value

    // Alarm monitoring and video verification exclude each other through the activation type. With
    // a null type and valid sensitivity, both toggles can be edited; with invalid sensitivity,
    // neither can.
    val isAlarmMonitoringEnabled =
            isMotionSensitivityValid && activationType != ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY

    val isVideoVerificationEnabled =
            isMotionSensitivityValid && activationType != ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR

    Timber.d("We are about to determine if we want to show the motion monitoring stuff")

    // The alarm section depends only on the motion platform's flag. A mode whose setting comes
    // only from the person platform skips this section.
    modesDetection.platform?.alarmMonitoring?.let { alarmMonitoring ->
        Timber.d("We want to show the motion monitoring stuff")
        Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium))

        // The error colour marks a mode with this switch off and no activation type chosen.
        TextSwitch(
                text = stringResource(
                        if (DeviceTypes.isSensor(modeDevice.deviceType))
                            R.string.subscriptions_profmon_setting_alarm_sensor
                        else R.string.subscriptions_profmon_setting_alarm
                ),
                checkedIn = alarmMonitoring,
                color = if (!alarmMonitoring && activationType == null)
                    MaterialTheme.colors.error
                else Color.Unspecified
        ) { value ->
            if (isAlarmMonitoringEnabled) {
                // The new value is written straight into the mode's platform object, then the
                // activation type is updated to match.
                modesDetection.platform!!.alarmMonitoring = value
                if (value) {
                    viewModel.setProfessionalMonitoringAlarmActivationType(
                            modeDevice.id,
                            ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                    )
                } else {
                    // Switching off clears the activation type, so both toggles become editable
                    // again.
                    viewModel.setProfessionalMonitoringAlarmActivationType(
                            modeDevice.id, null
                    )
                }
            } else if (isMotionSensitivityValid) {
                AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                    setTitle(R.string.subscriptions_profmon_alarm_activation_dialog_title)
                    setMessage(R.string.subscriptions_profmon_video_activation_dialog_message)
                    setNegativeButton(
                            R.string.common_cancel, null
                    )
                    setPositiveButton(
                            R.string.common_set
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                    }
                    show()
                }
            } else {
                // The sensitivity is incompatible, so any choice other than cancel sets the type
                // and also moves sensitivity. As the button labels show, false is the close choice
                // and true the medium one.
                AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                    setTitle(R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting)
                    setMessage(R.string.subscriptions_profmon_modes_warning)
                    setNeutralButton(R.string.common_cancel, null)

                    setNegativeButton(
                            R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_close
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                        viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                modeDevice.id,
                                modeDevice.deviceType,
                                false
                        )
                    }

                    setPositiveButton(
                            R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_med
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                        viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                modeDevice.id,
                                modeDevice.deviceType,
                                true
                        )
                    }
                    show()
                }
            }
            // show() does not wait for the dialog, so this refresh runs on every tap, before any
            // dialog answer. The dialog callbacks do not refresh on their own.
            viewModel.notifyDatasetChanged()
        }
        ColumnSpacerSmall()
        // Under the switch, the tip shows whether the toggle can be changed directly (plain), is
        // blocked by the other type (orange), or is blocked by sensitivity (error).
        if (isMotionSensitivityValid) {
            if (isAlarmMonitoringEnabled) {
                Body2(
                        stringResource(
                                if (DeviceTypes.isSensor(modeDevice.deviceType))
                                    R.string.subscriptions_profmon_alarm_activation_tip_sensor
                                else R.string.subscriptions_profmon_alarm_activation_tip
                        )
                )
            } else {
                Body2(
                        stringResource(R.string.subscriptions_profmon_alarm_activation_tip2),
                        color = colorResource(R.color.orange_bg)
                )
            }
        } else {
            ColumnSpacerMedium()
            Body2(
                    text = stringResource(R.string.subscriptions_profmon_modes_warning),
                    color = MaterialTheme.colors.error
            )
        }
    }

    // This block  will only reach here if the user is currently entitled to video monitoring

    if (SubscriptionRepository.isProfmonVideoMonitoring()) {
        // This section depends only on the person platform's flag, not on the motion platform.
        person?.platform?.videoMonitoring?.let { videoVerification ->
            Timber.d("switch is on? $videoVerification")
            Divider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium)
            )
            TextSwitch(
                    text = stringResource(
                            R.string.subscriptions_profmon_setting_alarm_with_video
                    ),
                    checkedIn = videoVerification,
                    color = if (!videoVerification && activationType == null)
                        MaterialTheme.colors.error
                    else Color.Unspecified
            ) { value ->
                if (isVideoVerificationEnabled) {
                    // Mirrors the alarm switch: the value is written into the person platform and
                    // the activation type follows it.
                    person!!.platform!!.videoMonitoring = value
                    if (value) {
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                        )
                    } else {
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id, null
                        )
                    }
                } else {
                    // Reaching here with valid sensitivity means the type is ALARM_MONITOR.
                    // Confirming switches the type to VIDEO_VERIFY without writing the switch
                    // value.
                    if (isMotionSensitivityValid) {
                        AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                            setTitle(R.string.subscriptions_profmon_alarm_activation_dialog_title)
                            setMessage(R.string.subscriptions_profmon_alarm_activation_dialog_message)
                            setNegativeButton(
                                    R.string.common_cancel, null
                            )
                            setPositiveButton(
                                    R.string.common_switch
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                            }
                            show()
                        }
                    } else {
                        // Same two-choice sensitivity dialog as the alarm switch, but it selects
                        // VIDEO_VERIFY.
                        AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                            setTitle(R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting)
                            setMessage(
                                    context.getString(
                                            R.string.subscriptions_profmon_modes_warning
                                    )
                            )
                            setNeutralButton(R.string.common_cancel, null)

                            setNegativeButton(
                                    R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_close
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                                viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                        modeDevice.id,
                                        modeDevice.deviceType,
                                        false
                                )
                            }
                            setPositiveButton(
                                    R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_med
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                                viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                        modeDevice.id,
                                        modeDevice.deviceType,
                                        true
                                )
                            }
                            show()
                        }
                    }
                }
                // As with the alarm switch, this refresh runs right after the tap, even when only
                // a dialog was opened.
                viewModel.notifyDatasetChanged()
            }
            ColumnSpacerSmall()
            if (isMotionSensitivityValid) {
                if (isVideoVerificationEnabled) {
                    Body2(stringResource(R.string.subscriptions_profmon_video_activation_tip))
                } else {
                    Body2(
                            stringResource(R.string.subscriptions_profmon_video_activation_tip2),
                            color = colorResource(R.color.orange_bg)
                    )
                }
            } else {
                ColumnSpacerMedium()
                Body2(
                        text = stringResource(R.string.subscriptions_profmon_modes_warning),
                        color = MaterialTheme.colors.error
                )
            }
        }
    }
}
