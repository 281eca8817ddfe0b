/*
 * Composable label where the main stream shows the high string and any other value, null included,
 * shows the low one; reading the State recomposes it when the value changes.
 */
package com.norrazo.ui.main.playback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.raysharp.RaySharpStreamType

class StreamTypeLabel(private val rsStreamType: State<RaySharpStreamType?>) {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(
                id = if (rsStreamType.value == RaySharpStreamType.MAIN_STREAM) R.string.msg_value_high else R.string.msg_value_low
            )
        )
    }
}
