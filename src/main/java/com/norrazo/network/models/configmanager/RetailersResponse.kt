package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

/**
 * Retailer names per country, under the JSON's upper-case keys; other holds the list for every
 * remaining region.
 */
data class RetailersResponse(
    @SerializedName("AU") val au: List<String>,
    @SerializedName("CA") val ca: List<String>,
    @SerializedName("GB") val gb: List<String>,
    @SerializedName("JP") val jp: List<String>,
    @SerializedName("MX") val mx: List<String>,
    @SerializedName("NZ") val nz: List<String>,
    @SerializedName("Other") val other: List<String>,
    @SerializedName("TW") val tw: List<String>,
    @SerializedName("US") val us: List<String>
)
