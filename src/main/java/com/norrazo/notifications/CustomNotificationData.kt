/*
 * A Parcelable title and body for a custom notification, read from the JSON keys "Title" and
 * "Body".
 */
package com.norrazo.notifications

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomNotificationData(
    @SerializedName(value = "Title") var title: String?,
    @SerializedName(value = "Body") var body: String?
) : Parcelable
