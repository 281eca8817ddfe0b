/*
 * Models the Gson-serialized handshake message; datetime defaults to today's date, and user data
 * may be omitted.
 */
package com.norrazo.swannshield.lib.data.model

import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.util.Date

/**
 * Date-only format in the default locale, so datetime carries no time of day.
 */
private val dateFormatter = DateFormat.getDateInstance()

/**
 * Handshake payload, optionally carrying the user's [UserData]
 */
data class Handshake(
    val type: String = "handshake",
    val hash: String,
    val cipher: String,
    val datetime: String = dateFormatter.format(Date()),
    @SerializedName("user_data")
    val userData: UserData? = null
)
