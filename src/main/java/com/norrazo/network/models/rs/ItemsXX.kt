/*
 * Gson model holding three optional entries; each stays null when its exactly cased JSON key is
 * missing.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class ItemsXX(
    @SerializedName("Disable")
    val disable: Disable?,
    @SerializedName("PIR_and_Person")
    val pIRAndPerson: PIRAndPerson?,
    @SerializedName("Pir_And_Motion")
    val pirAndMotion: PirAndMotion?
)
