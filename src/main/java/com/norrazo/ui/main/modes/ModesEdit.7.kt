package com.norrazo.ui.main.modes

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.ModesAi
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel

private fun aiDetectionClick(
    context: Context,
    it: ModesDevice
) = DeviceHubSecondScreenFragment.navTo<NotifyMeHome>(
    context,
    NotifyMeHome.deviceId to it.id,
    isChild = true
)

/**
 * Returns the checkbox callback rather than running it. The checked value is applied only when the
 * toggle fires.
 */
private fun aiPushNotificationsToggled(
    mode: String,
    model: NotifyMeViewModel,
    ai: ModesAi?,
    device: ModesDevice,
    notifyId: String,
    viewModel: ModesEditViewModel
) = { checked: Boolean ->
    if (mode == LocationMode.MODE_DISARMED)
        model.enableAlertsForCategories(
            device,
            (ai?.categories ?: listOf()).map { a -> a.event }, checked
        )
    else {
        // Armed and partial modes only record the choice per category in the view model's settings
        // for that mode.
        val categories = device.aiClassificationPlatformCategories()
        when (mode) {
            LocationMode.MODE_ARMED -> {
                categories.forEach {
                    viewModel.armedSettings[it] = checked
                }
            }
            LocationMode.MODE_PARTIAL -> {
                categories.forEach {
                    viewModel.partialSettings[it] = checked
                }
            }
            else -> Unit
        }
        ModesRepository.initializeSwannShieldNotifyMeWhenEnabledLiveData(notifyId, checked)
        viewModel.notifyModeChange()
    }
}

// Shown only when the device has AI settings; the "notify me when" row appears only
// for devices that the notify-me model lists as supported or unsupported.
@Composable
private fun AiDetection(
    model: NotifyMeViewModel,
    it: ModesDevice,
    mode: String,
    ai: ModesAi?,
    context: Context,
    viewModel: ModesEditViewModel
) {
    val supportedDevices by model.supportedDeviceList().observeAsState()
    val unsupportedDevices by model.unsupportedDevices().observeAsState()
    if (ai == null) return
    // A device in either list counts as listed. A list that has not loaded yet counts as not
    // containing it.
    val isSupported = supportedDevices?.any { device -> device.deviceId == it.id } == true || unsupportedDevices?.any { device -> device.deviceId == it.id } == true
    // Joins device id and mode, so each device-and-mode pair keeps its own toggle state.
    val notifyId = it.id + mode + "notify"
    // Seeds the toggle from the platform push flag, or false when that flag is absent.
    ModesRepository.initializeSwannShieldNotifyMeWhenEnabledLiveData(
        notifyId,
        ai.platform?.push ?: false
    )
    val pushNotifications by ModesRepository.getSwannShieldNotifyMeWhenEnabledLiveData(
        notifyId
    )
        .observeAsState()
    SwannCard(
        Modifier.padding(horizontal = paddingMedium)
    ) {
        Column(
            modifier = Modifier.padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(id = R.string.title_ai_detection))
            if (isSupported) {
                Row(
                    modifier = Modifier
                        .clickable(
                            onClick = { aiDetectionClick(context, it) })
                        .padding(vertical = paddingLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.title_notify_me_when),
                        modifier = Modifier.weight(1f)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_next),
                        contentDescription = null,
                    )
                }
            }
            ModeTextCheckbox(
                stringResource(id = R.string.modes_ai_push_notifications),
                pushNotifications ?: return@SwannCard,
                aiPushNotificationsToggled(mode, model, ai, it, notifyId, viewModel)
            )
        }
    }
}
