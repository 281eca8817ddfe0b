/*
 * Request body holding one alarm code, which Gson writes under the key AlarmCode.
 */
package com.norrazo.network.models.alarm

import com.google.gson.annotations.SerializedName

data class AlarmCodeValidateRequestBody (
    @SerializedName("AlarmCode")
    var alarmCode: String? = null
)
