package com.norrazo.network.models.users

import com.norrazo.network.models.ErrorResponse

data class UserUpdateResponse(
    val Data: UserProfile?,
    val IsPosted: Boolean?,
    val Error: ErrorResponse?,
)
