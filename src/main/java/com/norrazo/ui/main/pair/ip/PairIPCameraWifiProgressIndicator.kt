/*
 * Holds a spinner as a composable lambda value, so it can be passed as content.
 */
package com.norrazo.ui.main.pair.ip

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

/**
 * Indeterminate spinner with no progress value.
 */
val PairIPCameraWifiProgressIndicator = @Composable {
        CircularProgressIndicator()
    }
