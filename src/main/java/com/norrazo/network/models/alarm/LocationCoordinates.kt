/*
 * Integer accuracy and float latitude and longitude of a location, nested inside the alarm post
 * request body.
 */
package com.norrazo.network.models.alarm

import com.google.gson.annotations.SerializedName

data class LocationCoordinates (
    @SerializedName("Accuracy")
    var accuracy: Int,
    @SerializedName("Latitude")
    var latitude: Float,
    @SerializedName("Longitude")
    var longitude: Float
)
