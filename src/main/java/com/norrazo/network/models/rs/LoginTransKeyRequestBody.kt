/*
 * Wraps a version string with LoginTransKeyData to form one request body.
 */
package com.norrazo.network.models.rs

data class LoginTransKeyRequestBody(
    val version: String,
    val data: LoginTransKeyData
)
