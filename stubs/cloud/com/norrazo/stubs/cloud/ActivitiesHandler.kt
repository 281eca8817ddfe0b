// Stands in for the cloud's event log (ActivitiesRetrofitService): an account's activities,
// newest first, from a given time.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ActivitiesHandler : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "activities") return null
        account ?: return invalidToken()
        val from = request.requestUrl?.queryParameter("from")?.toLongOrNull() ?: 0L
        val activities = account.activities.filter { ((it["Timestamp"] as? Number)?.toLong() ?: 0L) >= from }
            .sortedByDescending { (it["Timestamp"] as? Number)?.toLong() ?: 0L }
        return json(mapOf("Status" to true, "Activities" to activities))
    }
}
