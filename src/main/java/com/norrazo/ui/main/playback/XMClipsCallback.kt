/*
 * Handles the Retrofit result of an XM record list request for one device and date. On failure, an
 * online device whose count is below 3 gets a RetryXMClipsTask scheduled after 5000 ms. Otherwise,
 * and on every response, fetching stops, setId leaves the loading set, and setId and the date both
 * join the loaded set before a merge. A "failed" result merges an empty list and a missing record
 * list merges null. Otherwise each record with a channel, start and end time becomes an "xm" Clip,
 * and the list is merged.
 */
package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.RecordListResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.PlaybackUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Timer

class XMClipsCallback(private val device: Device, private val date: String, private val count: Int, private val setId: String) : Callback<RecordListResponse> {
    override fun onFailure(call: Call<RecordListResponse>, t: Throwable) {
        Timber.i("XM getRecordList failed ${device.name} $date")

        // Retry an online device up to three times, five seconds apart
        if (count < 3 && device.online == 1) {
            // The retry keeps the same setId, device and date, and the loading and loaded sets are
            // left untouched until the task runs.
            Timer().schedule(RetryXMClipsTask(setId, device, date, count), 5000)
        } else {
            PlaybackRepository.stopFetch()

            PlaybackRepository.setOfXMDatesLoading.remove(setId)
            PlaybackRepository.setOfXMDatesLoaded.add(setId)
            // The same set receives both the request id and the plain date, so either can be
            // looked up later.
            PlaybackRepository.setOfXMDatesLoaded.add(date)
            PlaybackRepository.mergeClips(date, null, "xm")
        }
    }

    override fun onResponse(call: Call<RecordListResponse>, response: Response<RecordListResponse>) {
        PlaybackRepository.stopFetch()

        PlaybackRepository.setOfXMDatesLoading.remove(setId)
        PlaybackRepository.setOfXMDatesLoaded.add(setId)
        PlaybackRepository.setOfXMDatesLoaded.add(date)

        // A null body gives a null result here, so it takes the else branch.
        if (response.body()?.result == "failed") {
            Timber.e("XM getRecordList failed ${response.body()?.reason}")

            // Merges an empty list, unlike the null merged when the body or its records are
            // missing.
            PlaybackRepository.mergeClips(date, listOf(), "xm")
        } else {
            Timber.i("checkXM from ${device.name} getRecordList success ${response.body()?.records.toString()}")

            // A null body or null records list merges null, so waiters are still notified for
            // this date.
            if (response.body()?.records == null) {
                PlaybackRepository.mergeClips(date, null, "xm")
            }
            response.body()?.records?.let { records ->
                val accessDate = System.currentTimeMillis()

                // mapNotNull drops records without a channel, start or end time, so the merged
                // list can be shorter than the records or empty.
                records.mapNotNull {
                    val startTime = it.startTime
                    val endTime = it.endTime

                    if (it.channel != null && startTime != null && endTime != null) {
                        val clipId = PlaybackUtils.getXMClipUniqueId(device.deviceId, it)
                        val downloadUrl = PlaybackRepository.getTutkPlaybackUrl(it)

                        // Any 'T' between the date and time parts becomes a space, giving the form
                        // that xmDateTimeFormatter parses and that the PlaybackUtils date and time
                        // helpers read.
                        val internalStartTime = startTime.replace(
                            oldChar = 'T',
                            newChar = ' ',
                            ignoreCase = false
                        )

                        val internalEndTime = endTime.replace(
                            oldChar = 'T',
                            newChar = ' ',
                            ignoreCase = false
                        )

                        val startDate = PlaybackRepository.xmDateTimeFormatter.parse(internalStartTime)
                        val endDate = PlaybackRepository.xmDateTimeFormatter.parse(internalEndTime)

                        // Duration is the whole seconds from start to end, so a 10:00:00 start and
                        // a 10:05:30 end give 330. It is null if either parse yields null.
                        val duration = startDate?.toInstant()?.let { startInstant ->
                            endDate?.toInstant()?.let { endInstant ->
                                endInstant.epochSecond - startInstant.epochSecond
                            }
                        }

                        // Both URLs come from the repository's Tutk helpers; date and time come
                        // from the space-separated start, and clipId is copied from the record's
                        // clipID.
                        Clip(
                            id = clipId,
                            type = "xm",
                            url = downloadUrl,
                            deviceId = device.deviceId,
                            date = PlaybackUtils.getXMClipDate(internalStartTime),
                            time = PlaybackUtils.getXMClipTime(
                                internalStartTime
                            ),
                            metadata = PlaybackRepository.createClipMetaData(it, duration),
                            raySharpMetadata = null,
                            timestamp = accessDate,
                            downloadUrl = PlaybackRepository.getTutkRecordingUrl(device.type, device.deviceId, it),
                            clipId = it.clipID,
                            size = it.size,
                        )
                    } else {
                        // A record missing any of these fields is left out of the merge.
                        null
                    }
                }.let {
                    // The list is merged even when it is empty, so this date is still passed to
                    // mergeClips.
                    PlaybackRepository.mergeClips(date, it, "xm")
                }
            }
        }
    }
}
