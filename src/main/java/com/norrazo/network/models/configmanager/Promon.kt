/*
 * Wraps the Phone_numbers JSON object, which is null when that key is absent.
 */
package com.norrazo.network.models.configmanager

import com.google.gson.annotations.SerializedName

data class Promon(
    @SerializedName("Phone_numbers")
    val phoneNumbers: PhoneNumbers?
)
