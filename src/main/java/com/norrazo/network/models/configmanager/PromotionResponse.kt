/*
 * Gson target for the amazon, promo and swann strings, each null when its key is absent.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class PromotionResponse(
    @SerializedName("amazon") val amazon: String?,
    @SerializedName("promo") val promo: String?,
    @SerializedName("swann") val swann: String?
)
