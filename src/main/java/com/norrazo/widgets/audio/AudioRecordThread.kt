/*
 * The constructor refuses to run without a socket or file and registers the object as the talk
 * control listener. run(), meant for its own thread, opens the microphone and an AAC encoder, then
 * loops: read a PCM chunk, mute it or pass it on, feed the encoder, and drain each finished frame
 * into an ADTS frame sent behind a header. Control callbacks and destroy() come from other threads
 * and only flip volatile flags that the loop reads on each pass. The listener hears onInit once
 * set up, onDataSent per packet, then onFinished or onError, and always onStop last.
 */
package com.norrazo.widgets.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import java.io.File
import java.io.OutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import timber.log.Timber

/**
 * Records the microphone while talk is on, encodes it as AAC (ADTS frames), and writes each frame
 * behind an [AudioStreamHeader] to the device's audio socket (or to [file]); silence is sent while
 * talk is off or muted. Talk is switched through [AudioTalkRepository.setControlListener].
 */
class AudioRecordThread(
    private val file: File?,
    private val channelNumber: Int?,
    private val sampleRate: Int,
    private val bitRate: Int,
    private val socket: Socket?,
    private val listener: AudioTalkListener
) : Runnable, AudioControlListener {

    /**
     * Cleared only by destroy; the loop checks it before each read, so a read already blocked
     * finishes first.
     */
    @Volatile private var running = true
    @Volatile private var talking = false
    @Volatile private var silent = false
    /**
     * Handed to AudioUtility.calcUp with each spoken chunk; 0 when onStart gets no value.
     */
    private var amplitudeUp = 0
    /**
     * Numbers packets from 0, one per send.
     */
    private var packetSn = 0
    private var recorder: AudioRecord? = null
    private var encoder: MediaCodec? = null

    init {
        // With neither output there is nowhere to write, so construction fails before registering.
        if (socket == null && file == null) throw AudioRecordException()
        // From here on the repository's talk switches reach this object; destroy removes it again.
        AudioTalkRepository.setControlListener(this)
    }

    override fun onStart(amplitudeUp: Int?) {
        this.amplitudeUp = amplitudeUp ?: 0
        talking = true
    }

    override fun onStop() {
        talking = false
    }

    override fun setSilent(isSilent: Boolean) {
        silent = isSilent
    }

    @SuppressLint("MissingPermission")
    override fun run() {
        // The socket wins when both are present.
        val out: OutputStream = socket?.getOutputStream() ?: file!!.outputStream()
        try {
            // getMinBufferSize returns a negative error code for an unsupported setting; maxOf
            // then picks 2048.
            val size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // At least 2048 bytes, so the buffer holds a full chunk of the loop's reads.
            recorder = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, maxOf(size, 2048))
                .also { it.startRecording() }
            // AAC-LC, mono, at the given rate and bit rate; the encoder's frames come out without
            // headers.
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).also {
                it.configure(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1).apply {
                    setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                    setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
                }, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                it.start()
            }
            listener.onInit()
            // 2048 bytes of 16-bit mono PCM is 1024 samples, 64 ms at 16000 Hz.
            val pcm = ByteArray(2048)
            val info = MediaCodec.BufferInfo()
            while (running && !Thread.currentThread().isInterrupted) {
                val read = recorder!!.read(pcm, 0, pcm.size)
                // A negative count is an AudioRecord error code; it ends the loop through the
                // catch below.
                if (read < 0) throw AudioRecordException()
                // While talk is off or muted the chunk goes through AudioUtility.mute and the
                // encoder is still fed; otherwise the read part goes through AudioUtility.calcUp
                // with amplitudeUp.
                if (!talking || silent) AudioUtility.mute(pcm) else AudioUtility.calcUp(amplitudeUp, pcm, 0, read)
                val codec = encoder!!
                // Waits up to 10 ms for a free input buffer; if none frees up, this chunk is
                // dropped and the loop reads the next.
                val inIndex = codec.dequeueInputBuffer(10_000)
                if (inIndex >= 0) {
                    codec.getInputBuffer(inIndex)!!.apply { clear(); put(pcm, 0, read) }
                    // The current time in microseconds, the unit MediaCodec uses for presentation
                    // times.
                    codec.queueInputBuffer(inIndex, 0, read, System.nanoTime() / 1000, 0)
                }
                // Drains with no wait, so every frame ready now is sent and the loop returns to
                // the microphone.
                var outIndex = codec.dequeueOutputBuffer(info, 0)
                while (outIndex >= 0) {
                    // The codec-config buffer is skipped; the ADTS header carries profile, rate
                    // and channel count instead.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                        // Seven bytes are left in front for the ADTS header, and the payload is
                        // copied in after them.
                        val frame = ByteArray(info.size + 7)
                        codec.getOutputBuffer(outIndex)!!.get(frame, 7, info.size)
                        writeAdts(frame)
                        // The talk state is read again here, so a frame encoded while talking but
                        // sent after a stop or mute is replaced by AudioUtility.getSilentPacket().
                        send(out, if (talking && !silent) frame else AudioUtility.getSilentPacket())
                    }
                    // Every dequeued buffer goes back to the codec, sent or skipped, or the
                    // encoder runs out of output buffers.
                    codec.releaseOutputBuffer(outIndex, false)
                    outIndex = codec.dequeueOutputBuffer(info, 0)
                }
            }
            // Reached only when the loop ends through destroy or an interrupt.
            listener.onFinished()
        } catch (e: Exception) {
            Timber.e(e, "Audio talk recording stopped")
            // Any IOException, such as a failed write to the socket or file, is reported as a
            // broken pipe; every other exception as a recorder error.
            listener.onError(if (e is java.io.IOException) AudioRecordHandler.SOCKET_BROKEN_PIPE else AudioTalkRepository.RECORDER_ERROR)
        } finally {
            // Runs on every exit, so microphone and codec are freed even after an error.
            release()
            listener.onStop()
        }
    }

    private fun send(out: OutputStream, data: ByteArray) {
        // packetSn++ hands out the current number, then advances it.
        val builder = AudioStreamHeader.Builder().sampleRate(sampleRate).packetSn(packetSn++).dataLength(data.size)
        channelNumber?.let { builder.channelNumber(it) }
        val header = builder.build()
        // This field order and little-endian layout are what the receiver parses; the buffer is
        // exactly headerLength bytes, which must cover the channel number when one is written.
        val bytes = ByteBuffer.allocate(header.headerLength).order(ByteOrder.LITTLE_ENDIAN)
            .put(header.startCode).putInt(header.headerLength).putInt(header.encoderType)
            .putInt(header.sampleRate).putInt(header.packetSn).putInt(header.dataLength)
        if (header is AudioStreamHeader.AudioHeaderWithChannel) bytes.putInt(header.channelNumber)
        // Header and payload are written separately and flushed together, so the packet leaves at
        // once.
        out.write(bytes.array())
        out.write(data)
        out.flush()
        listener.onDataSent()
    }

    /** The 7-byte ADTS header of an AAC-LC mono frame. */
    private fun writeAdts(frame: ByteArray) {
        // The ADTS sampling-frequency table in index order; the position of sampleRate is the
        // value written into the header.
        val rates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000)
        // A rate missing from the list gives index 0.
        val freq = rates.indexOf(sampleRate).coerceAtLeast(0)
        // The ADTS frame length counts the 7 header bytes as well as the payload.
        val len = frame.size
        // Bytes 0 and 1 hold the 12-bit sync word, MPEG-4 and protection absent, so there is no
        // CRC and the header stays 7 bytes.
        frame[0] = 0xFF.toByte()
        frame[1] = 0xF1.toByte()
        // Top two bits 01 are profile AAC-LC minus one; the next four hold the rate index.
        // Example: 16000 Hz is index 8, giving 64 + 32 = 96.
        frame[2] = ((1 shl 6) + (freq shl 2)).toByte()
        // The 01 at the top completes channel configuration 1, mono; the low two bits are bits 11
        // and 12 of the length.
        frame[3] = ((1 shl 6) + (len shr 11)).toByte()
        // Example for a 100-byte payload: length 107, byte 3 is 64, byte 4 is 107 shifted right by
        // 3, 13, and byte 5 is 3 shifted left by 5 plus 31, 127.
        frame[4] = ((len and 0x7FF) shr 3).toByte()
        // These five low bits and byte 6's top six form buffer fullness 0x7FF, marking variable
        // bit rate; byte 6's last two bits, 0, mean one raw block per frame.
        frame[5] = (((len and 7) shl 5) + 0x1F).toByte()
        frame[6] = 0xFC.toByte()
    }

    private fun release() {
        // stop() throws when the recorder never started; runCatching keeps release going so native
        // resources are still freed.
        runCatching { recorder?.stop() }
        recorder?.release()
        recorder = null
        runCatching { encoder?.stop() }
        encoder?.release()
        encoder = null
    }

    /**
     * Only lowers the flag and unregisters; the thread finishes its current pass, then run()
     * releases everything and calls onStop.
     */
    fun destroy() {
        running = false
        AudioTalkRepository.setControlListener(null)
    }
}
