/*
 * Chooses how a purchase starts: either connect straight to a device or open the Extra purchase
 * screen.
 */
package com.norrazo.ui.main.subscriptions

import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils

class StartPurchaseAction(private val activity: SubscriptionPlanActivity) : () -> Unit {
    override fun invoke() {
        if (activity.launchedByDeepLink && SubscriptionUtils.userHasSingleDeviceForExtra()) {
            // If the device list is empty, this stores null, but the connection still starts.
            activity.selectedDevice = MainRepository.deviceList.firstOrNull()
            activity.startConnection(true)
        } else {
            activity.launchSubscriptionPurchaseActivity(SubscriptionType.EXTRA)
        }
    }
}
