// Stands in for the cloud's push registry (NotificationRetrofitService): registers and removes
// the push endpoint the app sends in its headers.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class NotificationHandler : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (!path.startsWith("notification/")) return null
        account ?: return invalidToken()
        val headers = request.headers.names().filter { it.lowercase() !in setOf("authorization", "x-auth-token", "x-app-version", "host", "connection", "accept-encoding", "user-agent", "content-length") }
            .associateWith { request.getHeader(it).orEmpty() }
        return when (path) {
            "notification/register" -> {
                account.pushRegistrations.add(headers)
                json(mapOf("Status" to true, "Registered" to true))
            }
            "notification/unregister" -> {
                val removed = account.pushRegistrations.removeAll { it == headers }
                json(mapOf("Status" to true, "EndpointUnregistered" to removed, "UserUnregistered" to account.pushRegistrations.isEmpty()))
            }
            else -> null
        }
    }
}
