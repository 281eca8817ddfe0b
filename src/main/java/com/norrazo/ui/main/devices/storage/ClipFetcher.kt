/*
 * Declares how a device's stored clips are fetched: clips are grouped under string date keys, and
 * a marker string is passed back to request the next page.
 */
package com.norrazo.ui.main.devices.storage

import androidx.lifecycle.MutableLiveData
import java.util.Date

interface ClipFetcher {
    enum class Mode {
        DATE,
        LIST
    }
    fun mode(): MutableLiveData<Mode>

    fun fetchClips(
        deviceId: String,
        startDate: Date?,
        endDate: Date?,
        marker: String?,
        onSuccess: (Map<String, List<StorageClip>>, String?) -> Unit,
        onFailure: (Throwable?) -> Unit
    )
}
