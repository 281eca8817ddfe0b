// Stands in for the cloud's clip store (ClipRetrofitService): list by day, details, deletion, and the
// clip files ("files/<id>", fetched without a token, as from the real store's file host).
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ClipHandler(private val state: CloudState) : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path.startsWith("files/")) {
            val clip = state.accounts.values.firstNotNullOfOrNull { it.clips[path.removePrefix("files/")] }
            val data = clip?.get("data") as? ByteArray ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "video/mp4").setBody(okio.Buffer().write(data))
        }
        if (!path.startsWith("clip/")) return null
        account ?: return invalidToken()
        val cid = request.requestUrl?.queryParameter("cid")
        return when (path) {
            "clip/list" -> {
                val day = request.requestUrl?.queryParameter("dt")
                json(mapOf("Status" to true, "ClipList" to account.clips.values.filter { day == null || it["date"] == day }))
            }
            "clip/details" -> account.clips[cid]?.let {
                json(mapOf("Status" to true, "ClipUrls" to mapOf("id" to cid, "mp4" to it["url"], "dateTime" to it["dateTime"])))
            } ?: error(404, "Clip not found")
            "clip/delete" -> {
                val ids = cid?.let { listOf(it) } ?: body(request)["ids"]?.asJsonArray?.map { it.asString }.orEmpty()
                json(mapOf("Status" to true, "ClipsDeleted" to ids.map { account.clips.remove(it) }.all { it != null }))
            }
            "clip/deleteall" -> {
                account.clips.clear()
                json(mapOf("Status" to true, "AllClipsDeleted" to true))
            }
            else -> null
        }
    }
}
