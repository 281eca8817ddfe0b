/*
 * Renders one page of the screen's pager by page index: page 0 shows the doorbell page for the
 * current device and page 1 shows the transcript page with its transport status. All inputs arrive
 * as Compose `State` holders and are read inside composition, so a change in any of them
 * recomposes the page that reads it.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/** Pager content section of the try Swann Shield screen. */
@OptIn(ExperimentalFoundationApi::class)
class PagerContent(
    private val trySwannShieldViewModel: TrySwannShieldViewModel,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val transcriptViewModel: ShieldTranscriptViewModel,
    private val micPermissionGranted: State<Boolean>,
    private val deviceState: State<Device?>,
    private val transcriptState: State<SwannShieldTranscript?>,
    private val transportStatusState: State<TransportStatus?>
) {
    /** Composable content for a page in the pager. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        when (page) {
            // The doorbell page is shown only once a device is present; while `deviceState` is
            // null, page 0 renders nothing. Any index other than 0 or 1 also renders nothing.
            0 -> deviceState.value?.let { DoorbellPage(
                                model = trySwannShieldViewModel,
                                launcher = permissionLauncher,
                                permissionGranted = micPermissionGranted.value,
                                it
                            ) }
            // A null transport status is shown as DISCONNECTED, so the transcript page always gets
            // a concrete status.
            1 ->  TranscriptPage(transcriptViewModel, transcriptState.value, transportStatusState.value ?: TransportStatus.DISCONNECTED)
        }
    }
}
