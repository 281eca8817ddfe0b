/*
 * Maps an FR train reply's JSON, including spaced keys such as "Train error" and "Face Count",
 * through SerializedName; every field is nullable, so absent keys stay null.
 */
package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

data class FRTrainResponse(
    val result: String?,
    val reason: String?,
    @SerializedName("Train error")
    val trainError: String?,
    @SerializedName("Train result")
    val trainResult: Int?,
    @SerializedName("Face Id")
    val faceId: Int?,
    @SerializedName("Face Count")
    val faceCount: Int?,
    @SerializedName("Max Count")
    val maxCount: Int?,
)
