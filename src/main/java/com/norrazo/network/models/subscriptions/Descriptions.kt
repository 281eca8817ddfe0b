/*
 * Benefit and footnote text lists read from JSON; @Parcelize generates the Parcelable code, so
 * instances can be passed in Bundles.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Descriptions(
    @SerializedName("Benefits") val benefits: List<String>?,
    @SerializedName("Footnotes") val footnotes: List<String>?
) : Parcelable
