/*
 * Builds the Compose UI for a two-page demo screen: a doorbell page and a transcript page.
 * TrySwannShieldContent collects the connection status from TrySwannShieldViewModel, keeps a
 * two-page pager state and hands these to TrySwannShieldScreenContent. DoorbellPage shows
 * DoorbellView only once microphone permission is granted. DoorbellView maps the connection status
 * to an image, a blink toggle and a status label. TranscriptPage uses the same status and the
 * current transcript to choose a placeholder, a connecting title or the conversation.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.FadeAnimatedVisibility
import com.norrazo.swannshield.lib.ui.RowSpacerMedium
import com.norrazo.swannshield.lib.ui.Title
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.theme.SwannShieldDemoTheme
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * A ColumnScope extension, so the box can use align; the box fills the available space and centres
 * the title in both directions.
 */
@Composable
private fun ColumnScope.ConnectingTitle() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .align(alignment = Alignment.CenterHorizontally),
        contentAlignment = Alignment.Center
    ) {
        Title(stringResource(R.string.connecting))
    }
}

@Composable
internal fun DoorbellPage(
    model: TrySwannShieldViewModel,
    launcher: ActivityResultLauncher<String>,
    permissionGranted: Boolean,
    device: Device
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(alignment = Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two visibility blocks are driven by opposite values of permissionGranted, so the
            // doorbell and the permission button are never requested at the same time.
            FadeAnimatedVisibility(
                visible = permissionGranted,
                modifier = Modifier.padding(16.dp),
            ) {
                DoorbellView(model, device)
            }
            FadeAnimatedVisibility(
                visible = !permissionGranted,
                modifier = Modifier.fillMaxSize()
            ) {
                PermissionButton(launcher)
            }
        }
    }
}

@Composable
internal fun DoorbellView(
    model: TrySwannShieldViewModel,
    device: Device
) {
    // Calling collectAsState without an initial value requires a StateFlow, so the current status
    // is available on the first frame, and every later emission recomposes this view.
    val connectionState = model.connectionState().collectAsState()
    val name = stringResource(device.name)
    val imageActive: Painter = painterResource(device.imageActive)
    val imageInactive: Painter = painterResource(device.imageInactive)
    val imageInactive2: Painter = painterResource(device.imageInactive2)
    // Remembered across recompositions and starting as false; it is read below to fade in the
    // second inactive image, and ConnectionBlinkLoop is the only code here that receives it.
    val imageToggle = remember { mutableStateOf(false) }

    // Keyed on the status value, so each change cancels the running loop and starts a new one with
    // the latest state; for example, DISCONNECTED to CONNECTING restarts it.
    LaunchedEffect(connectionState.value) {
        ConnectionBlinkLoop(
            imageToggle,
            connectionState
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the image box whatever height is left after the spacer and the 40dp
        // label. PressDoorbellAction runs during composition and returns the click handler.
        Box(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = PressDoorbellAction(model)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only DISCONNECTED shows the inactive artwork with the second image layered on top;
            // CONNECTING and CONNECTED both show the active image.
            if (connectionState.value == TransportStatus.DISCONNECTED) {
                Image(
                    modifier = Modifier.fillMaxSize(0.9f),
                    painter = imageInactive,
                    contentDescription = null
                )

                FadeAnimatedVisibility(visible = imageToggle.value) {
                    DoorbellImageContent(imageInactive2)
                }

            } else {
                Image(
                    modifier = Modifier.fillMaxSize(0.9f),
                    painter = imageActive,
                    contentDescription = null
                )
            }
        }
        // Vertical padding of 8dp on an empty spacer adds 8dp above and below, giving a 16dp gap.
        Spacer(modifier = Modifier.padding(vertical = 8.dp))
        // The fixed height keeps the image area from resizing when the label switches between
        // plain text and the taller progress row.
        Box(modifier = Modifier.height(40.dp), contentAlignment = Alignment.Center) {
            when (connectionState.value) {
                TransportStatus.DISCONNECTED -> {
                    Text(name)
                }

                TransportStatus.CONNECTING -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        CircularProgressIndicator()
                        RowSpacerMedium()
                        Text(stringResource(R.string.tryswannshield_connecting))
                    }
                }

                TransportStatus.CONNECTED -> {
                    Text(stringResource(R.string.tryswannshield_connected))
                }

                 // In case new transport status is added should not be executed
                else -> {}
            }
        }
    }
}

