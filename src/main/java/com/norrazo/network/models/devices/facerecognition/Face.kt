/*
 * Gson-mapped face record with a nullable numeric id and name.
 */
package com.norrazo.network.models.devices.facerecognition

import com.google.gson.annotations.SerializedName

data class Face(
    @SerializedName("Id")
    var id: Int?,

    @SerializedName("Name")
    var name: String?
) {
}
