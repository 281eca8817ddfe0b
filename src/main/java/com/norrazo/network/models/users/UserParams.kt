package com.norrazo.network.models.users

import com.norrazo.network.models.ErrorResponse

/**
 * Property names match the JSON keys directly, so renaming any of them breaks Gson mapping.
 */
data class UserParams(
    val Error: ErrorResponse?,
    val Status: Boolean?,
    val User: User?
)
