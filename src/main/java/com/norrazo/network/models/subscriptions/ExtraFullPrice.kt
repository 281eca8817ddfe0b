/*
 * Parcelable pair of Annual and Monthly prices, both declared non-null and read from JSON keys
 * Annual and Monthly.
 */
package com.norrazo.network.models.subscriptions

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraFullPrice(
    @SerializedName("Annual") val annual: Annual,
    @SerializedName("Monthly") val monthly: Monthly
) : Parcelable
