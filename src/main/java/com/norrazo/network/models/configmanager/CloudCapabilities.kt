/*
 * Holds capability flags and lists that Gson reads from a JSON reply, each field bound to the key
 * named in its SerializedName annotation.
 */
package com.norrazo.network.models.configmanager

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so an instance can be passed in an Intent or Bundle;
 * every field is nullable, so a key missing from the JSON leaves its field null.
 */
@Parcelize
data class CloudCapabilities (
    @SerializedName(value = "Version")
    val version: Int?,

    @SerializedName(value = "Cognito")
    val cognito: Int?,

    @SerializedName(value = "CancelSubsHide")
    val cancelSubsHide: Int?,

    @SerializedName(value = "Message")
    val message: Message?,

    @SerializedName(value = "PromoWhitelist")
    val promoWhitelist: List<String>?,

    @SerializedName(value = "Shield")
    val shield: Int?,

    @SerializedName(value = "FreeTrialPromotion")
    val freeTrialPromotion: Int? = null,

    @SerializedName(value = "OptOutNotice")
    val optOutNotice: Long? = null,

    @SerializedName(value = "Promo")
    val promo: List<String>? = null,

    @SerializedName(value = "RecorderSettings")
    val recorderSettings: List<String>? = null,

    @SerializedName(value = "PauseMode")
    val pauseMode: Int? = null
) : Parcelable
