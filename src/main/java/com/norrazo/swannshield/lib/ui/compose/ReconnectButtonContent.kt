/*
 * Builds a text button whose label is the shared top-bar label lambda.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

class ReconnectButtonContent(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Clicks go straight to the given callback; this class adds no logic of its own.
        TextButton(
            onClick = onClick,
            content = ComposableSingletons.TrySwannShieldContentKt.topBarTextButtonLabel
        )
    }
}
