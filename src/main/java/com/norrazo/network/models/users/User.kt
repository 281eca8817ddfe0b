package com.norrazo.network.models.users

/**
 * Property names are not annotated, so the JSON keys must be exactly "Locale" and "Timezone".
 */
data class User(
    val Locale: String?,
    val Timezone: String?
)
