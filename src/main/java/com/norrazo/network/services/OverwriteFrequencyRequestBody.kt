/*
 * Gson request body that sends an overwrite frequency under the JSON key Overwrite.
 */
package com.norrazo.network.services

import com.google.gson.annotations.SerializedName

data class OverwriteFrequencyRequestBody(

    @SerializedName("Overwrite")
    val overwriteFrequency: String

)
