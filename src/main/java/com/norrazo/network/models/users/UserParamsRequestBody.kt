/*
 * Request body carrying optional timezone and locale strings, each null unless given.
 */
package com.norrazo.network.models.users

data class UserParamsRequestBody(
    val timezone: String? = null,
    val locale: String? = null
)
