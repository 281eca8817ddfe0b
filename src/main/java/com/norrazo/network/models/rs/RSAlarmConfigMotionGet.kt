/*
 * A Gson payload that holds one nullable string under the JSON key page_type.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

data class RSAlarmConfigMotionGet(
    @SerializedName("page_type")
    val pageType: String?
)
