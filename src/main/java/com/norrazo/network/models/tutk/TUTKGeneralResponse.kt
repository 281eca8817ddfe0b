package com.norrazo.network.models.tutk

// Generic response for TUTK API calls
data class TUTKGeneralResponse(
    val result: String?,
    val reason: String?
) {
    /**
     * The match is exact and case-sensitive; a null result is not success.
     */
    val isSuccess: Boolean
        get() = result == "success"
}
