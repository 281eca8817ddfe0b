package com.norrazo.ui.main.playback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.raysharp.RaySharpStreamType

@Composable
fun StreamTypeLabel(rsStreamType: State<RaySharpStreamType?>) {
            Text(
                text = stringResource(
                    if (rsStreamType.value == RaySharpStreamType.MAIN_STREAM) {
                        R.string.msg_value_high
                    } else {
                        R.string.msg_value_low
                    }
                )
            )
}
