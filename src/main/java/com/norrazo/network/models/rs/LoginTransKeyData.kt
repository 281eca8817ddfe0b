/*
 * Holds the list of type strings sent as LoginTransKeyRequestBody's data.
 */
package com.norrazo.network.models.rs

data class LoginTransKeyData(
    val type: List<String>
)
