/*
 * Request envelope whose unannotated fields serialize under their own names, version and data.
 */
package com.norrazo.network.models.rs

class AutoRebootRequestBody(
    val version: String = "1.0",
    val data: AutoRebootRequest
)
