// Stands in for the cloud's shield service (ShieldRetrofitService): an account's voice concierge
// settings, its pets for the pet minder and the transcripts of the concierge's calls.
package com.norrazo.stubs.cloud

import com.google.gson.JsonObject
import com.norrazo.stubs.cloud.CloudState.Account
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ShieldHandler : Handler {
    /** Each account's concierge settings as the app last sent them, by e-mail; a save is put whole, as tests read it from their own thread. */
    val configs: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Each account's pets by name, by e-mail. */
    val pets = mutableMapOf<String, MutableMap<String, JsonObject>>()

    /** Each account's call transcripts (DeviceId, Timestamp in seconds, Dialogue), by e-mail. */
    val transcripts = mutableMapOf<String, MutableList<Map<String, Any?>>>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "shield" && path != "pets" && path != "transcripts") return null
        account ?: return invalidToken()
        val petsOf = pets.getOrPut(account.email) { linkedMapOf() }
        return when ("${request.method} $path") {
            "GET shield" -> json(mapOf("Status" to true, "Shield" to (configs[account.email] ?: JsonObject())))
            "POST shield" -> {
                val config = configs[account.email]?.deepCopy() ?: JsonObject()
                body(request).entrySet().forEach { (key, value) -> config.add(key, value) }
                configs[account.email] = config
                json(mapOf("Status" to true))
            }
            "GET pets" -> json(mapOf("Status" to true, "Pets" to petsOf.values))
            "POST pets" -> {
                body(request)["Pets"].asJsonArray.map { it.asJsonObject }.forEach { pet ->
                    val name = pet["Name"].asString
                    if (pet["Action"]?.asString == "Delete") petsOf.remove(name) else petsOf[name] = pet
                }
                json(mapOf("Status" to true))
            }
            "GET transcripts" -> {
                val url = request.requestUrl!!
                val start = url.queryParameter("start")!!.toLong() / 1000
                val end = url.queryParameter("end")?.toLong()?.div(1000) ?: Long.MAX_VALUE
                json(mapOf("Status" to true, "Transcripts" to transcripts[account.email].orEmpty()
                    .filter { (it["Timestamp"] as Long) in start..end }))
            }
            else -> null
        }
    }
}
