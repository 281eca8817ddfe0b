/*
 * Gson request body sending a required, non-null list of Pet under the key Pets.
 */
package com.norrazo.network.models.shield

import com.google.gson.annotations.SerializedName

data class UpdatePetRequestBody(
    @SerializedName("Pets")
    val pets: List<Pet>,
)
