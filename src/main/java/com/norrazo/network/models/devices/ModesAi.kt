package com.norrazo.network.models.devices

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModesAi(
    @SerializedName("Platform") val platform: AiPlatform?,
    @SerializedName("Categories") val categories: List<AiCategory>? = null
) : Parcelable, ModeCloneable<ModesAi> {

    /**
     * Copies through the platform's own clone, so edits never reach the original; a null platform
     * stays null.
     */
    override fun clone(): ModesAi =
        ModesAi(platform?.clone(), categories)
}

/** One AI classification category of a mode (person, vehicle, pet...), named by the event it raises. */
@Parcelize
data class AiCategory(@SerializedName("Event") val event: String?) : Parcelable
