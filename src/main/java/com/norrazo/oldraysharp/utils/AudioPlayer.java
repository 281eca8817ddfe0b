/*
 * Plays raw PCM audio through a streaming AudioTrack that is always mono 16-bit, at the rate given
 * to init or at a fallback of 8000 Hz. write starts playback if needed and pushes each buffer to
 * the track. stop pauses, flushes and stops but keeps the track, while destroy releases it, so
 * only a new init can play again afterwards. The queue and its lock are shared by write, stop and
 * destroy.
 */
package com.norrazo.oldraysharp.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;

import timber.log.Timber;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private AudioTrack audioTrack;
    int i = 0;
    /**
     * True once init has built a track; the constructor clears it again so the next init call
     * replaces the default track.
     */
    private boolean isinit = false;

    private boolean isLooping = true;

    private byte[] lock = new byte[0];
    private LinkedList<byte[]> audioDataList = new LinkedList<>();

    public AudioPlayer() {
        // Builds a fallback 8000 Hz track at once so that write works before any real init.
        init(0, 0, 0);
        isinit = false;
        Timber.v("audio init");
    }

    public void init(int sampleRateInHz, int channelConfig, int bitsPerSample) {
        // Any zero or -1 parameter forces 8000 Hz; channelConfig and bitsPerSample take part only
        // in this check and never change the output format.
        if (sampleRateInHz == 0 || bitsPerSample == 0 || bitsPerSample == -1 || sampleRateInHz == -1 || channelConfig == -1) {
            Timber.v("AudioTrack param is error");
            sampleRateInHz = 8000;
        }
        // A player that is already initialised ignores new parameters, so destroy must run first
        // to change the rate.
        if (!isinit) {
            int audioPCMFormat = AudioFormat.ENCODING_PCM_16BIT;
            int audioTrackBuffer = AudioTrack.getMinBufferSize(sampleRateInHz,
                    AudioFormat.CHANNEL_OUT_MONO,
                    audioPCMFormat);
            // Ten times the platform minimum; for example, a 1600-byte minimum gives a 16000-byte
            // track buffer.
            int bufferSize = audioTrackBuffer * 10;
            // Releasing the constructor's fallback track frees its native resources before it is
            // replaced.
            if (audioTrack != null) {
                audioTrack.release();
            }
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO,
                    audioPCMFormat, bufferSize, AudioTrack.MODE_STREAM);
            isinit = true;
        } else {
            Timber.v("audioTrack is inited");
        }
    }

    public boolean isAudioPlayerInit() {
        return isinit;
    }

    public void write(byte[] audioData) {
        if (null != audioTrack) {
            play();
            synchronized (lock) {
                // The buffer is queued and polled under the same lock, so the list never holds
                // more than one entry between calls and each call writes exactly the buffer it was
                // given. In MODE_STREAM that blocking write can wait until the track has room.
                audioDataList.add(audioData);
                if (!audioDataList.isEmpty()) {
                    byte[] data = audioDataList.poll();
                    audioTrack.write(data, 0, data.length);
                }
            }
        }
    }

    /**
     * Requires a built track, so it must not be called after destroy or before any init.
     */
    public void play() {
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
    }

    private void pause() {

        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    public void stop() {
        // Pausing and flushing before stop discard audio still buffered in the track, instead of
        // letting stop play it out.
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            synchronized (lock) {
                audioDataList.clear();
            }
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.stop();
        }
    }

    public void destroy() {
        if (audioTrack != null) {
            try {
                isLooping = false;
                synchronized (lock) {
                    audioDataList.clear();
                    lock.notify();
                }
                // Clearing isinit lets a later init build a fresh track.
                isinit = false;
                // If stop or release throws, the exception is swallowed and audioTrack keeps its
                // old reference.
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
            }
        }
    }

}
