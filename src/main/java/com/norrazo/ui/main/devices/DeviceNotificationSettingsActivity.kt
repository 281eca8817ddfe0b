/*
 * Compose screen with a single switch bound to one device's show-offline-notification preference.
 * onCreate reads the stored value for the passed device's id into a SwitchControl, and the switch
 * writes each change straight back to SharedPreferenceUtils under the same id, so the screen keeps
 * no other state.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.SettingsInformationSwitch
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.utilities.SharedPreferenceUtils

/**
 * Device status alerts of one device: the switch that PushNotificationService reads, by device id,
 * before it posts an offline notification.
 */
class DeviceNotificationSettingsActivity : BaseComponentActivity() {

    /**
     * Lazy, as the intent is only set after construction; a missing or non-Device extra yields
     * null, and both preference calls then receive a null id.
     */
    private val device by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }

    private val showOfflineNotification = SwitchControl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeded before setContent so the first frame shows the stored value.
        showOfflineNotification.set(SharedPreferenceUtils.getShowOfflineNotification(device?.deviceId))
        setContent {
            NorraZoSurface {
                Column {
                    AppBar(title = stringResource(R.string.device_status_alerts), onBack = { finish() })
                    SettingsInformationSwitch(
                        supported = true,
                        switchControl = showOfflineNotification,
                        title = stringResource(R.string.device_status_alerts),
                        value = showOfflineNotification.value,
                        hint = stringResource(R.string.device_status_alerts_description),
                    ) { SharedPreferenceUtils.setShowOfflineNotification(device?.deviceId, it) }
                }
            }
        }
    }
}
