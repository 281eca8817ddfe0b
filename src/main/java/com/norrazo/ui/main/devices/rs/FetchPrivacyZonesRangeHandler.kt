/*
 * Callback that receives a privacy-zone range channel and a zone channel and writes each zone's
 * rectangle into the view model's zone LiveData. Device coordinates are scaled into view pixels by
 * dividing by the range's max and multiplying by the view size. Zones are matched to the range and
 * channel lists by position. A non-null reason on the zone channel means privacy zones are
 * unsupported. In every case the fetch state ends as SUCCESS.
 */
package com.norrazo.ui.main.devices.rs

import com.norrazo.network.ApiState
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneChannel
import com.norrazo.network.models.rs.RSChannelConfigPrivacyZoneRangeChannel

internal class FetchPrivacyZonesRangeHandler(private val model: DeviceSettingsDVRDisplayViewModel) :
    Function2<RSChannelConfigPrivacyZoneRangeChannel, RSChannelConfigPrivacyZoneChannel,
            Unit> {
    override fun invoke(
        privacyZoneRangeChannel: RSChannelConfigPrivacyZoneRangeChannel,
        privacyZoneChannel: RSChannelConfigPrivacyZoneChannel
    ) {
        // The range is stored before the reason check, so it is kept even when zones end up
        // unsupported.
        model.privacyZoneRange = privacyZoneRangeChannel
        if (privacyZoneChannel.reason == null) {
            // The position counter pairs each view-model zone with the same-index entries in both
            // lists; getOrNull gives null past either list's end.
            var index = 0
            model.privacyZones?.forEach { privacyZone ->
                val range = privacyZoneRangeChannel.items?.zoneInfo?.items?.getOrNull(index)
                    ?.rect?.items
                val item = privacyZoneChannel.zoneInfo?.getOrNull(index)
                val rect = item?.rect
                // Only an explicit true enables a zone; false or null collapses it to zero size.
                val enabled = (item?.zoneEnable == true)
                if (enabled) {
                    // Example: a rect height of 240 with a range max of 480 and viewsHeight 300
                    // gives 240 / 480 × 300 = 150. A missing max divides by 1, and a missing rect
                    // sets null.
                    privacyZone.height.value =
                        (rect?.height?.toFloat()?.div(range?.height?.max ?: 1)
                            ?.times(model.viewsHeight))
                    privacyZone.width.value =
                        (rect?.width?.toFloat()?.div(range?.width?.max ?: 1)
                            ?.times(model.viewsWidth))
                } else {
                    privacyZone.height.value = 0f
                    privacyZone.width.value = 0f
                }
                // Position is scaled the same way whether the zone is enabled or not, so a
                // disabled zone keeps its x and y.
                privacyZone.y.value =
                    rect?.top?.toFloat()?.div(range?.top?.max ?: 1)?.times(model.viewsHeight)
                privacyZone.x.value =
                    rect?.left?.toFloat()?.div(range?.left?.max ?: 1)?.times(model.viewsWidth)
                index++
            }
            // This is set only after every zone is updated, so observers see the zones already
            // filled in.
            model.supportsPrivacyZone.value = true
        } else {
            model.supportsPrivacyZone.value = false
        }
        model.fetchPrivacyZoneApiState.value = ApiState.SUCCESS
    }
}
