/*
 * When invoked, builds a JSON request for playback thumbnails over the given time range on the
 * playback's channel. It passes the request to the native layer with the session id and fetch id,
 * then records the returned result under fetchId in playbackThumbnailSessionMap so later code can
 * look it up.
 */
package com.norrazo.raysharp

import com.norrazo.raysharp.RaySharpRepository.RSPlayback
import java.io.File
import org.json.JSONObject
import timber.log.Timber

private class RaySharpRepositoryGetPlaybackThumbnail(
    private val rsPlayback: RSPlayback,
    private val time: Pair<String, String>,
    private val output: File,
    private val id: Long,
    private val fetchId: String
) : Function0<Unit> by {
    val json = JSONObject()
    json.put("channel", RaySharpRepository.getRSIndex(rsPlayback.channelNumber))
    json.put("stream type", "main stream")
    json.put("record type", 0xFFFFFFFFL)
    json.put("begin time", time.first)
    json.put("end time", time.second)
    json.put("file directory", output.absolutePath)
    json.put("reverse callback", true)
    json.put("count", 0)

    Timber.i("RSLogs - rs_start_playback_thumbnails request $json")

    val result = JniHandler.rs_start_playback_thumbnails(id, json.toString(), fetchId)
    RaySharpRepository.playbackThumbnailSessionMap[fetchId] = result
    Timber.i("RSLogs - rs_start_playback_thumbnails result $result")
}
