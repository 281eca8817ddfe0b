/*
 * Handles a tap on a dialect's play control. If nothing is playing, it hands off to the activity's
 * playAudio. Otherwise it halts the shared player and reports StopAudio.
 */
package com.norrazo.ui.main.profile.swannshield

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class ShieldDialectClickAction(
    private val isPlaying: Boolean,
    private val activity: ShieldDialectActivity,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val dialectOption: ShieldDialectViewModel.DialectOption,
    private val onAction: (ShieldDialectViewModel.Action) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!isPlaying) {
            activity.playAudio(
                mediaPlayer = mediaPlayer,
                dialectOption = dialectOption,
                onAction = onAction
            )
        } else {
            mediaPlayer.value?.let {
                if (it.isPlaying) {
                    it.stop()
                    // After stop() a MediaPlayer must be prepared again before start(), so
                    // re-preparing here lets playAudio reuse the same player.
                    it.prepare()
                }
            }
            onAction.invoke(ShieldDialectViewModel.Action.StopAudio(dialectOption))
        }
    }
}
