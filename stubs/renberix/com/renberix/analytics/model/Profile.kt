// Stand-in for the Renberix SDK's profile model (com.renberix.analytics.model, not served).
package com.renberix.analytics.model

import java.io.Serializable

sealed class ProfileKey {
    data class CUSTOM(val name: String) : ProfileKey()
}

class Profile(val attributes: Map<ProfileKey, Serializable>) {
    var externalId: String? = null
        private set
    var email: String? = null
        private set

    fun setExternalId(externalId: String?): Profile = apply { this.externalId = externalId }

    fun setEmail(email: String?): Profile = apply { this.email = email }
}
