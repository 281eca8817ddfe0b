/*
 * Holds the app version reply that Gson parses, with its Version_Info object read into info.
 */
package com.norrazo.network.models.configmanager

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionResponse (
    @SerializedName(value = "Version_Info")
    var info: VersionInfo?
) : Parcelable
