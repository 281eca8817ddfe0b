/*
 * Holds the refresh drawable as a composable lambda value whose icon carries a spoken label.
 */
package com.norrazo.ui.main.pair.ip

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R

/**
 * The description is a fixed English literal, so it is not localised.
 */
val PairIPCameraWifiRefreshIcon = @Composable {
        Icon(painterResource(id = R.drawable.ic_refresh), "Refresh")
    }
