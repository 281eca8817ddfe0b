package com.norrazo.swannshield.lib.app.audio

import android.Manifest.permission.RECORD_AUDIO
import android.app.Application
import android.content.pm.PackageManager
import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioRecord
import android.media.MediaRecorder

import com.norrazo.swannshield.lib.data.audio.AudioRecorder
import com.norrazo.swannshield.lib.data.audio.OnBytesReceivedListener
import com.norrazo.swannshield.lib.data.audio.OnRecorderStateChangedListener
import com.norrazo.swannshield.lib.data.audio.RecorderState

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject

import timber.log.Timber

/**
 * Records audio from the microphone and hands the raw bytes
 * to the registered [OnBytesReceivedListener].
 */
class MicAudioRecorder @Inject constructor(
    private val application: Application
) : AudioRecorder {
    @Volatile
    private var audioRecord: AudioRecord? = null

    // Allows external system to be hooked into reception of bytes direct from microphone
    private var onBytesReceivedListener: OnBytesReceivedListener? = null

    private var onRecorderStateChangedListener: OnRecorderStateChangedListener? = null

    /**
     * 16 kHz mono 16-bit PCM is 16000 × 2 = 32000 bytes per second.
     */
    private val sampleRate = 16000
    private val channelConfig = CHANNEL_IN_MONO
    private val audioFormat = ENCODING_PCM_16BIT
    /**
     * The smallest buffer the device allows for this format. It sizes both the AudioRecord and
     * each read.
     */
    private val bufferSize =
        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    // Setting the state also notifies the state listener.
    @Volatile
    override var recorderState: RecorderState = RecorderState.STOPPED
        /**
         * The listener runs on whichever thread sets the state, with no lock held.
         */
        private set(value) {
            field = value
            onRecorderStateChangedListener?.onRecorderStateChanged(value)
        }

    override fun close() {
        recordRunnable.interrupt()
        audioRecord?.release()
        onBytesReceivedListener = null
    }

    override fun setOnBytesReceivedListener(listener: OnBytesReceivedListener?) {
        onBytesReceivedListener = listener
    }

    override fun setRecorderStateListener(listener: OnRecorderStateChangedListener?) {
        onRecorderStateChangedListener = listener
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Runs on the single-thread executor rather than as its own thread. interrupt only sets a
     * flag, which run checks at the start and between reads.
     */
    private val recordRunnable = object : Thread() {
        override fun run() {
            if (isInterrupted) {
                return
            }

            val buffer = ByteArray(bufferSize)
            while (recorderState == RecorderState.RECORDING && !isInterrupted) {
                val record = audioRecord
                    ?: throw IllegalStateException("we don't have an audiorecord?")
                // notify if we've been setup.
                if (record.read(buffer, 0, bufferSize) > 0) {
                    // The same buffer is reused for every read, so a listener that keeps it must
                    // copy it first. Bytes past the read count may hold data from an earlier read.
                    onBytesReceivedListener?.onBytesReceived(buffer)
                }
            }
        }
    }

    /**
     * Without RECORD_AUDIO this returns silently: the state stays STOPPED and no listener is told.
     */
    override fun start() {
        // Without the record permission, do nothing.
        if (application.checkSelfPermission(RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        if (audioRecord == null) {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                audioFormat, bufferSize
            )
        }
        // Only a STOPPED recorder starts, so a repeated start while RECORDING does nothing. The
        // state is set before the loop is queued, because the loop exits as soon as it sees
        // anything else.
        if (recorderState == RecorderState.STOPPED) {
            recorderState = RecorderState.RECORDING
            executor.execute(recordRunnable)
            // Recording starts after the loop is queued. Reads before that return no positive
            // count and are skipped.
            audioRecord?.startRecording()
        }
    }

    override fun stop() {
        Timber.d("Stopping audio recorder")
        // The loop ends on the state set below. An interrupt would mark the never-started thread
        // object for good on a JVM, so no later start would read again; close() interrupts.

        // stop is only called on an AudioRecord that initialized.
        if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord?.stop()
        }

        recorderState = RecorderState.STOPPED
    }
}
