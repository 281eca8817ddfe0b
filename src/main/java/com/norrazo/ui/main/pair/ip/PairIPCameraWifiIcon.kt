/*
 * Holds the Wi-Fi drawable as a composable lambda value, for callers that take icon content as a
 * parameter.
 */
package com.norrazo.ui.main.pair.ip

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R

/**
 * Decorative icon; contentDescription is null so accessibility services skip it.
 */
val PairIPCameraWifiIcon = @Composable {
        Icon(painterResource(id = R.drawable.ic_wifi), contentDescription = null)
    }
