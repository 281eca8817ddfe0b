/*
 * Holds the nullable result and reason strings of a system-config reply.
 */
package com.norrazo.network.models.tutk

data class PostSystemConfigResponse(
    val result:String?,
    val reason:String?
)
