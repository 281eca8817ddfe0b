/*
 * Carries the playback resolution and video codec name from the "Resolution" and "VideoCodec"
 * keys, and either is null when absent.
 */
package com.norrazo.network.models.devices.capability

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Playback (
    @SerializedName("Resolution")
    val resolution: Resolution?,

    @SerializedName("VideoCodec")
    val videoCodec: String?
) : Parcelable
