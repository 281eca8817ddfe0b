/*
 * Shows a firmware update screen for the device passed in the intent. The composable reads that
 * device's update state and OTA release-note URL from UpdateRepository. While an update is
 * starting, running or has failed, it shows the matching status view. Otherwise it loads the
 * release note through the view model and offers a button that starts the update. The device and
 * the view model are both created lazily, so the view model is first built and initialized only
 * when the release-note branch reads it.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.repositories.UpdateRepository
import com.norrazo.repositories.UpdateState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes

class UpdateAvailableActivity : ComponentActivity() {
    /**
     * Read once, on first access. It is null when the extra is missing or is not a Device, and
     * every later lookup then passes a null id to UpdateRepository.
     */
    private val device: Device? by lazy { intent.getParcelableExtra<Parcelable>("device_extra") as? Device }
    /**
     * The first access also calls initialize with the device, if there is one. ViewModelProvider
     * returns the same instance after a configuration change, so initialize runs again on that
     * instance for each new activity.
     */
    private val viewModel: UpdateAvailableViewModel by lazy {
        ViewModelProvider(this)[UpdateAvailableViewModel::class.java].apply {
            device?.let { initialize(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                UpdateAvailable()
            }
        }
    }

    @Composable
    fun UpdateAvailable() {
        // This is null when the repository returns no LiveData for this id. In that case none of
        // the status checks below match, and the release-note branch is taken.
        val updateState = UpdateRepository.getUpdateState(device?.deviceId)?.observeAsState()
        Column {
            AppBar(title = stringResource(R.string.firmware_update), onBack = ::onBackPressed)
            // Without a release-note URL, only the app bar is rendered and the update state is
            // ignored.
            val releaseNoteURL = UpdateRepository.getOTA(device?.deviceId)?.releaseNoteURL
            if (releaseNoteURL != null) {
                // Any of these four states replaces the release note with status views. Every
                // other value, including null, falls through to the release note.
                if (updateState?.value == UpdateState.STARTING ||
                    updateState?.value == UpdateState.STARTED ||
                    updateState?.value == UpdateState.FAILED ||
                    updateState?.value == UpdateState.FAILED_DISCONNECTED) {
                    // All four views are composed together, and each fades in only for its own
                    // state. A change such as STARTED to FAILED therefore cross-fades instead of
                    // jumping.
                    FadeAnimatedVisibility(visible = updateState?.value == UpdateState.STARTING) {
                        updateStarting()
                    }
                    FadeAnimatedVisibility(visible = updateState?.value == UpdateState.STARTED) {
                        updateStarted()
                    }
                    FadeAnimatedVisibility(visible = updateState?.value == UpdateState.FAILED) {
                        updateFailed()
                    }
                    FadeAnimatedVisibility(visible = updateState?.value == UpdateState.FAILED_DISCONNECTED) {
                        updateFailedDisconnected()
                    }
                } else {
                    // This is the first read of viewModel, so the lazy creation and initialize
                    // happen here. The note is observed only while this branch is on screen.
                    val releaseNote by viewModel.getReleaseNote(releaseNoteURL).observeAsState()
                    Column(Modifier
                        .padding(paddingMedium)
                        .verticalScroll(rememberScrollState())) {
                        DeviceHeader(device)
                        // The content and the spinner at the end of this column are mutually
                        // exclusive on releaseNote. The spinner shows until the note arrives, then
                        // the content expands.
                        ExpandAnimatedVisibility(releaseNote != null) {
                            Column(Modifier.padding(paddingMedium)) {
                                ColumnSpacerMedium()
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Image(painter = painterResource(R.drawable.app_icon),
                                        contentDescription = null,
                                        modifier = Modifier.size(iconMedium))
                                    RowSpacerMedium()
                                    Column {
                                        Text(text = stringResource(R.string.app_name),
                                            fontWeight = FontWeight.Bold)
                                        // The device type is null when no device was passed.
                                        Text(text = DeviceTypes.getProdName(
                                            device?.type))
                                    }
                                }
                                ColumnSpacerLarge()
                                Title(stringResource(R.string.release_note_title))
                                Subtitle(stringResource(R.string.release_note_promo))
                                ColumnSpacerMedium()
                                // The note text and its spacer are skipped while the note is null.
                                // They are also skipped during the collapse animation.
                                releaseNote?.let {
                                    Text(text = it)
                                    ColumnSpacerLarge()
                                }
                                Text(text = stringResource(R.string.release_note_message))
                                ColumnSpacerLarge()
                                // The callback closes the screen only when it receives true. On
                                // false the activity stays open.
                                Button(onClick = { UpdateRepository.update(device?.deviceId) {
                                    if (it) finish() } }, Modifier.fillMaxWidth()) {
                                    Text(text = stringResource(R.string.update_call_support))
                                }
                                Text(text = stringResource(R.string.release_note_footnote),
                                    fontSize = textSmall)
                            }
                        }
                        // This shows while the release note is still null.
                        ExpandAnimatedVisibility(releaseNote == null) { Spinner() }
                    }
                }
            }
        }
    }
}
