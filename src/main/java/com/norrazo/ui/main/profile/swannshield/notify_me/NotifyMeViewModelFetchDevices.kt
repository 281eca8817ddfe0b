/*
 * Classifies devices against a subscription type into supported and unsupported lists. It then
 * publishes both as rows on the main dispatcher, ends the refreshing state, reports success and
 * replays any pending navigation request for a device id.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType
import kotlinx.coroutines.withContext

/**
 * Populate the "supported" / "unsupported" LiveData props after classifying
 * the device list against the current subscription, then open a pending
 * device if one was requested.
 */
internal suspend fun NotifyMeViewModel.fetchDevicesFor(
    subType: SubscriptionType?,
    devices: List<Device>,
    subscription: Subscription?
) {
    // EXTRA keeps only the device whose id equals the subscription's, unless it is a DVR; the
    // three listed plans accept every IP camera or eligible DVR; any other or null type yields
    // nothing.
    val supportedDevices = when (subType) {
        SubscriptionType.EXTRA -> devices.filter {
            it.deviceId == subscription?.deviceId && !DeviceTypes.isDVR(it.type)
        }
        SubscriptionType.COMPLETE,
        SubscriptionType.PROFESSIONAL_MONITORING,
        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> devices.filter {
            DeviceTypes.isIPCamera(it.type) || isEligibleDVR(it)
        }
        else -> emptyList()
    }
    // Remaining IP cameras and eligible DVRs become unsupported; other device kinds appear in
    // neither list.
    val unsupportedDevices = (devices - supportedDevices).filter {
        DeviceTypes.isIPCamera(it.type) || isEligibleDVR(it)
    }

    withContext(mainDispatcher) {
        supportedDeviceListLiveData.value = mapToRows(supportedDevices)
        unsupportedDevicesLiveData.value = mapToRows(unsupportedDevices)
        refreshingListLiveData.value = false
        apiStateLiveData.value = ApiState.SUCCESS

        val navId = navigateToDeviceId
        if (navId != null) {
            // A supported match takes precedence; an id found in neither list triggers no action.
            val isSupported = supportedDeviceList().value?.any { it.deviceId == navId } == true
            if (isSupported) {
                onAction(NotifyMeViewModel.Action.OnTapSupportedDevice(navId))
            } else {
                val isUnsupported = unsupportedDevices().value?.any { it.deviceId == navId } ?: false
                if (isUnsupported) {
                    onAction(NotifyMeViewModel.Action.OnTapUnsupportedDevice)
                }
            }
        }
    }
}
