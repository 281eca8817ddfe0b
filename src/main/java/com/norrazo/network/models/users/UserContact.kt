/*
 * Mutable contact record mapped by Gson from Name, Phone and Pin, with every field defaulting to
 * null.
 */
package com.norrazo.network.models.users

import com.google.gson.annotations.SerializedName

data class UserContact (
        @SerializedName("Name")
        var name:String?=null,
        @SerializedName("Phone")
        var phone:String?=null,
        @SerializedName("Pin")
        var pin:String?=null
)
