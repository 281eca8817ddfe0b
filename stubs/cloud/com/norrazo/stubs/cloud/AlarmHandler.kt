// Stands in for the cloud's alarm service (AlarmsRetrofitService): an account's monitoring alarm,
// its test mode and entry delay, and the alarm code check.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AlarmHandler(private val state: CloudState) : Handler {
    class AlarmRecord(var state: String = "Off", var id: String? = null, var testMode: Boolean = false, var delaySecs: Int = 30) {
        var services: List<String> = emptyList()
    }

    val alarms = mutableMapOf<String, AlarmRecord>()

    private fun of(account: Account) = alarms.getOrPut(account.email) { AlarmRecord() }

    /** Monitoring needs a monitoring or mobile subscription on the account. */
    private fun monitored(account: Account) = CloudServer.handlers.filterIsInstance<SubscriptionHandler>()
        .any { handler -> handler.of(account).any { (it["Product"] as String).contains(Regex("profmon|profvidmon|mobile")) } }

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "config" && path != "alarm" && !path.startsWith("alarm/") && path != "alarmcode/validate") return null
        account ?: return invalidToken()
        val alarm = of(account)
        // The body can be read once only.
        val code by lazy { body(request).field("AlarmCode")?.asString }
        return when ("${request.method} $path") {
            "GET config" -> json(mapOf("Status" to true, "DelaySecs" to alarm.delaySecs, "TestMode" to alarm.testMode))
            "POST config" -> body(request).let {
                it["TestMode"]?.let { value -> alarm.testMode = value.asBoolean }
                it["DelaySecs"]?.let { value -> alarm.delaySecs = value.asInt }
                json(mapOf("Status" to true))
            }
            "GET alarm" -> json(mapOf("Status" to true, "Alarm" to mapOf("State" to alarm.state, "Id" to alarm.id, "TestMode" to alarm.testMode)))
            "POST alarm" -> if (!monitored(account)) error(403, "No monitoring subscription") else body(request).let {
                alarm.state = "Active"
                alarm.id = UUID.randomUUID().toString()
                alarm.testMode = it["TestMode"]?.asBoolean ?: false
                alarm.services = it["Services"]?.asJsonArray?.map { s -> s.asString }.orEmpty()
                json(mapOf("Status" to true))
            }
            "POST alarm/update" -> json(mapOf("Status" to (alarm.state == "Active")))
            "POST alarm/cancel" -> if (code != null && code == account.alarmCode) {
                alarm.state = "Off"
                alarm.id = null
                json(mapOf("Status" to true))
            } else error(400, "Invalid alarm code")
            "POST alarmcode/validate" -> json(mapOf("Status" to true, "Verified" to (code != null && code == account.alarmCode)))
            else -> null
        }
    }
}
