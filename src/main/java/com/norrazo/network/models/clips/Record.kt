/*
 * One recording entry; with no SerializedName annotations, Gson matches JSON keys to these exact
 * property names.
 */
package com.norrazo.network.models.clips

data class Record(
    val channel: Int?,
    val endTime: String?,
    val recType: Int?,
    val size: Long?,
    val startTime: String?,
    val streamType: Int?,
    val thumbHint: String?,
    val thumbIndex: String?,
    val clipID: String?
)
