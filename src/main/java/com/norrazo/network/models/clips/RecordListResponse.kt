/*
 * Wraps the records read from the JSON key recordlist, along with reason and result strings.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName

data class RecordListResponse(
    @SerializedName("recordlist")
    val records: List<Record>?,
    val reason: String?,
    val result: String?
)
