package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.swannshield.lib.data.transport.TransportStatus

// Once set, the flag stays set; it turns on as soon as the transport is not disconnected.
suspend fun UpdateSnackbarVisibility(
    visibleState: MutableState<Boolean>,
    transportState: State<TransportStatus>
) {
    // The OR keeps an earlier true even if the transport later disconnects again.
    visibleState.value = visibleState.value ||
            transportState.value != TransportStatus.DISCONNECTED
}
