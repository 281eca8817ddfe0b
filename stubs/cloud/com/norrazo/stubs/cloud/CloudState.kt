// Stands in for the vendor cloud's storage: accounts, tokens and devices, in memory.
package com.norrazo.stubs.cloud

import java.util.UUID

/** What the cloud knows, computed from what the app sends. */
class CloudState {
    companion object {
        // Error codes as the app's ErrorUtils names them.
        const val INVALID_ACCESS_TOKEN = 905
        const val USER_DOES_NOT_EXIST = 938
        const val INVALID_ID_OR_PASSWORD = 966
        const val CURRENT_PASSWORD_IS_INVALID = 967
        const val EMAIL_NOT_VERIFIED = 970
        const val PASSWORD_NOT_ACCEPTED = 1015
        const val EMAIL_ALREADY_VERIFIED = 1025
        const val INCORRECT_OTP = 1103
        const val MFA_TOKEN_HAS_EXPIRED = 1104
    }

    class Account(val email: String, var password: String, var firstName: String, var lastName: String) {
        val uid: String = UUID.randomUUID().toString().replace("-", "")
        var verified = false
        /** The code a user reads out to support on a call, eight digits. */
        val supportCode = (10000000..99999999).random()
        /** The account's choice of two-step sign-in ("Yes" or "No"), null until it chose. */
        var mfaConsent: String? = null
        var mfaToken: String? = null
        /** A new address asked for, waiting for the user to confirm the mail sent to it. */
        var pendingEmail: String? = null
        var address: String? = null
        var city: String? = null
        var state: String? = null
        var postalCode: String? = null
        var country: String? = null
        /** The verified phone number and the alarm code that the monitoring set-up saved. */
        var phone: String? = null
        var alarmCode: String? = null
        var locale: String? = null
        var timezone: String? = null
        var mode = "Home"
        val devices = mutableListOf<CloudDevice>()
        /** Events the account's devices raised (JSON objects as the app reads them), oldest first. */
        val activities = mutableListOf<Map<String, Any?>>()
        /** Recorded clips by id, each with its device, day ("date", "yyyy-MM-dd"), time
         *  ("dateTime", "yyyyMMdd_hhmmss" as the app parses it), file URL and file bytes ("data"). */
        val clips = mutableMapOf<String, Map<String, Any?>>()
        /** Push endpoints that the app registered (the header values it sent). */
        val pushRegistrations = mutableListOf<Map<String, String>>()
        /** Paid plans: only a test's own call adds one; the store side answers unpaid. */
        val subscriptions = mutableListOf<Map<String, Any?>>()
    }

    /** What the config service hands out: the app versions the cloud accepts and its settings. */
    var latestAndroidVersion = "4.9.6"
    var minimalAndroidVersion = "1.0.0"
    /** The cloud-wide two-step sign-in setting: off unless a test turns it on. */
    var mfaOn = false
    val retailers = mutableMapOf<String, List<String>>()
    /** The concierge's voices (name to description) that the capability list offers, each with a sample the config service serves. */
    val dialects = linkedMapOf("Axon" to "Calm and clear", "Brio" to "Bright and quick")

    data class CloudDevice(val deviceId: String, val type: Int, var name: String, val model: String) {
        val settings = mutableMapOf<String, Any?>()
    }

    val accounts = mutableMapOf<String, Account>()
    private val accessTokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()

    @Synchronized
    fun createAccount(email: String, password: String, firstName: String, lastName: String) =
        Account(email.lowercase(), password, firstName, lastName).also { accounts[it.email] = it }

    fun account(email: String?) = email?.let { accounts[it.trim().lowercase()] }

    fun accountOfToken(accessToken: String) = account(accessTokens[accessToken])

    /** A new access token for the account; with a refresh token too when newRefresh. */
    @Synchronized
    fun issueTokens(account: Account, newRefresh: Boolean = true): Pair<String, String?> {
        val access = UUID.randomUUID().toString().also { accessTokens[it] = account.email }
        val refresh = if (newRefresh) UUID.randomUUID().toString().also { refreshTokens[it] = account.email } else null
        return access to refresh
    }

    fun accountOfRefreshToken(refreshToken: String?) = account(refreshTokens[refreshToken])

    @Synchronized
    fun revoke(refreshToken: String?) {
        val email = refreshTokens.remove(refreshToken) ?: return
        accessTokens.values.removeAll { it == email }
    }
}
