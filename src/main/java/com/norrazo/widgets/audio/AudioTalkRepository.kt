/*
 * Sets up and controls an audio talk session. init picks the sample rate and bit rate from two
 * flags and passes them, with the socket and channel number, to an AudioRecordThread that runs on
 * a new Thread. Errors during that setup reach the listener as one of the companion's codes and
 * are not thrown. Start, stop and mute requests go through a control listener held in the
 * companion object, so every instance shares it, and these calls do nothing until it is set.
 * destroy interrupts the thread and destroys the record thread.
 */
package com.norrazo.widgets.audio

import java.net.Socket
import java.net.SocketException
import timber.log.Timber

private const val SAMPLE_RATE_8000 = 8000
private const val SAMPLE_RATE_16000 = 16000

private const val BIT_RATE_16000 = 16000
private const val BIT_RATE_32000 = 32000

class AudioTalkRepository {

    companion object {
        const val IO_ERROR = 1
        const val RECORDER_ERROR = 2
        const val FILE_NULL = 3
        const val NOT_SPECIFIED = 4
        const val INTERRUPTED = 5
        const val CHANNEL_CLOSED = 6

        // For audio talk control
        private var controlListener: AudioControlListener? = null
        /**
         * The same listener is also assigned to AudioRecordHandler, so both forward to one target,
         * and passing null clears both.
         */
        fun setControlListener(controlListener: AudioControlListener?) {
            this.controlListener = controlListener
            AudioRecordHandler.mIAudioControlListener = controlListener
        }
    }

    private var audioRecordThread: AudioRecordThread? = null

    private var thread: Thread? = null
    private var listener: AudioTalkListener? = null

    private var startTime = System.currentTimeMillis()
    fun init(
        socket: Socket?,
        channelNumber: Int?,
        supports16kHzSampleRate: Boolean,
        is32kBitrate: Boolean,
        listener: AudioTalkListener
    ) {
        startTime = System.currentTimeMillis()
        // Example: supports16kHzSampleRate true gives 16000 and false gives 8000, while
        // is32kBitrate likewise chooses 32000 or 16000.
        val sampleRate = if (supports16kHzSampleRate) SAMPLE_RATE_16000 else SAMPLE_RATE_8000
        val bitRate = if (is32kBitrate) BIT_RATE_32000 else BIT_RATE_16000
        try {
            audioRecordThread = AudioRecordThread(null, channelNumber, sampleRate, bitRate, socket, listener)
            thread = Thread(audioRecordThread)
            thread!!.start()
        } catch (e: AudioRecordException) {
            Timber.e("Audio Talk init Failed - AudioRecordException, error$e")
            listener.onError(IO_ERROR)
        } catch (e: IllegalThreadStateException) {
            Timber.e("Audio Talk init Failed - INTERRUPTED, $e")
            listener.onError(INTERRUPTED)
        } catch (e: SocketException) {
            Timber.e("Audio Talk init Failed - CHANNEL_CLOSED, $e")
            listener.onError(CHANNEL_CLOSED)
        } catch (e: Exception) {
            Timber.e("Audio Talk init Failed - NOT_SPECIFIED, $e")
            listener.onError(NOT_SPECIFIED)
        }
    }

    // For audio talk control
    var isStart = false
    fun start(amplitude: Int? = 0) {
        Timber.d("Audio talk - AudioTalkRepository start: $isStart")
        // With this flag, repeated start calls forward onStart only once, until stop resets it.
        if (!isStart) {
            isStart = true
            controlListener?.onStart(amplitude)
        }
    }

    fun stop() {
        Timber.d("Audio talk - AudioTalkRepository stop: $controlListener")
        // Unlike start, stop forwards onStop even when the session was not started.
        isStart = false
        controlListener?.onStop()
    }

    fun setSilent(isSilent: Boolean) {
        controlListener?.setSilent(isSilent)
    }

    fun destroy() {
        thread?.interrupt()
        audioRecordThread?.destroy()
    }
}
