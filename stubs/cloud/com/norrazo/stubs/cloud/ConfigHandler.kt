// Stands in for the cloud's config service (ConfigManagerRetrofitService): app versions, settings,
// retailers, promotions and capability lists (with the concierge's voices and their samples), from CloudState.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ConfigHandler(private val state: CloudState) : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? = when (path) {
        "appversion" -> json(mapOf("Version_Info" to mapOf(
            "Android" to mapOf("Latest" to state.latestAndroidVersion, "Minimal" to state.minimalAndroidVersion),
            "Capabilities" to 0, "ChannelCapabilities" to 0, "CloudCapabilities" to mapOf("Version" to 0),
        )))
        "settings" -> json(mapOf("mfa" to if (state.mfaOn) "1" else "0"))
        "retailers" -> json(state.retailers)
        "promo" -> json(mapOf("Status" to true))
        "cloudcaps" -> json(mapOf("Status" to true, "Version" to 0, "Shield" to state.dialects.map { (name, info) ->
            mapOf("Name" to name, "Info" to info, "Sample" to request.requestUrl!!.resolve("/dialect-samples/$name.wav").toString())
        }))
        "channelcapabilities", "capabilities" -> json(mapOf("Status" to true, "Version" to 0))
        else -> if (path.startsWith("dialect-samples/")) MockResponse().setHeader("Content-Type", "audio/wav").setBody(silence()) else null
    }

    /** A voice sample: half a second of silence as 8 kHz 16-bit mono PCM in a WAV file. */
    private fun silence(): Buffer {
        val samples = 4000
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        return Buffer().write(header.array()).write(ByteArray(samples * 2))
    }
}
