/*
 * Acts as a DisposableEffect body that, when the effect leaves the composition, stops and releases
 * the player held in the shared holder.
 */
package com.norrazo.ui.main.profile.swannshield

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class ShieldDialectPlayerEffect(
    private val mediaPlayer: MutableState<MediaPlayer?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose {
            mediaPlayer.value?.stop()
            // A null holder skips both calls; after release the player cannot be used again.
            mediaPlayer.value?.release()
        }
}
