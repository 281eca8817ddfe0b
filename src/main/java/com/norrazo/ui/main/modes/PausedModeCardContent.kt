/*
 * A composable card for paused mode. It observes whether extending is enabled and shows the paused
 * label. When an end time exists, it adds the next mode and that time in the device's zone. A tap
 * on extend first runs the optimistic timer update, then asks to extend by 1.
 */
package com.norrazo.ui.main.modes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.UpcomingModeChange
import com.norrazo.ui.compose.paddingMedium
import java.time.Instant
import java.time.ZoneId

/** The paused card: when the pause ends (and which mode follows), and the extend button while extending is allowed. */
@Composable
internal fun pausedModeCardContent(upcomingModeChange: UpcomingModeChange?, viewModel: ModesViewModel) {
    // Starts as false, so the extend button stays hidden until the LiveData first emits true.
    val enableIncrement by viewModel.enableIncrementButton().observeAsState(false)
    Column(modifier = Modifier.padding(paddingMedium)) {
        Text(stringResource(R.string.modes_paused))
        // With no upcoming change or a null time, only the paused label shows. A null mode prints
        // as an empty name in front of the time.
        upcomingModeChange?.time?.let { end ->
            Text("${upcomingModeChange.mode.orEmpty()} ${timeFormatter.format(Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()))}")
        }
        if (enableIncrement) {
            Box(modifier = Modifier.clickable {
                // The optimistic update runs before the extend request, and both callbacks are new
                // objects built on each tap.
                OptimisticPauseTimerClick(viewModel)()
                ExtendPausedModeClick(viewModel)(1)
            }.padding(paddingMedium), content = extendPauseModeContent)
        }
    }
}
