/*
 * One typed email address read from JSON.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class Email(@SerializedName("Type")
var type: String? = null, @SerializedName("Value")
var value: String? = null) {

    /**
     * Exact case-sensitive match; a null type gives false.
     */
    fun isPrimary(): Boolean {
        return type == "Primary"
    }
}
