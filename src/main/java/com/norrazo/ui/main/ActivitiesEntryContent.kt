/*
 * Renders the activities screen in the app surface using the activity's main view model.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.activities.ActivitiesView

class ActivitiesEntryContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Keyed on Unit, so players are released and frame dumping restarted once per entry into
        // composition, not on each recomposition.
        LaunchedEffect(Unit) {
            activity.playbackViewModel.releaseAllPlayers()
            MainRepository.startDumpingPreviewFrames()
        }
        NorraZoSurface {
            ActivitiesView(mainViewModel = activity.mainViewModel)
        }
    }
}
