// Stands in for the cloud's professional-monitoring setup calls (UserRetrofitService's phone OTP,
// contacts and the monitoring fields of user/update): what the setup pages send, kept per account.
package com.norrazo.stubs.cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ProfmonHandler : Handler {
    /** The code texted to the phone number each account asked to verify (what the person would read), by e-mail. */
    val sentPhoneCodes = mutableMapOf<String, Pair<String, String>>()

    /** Each account's emergency contacts (Name, Phone, Pin), by e-mail. */
    val contacts = mutableMapOf<String, List<JsonObject>>()

    /** Each account's monitored property details (pets, entry, health, other), by e-mail. */
    val propertyDetails = mutableMapOf<String, JsonObject>()

    @Synchronized
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val key = "${request.method} $path"
        if (key !in setOf("POST user/generatephoneotp", "POST user/verifyphoneotp", "GET contacts", "PUT contacts", "PUT user/update")) return null
        account ?: return invalidToken()
        return when (key) {
            "POST user/generatephoneotp" -> {
                sentPhoneCodes[account.email] = body(request)["PhoneNumber"].asString to (100000..999999).random().toString()
                json(mapOf("Status" to true))
            }
            "POST user/verifyphoneotp" -> sentPhoneCodes[account.email]?.takeIf { it.second == body(request)["OTP"]?.asString }?.let {
                account.phone = it.first
                sentPhoneCodes.remove(account.email)
                json(mapOf("Status" to true))
            } ?: error(2023, "Incorrect OTP")
            "GET contacts" -> json(mapOf("Status" to true, "Contacts" to contacts[account.email].orEmpty()))
            "PUT contacts" -> {
                contacts[account.email] = body(request)["Contacts"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
                json(mapOf("Status" to true))
            }
            // The property details are kept here; the names, phone, alarm code and the answer are the user service's.
            else -> {
                val fields = Gson().fromJson(request.body.clone().readUtf8().ifEmpty { "{}" }, JsonObject::class.java)
                fields.field("AdditionalPropertyDetails")?.let { propertyDetails[account.email] = it.asJsonObject }
                CloudServer.handlers.filterIsInstance<UserHandler>().single().handle(request, path, account)
            }
        }
    }
}
