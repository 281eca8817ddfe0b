package com.norrazo.network.models.tutk

import com.google.gson.annotations.SerializedName

/** A recorder's answer to a recording query or command; "ongoing" while it records. */
data class XMRecordResponse(
    @SerializedName("status") val status: String? = null,
)
