/*
 * Plays a looping alarm sound from the app's raw resources together with a repeating vibration,
 * raising the ring stream to its maximum while it plays and restoring the earlier volume when
 * stopped. playRingtone and stopRingtone share the saved volume and the current Ringtone, so they
 * are meant to be paired; repeated plays before a stop keep the first saved volume.
 */
package com.norrazo.utilities

import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RawRes
import com.norrazo.R
import com.norrazo.ui.main.subscriptions.profmon.AlarmState
import timber.log.Timber

class RingtoneHandler(private val context: Context) {
    private val vibrator: Vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    private var currentVolume: Int? = null
    private var ringtone: Ringtone? = null

    fun playRingtone(alarmState: AlarmState?) {
        ringtone?.stop()
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            // Saved only when nothing is saved yet, so a second play before stop keeps the volume
            // from before the first play.
            if (currentVolume == null) currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            audioManager.setStreamVolume(
                AudioManager.STREAM_RING,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                AudioManager.FLAG_VIBRATE
            )
        } catch (e: SecurityException) {
            Timber.e(e)
        }
        // ACTIVE picks alarm_active; any other state, including null, picks entry.
        this.ringtone = createRingtone(if (alarmState == AlarmState.ACTIVE) R.raw.alarm_active else R.raw.entry)?.also { it.play() }
        vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(0L, 300L, 800L, 300L), 1))
    }

    fun stopRingtone() {
        ringtone?.stop()
        vibrator.cancel()
        // Nothing saved means play never changed the volume, so nothing is restored; clearing it
        // first lets the next play save afresh.
        val lastVolume = currentVolume ?: return
        currentVolume = null
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_RING, lastVolume, AudioManager.FLAG_VIBRATE)
        } catch (e: Exception) {
        }
    }

    private fun createRingtone(@RawRes resId: Int): Ringtone =
        RingtoneManager.getRingtone(context, Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).authority(context.packageName).appendPath(resId.toString()).build()).also {
            it.isLooping = true
        }
}
