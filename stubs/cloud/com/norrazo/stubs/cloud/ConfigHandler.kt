// Stands in for the cloud's config service (ConfigManagerRetrofitService): app versions, settings,
// retailers, promotions and capability lists, from CloudState.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ConfigHandler(private val state: CloudState) : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? = when (path) {
        "appversion" -> json(mapOf("Version_Info" to mapOf(
            "Android" to mapOf("Latest" to state.latestAndroidVersion, "Minimal" to state.minimalAndroidVersion),
            "Capabilities" to 0, "ChannelCapabilities" to 0, "CloudCapabilities" to mapOf("Version" to 0),
        )))
        "settings" -> json(mapOf("mfa" to if (state.mfaOn) "1" else "0"))
        "retailers" -> json(state.retailers)
        "promo" -> json(mapOf("Status" to true))
        "cloudcaps", "channelcapabilities", "capabilities" -> json(mapOf("Status" to true, "Version" to 0))
        else -> null
    }
}
