/*
 * Draws the dialect picker: an app bar whose back arrow goes through the activity's back
 * dispatcher, then one row per DialectOption. Rows only turn taps into Action values for onAction,
 * and selection, download and playback state come back in as new options and a new isPlaying. Each
 * row remembers a MediaPlayer holder that both ShieldDialectPlayerEffect and
 * ShieldDialectClickAction receive, so the two work on the same player.
 */
package com.norrazo.ui.main.profile.swannshield

import android.media.MediaPlayer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.swannshield.lib.ui.BlueBadge
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.Title

/**
 * The dialect list: each row selects its dialect, and plays or stops its sample once downloaded.
 * Each row keeps its own player, released when the row leaves the composition.
 */
@Composable
internal fun ShieldDialectContent(
    dialects: List<ShieldDialectViewModel.DialectOption>,
    onAction: (ShieldDialectViewModel.Action) -> Unit,
    isPlaying: Boolean?,
    activity: ShieldDialectActivity,
) {
    Column {
        SwannAppBar(
            title = stringResource(R.string.swannshield_voice),
            backAction = activity.onBackPressedDispatcher::onBackPressed,
        )
        LazyColumn {
            items(dialects) { option ->
                val mediaPlayer: MutableState<MediaPlayer?> = remember { mutableStateOf(null) }
                // Keyed on option.filePath, so when a row's path changes the previous effect is
                // disposed and ShieldDialectPlayerEffect runs again on the same holder.
                DisposableEffect(option.filePath, ShieldDialectPlayerEffect(mediaPlayer))
                // The row click and the radio button below both report selecting this option, so
                // tapping anywhere on the row selects it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = ShieldDialectSelectAction(onAction, option))
                        .padding(paddingMedium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = option.isSelected, onClick = ShieldDialectRadioSelectAction(onAction, option))
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Title(option.dialect.name)
                            if (option.isBeta) BlueBadge(R.string.beta, Modifier.padding(start = paddingMedium))
                        }
                        Body2(option.dialect.info)
                    }
                    // During a download a spinner takes the button's place, so no sample can be
                    // played before it arrives. In the button's enabled test a null isPlaying
                    // counts as false. With null or false every button works. With true only the
                    // playing row's button works, so that sample can still be stopped.
                    if (option.isDownloading) {
                        CircularProgressIndicator(Modifier.size(iconMedium))
                    } else {
                        // While another sample plays, this one's button stays off.
                        IconButton(
                            onClick = ShieldDialectClickAction(option.isPlaying, activity, mediaPlayer, option, onAction),
                            enabled = option.isPlaying || isPlaying != true,
                        ) {
                            // The icon follows option.isPlaying, the same value that
                            // ShieldDialectClickAction is given.
                            ShieldDialectPlayIcon(option.isPlaying)
                        }
                    }
                }
            }
        }
    }
}
