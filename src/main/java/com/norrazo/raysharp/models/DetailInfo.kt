/*
 * Holds an index, size, time string and type that Gson reads from JSON; any missing key leaves its
 * property null.
 */
package com.norrazo.raysharp.models

import com.google.gson.annotations.SerializedName

data class DetailInfo(

    @SerializedName("index")
    var index: Int? = null,

    @SerializedName("size")
    var size: Int? = null,

    @SerializedName("time")
    var time: String? = null,

    @SerializedName("type")
    var type: Int? = null
)
