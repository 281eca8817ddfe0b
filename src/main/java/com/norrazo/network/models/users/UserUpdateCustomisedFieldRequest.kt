/*
 * Wraps UserUpdateCustomFields so Gson nests them inside a CustomFields JSON object.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserUpdateCustomisedFieldRequest(
    @SerializedName("CustomFields")
    val customFields: UserUpdateCustomFields
)
