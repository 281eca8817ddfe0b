/*
 * Styles a transcript snackbar as a padded, rounded, shadowed light-blue surface and puts the
 * snackbar's own content inside it.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.norrazo.swannshield.lib.R

class TranscriptSnackBarContent(
    private val data: SnackbarData
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The surface has 16 dp outer padding, the theme's large shape, the light_blue colour
        // resource and a 6 dp shadow. Its inner content comes from
        // TranscriptSnackBarSurfaceContent for the same data.
        Surface(
            modifier = Modifier.padding(all = 16.dp),
            shape = MaterialTheme.shapes.large,
            color = colorResource(R.color.light_blue),
            shadowElevation = 6.dp,
            content = {
                TranscriptSnackBarSurfaceContent(
                    data = data
                ).invoke()
            }
        )
    }
}

/**
 * This is the lambda held as ComposableSingletons.TrySwannShieldContentKt.transcriptSnackbar. It
 * renders each SnackbarData it receives with TranscriptSnackBar.
 */
internal val TranscriptSnackbarContent: @Composable (SnackbarData) -> Unit = { data -> TranscriptSnackBar(data) }
