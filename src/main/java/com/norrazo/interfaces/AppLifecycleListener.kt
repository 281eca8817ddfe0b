/*
 * Reacts to lifecycle events from whatever owner it is registered with, and ignores every event
 * except ON_START and ON_STOP. ON_START clears NorraZoApplication.appIsInBackground and then calls
 * the repositories' foreground steps. ON_STOP sets the flag, clears analytics and then calls their
 * background steps. Both branches end with RaySharpRepository.stopAllPlayback.
 */
package com.norrazo.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.norrazo.NorraZoApplication
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.notifications.OldNotificationRepository
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository
import timber.log.Timber

class AppLifecycleListener: LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Timber.e("Swann Security is moving to foreground")
                    NorraZoApplication.appIsInBackground = false

                    OldNotificationRepository.moveToForeGround()

                    MainRepository.cancelShutdownTimer()

                    AlarmRepository.fetchAlarmStatus()

                    // The preview is unblocked, and all live views are marked for update, only
                    // when the playback tab is not showing. isOnPlaybackTab is queried separately
                    // for each call.
                    LiveRepository.unblockPreview(!MainRepository.isOnPlaybackTab())
                    if (!MainRepository.isOnPlaybackTab()) LiveRepository.setAllViewUpdateRequired()
                    RaySharpRepository.stopAllPlayback()
                }
                Lifecycle.Event.ON_STOP -> {
                    Timber.e("Swann Security is moving to background")
                    NorraZoApplication.appIsInBackground = true

                    AnalyticsRepository.clear()

                    OldNotificationRepository.moveToBackGround()

                    MainRepository.restartShutdownTimer()

                    LiveRepository.deselectLiveView()
                    // Playback is stopped before all players are muted.
                    RaySharpRepository.stopAllPlayback()
                    LiveRepository.muteAllPlayers()
                }
                else -> {
                }
            }
        }
}
