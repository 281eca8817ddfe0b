// Stands in for the cloud's user service (UserRetrofitService): sign-in with MFA, tokens,
// profile, params, sign-up, forgotten passwords and phone verification codes.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class UserHandler(private val state: CloudState) : Handler {
    /** The one-time codes mailed or texted to users, by e-mail (what a person would read). */
    val sentCodes = mutableMapOf<String, String>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val query = { name: String -> request.requestUrl?.queryParameter(name) }
        return when ("${request.method} $path") {
            "POST user/login" -> login(body(request).let { it["email"]?.asString to it["password"]?.asString })
            "PUT user/mfaloginconfirm" -> body(request).let { mfaConfirm(it["MFAToken"]?.asString, it["Otp"]?.asString) }
            "PUT user/mfaotpresend" -> state.accounts.values.firstOrNull { it.mfaToken == body(request)["MFAToken"]?.asString }
                ?.let { sendCode(it); json(mapOf("Status" to true)) } ?: error(CloudState.MFA_TOKEN_HAS_EXPIRED, "MFA token has expired")
            "GET user/refreshaccesstoken" -> state.accountOfRefreshToken(query("refresh_token"))?.let {
                val (access, _) = state.issueTokens(it, newRefresh = false)
                json(mapOf("Status" to true, "Data" to mapOf("access_token" to access, "refresh_token" to query("refresh_token"), "expires_in" to expiry())))
            } ?: invalidToken()
            "GET user/logout" -> { state.revoke(query("refresh_token")); json(mapOf("LoggedOut" to true)) }
            "PUT user/reverify" -> state.account(body(request)["email"]?.asString)?.let {
                if (it.verified) error(CloudState.EMAIL_ALREADY_VERIFIED, "Email already verified")
                else { sendCode(it); json(mapOf("Resend" to true)) }
            } ?: error(CloudState.USER_DOES_NOT_EXIST, "User does not exist")
            "GET user/availability" -> json(mapOf("IsExist" to (state.account(query("email")) != null)))
            "POST user/create" -> create(body(request))
            "POST user/forgotpassword" -> state.account(body(request)["email"]?.asString)
                ?.let { sendCode(it); json(mapOf("MailDispatched" to true)) } ?: error(CloudState.USER_DOES_NOT_EXIST, "User does not exist")
            // A code is texted to the number and handed back with it, as the app reads VerifyPhoneResponse.
            "GET user/verifyphone" -> account?.let {
                val code = (100000..999999).random().toString().also { code -> sentCodes[it.email] = code }
                json(mapOf("Status" to true, "PhoneNo" to query("phoneno"), "Otp" to code))
            } ?: invalidToken()
            "GET user/profile" -> account?.let { json(profile(it)) } ?: invalidToken()
            "PUT user/update" -> account?.let {
                val fields = body(request)
                fields["FirstName"]?.let { value -> it.firstName = value.asString }
                fields["LastName"]?.let { value -> it.lastName = value.asString }
                fields["AlarmCode"]?.let { value -> it.alarmCode = value.asString }
                fields["Phone"]?.let { value -> it.phone = value.asString }
                takeAddress(it, fields)
                // A consent kept on the account; "Yes" mails the code for the MFA token of the login that asked.
                fields.field("CustomFields")?.asJsonObject?.field("MFAConsent")?.let { value ->
                    it.mfaConsent = value.asString
                    if (it.mfaConsent == "Yes" && it.mfaToken != null) sendCode(it)
                }
                json(mapOf("IsPosted" to true, "Data" to profile(it)))
            } ?: invalidToken()
            "PUT user/changepassword" -> account?.let {
                val fields = body(request)
                when {
                    fields["oldpassword"]?.asString != it.password -> error(CloudState.CURRENT_PASSWORD_IS_INVALID, "Current password is invalid")
                    (fields["newpassword"]?.asString?.length ?: 0) !in 6..32 -> error(CloudState.PASSWORD_NOT_ACCEPTED, "Password not accepted")
                    else -> { it.password = fields["newpassword"].asString; json(mapOf("PasswordChanged" to true)) }
                }
            } ?: invalidToken()
            "POST user/email" -> account?.let {
                val email = body(request)["Email"]?.asString
                if (email.isNullOrBlank() || state.account(email) != null) json(mapOf("Status" to false, "Error" to mapOf("Code" to 1038, "Reason" to "Email already in use")))
                else { it.pendingEmail = email.lowercase(); sendCode(it); json(mapOf("Status" to true)) }
            } ?: invalidToken()
            "DELETE user/delete" -> account?.let {
                state.accounts.remove(it.email)
                json(mapOf("IsDeleteRequestAccepted" to true))
            } ?: invalidToken()
            "GET user/code" -> account?.let { json(mapOf("SupportCode" to it.supportCode)) } ?: invalidToken()
            "GET user/params" -> account?.let {
                json(mapOf("Status" to true, "User" to mapOf("Locale" to it.locale, "Timezone" to it.timezone)))
            } ?: invalidToken()
            "PUT user/params" -> account?.let {
                val params = body(request)
                params["locale"]?.let { value -> it.locale = value.asString }
                params["timezone"]?.let { value -> it.timezone = value.asString }
                json(mapOf("Status" to true))
            } ?: invalidToken()
            else -> null
        }
    }

    /** When a new access token expires: an hour from now, as the UTC date text the app stores. */
    private fun expiry(): String = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ROOT)
        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(System.currentTimeMillis() + 3_600_000))

    private fun login(credentials: Pair<String?, String?>): MockResponse {
        val account = state.account(credentials.first) ?: return error(CloudState.USER_DOES_NOT_EXIST, "User does not exist")
        if (account.password != credentials.second) return error(CloudState.INVALID_ID_OR_PASSWORD, "Invalid id or password")
        if (!account.verified) return error(CloudState.EMAIL_NOT_VERIFIED, "Email not verified")
        if (account.mfaConsent == "Yes") {
            account.mfaToken = java.util.UUID.randomUUID().toString()
            sendCode(account)
            return json(mapOf("MFAConsent" to "Yes", "MFAToken" to account.mfaToken))
        }
        // With MFA on, an account that never chose gets the access token to send its consent with and the MFA token for "Yes".
        account.mfaToken = if (state.mfaOn && account.mfaConsent == null) java.util.UUID.randomUUID().toString() else null
        val (access, refresh) = state.issueTokens(account)
        return json(mapOf("Profile" to profile(account), "access_token" to access, "refresh_token" to refresh, "expires_in" to expiry(),
            "MFAConsent" to account.mfaConsent, "MFAToken" to account.mfaToken))
    }

    private fun mfaConfirm(mfaToken: String?, otp: String?): MockResponse {
        val account = state.accounts.values.firstOrNull { mfaToken != null && it.mfaToken == mfaToken }
            ?: return error(CloudState.MFA_TOKEN_HAS_EXPIRED, "MFA token has expired")
        if (otp != sentCodes[account.email]) return error(CloudState.INCORRECT_OTP, "Incorrect code")
        account.mfaToken = null
        val (access, _) = state.issueTokens(account)
        return json(mapOf("Profile" to profile(account), "access_token" to access))
    }

    private fun create(request: com.google.gson.JsonObject): MockResponse {
        val email = request["Email"]?.let { if (it.isJsonArray) it.asJsonArray.firstOrNull()?.asJsonObject?.get("Value") else it }?.asString
        if (email.isNullOrBlank()) return error(1038, "A valid email is required")
        if (state.account(email) != null) return json(mapOf("UserCreated" to false, "Error" to mapOf("Code" to 1038, "Reason" to "Email already in use")))
        val account = state.createAccount(email, request["Password"]?.asString ?: "", request["FirstName"]?.asString ?: "", request["LastName"]?.asString ?: "")
        takeAddress(account, request)
        request.field("CustomFields")?.asJsonObject?.field("MFAConsent")?.let { account.mfaConsent = it.asString }
        return json(mapOf("UserCreated" to true))
    }

    /** The first of the addresses the app sent (sign-up, location edit), when it sent any. */
    private fun takeAddress(account: Account, request: com.google.gson.JsonObject) {
        request["Addresses"]?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject?.let { address ->
            account.address = address.field("Address1")?.asString
            account.city = address.field("City")?.asString
            account.state = address.field("State")?.asString
            account.postalCode = address.field("PostalCode")?.asString
            account.country = address.field("Country")?.asString
        }
    }

    private fun sendCode(account: Account) {
        sentCodes[account.email] = (100000..999999).random().toString()
    }

    private fun profile(account: Account) = mapOf(
        "Uid" to account.uid,
        "FirstName" to account.firstName,
        "LastName" to account.lastName,
        "FullName" to "${account.firstName} ${account.lastName}".trim(),
        "Email" to listOf(mapOf("Type" to "Primary", "Value" to account.email)),
        "Phone" to account.phone,
        "AlarmCode" to account.alarmCode,
        "Addresses" to listOfNotNull(account.country?.let { mapOf("Type" to "Primary", "Address1" to account.address, "City" to account.city, "State" to account.state, "PostalCode" to account.postalCode, "Country" to it) }),
    )
}
