/*
 * Holds the small pieces of the try-concierge call screen: fixed composable lambdas for the
 * transcript's header and footer, the top bar and the hang-up icon, the microphone permission
 * button, the snackbar text, and a loop that blinks the doorbell image until the call leaves
 * DISCONNECTED. The lambdas are top-level vals, so each is built once and the same instance is
 * passed on every recomposition.
 */
package com.norrazo.swannshield.lib.ui.compose

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.paddingMedium
import kotlinx.coroutines.delay

// The fixed pieces of the call screen that ComposableSingletons holds.
internal val TranscriptHeaderItemContent: @Composable LazyItemScope.() -> Unit = { TranscriptLeadingItem() }
internal val TranscriptFooterItemContent: @Composable LazyItemScope.() -> Unit = { EndOfConversationItem() }
internal val TopBarTextButtonLabel: @Composable RowScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_back), contentDescription = null)
    Text(stringResource(R.string.title_try_concierge))
}
internal val HangUpIconContent: @Composable () -> Unit = { HangupIcon() }
internal val TopBarTitleContent: @Composable () -> Unit = { Text(stringResource(R.string.title_try_concierge)) }
internal val ButtonLabelContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.tryswannshield_bt_mic_permission)) }

/** The "start of conversation" line above the first message. */
@Composable
internal fun LazyItemScope.TranscriptLeadingItem() = with(TranscriptStartOfConversationItem.instance) { invoke() }

/** Asks for the microphone, which the call needs. */
@Composable
internal fun PermissionButton(launcher: ActivityResultLauncher<String>) {
    // Only asks for the permission; the answer goes to the callback the caller registered with the
    // launcher.
    Button(onClick = { launcher.launch(Manifest.permission.RECORD_AUDIO) }, content = ComposableSingletons.TrySwannShieldContentKt.micPermissionButtonLabel)
}

/** The snackbar's text: the latest line of the conversation. */
internal class TranscriptSnackBarSurfaceContent(private val data: SnackbarData) {
    @Composable
    operator fun invoke() {
        // Shows the message as given, padded by the medium spacing.
        Text(data.visuals.message, modifier = Modifier.padding(paddingMedium))
    }
}

/** While the doorbell waits for a press, its second image blinks once a second. */
internal suspend fun ConnectionBlinkLoop(imageToggle: MutableState<Boolean>, connectionState: State<TransportStatus>) {
    // The state is checked once a second, so after the call leaves DISCONNECTED the image may flip
    // once more before the loop ends; if the state is not DISCONNECTED at the start, the loop
    // never runs.
    while (connectionState.value == TransportStatus.DISCONNECTED) {
        delay(1000)
        imageToggle.value = !imageToggle.value
    }
    // Leaves the first image showing when the loop ends.
    imageToggle.value = false
}
