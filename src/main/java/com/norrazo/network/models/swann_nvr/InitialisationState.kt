/*
 * Initialisation status reply with two derived flags.
 */
package com.norrazo.network.models.swann_nvr

data class InitialisationState(
    val initialized: Int?,
    val result: String?,
    val reason: String?
) {

    /**
     * Null or any value other than 1 yields false.
     */
    val isInitialised get() = initialized != null && initialized == 1
    val isSuccess get() = result == "success"
}
