/*
 * Device association body; every field is nullable, and only retailer can be reassigned after
 * construction.
 */
package com.norrazo.network.models.tutk

data class PostDeviceAssociationRSRequestBody (
    val deviceid:String?,
    val devicep2p:String?,
    val devicetype: Int?,
    val deviceusername:String?,
    val devicepassword:String?,
    var retailer:String?
)
