package com.norrazo.swannshield.lib.data.model

/**
 * Holds a list of basic information about multiple [Resident] instances
 */
data class ShieldResidents(val residents: List<Resident>)
