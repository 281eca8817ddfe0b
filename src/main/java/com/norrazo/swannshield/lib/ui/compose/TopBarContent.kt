package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * Top bar content section of the try Swann Shield screen.
 *
 * @param connectionState State value tracking the current transport status.
 * @param onNavigateBack Function to perform the navigation action.
 */
class TopBarContent(
    private val onNavigateBack: () -> Unit,
    private val titleRes: Int,
    private val connectionState: State<TransportStatus?>,
    private val trySwannShieldViewModel: TrySwannShieldViewModel
) {
    /** Composable content for the top bar. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The title and actions build new ReconnectButtonContent and TopAppBarActions wrappers on
        // each recomposition and invoke them at once, so the wrappers hold no state of their own
        // between frames.
        TopAppBar(
            title = { ReconnectButtonContent(onNavigateBack)() },
            actions = { with(TopAppBarActions(connectionState, trySwannShieldViewModel)) { invoke() } }
        )
    }
}
