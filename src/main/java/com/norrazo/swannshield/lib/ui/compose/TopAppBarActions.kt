/*
 * Shows a hang-up button in the top bar while the transport is not disconnected, and sends the
 * hang-up action when it is tapped.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

class TopAppBarActions(
    private val transportState: State<TransportStatus?>,
    private val viewModel: TrySwannShieldViewModel
) {
    @Composable
    operator fun RowScope.invoke() {
        // This State is read during composition, so the button appears or goes away as the status
        // changes. A null status also counts as not disconnected, so the button is shown.
        if (transportState.value != TransportStatus.DISCONNECTED) {
            // The icon comes from the shared hangUpIcon lambda.
            IconButton(
                onClick = {
                    viewModel.onAction(
                        TrySwannShieldViewModel.Action.HangUp
                    )
                },
                content = ComposableSingletons.TrySwannShieldContentKt.hangUpIcon
            )
        }
    }
}
