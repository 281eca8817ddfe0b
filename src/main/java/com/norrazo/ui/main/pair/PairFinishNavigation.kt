/*
 * Finishes pairing by opening device settings for the paired device. Unless the current
 * subscription is professional monitoring, professional monitoring video or mobile, it also opens
 * a subscription screen. It then restarts the BLE service with the repository's device list and
 * messenger, and closes the pairing activity.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

import androidx.compose.runtime.State

import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.utilities.SubscriptionType

class PairFinishNavigation(
    private val context: Context,
    private val currentSubscriptionType: State<SubscriptionType?>,
    private val activity: PairBLEActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, DeviceSettingsActivity::class.java)
        // The device is looked up by the view model's deviceId when this runs.
        intent.putExtra("device_extra", MainRepository.getDevice(activity.viewModel.deviceId))
        intent.putExtra("extra_from_pairing_ble", true)
        context.startActivity(intent)

        // A null subscription type falls into the else branch, so a subscription that is not known
        // yet also leads to a subscription screen.
        when (currentSubscriptionType.value) {
            SubscriptionType.PROFESSIONAL_MONITORING,
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO,
            SubscriptionType.MOBILE -> {
                // Do nothing.
            }
            else -> {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val country = tm?.networkCountryIso
                // The retailer match ignores case, but the country must be exactly lowercase "us".
                // A missing telephony service or a null ISO makes costco false. For example,
                // retailer "COSTCO Wholesale" with ISO "us" opens the contacts container instead.
                val costco = activity.viewModel.retailer.contains("Costco", ignoreCase = true) && country == "us"

                var cls: Class<*> = SubscriptionManagementActivity::class.java

                if (costco) {
                    cls = SubscriptionsProfmonContactsContainerActivity::class.java
                }

                context.startActivity(
                    Intent(context, cls).apply {
                        putExtra("extra_from_pairing_ble", true)
                    }
                )
            }
        }

        NorraZoApplication.startBLEService(
            true,
            MainRepository.getBLEDevices(),
            MainRepository.messenger
        )

        // Finishing comes after the startActivity calls, so the screens just opened stay on the
        // back stack without the pairing screen.
        activity.finish()
    }
}