/**
 * The order of the checks matters. The null check comes first, so transcript is smart-cast to
 * non-null in later branches. CONNECTING then overrides any transcript. A dummy message reaches
 * Conversation only while CONNECTED; for example, dummy plus DISCONNECTED shows the placeholder,
 * and dummy plus CONNECTED shows the conversation.
 */
@Composable
fun TranscriptPage(
    transcriptViewModel: ShieldTranscriptViewModel,
    transcript: SwannShieldTranscript?,
    connectionState: TransportStatus
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (transcript == null) {
            TranscriptPlaceholderTitle()
        } else if (connectionState == TransportStatus.CONNECTING) {
            ConnectingTitle()
        } else if (transcript.isDummyMessage && connectionState != TransportStatus.CONNECTED) {
            TranscriptPlaceholderTitle()
        } else Conversation(viewModel = transcriptViewModel, transcript = transcript)
    }
}

@Composable
internal fun ColumnScope.TranscriptPlaceholderTitle() {
    // The positional Alignment.Center argument is the box's contentAlignment.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .align(alignment = Alignment.CenterHorizontally),
        Alignment.Center
    ) {
        Title(stringResource(R.string.transcripts_title))
    }
}

@Composable
internal fun TranscriptSnackBar(data: SnackbarData) {
    // Each snackbar instance starts visible; the flag survives recomposition but resets when a new
    // snackbar enters composition.
    val isVisible = remember { mutableStateOf(true) }

    // A Unit key means the effect starts once per entry into composition and is not restarted by
    // recomposition.
    LaunchedEffect(
        key1 = Unit,
        block = {
            HideSnackbarAfterDelay(isVisible)
        }
    )

    // Only the exit is customised, so hiding fades out while showing uses the default enter
    // transition.
    AnimatedVisibility(
        visible = isVisible.value,
        exit = fadeOut()
    ) {
        // TranscriptSnackBarContent returns a value whose invoke() is called inside this
        // composable scope, which renders the snackbar content.
        with(TranscriptSnackBarContent(data = data)) { invoke() }
    }
}

@Composable
internal fun TrySwannShieldContent(
    trySwannShieldViewModel: TrySwannShieldViewModel,
    transcriptViewModel: ShieldTranscriptViewModel,
    micPermissionLauncher: ActivityResultLauncher<String>,
    onDismiss: () -> Unit
) {
    val connectionState = trySwannShieldViewModel.connectionState().collectAsState()
    // Starts hidden; the effect below updates it whenever the connection status value changes.
    val isSnackBarVisible = remember { mutableStateOf(false) }
    // The page count lambda always returns 2, so the pager has exactly the doorbell and transcript
    // pages.
    val state = rememberPagerState(pageCount = { 2 })
    // The LiveData is observed as State, and its value stays null until the LiveData holds a
    // device.
    val selectedDevice = trySwannShieldViewModel.getSelectedDevice().observeAsState()

    LaunchedEffect(connectionState.value) {
        UpdateSnackbarVisibility(isSnackBarVisible, connectionState)
    }

    SwannShieldDemoTheme {
        Column {
            // TrySwannShieldScreenContent returns a function that the trailing parentheses call at
            // once. The status, pager and device are passed as State objects, so they are read
            // inside that function and changes still trigger recomposition.
            TrySwannShieldScreenContent(
                trySwannShieldViewModel,
                transcriptViewModel,
                onDismiss,
                R.string.title_try_concierge,
                connectionState,
                state,
                micPermissionLauncher,
                selectedDevice
            )()
        }
    }
}
