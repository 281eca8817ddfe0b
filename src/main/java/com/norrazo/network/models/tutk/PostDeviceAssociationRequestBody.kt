/*
 * Device association body with a timezone; every field is nullable.
 */
package com.norrazo.network.models.tutk

data class PostDeviceAssociationRequestBody(
    val deviceid: String?,
    val devicep2p: String?,
    val devicetype: Int?,
    val deviceusername: String?,
    val devicepassword: String?,
    val timezone: String?,
    var devicename: String? = null,
    var retailer:String?
)
