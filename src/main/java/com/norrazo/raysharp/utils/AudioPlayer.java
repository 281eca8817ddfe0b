/*
 * Plays raw PCM through a streaming AudioTrack. Construction builds a fallback track, and init
 * replaces it at most once per destroy cycle. write starts playback on demand and passes each
 * buffer on, stop discards pending audio, and destroy releases the track. The byte-array lock
 * guards the buffer list that these calls share.
 */
package com.norrazo.raysharp.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;

import timber.log.Timber;

public class AudioPlayer
{
	private static final String TAG = AudioPlayer.class.getSimpleName();

	// AudioTrack对象
	private AudioTrack audioTrack = null;
	private LinkedList<byte[]> audioDataList;
	private boolean isinit = false;
	private boolean isLooping = true;
	private byte[] lock;
	int index = 0;

	public AudioPlayer()
	{
		lock = new byte[0];
		audioDataList = new LinkedList<byte[]>();
		// Called with all zeros, so the track is built at the 8000 Hz fallback rate until the
		// first init with the stream's parameters replaces it.
		init(0, 0, 0);
		// Without this reset, the next init would see isinit true and skip building the track.
		isinit = false;
		Timber.v("audio init");
	}

	public void init(int sampleRateInHz, int channelConfig, int audioFormat)
	{
		// Only the rate falls back; the track is always mono 16-bit PCM, whatever channelConfig
		// and audioFormat are.
		if (sampleRateInHz == 0 || audioFormat == 0 || audioFormat == -1 || sampleRateInHz == -1 || channelConfig == -1)
		{
			Timber.v("AudioTrack param is error");
			sampleRateInHz = 8000;
		}
		// Later calls are ignored until destroy clears isinit, so switching to a different rate
		// needs destroy first.
		if (!isinit)
		{
			// 获得构建对象的最小缓冲区大小
			int minBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

			if (audioTrack != null) {
				audioTrack.release();
			}
			// 创建AudioTrack对象
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize * 10, AudioTrack.MODE_STREAM);
			isinit = true;
		}
		else
		{
			Timber.v("audioTrack is inited");
		}
	}

	public boolean isAudioPlayerInit(){
		return isinit;
	}

	public void write(byte[] bytes)
	{
		if (audioTrack != null){
			// Starting playback here means no separate play call is needed before the first
			// buffer.
			play();

			synchronized (lock) {
				audioDataList.add(bytes);
				// The buffer just added is taken straight back out, so the list never holds more
				// than one entry between calls.
				if (!audioDataList.isEmpty()) {
					bytes = audioDataList.poll();
					audioTrack.write(bytes, 0, bytes.length);
				}
			}
		}
	}

	public void play()
	{
		if( audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING ){
			audioTrack.play();
		}
	}

	private void pause()
	{
		if (audioTrack != null){
			if( audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED ){
				audioTrack.pause();
				audioTrack.flush();
			}
		}
	}

	public void stop()
	{
		if (audioTrack != null){
			if( audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED ){
				synchronized (lock) {
					audioDataList.clear();
				}
				// Pause and flush drop whatever the track still holds, so stop does not play the
				// remainder out.
				audioTrack.pause();
				audioTrack.flush();
				audioTrack.stop();
			}
		}
	}



	public void destroy()
	{
		if(audioTrack != null){
			try{
				isLooping = false;
				synchronized (lock) {
					audioDataList.clear();
					lock.notify();
				}


				// Resetting isinit lets a later init build a new track; the old one is stopped
				// and released.
				isinit = false;

				// Any exception from stop is ignored, so release and the clearing of the reference
				// still run.
				audioTrack.stop();
			}catch (Exception e){

			}
			audioTrack.release();
			audioTrack = null;
		}
	}

}
