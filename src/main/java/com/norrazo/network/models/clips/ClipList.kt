/*
 * Gson fills this from a response whose ClipList array becomes Clip objects. An absent Status,
 * ClipList or Error key leaves its field null.
 */
package com.norrazo.network.models.clips

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class ClipList(
    @SerializedName("Status")
    var status:Boolean?,
    @SerializedName("ClipList")
    var clipList:List<Clip>?,
    @SerializedName("Error")
    var error: ErrorResponse?
)
