/*
 * Decides whether to show a subscription prompt. It returns false if any device type is in the
 * excluded set. Otherwise, it returns true only if the account is explicitly unsubscribed and a
 * selected device id exists. The pager-offset selected date must also be greater than that id.
 * Null devices never trigger exclusion.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.devices.Device

object PlaybackViewModelSubscriptionPrompt1 : (Boolean?, Int?, List<Device>?) -> Boolean {
    override fun invoke(isAccountSubscribed: Boolean?, selectedDeviceId: Int?, devices: List<Device>?): Boolean {
        val selectedDate = PlaybackRepository.getSelectedDateWithPagerOffset()
        val deviceTypes = devices?.map {
            it.type
        }

        val containsInSubscriptionExcludedDevices: Boolean =
            deviceTypes?.intersect(PlaybackViewModel.excludedDevices)?.isNotEmpty() == true

        return if (containsInSubscriptionExcludedDevices) {
            false
        }else if (isAccountSubscribed == false && selectedDeviceId != null) {
            selectedDate > selectedDeviceId
        } else {
            false
        }
    }
}
