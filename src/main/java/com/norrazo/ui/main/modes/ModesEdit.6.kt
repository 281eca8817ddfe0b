package com.norrazo.ui.main.modes

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Mode
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.Steps
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.profile.swannshield.ShieldActivity
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils

// Lays out the settings rows for one mode ("Home", "Night" or "Away") of a device.
@Composable
fun ModeDevice(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    modeDevice: ModesDevice,
    mode: String
) {
    val context = LocalContext.current

    // Any mode string other than these three gives null, so every section below is skipped and
    // AiDetection receives a null ai.
    val deviceMode: Mode? = when(mode) {
        "Home" -> modeDevice.home
        "Night" -> modeDevice.night
        "Away" -> modeDevice.away
        else -> null
    }

    // Keyed on Unit, so this runs once when the composable enters composition. A different
    // modeDevice passed in later is not sent to the view model.
    LaunchedEffect(key1 = Unit) {
        viewModel.setSelectedModeDevice(modeDevice)
    }

    // This clears the selection when the composable leaves composition, so the view model does not
    // keep a device whose screen has gone.
    DisposableEffect(key1 = Unit) {
        onDispose {
            viewModel.setSelectedModeDevice(null)
        }
    }

    // This one subscription State is handed to every settings row, so they all react to the same
    // subscription change.
    val activeSubscription = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()

    // Standard fields
    val sensitivity: Int? = deviceMode?.motion?.device?.sensitivity
    // Motion is shown with an on/off switch; sound detection below passes enableOnOff = false.
    deviceMode?.motion?.apply {
        ModeDetectionSettings(
            viewModel,
            modeDevice,
            this,
            stringResource(id = R.string.modes_motion_detection_sensitivity),
            stringResource(id = R.string.system_middle_pir_sensitivity_tip_msg),
            enableOnOff = true,
            activeSubscription
        )
    }

    // The root device may be null. Its type then falls through to the defaults: no person or pet
    // steps from a null type, and extensions shown.
    val rootDevice = MainRepository.getRootDevice(modeDevice.id)

    val mainSteps = CapabilityRepository.getPersonDetectionSteps(rootDevice?.type)
    // This needs an exact match on value. If the stored sensitivity matches no step, or the list
    // is empty, the person steps control below is not shown.
    val deviceSenStep: StepData? =
        mainSteps.find { it.value == deviceMode?.person?.device?.sensitivity }

    val subscriptionPromonPersonDetection by viewModel.showPromonPersonDetectionNotifications().observeAsState(false)
    val subscriptionNonPromonPersonDetection by viewModel.showNonPromonPersonDetectionNotifications().observeAsState(false)

    // Both flags start false until their LiveData emits, so the person row stays hidden until at
    // least one of them is true.
    if(subscriptionPromonPersonDetection || subscriptionNonPromonPersonDetection) {
        deviceMode?.person?.let {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = it,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.devices_system_title_human_detection),
                currentActiveSubscription = activeSubscription,
                description = null,
                sensitivitySettings = {
                    if (mainSteps.isNotEmpty() && deviceSenStep != null) {
                        // initialSelected is non-null here because the check above requires a
                        // matching step.
                        Steps(
                            steps = mainSteps,
                            initialSelected = deviceSenStep,
                            onStepSelected = { step ->
                                viewModel.updateSensitivity(it, step.value)
                            },
                            textSize = textSmall,
                            tag = "Person Detection Steps"
                        )
                    }
                },
                customComposable = null
            )
        }
    }

    deviceMode?.soundDetection?.apply {
        ModeDetectionSettings(
            viewModel, modeDevice,
            this,
            stringResource(id = R.string.modes_sound_detection_sensitivity),
            stringResource(id = R.string.system_sound_detection_sensitivity_tip_msg),
            enableOnOff = false,
            activeSubscription
        )
    }

    deviceMode?.ring?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_ring),
            description = stringResource(id = R.string.modes_extension_ring_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable =  null
        )

        // Shield support is true if either the device type or the channel model reports it.
        val deviceHasShield = CapabilityRepository.hasShield(modeDevice.deviceType) || CapabilityRepository.channelHasShield(modeDevice.model)
        // Without a key, the preference is read once and kept until this leaves composition, so
        // later changes to it are not seen here.
        val shieldEnabled = remember {
            SharedPreferenceUtils.isShieldEnabled()
        }

        // The concierge row appears for Night and Away only, inside the ring block. It needs both
        // the stored Shield flag and Shield support on the device type or channel model.
        if(mode != "Home" && shieldEnabled && deviceHasShield) {
            // The key joins id, mode name and "ring", so each device keeps one Shield concierge
            // state per mode; for id "abc" in Away it is "abcAwayring". The same string is sent to
            // ShieldActivity below, so both must stay built the same way.
            val shieldModeRingUnique = modeDevice.id + mode + "ring"
            val spvEnabled by ModesRepository.getSwannShieldEnabledLiveData(shieldModeRingUnique).observeAsState()

            SwannCard(
                modifier = Modifier
                    .padding(horizontal = paddingMedium)
                    .clickable {
                        val intent = Intent(context, ShieldActivity::class.java)
                        // The activity reads the "mode" extra, which carries the per-mode ring key
                        // rather than a mode name.
                        intent.putExtra("mode", shieldModeRingUnique)
                        context.startActivity(intent)
                    }) {
                Row(modifier = Modifier.padding(paddingLarge)) {

                    Text(
                        text = stringResource(id = R.string.title_shield_concierge),
                        modifier = Modifier.weight(1f)
                    )

                    // Before the LiveData emits, the value is null and the row reads as disabled.
                    Text(text = stringResource(id = if (spvEnabled == true) R.string.common_enabled else R.string.common_disabled))

                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_next),
                        null
                    )
                }
            }
        }
    }

    deviceMode?.face?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.devices_system_title_face_detection),
            description = stringResource(id = R.string.modes_extension_face_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    // Extensions
    var isExtensionVisible = when (rootDevice?.type) {
        // For these root types, extensions appear only when cloud upload is supported. Any other
        // type, or no root device at all, always shows them.
        100,
        90,
        82,
        84 -> CapabilityRepository.supportCloudUpload(rootDevice)
        else -> true
    }

    // This gate covers package, object left, object taken, pet and car. Tamper and the later rows
    // are not affected.
    if(isExtensionVisible) {
        deviceMode?.packageDetected?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_package_msg),
                description = null,
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        deviceMode?.objectLeft?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_object_left_alert),
                description = stringResource(id = R.string.modes_extension_object_left_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        deviceMode?.objectTaken?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_object_taken_alert),
                description = stringResource(id = R.string.modes_extension_object_taken_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        val petSteps = CapabilityRepository.getPetDetectionSteps(rootDevice?.type)
        // Unlike person detection, pet falls back to the first step when the stored sensitivity
        // matches none; the result is null only when petSteps is empty.
        var step = petSteps.find { it.value == deviceMode?.pet?.device?.sensitivity }
        if (step == null) {
            step = petSteps.firstOrNull()
        }
        deviceMode?.pet?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_pet_detection),
                description = stringResource(id = R.string.modes_extension_pet_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = {
                    if (this@apply.device != null) {
                        // The steps control is shown only when the pet entry has a device object,
                        // because that is where its sensitivity is stored.
                        Steps(
                            steps = petSteps,
                            initialSelected = step,
                            onStepSelected = { selected ->
                                deviceMode?.pet?.let { pet ->
                                    viewModel.updateSensitivity(pet, selected.value)
                                }
                            },
                            textSize = textSmall,
                            tag = "Pet Detection Steps"
                        )
                    }
                },
                customComposable = {
                    if(mode == "Away") {
                        // Pet Minder is offered only in Away, and only when the root device type
                        // and agent version support it.
                        if (DeviceTypes.supportsPetMinder(
                                rootDevice?.type,
                                rootDevice?.agentVersion
                            )
                        ) {
                            // These returns leave only the customComposable lambda, so when the
                            // pet device has no shield value or the device has no id, no spacer
                            // and no Pet Minder row are drawn.
                            val deviceHasShield =
                                this@apply.device?.shield ?: return@ModesGeneralDeviceSettings
                            val shieldModeRingUnique = modeDevice.id ?: return@ModesGeneralDeviceSettings
                            ColumnSpacerMedium()

                            // This runs on every recomposition of this block with the current
                            // shield value, and it comes before the enabled LiveData for the same
                            // key is observed.
                            ModesRepository.initializeSwannPetMinderWhenEnabledLiveData(shieldModeRingUnique, deviceHasShield)

                            val spmEnabled by ModesRepository.getSwannShieldPetMinderEnabledLiveData(shieldModeRingUnique).observeAsState()

                            Row(modifier = Modifier.clickable {
                                val intent = Intent(context, ShieldActivity::class.java)
                                // This passes only modeDevice.id, the same value used as the Pet
                                // Minder LiveData key above, unlike the concierge row, which sends
                                // the id plus mode plus "ring".
                                intent.putExtra("mode", modeDevice.id)
                                context.startActivity(intent)
                            }) {

                                Text(
                                    text = stringResource(id = R.string.title_shield_pet_minder),
                                    modifier = Modifier.weight(1f)
                                )

                                // A null value before the first emission shows as disabled.
                                Text(text = stringResource(id = if (spmEnabled == true) R.string.common_enabled else R.string.common_disabled))

                                Icon(
                                    painter = painterResource(id = R.drawable.ic_navigate_next),
                                    null
                                )
                            }
                        }
                    }
                }
            )
        }
        deviceMode?.car?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_car_detection_alert),
                description = stringResource(id = R.string.modes_extension_car_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }
    }

    deviceMode?.temper?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_tamper_alert),
            description = null,
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.pid?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_pid),
            description = stringResource(id = R.string.modes_extension_pid_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.lcd?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_lcd),
            description = stringResource(
                id = R.string.modes_extension_lcd_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.sod?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_sod),
            description = stringResource(
                id = R.string.modes_extension_sod_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.cc?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_cc),
            description = stringResource(
                id = R.string.modes_extension_cc_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.fd?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_fd),
            description = stringResource(id = R.string.modes_extension_face_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    // Sensors
    deviceMode?.contactOpened?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_contact_opened),
            description = stringResource(
                id = R.string.sensor_contact_opened_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null, customComposable = null
        )
    }

    deviceMode?.contactClosed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_contact_closed),
            description = stringResource(id = R.string.sensor_contact_closed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.leakDetected?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_leak_detected),
            description = stringResource(id = R.string.sensor_leak_detected_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.leakFixed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_leak_fixed),
            description = stringResource(id = R.string.sensor_leak_fixed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.vibrationDetected?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(
                id = R.string.notification_title_vibration_detected
            ),
            description = stringResource(id = R.string.sensor_contact_vibration_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.panicButtonPressed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(
                id = R.string.notification_title_panic_button_pressed
            ),
            description = stringResource(id = R.string.sensor_panic_button_pressed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    // Ai
    AiDetection(notifyMeViewModel, modeDevice, mode, deviceMode?.ai, context, viewModel)
}
