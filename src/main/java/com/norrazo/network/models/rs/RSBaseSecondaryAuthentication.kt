/*
 * Pairs a cipher string with an integer sequence number under the keys cipher and seq.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSBaseSecondaryAuthentication(
  @SerializedName("cipher") val cipher: String,
  @SerializedName("seq") val seq: Int
)
