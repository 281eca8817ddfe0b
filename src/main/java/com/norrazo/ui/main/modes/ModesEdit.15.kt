package com.norrazo.ui.main.modes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesPlatform
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType

/**
 * A settings card for one device in a mode: push and siren toggles, optional professional
 * monitoring, then caller content.
 */
@Composable
fun ModesGeneralDeviceSettings(
    viewModel: ModesEditViewModel,
    modeDevice: ModesDevice,
    modeGeneralPlatform: ModesGeneralPlatform,
    motionSensitivity: Int?,
    title: String,
    tooltip: String? = null,
    currentActiveSubscription: State<SubscriptionType>,
    preNotificationContent: (@Composable () -> Unit)? = null,
    extraContent: @Composable () -> Unit = {}
) {
    val context = LocalContext.current
    SwannCard(
        Modifier.padding(horizontal = paddingMedium)
    ) {
        Column(Modifier.fillMaxWidth(1f).padding(paddingLarge), Arrangement.Top, Alignment.Start) {
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                Subtitle(title, Modifier.weight(1f))
                if (tooltip != null) {
                    Image(painterResource(R.drawable.ic_info), title, Modifier.pointerInput(Unit) {
                        showTooltip(tooltip, context)
                    }, colorFilter = ColorFilter.tint(colorResource(R.color.edit_gray)))
                    RowSpacerSmall()
                }
            }
            ColumnSpacerSmall()
            // Optional content goes between the title row and the notification toggles.
            if (preNotificationContent != null) {
                preNotificationContent()
                ColumnSpacerSmall()
            }
            ModePushNotification(viewModel, modeGeneralPlatform.platform)
            // The professional monitoring section needs both a professional monitoring
            // subscription and a device that supports pro or video monitoring.
            if(currentActiveSubscription.value == SubscriptionType.PROFESSIONAL_MONITORING
                || currentActiveSubscription.value == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                // Professional Monitoring
                val parentId = modeDevice.parentId
                // Capability is checked on the parent device when the mode device has one, and
                // otherwise on the device itself.
                val parentDevice = if (parentId != null) {
                    MainRepository.getDevice(parentId)
                }else {
                    MainRepository.getDevice(modeDevice.id)
                }
                if (CapabilityRepository.hasProMon(parentDevice)
                    || CapabilityRepository.hasVideoMon(parentDevice)) {
                    ModeMotionProfessionalMonitoring(viewModel, modeDevice, modeGeneralPlatform, motionSensitivity)
                }
            }
            extraContent()
        }
    }
    // The spacer sits outside the card, so stacked cards stay apart.
    ColumnSpacerMedium()
}

@Composable
fun ModePushNotification(viewModel: ModesEditViewModel, platform: ModesPlatform?) {
    val push = platform?.push
    // With no push value the push checkbox is left out.
    push?.let {
        ModeTextCheckbox(stringResource(R.string.modes_push_title), it) { checked ->
            platform?.push = checked
            viewModel.notifyDatasetChanged()
        }
    }

    val siren = platform?.siren

    // The siren checkbox appears only if the device list contains a modes extension siren and the
    // platform has a siren value.
    if(DeviceTypes.hasModesExtensionSiren(MainRepository.deviceList)){
        siren?.let {
            ModeTextCheckbox(stringResource(R.string.message_trigger_sirens), it) { checked ->
                platform?.siren = checked
                viewModel.notifyDatasetChanged()
            }
        }
    }
}
