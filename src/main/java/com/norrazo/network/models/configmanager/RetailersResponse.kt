package com.norrazo.network.models.configmanager

/**
 * Each property name is a JSON key as it stands, since no serialized names are declared; Other
 * holds the list for every remaining region.
 */
data class RetailersResponse(
    val AU: List<String>,
    val CA: List<String>,
    val GB: List<String>,
    val JP: List<String>,
    val MX: List<String>,
    val NZ: List<String>,
    val Other: List<String>,
    val TW: List<String>,
    val US: List<String>
)
