package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.MutableLiveData
import java.util.Date
import com.norrazo.utilities.DeviceTypes

/**
 * A [ClipFetcher] that delegates to the implementation
 * suited to the given device type.
 */
class DelegatingClipFetcher(deviceType: Int?) : ClipFetcher {
    private val backingFetcher: ClipFetcher;

    init {
        // The choice is made once at construction, so a later change of device type needs a new
        // instance.
        backingFetcher =
            if (deviceDoesNotSupportDates(deviceType)) LegacyClipFetcher()
            else DateClipFetcher();
    }

    // Device types whose clips can only be listed, not queried by date
    private fun deviceDoesNotSupportDates(deviceType: Int?): Boolean {
        // Null or any other type falls through to the date-based fetcher.
        return deviceType == DeviceTypes.PT_CAM
                || deviceType == DeviceTypes.G2_FLOODLIGHT
                || deviceType == DeviceTypes.G1_FLOOD_LIGHT
    }

    override fun mode(): MutableLiveData<ClipFetcher.Mode> {
        return backingFetcher.mode()
    }

    override fun fetchClips(
        deviceId: String,
        startDate: Date?,
        endDate: Date?,
        marker: String?,
        onSuccess: (Map<String, List<StorageClip>>, String?) -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        backingFetcher.fetchClips(deviceId, startDate, endDate, marker, onSuccess, onFailure)
    }
}
