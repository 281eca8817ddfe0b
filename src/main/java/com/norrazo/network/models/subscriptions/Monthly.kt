/*
 * Monthly prices as strings, one per currency; with no @SerializedName, Gson uses the property
 * names as the JSON keys.
 */
package com.norrazo.network.models.subscriptions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Monthly(
    val AUD: String,
    val CAD: String,
    val GBP: String,
    val JPY: String,
    val MXN: String,
    val NZD: String,
    val USD: String
) : Parcelable
