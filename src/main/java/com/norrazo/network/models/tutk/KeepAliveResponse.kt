/*
 * Keep-alive reply whose result and duration may each be null.
 */
package com.norrazo.network.models.tutk

data class KeepAliveResponse(
    val result: String?,
    val duration: Int?
)
