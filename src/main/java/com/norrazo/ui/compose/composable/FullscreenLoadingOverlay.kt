/*
 * Shows a nearly opaque black full-screen layer while `show` is true, with a spinner and a loading
 * message that includes `name`. Touches are kept from reaching content underneath. The system back
 * action and the close button both report through `onCancel`; the caller decides whether to hide
 * the overlay by changing `show`.
 */
package com.norrazo.ui.compose.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium

@Composable
fun FullscreenLoadingOverlay(
    show: Boolean,
    name: String?,
    onCancel: () -> Unit,
) {
    // Back is intercepted only while `show` is true, so when the overlay is hidden, back presses
    // go to other handlers as usual.
    BackHandler(enabled = show, onCancel)
    FadeAnimatedVisibility(show, Modifier) {
        Column(
            modifier =
                // Swallow taps so content underneath the overlay can't be interacted with
                Modifier.pointerInput(Unit) {
                        // The `Unit` key means the gesture detector is set up once and not
                        // restarted on recomposition.
                        detectTapGestures(onTap = {})
                    }
                    .background(Color.Black.copy(alpha = .9F))
                    .fillMaxSize()
                    .padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // `Alignment.End` with `Arrangement.Top` places the close button in the top end
            // corner.
            IconButton(
                onClick = onCancel,
                modifier = Modifier.align(Alignment.End),
            ) { Icons.WindowClose() }
            FillColumn()
            // Sitting between the two `FillColumn()` calls, this column is centred as a group: the
            // spinner, a spacer, then the text.
            Column(
                modifier = Modifier.fillMaxWidth().padding(paddingMedium),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(iconLarge))
                ColumnSpacerLarge()
                Text(
                    text = stringResource(R.string.loading_fullscreen, name ?: ""),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
            }
            FillColumn()
        }
    }
}
