/*
 * Maps the JSON keys AU, UK and US to Contact entries, each null when its key is absent.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class PhoneNumbers(
    @SerializedName("AU")
    val au: Contact?,
    @SerializedName("UK")
    val uk: Contact?,
    @SerializedName("US")
    val us: Contact?
)
