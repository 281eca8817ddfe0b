/*
 * Assembles the full screen as a Material scaffold with a top bar, a snackbar host and a paged
 * body. It reads the microphone permission and two transcript streams into Compose state. The
 * state from `trySwannShieldViewModel` drives the snackbars, while the one from
 * `transcriptViewModel` feeds the pager's transcript page. The connection state goes to both the
 * top bar and the body.
 */
package com.norrazo.swannshield.lib.ui.compose

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * Holds the screen's view models, callbacks and shared states. Invoking it composes the whole
 * screen.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
class TrySwannShieldScreenContent(
    private val trySwannShieldViewModel: TrySwannShieldViewModel,
    private val transcriptViewModel: ShieldTranscriptViewModel,
    private val onNavigateBack: () -> Unit,
    private val titleRes: Int,
    private val connectionState: State<TransportStatus?>,
    private val pagerState: PagerState,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val deviceState: State<Device?>
) {
    /** Composable content for the TrySwannShield screen. */
    @Composable
    operator fun invoke() {
        // Determine if the mic permission is granted
        val context = LocalContext.current
        // This result serves only as the initial value until the view model's permission
        // `LiveData` holds a value. It is re-checked on each recomposition.
        val isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        val micPermissionGranted = trySwannShieldViewModel.micPermissionGranted().observeAsState(isGranted)
        // `remember` keeps one host state across recompositions, so queued snackbars are not lost
        // when the screen recomposes.
        val snackbarHostState = remember { SnackbarHostState() }
        // Observing `LiveData` here makes the screen recompose on each emission. The value starts
        // as null until the first one.
        val transcriptState = trySwannShieldViewModel.transcript().observeAsState()
        val shieldTranscriptState = transcriptViewModel.transcript().observeAsState()

        // Launch snackbar whenever there's new transcript entry
        val latest = transcriptState.value
        // The effect restarts only when the transcript value changes by equality. An equal value
        // emitted again shows no new snackbar.
        LaunchedEffect(transcriptState.value) {
            // Null means no transcript yet, so no snackbar is shown.
            if (latest != null) {
                ShowLatestSnackbar(latest, snackbarHostState)
            }
        }

        // Each section object is built and invoked inline on every composition. The bottom bar is
        // left empty.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopBarContent(
                    onNavigateBack = onNavigateBack,
                    titleRes = titleRes,
                    connectionState = connectionState,
                    trySwannShieldViewModel = trySwannShieldViewModel
                )()
            },
            bottomBar = { },
            snackbarHost = {
                SnackbarHostContent(snackbarHostState)()
            },
            content = { innerPadding ->
                ScaffoldBodyContent(
                    pagerState = pagerState,
                    trySwannShieldViewModel = trySwannShieldViewModel,
                    permissionLauncher = permissionLauncher,
                    transcriptViewModel = transcriptViewModel,
                    micPermissionGranted = micPermissionGranted,
                    deviceState = deviceState,
                    transcriptState = shieldTranscriptState,
                    transportStatusState = connectionState
                )(innerPadding)
            }
        )

    }
}
