// Stands in for the cloud's event log (ActivitiesRetrofitService): an account's activities,
// newest first, of a given day.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ActivitiesHandler : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "activities") return null
        account ?: return invalidToken()
        // With "from" (a day's first millisecond) the app asks for that day; without it, for all.
        val from = request.requestUrl?.queryParameter("from")?.toLongOrNull()
        val until = from?.plus(24 * 60 * 60 * 1000L) ?: Long.MAX_VALUE
        val activities = account.activities.filter { ((it["Timestamp"] as? Number)?.toLong() ?: 0L) in (from ?: 0L) until until }
            .sortedByDescending { (it["Timestamp"] as? Number)?.toLong() ?: 0L }
        return json(mapOf("Status" to true, "Activities" to activities))
    }
}
