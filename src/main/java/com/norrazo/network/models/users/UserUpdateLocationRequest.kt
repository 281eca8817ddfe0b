/*
 * Request body that sends a list of addresses under the JSON key Addresses.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserUpdateLocationRequest(
    @SerializedName("Addresses")
    val addresses: List<UserCreateAddressRequest>
)
