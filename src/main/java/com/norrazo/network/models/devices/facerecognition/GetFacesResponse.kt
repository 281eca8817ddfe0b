/*
 * Gson model of a reply carrying a device id, an error and a face list; all fields are nullable,
 * so absent JSON keys leave nulls.
 */
package com.norrazo.network.models.devices.facerecognition

import com.google.gson.annotations.SerializedName
import com.norrazo.network.models.ErrorResponse

data class GetFacesResponse (
    @SerializedName("DeviceId")
    var deviceId: String?,

    @SerializedName("Error")
    var error: ErrorResponse?,

    @SerializedName("FaceList")
    var faces: List<Face>?
)
