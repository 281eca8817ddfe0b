/*
 * Each call builds a new main-looper Handler that runs LiveRepository.updateRefreshKey after 200
 * ms, which is 1000 / 5.
 */
package com.norrazo.ui.main

import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.norrazo.ui.main.live.LiveRepository

object RefreshLiveViewDelay : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(
            { LiveRepository.updateRefreshKey() },
            DateUtils.SECOND_IN_MILLIS / 5
        )
    }
}
