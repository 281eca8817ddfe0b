/*
 * Composes the main destination. On entry it may open the shield introduction, then it releases
 * all players and starts preview frame dumping; the surface body itself is empty.
 */
package com.norrazo.ui.main

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.profile.swannshield.introduction.ShieldIntroductionActivity
import com.norrazo.utilities.SharedPreferenceUtils

class MainEntryContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Keyed on Unit, so the check runs once each time this entry enters composition,
        // separately from the player effect below.
        LaunchedEffect(Unit) {
            if (SharedPreferenceUtils.showShieldInfo) {
                SharedPreferenceUtils.setShowShieldInfo()
                activity.startActivity(
                    Intent(
                        activity,
                        ShieldIntroductionActivity::class.java
                    )
                )
            }
        }
        LaunchedEffect(Unit) {
            activity.playbackViewModel.releaseAllPlayers()
            MainRepository.startDumpingPreviewFrames()
        }
        NorraZoSurface {

        }
    }
}
