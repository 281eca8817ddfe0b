/*
 * Gson response wrapper reading capitalised Error, Pets and Status keys; any absent key leaves its
 * field null.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetPetResponse(
    @SerializedName("Error")
    val error: ErrorResponse?,
    @SerializedName("Pets")
    val pets: List<Pet>?,
    @SerializedName("Status")
    val status: Boolean?
)
