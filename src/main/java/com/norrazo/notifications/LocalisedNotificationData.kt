/*
 * The Parcelable payload of a localised notification, deserialised with Gson. Its Actions list
 * holds the names that NotificationActionHandler.setAction turns into buttons.
 */
package com.norrazo.notifications

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson matches these key names case-sensitively, so message and title come from lowercase keys
 * while the rest are capitalised.
 */
@Parcelize
data class LocalisedNotificationData(
    @SerializedName(value = "Info") var info: NotificationInfo?,
    @SerializedName(value = "Time") var time: Long?,
    @SerializedName(value = "Type") var type: String?,
    @SerializedName(value = "DeviceId") var deviceId: String?,
    @SerializedName(value = "DeviceType") var deviceType: Int?,
    @SerializedName(value = "message") var message: String?,
    @SerializedName(value = "title") var title: String?,
    @SerializedName(value = "Actions") var actions: List<String>? = null
    ) :
    Parcelable
