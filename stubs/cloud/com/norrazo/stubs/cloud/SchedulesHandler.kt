// Stands in for the cloud's schedules service (the schedules calls of DeviceRetrofitService): an
// account's mode schedules, each a day (0 = Monday) with a time of day and the mode to switch to.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class SchedulesHandler : Handler {
    class Entry(val id: Int, var day: Int, var time: String, var mode: String, var active: Boolean)

    /** Each account's schedule entries, by e-mail. */
    val schedules = mutableMapOf<String, MutableList<Entry>>()
    private var nextId = 1

    fun of(account: Account) = schedules.getOrPut(account.email) { mutableListOf() }

    @Synchronized
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "schedules" && !path.startsWith("schedules/")) return null
        account ?: return invalidToken()
        val entries = of(account)
        val items = { com.google.gson.Gson().fromJson(request.body.readUtf8().ifEmpty { "[]" }, com.google.gson.JsonArray::class.java).map { it.asJsonObject } }
        when {
            request.method == "GET" && path == "schedules" -> Unit
            request.method == "POST" && path == "schedules" -> items().forEach {
                entries += Entry(nextId++, it["Day"].asInt, it["Time"].asString, it["Mode"].asString, it["Active"]?.asBoolean ?: true)
            }
            request.method == "PUT" && path == "schedules" -> items().forEach { item ->
                val entry = entries.firstOrNull { it.id == item["ScheduleId"]?.asInt } ?: return error(404, "Schedule not found")
                entry.day = item["Day"].asInt
                entry.time = item["Time"].asString
                entry.mode = item["Mode"].asString
                entry.active = item["Active"].asBoolean
            }
            request.method == "DELETE" && path == "schedules" -> {
                entries.clear()
                return json(mapOf("Status" to true))
            }
            request.method == "DELETE" -> {
                val id = path.removePrefix("schedules/").toIntOrNull()
                if (!entries.removeIf { it.id == id }) return error(404, "Schedule not found")
            }
            else -> return null
        }
        return json(mapOf("Status" to true, "Schedules" to days(entries)))
    }

    /** The entries grouped by day, each day's times in time of day order ("6:30" before "17:00"), as the app reads them. */
    private fun days(entries: List<Entry>) = entries.groupBy { it.day }.toSortedMap().map { (day, times) ->
        mapOf("Day" to day, "Times" to times.sortedBy { it.time.padStart(5, '0') }.map {
            mapOf("Active" to it.active, "Mode" to it.mode, "ScheduleId" to it.id, "Time" to it.time)
        })
    }
}
