package com.norrazo.ui.main.pair.scan

import kotlinx.coroutines.delay

internal suspend fun resumeScanAfterDelay(
    fragment: PairScanFragment
) {
    // Wait a second before scanning is allowed again
    delay(1000)

    // Cleared only after the delay, so the same code is not read again right away.
    fragment.pairViewModel.setStopScanning(false)
}
