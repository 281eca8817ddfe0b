/*
 * Holds two nullable custom-field strings, each written by Gson under its annotated JSON key.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserUpdateCustomFields(
    @SerializedName("MakeYourCommSafer") val makeYourCommSafer: String?,
    @SerializedName("StayInTouchWithSwann") val stayInTouchWithSwann: String?
)
