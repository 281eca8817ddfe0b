/*
 * Copies samples with MediaExtractor into a single MediaMuxer. The first segment fixes the muxer
 * tracks: one per "video" or "audio" MIME kind, added before muxer.start, which must precede any
 * writeSampleData. Later segments only map their tracks onto those. offsetUs carries the running
 * time shift, and each sample is written at offsetUs plus its own time. The outcome goes both to
 * the listener and to the return value.
 */
package com.norrazo.avplayer

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Joins downloaded video segments, in list order, into one MP4 at outputPath: the audio and video
 * samples of each segment are copied without re-encoding, each segment's times following the
 * previous segment's end. The tracks are those of the first segment.
 */
class VideoComposer(
    private val inputPaths: ArrayList<String>,
    private val outputPath: String,
    private val listener: OperationListener,
) {
    interface OperationListener {
        fun onFailed(exception: Exception)
        fun onCompleted()
    }

    /**
     * Returns true after the muxer stops. Any exception along the way goes to onFailed and gives
     * false, and the muxer is released in both cases.
     */
    fun joinVideo(): Boolean {
        val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerTracks = mutableMapOf<String, Int>()
        // One 4 MiB buffer, reused for every sample of every segment.
        val buffer = ByteBuffer.allocate(4 * 1024 * 1024)
        val info = MediaCodec.BufferInfo()
        // For example, a first segment whose last sample is at 9,966,667 µs moves the second by
        // 10,000,000 µs, so the second segment's sample at 0 is written at 10,000,000.
        var offsetUs = 0L
        try {
            inputPaths.forEachIndexed { index, path ->
                val extractor = MediaExtractor().apply { setDataSource(path) }
                val trackTargets = mutableMapOf<Int, Int>()
                for (track in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(track)
                    val kind = format.getString(MediaFormat.KEY_MIME)?.substringBefore('/')
                    if (kind != "video" && kind != "audio") continue
                    if (index == 0) muxerTracks[kind] = muxer.addTrack(format)
                    // A kind the first segment lacked maps to nothing, so that track is skipped
                    // and left unselected, and only selected tracks are read.
                    trackTargets[track] = muxerTracks[kind] ?: continue
                    extractor.selectTrack(track)
                }
                if (index == 0) muxer.start()
                var endUs = 0L
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    val target = trackTargets[extractor.sampleTrackIndex]
                    if (target != null) {
                        // The extractor's sync flag becomes the muxer's key-frame flag; all other
                        // flags are dropped.
                        val flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                        info.set(0, size, offsetUs + extractor.sampleTime, flags)
                        muxer.writeSampleData(target, buffer, info)
                        // This is the raw time without offsetUs, since the offset is added once
                        // per segment after the loop.
                        endUs = maxOf(endUs, extractor.sampleTime)
                    }
                    extractor.advance()
                }
                extractor.release()
                // One frame at 30 fps keeps the next segment's first sample after this one's last.
                offsetUs += endUs + 33_333
            }
            muxer.stop()
            listener.onCompleted()
            return true
        } catch (e: Exception) {
            listener.onFailed(e)
            return false
        } finally {
            muxer.release()
        }
    }
}
