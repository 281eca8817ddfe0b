package com.norrazo.network.models.devices.capability

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * steps stays null when the device omits it, which callers must tell apart from an empty list.
 */
@Parcelize
data class PersonDetection(
    @SerializedName("Steps") val steps: List<Step>?
) : Parcelable
