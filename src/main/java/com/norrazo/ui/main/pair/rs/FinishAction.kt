/*
 * Completes pairing by disabling the button, refreshing device details, and then checking the
 * subscription. Inside that check's callback it may open device settings, then reports success and
 * closes the activity. The nested callbacks fix this order, so nothing after the subscription
 * check runs until both callbacks fire.
 */
package com.norrazo.ui.main.pair.rs

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.utilities.DeviceTypes

internal class FinishAction(private val buttonEnabled: MutableState<Boolean>, private val activity: PairRaySharpActivity, private val context: Context): () -> Unit {
    override fun invoke() {
        // Blocks repeated taps while the chain runs. The button is re-enabled only in the
        // innermost callback.
        buttonEnabled.value = false

        MainRepository.fetchDeviceDetails {
            activity.viewModel.checkSubscription(context) {
                buttonEnabled.value = true

                // Device settings open only when the model supports channel pairing and the
                // channel config has no paired camera.
                if (DeviceTypes.supportsChannelPairing(100, activity.viewModel.getModel()) &&
                    !RaySharpApiRepository.anyCameraPaired(activity.viewModel.channelConfig)) {
                    val intent = Intent(activity, DeviceSettingsActivity::class.java)
                    intent.putExtra("device_extra", MainRepository.getDevice(activity.viewModel.deviceId))
                    activity.startActivity(intent)
                }

                ModesRepository.getDeviceModes()
                // This runs whether or not settings were launched, so the pairing activity always
                // finishes here.
                activity.setResult(Activity.RESULT_OK)
                activity.viewModelStore.clear()
                activity.finish()
            }
        }
    }
}
